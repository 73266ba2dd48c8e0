/*
 * A manual entry screen where four number pickers each give one decimal digit. Save composes them
 * into a number from 0 to 9999, scales it when the "onza" preference is set, and stores it with
 * the current time through BaseDeDatos. Cancel closes without saving.
 */
package com.bravemex.watertracker;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

public class LapizEnter extends Activity implements View.OnClickListener{

	private Button c1,s1;
	private NumberPicker np1,np2,np3,np4;
	private SharedPreferences versionBD;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // This must come before setContentView, or the window rejects the feature request with an
	    // exception.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.lapizenter);
	    
        // Only read here, for the "onza" flag.
        versionBD = getSharedPreferences("versionInstaladaDataBase", MODE_PRIVATE);
        
        Typeface font=Typeface.createFromAsset(this.getAssets(), "Roboto-Light.ttf");
                
        TextView title= (TextView)findViewById(R.id.titulo);
        title.setTypeface(font);
		
        s1=(Button)findViewById(R.id.s1);
        s1.setTypeface(font);
        s1.setOnClickListener(this);
        c1=(Button)findViewById(R.id.c1);
        c1.setTypeface(font);
        c1.setOnClickListener(this);
	    
        np1 =(NumberPicker)findViewById(R.id.np1);
        np2 =(NumberPicker)findViewById(R.id.np2);
        np3 =(NumberPicker)findViewById(R.id.np3);
        np4 =(NumberPicker)findViewById(R.id.np4);
        
        // Pickers run from 1 to 10 but show the labels "0" to "9", so value minus one is the
        // digit; setValue(0) is below the minimum and clamps to 1, so each wheel starts showing 0.
        String[] nums = new String[10];
        for(int i=0; i<nums.length; i++)
            nums[i] = Integer.toString(i);
       
        np1.setMinValue(1);
        np1.setMaxValue(10);
        np1.setWrapSelectorWheel(false);
        np1.setDisplayedValues(nums);
        np1.setValue(0);
        
        np2.setMinValue(1);
        np2.setMaxValue(10);
        np2.setWrapSelectorWheel(false);
        np2.setDisplayedValues(nums);
        np2.setValue(0);
        
        np3.setMinValue(1);
        np3.setMaxValue(10);
        np3.setWrapSelectorWheel(false);
        np3.setDisplayedValues(nums);
        np3.setValue(0);
        
        np4.setMinValue(1);
        np4.setMaxValue(10);
        np4.setWrapSelectorWheel(false);
        np4.setDisplayedValues(nums);
        np4.setValue(0);
	}

	@Override
	public void onClick(View v) {
						
		if(v.getId( )==R.id.s1){
			
			// np1 gives thousands down to np4 for units: values 1, 3, 6, 1 show 0, 2, 5, 0 and
			// give 250.
			int componer= ((np4.getValue()-1)+(((np3.getValue()-1)*10))+(((np2.getValue()-1)*100))+(((np1.getValue()-1)*1000)));
			Guarda(componer);
			finish();
		}
		if(v.getId( )==R.id.c1){
			finish();
		}
		}
	
	
	private void Guarda(long leido){
		
		// The stored timestamp is the moment of saving, in epoch milliseconds.
		Calendar calendario = Calendar.getInstance();		
		
		float datoafinal=0;
		
		// With the flag set, the entry is multiplied by 29.5735494, so 8 becomes about 236.59;
		// otherwise it is stored as entered.
		if(versionBD.getBoolean("onza", false))
					datoafinal= (float) (leido*29.5735494); 		
		else	
			datoafinal= leido; 
		
		
		// A failure while saving is told in a toast, and the screen still closes.
		try{
			BaseDeDatos agregar = new BaseDeDatos(LapizEnter.this, "");
			agregar.abrir();
			agregar.Agregarvalor(calendario.getTime().getTime(), datoafinal);
			agregar.cerrar();
		}
	     catch(Exception ex)
	     {Toast.makeText(this, R.string.noguardado, Toast.LENGTH_LONG).show();}
		
	
	}
	
	
}
