/*
 * Edits the age used by Calcular, reusing the cantidadselector layout with its title replaced.
 * Ages are stored zero-based under "edad", so the pickers show the stored value +1. Saving
 * subtracts 1 and caps the stored value at 100; cancel closes without writing.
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

public class EdadSelector extends Activity implements View.OnClickListener{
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
		titulo.setText(getResources().getString(R.string.sedad));
		
		
		s1=(Button)findViewById(R.id.s1);
		s1.setTypeface(face);
		s1.setOnClickListener(this);
		
		c1=(Button)findViewById(R.id.c1);
		c1.setTypeface(face);
		c1.setOnClickListener(this);
		
		// The default stored age of 26 shows as 27, which splits into the digits [0,0,2,7] and
		// sets the pickers to 1, 3 and 8.
		int cantidad=versionBD.getInt("edad", 26)+1;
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

		// The hundreds picker offers only 0 or 1, so the screen can show ages from 000 to 199;
		// like the others, it holds digit+1.
		np1.setMinValue(1);
		np1.setMaxValue(2);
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
			int componer=np3.getValue()-1;
			componer=componer+(np2.getValue()-1)*10;
			componer=componer+(np1.getValue()-1)*100;
			// Returns to the zero-based form: picking 027 stores 26, and picking 000 stores -1.
			componer--;
			// The largest pick, 199, would store 198; the cap turns it into 100, which displays as
			// 101.
			if(componer>100){
				componer=100;
			}
			
			SharedPreferences.Editor editor3=versionBD.edit();
			editor3.putInt("edad", componer);
			editor3.commit();
			finish();
		}
					
		if (v.getId() == R.id.c1){
			finish();
		}
	}

	
}
