/*
 * Lets the user edit a whole number from 0 to 999 with three digit pickers. The preference key to
 * edit is itself read from the "editando" preference, so the caller must store that key before
 * starting this screen. Saving writes the composed number back under that same key and closes the
 * screen; cancel just closes it.
 */
package com.bravemex.watertracker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

public class CantidadSelector extends Activity implements View.OnClickListener{
	private SharedPreferences versionBD;
	private NumberPicker np1, np2, np3;
	Button s1,c1;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cantidadselector);
		versionBD = getSharedPreferences("versionInstaladaDataBase", MODE_PRIVATE);
		Typeface face= Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		
		TextView titulo=(TextView)findViewById(R.id.titulo);
		titulo.setTypeface(face);
		
		s1=(Button)findViewById(R.id.s1);
		s1.setTypeface(face);
		s1.setOnClickListener(this);
		
		c1=(Button)findViewById(R.id.c1);
		c1.setTypeface(face);
		c1.setOnClickListener(this);
		
		// Splits the value into right-aligned decimal digits, so 250 becomes [0,2,5,0]; zero or a
		// negative value leaves every digit 0.
		int cantidad=versionBD.getInt(versionBD.getString("editando", ""), 0);
		int[] digitos=new int[4];
		int contadortotal=digitos.length-1;
		while (cantidad>0)
		{
		   digitos[contadortotal--]=cantidad % 10;
		   cantidad/=10;
		}
			
		for(int i=0; i<=3;++i)
		{
			Log.i("", " "+digitos[i]);
		}

		np1 = (NumberPicker) findViewById(R.id.np1);
		np2 = (NumberPicker) findViewById(R.id.np2);
		np3 = (NumberPicker) findViewById(R.id.np3);

		String[] nums = new String[10];
		for (int i = 0; i < nums.length; i++)
			nums[i] = Integer.toString(i);

		// Picker values run from 1 to 10 and display "0" to "9", so each picker holds digit+1;
		// digitos[0], the thousands digit, has no picker.
		np1.setMinValue(1);
		np1.setMaxValue(10);
		np1.setWrapSelectorWheel(false);
		np1.setDisplayedValues(nums);
		np1.setValue(digitos[1]+1);

		np2.setMinValue(1);
		np2.setMaxValue(10);
		np2.setWrapSelectorWheel(false);
		np2.setDisplayedValues(nums);
		np2.setValue(digitos[2]+1);
		
		np3.setMinValue(1);
		np3.setMaxValue(10);
		np3.setWrapSelectorWheel(false);
		np3.setDisplayedValues(nums);
		np3.setValue(digitos[3]+1);
	}

	@Override
	public void onClick(View v) {
			
		if (v.getId() == R.id.s1){
			// Removes the +1 offset from each picker and weights the pickers as units, tens and
			// hundreds; for example, pickers at 3, 6 and 1 give 250.
			int componer=np3.getValue()-1;
			componer=componer+(np2.getValue()-1)*10;
			componer=componer+(np1.getValue()-1)*100;
			SharedPreferences.Editor editor3=versionBD.edit();
			editor3.putInt(versionBD.getString("editando", ""), componer);
			editor3.commit();
			finish();
		}
					
		if (v.getId() == R.id.c1){
			finish();
		}
	}

	
}
