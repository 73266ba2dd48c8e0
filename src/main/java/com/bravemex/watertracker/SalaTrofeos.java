/*
 * Shows the trophy room: three toggle buttons whose checked state mirrors the "trofeo1" to
 * "trofeo3" preferences. It also shows an ad banner when "gratis" is false and a back button that
 * closes the screen. The banner is created in onCreate, and onResume, onPause and onDestroy repeat
 * the same flag check before calling it.
 */
package com.bravemex.watertracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

public class SalaTrofeos extends Activity implements View.OnClickListener{
	 private SharedPreferences versionBD;
	 Button regresar;
	 private AdView adView;
	private Calendar c7;
	private int numerodiascontinuos;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.salatrofeos);
        Trackear("Trofeos");
        versionBD = getSharedPreferences("versionInstaladaDataBase", Context.MODE_PRIVATE);
        // The banner is pinned to the bottom centre of the root layout at wrap-content size and
        // loaded with a default request.
        if(!versionBD.getBoolean("gratis", false)){
		this.adView = new AdView(this);
		this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		this.adView.setAdSize(AdSize.SMART_BANNER); 
		RelativeLayout relativemain = (RelativeLayout) findViewById(R.id.mainp);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.WRAP_CONTENT,
	            RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.adView.setLayoutParams(lp);
		relativemain.addView(this.adView);
		AdRequest adRequest = new AdRequest.Builder()
        .build();
		this.adView.loadAd(adRequest);
		}
		 regresar = (Button) findViewById(R.id.regresar);
		 regresar.setOnClickListener(this);
		 
		 versionBD = getSharedPreferences("versionInstaladaDataBase", Context.MODE_PRIVATE);
		 ToggleButton tf1 = (ToggleButton) findViewById(R.id.tf1);
		 ToggleButton tf2 = (ToggleButton) findViewById(R.id.tf2);
		 ToggleButton tf3 = (ToggleButton) findViewById(R.id.tf3);
		 // A missing key reads as false, so a trophy never recorded shows unchecked; this screen
		 // sets no change listener on the toggles, so nothing here writes the flags back.
		 tf1.setChecked(versionBD.getBoolean("trofeo1", false));
		 tf2.setChecked(versionBD.getBoolean("trofeo2", false));
		 tf3.setChecked(versionBD.getBoolean("trofeo3", false));
		
	}
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.regresar){finish();}
	}
	@Override
	  protected void onDestroy() {
		// adView exists only if the flag was false in onCreate, so this check has to give the same
		// answer.
		if(!versionBD.getBoolean("gratis", false)){
	      adView.destroy();
	    }
	    super.onDestroy();
	  }	
	@Override
	protected void onResume() {
		super.onResume();
		if(!versionBD.getBoolean("gratis", false)){
	      adView.resume();
	    }
	  }
	@Override
	protected void onPause() {
		if(!versionBD.getBoolean("gratis", false)){
	      adView.pause();    }

	    super.onPause();
	  }
	/**
	 * Sends a screen view with the given name through the application's app tracker.
	 */
	private void Trackear(String nombre){
		Tracker t = ((WaterTracker) getApplication()).getTracker(
		    WaterTracker.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName(nombre);
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}

}
