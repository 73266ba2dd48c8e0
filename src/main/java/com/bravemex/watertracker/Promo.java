/*
 * Redeems a promo code through the Batch Unlock SDK. The typed code goes to
 * Batch.Unlock.redeemCode, which reports back through callbacks. On success the "gratis" flag is
 * set in the shared preferences that MenuC reads to hide its promo button, and a dialog closes the
 * screen when confirmed. On failure an error dialog leaves the screen open so another code can be
 * tried. The Batch lifecycle calls are mirrored in onStart, onStop and onDestroy.
 */
package com.bravemex.watertracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class Promo extends Activity implements View.OnClickListener, BatchUnlockListener {
	private Button regresar, check;
	private EditText promocode;

	private SharedPreferences versionBD;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.promo);

		regresar = (Button) findViewById(R.id.regresar);
		regresar.setOnClickListener(this);

		check = (Button) findViewById(R.id.pboton);
		check.setOnClickListener(this);

		promocode = (EditText) findViewById(R.id.pcode);

		versionBD = getSharedPreferences("versionInstaladaDataBase",
				MODE_PRIVATE);
	}

	private void onCodeEntered(String code) {
		// The result arrives asynchronously in one of the two callbacks below, not as a return
		// value.
		Batch.Unlock.redeemCode(code, new BatchCodeListener() {

			@Override
			public void onRedeemCodeFailed(String code, FailReason reason,
					CodeErrorInfo errorInfo) {
				Trackear("Codigo malo");

				AlertDialog.Builder dialog2 = new AlertDialog.Builder(Promo.this);
				dialog2.setMessage("Sorry, the code you have entered is invalid or has already been used.");
				dialog2.setTitle(getString(R.string.app_name));
				dialog2.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{

					// Ok only dismisses the dialog, which leaves the field in place for another
					// attempt.
					public void onClick(DialogInterface dialog, int which) {	
					}
				});
				final AlertDialog alert2 = dialog2.create();
				alert2.show();
			}

			@Override
			public void onRedeemCodeSuccess(String code, Offer offer) {
				Trackear("Codigo bueno");

				// The flag is written and "Gratis" is tracked only the first time, so redeeming
				// another code later sends no extra hit.
				if (!versionBD.getBoolean("gratis", false)) {					
					SharedPreferences.Editor comprobar2 = versionBD.edit();
					comprobar2.putBoolean("gratis", true);
					comprobar2.commit();

					Trackear("Gratis");
				}

				AlertDialog.Builder dialog2 = new AlertDialog.Builder(Promo.this);
				dialog2.setMessage("Congratulations, now you have the Pro version of Water Tracker!!");
				dialog2.setTitle(getString(R.string.app_name));
				dialog2.setPositiveButton("Ok", new DialogInterface.OnClickListener() 
				{

					public void onClick(DialogInterface dialog, int which) {	
						// Closing the success dialog also closes this screen, returning to MenuC,
						// whose onResume then hides the promo button.
						finish();
					}
				});
				final AlertDialog alert2 = dialog2.create();
				alert2.show();
			}
		});	

	}

	private void Trackear(String nombre) {
		// Get tracker.
		Tracker t = ((WaterTracker) getApplication())
				.getTracker(WaterTracker.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName(nombre);
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

	public void onClick(View v) {
		// The two checks are independent ifs, and each button matches only its own id.
		if (v.getId() == R.id.regresar)
			finish();

		if (v.getId() == R.id.pboton) {
			onCodeEntered(promocode.getText().toString());
		}
	}
	
	@Override
	protected void onStop() {
		Batch.onStop(this);
		super.onStop();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		// The listener is registered before Batch.onStart so it is in place as Batch starts for
		// this activity.
		Batch.Unlock.setUnlockListener(this);
		Batch.onStart(this);
	}
	
	@Override
	protected void onDestroy(){
		Batch.onDestroy(this);
		super.onDestroy();
	}

	/**
	 * Automatic offers are received but do nothing here, so only manually entered codes grant
	 * "gratis".
	 */
	public void onRedeemAutomaticOffer(Offer offer) {
	}
	
}
