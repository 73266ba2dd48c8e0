/*
 * Shows the hoygratis layout with one button in the Roboto Light asset font; pressing that button
 * finishes the activity.
 */
package com.bravemex.watertracker;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Hoygratis extends Activity implements View.OnClickListener{

	
	Button ok;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hoygratis);
		ok= (Button)findViewById(R.id.bfree);
		Typeface font=Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
		ok.setTypeface(font);
		ok.setOnClickListener(this);
			
	}

	@Override
	public void onClick(View v) {		
		finish();
	}

}
