/*
 * Shows a full-screen dialog of three digit pickers for editing the "actividad" value kept in the
 * private preferences file "versionInstaladaDataBase". onCreate splits the stored number into
 * decimal digits and loads the hundreds, tens and units into np1, np2 and np3. onClick rebuilds
 * the number from the pickers, caps it at 120 and saves it before closing, while the cancel button
 * closes without writing.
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

public class ActividadSelector extends Activity implements View.OnClickListener{

	Button botonGuardar;
	Button botonCancelar;
	
	private SharedPreferences versionBD;
	
	private NumberPicker np1,np2,np3;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        //elimina la barra de titulo
        requestWindowFeature(Window.FEATURE_NO_TITLE); 

        getWindow().setFlags(
                   WindowManager.LayoutParams.FLAG_FULLSCREEN,
                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.cantidadselector);
        
		versionBD = getSharedPreferences("versionInstaladaDataBase", MODE_PRIVATE);
		
        Typeface type = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");

        TextView titulo = (TextView) findViewById(R.id.titulo);
        titulo.setTypeface(type);
        titulo.setText(getResources( ).getString(R.string.sactividad));
        
        botonGuardar = (Button) findViewById(R.id.s1);
        botonGuardar.setTypeface(type);
        botonGuardar.setOnClickListener(this);
        botonCancelar = (Button) findViewById(R.id.c1);
        botonCancelar.setTypeface(type);
        botonCancelar.setOnClickListener(this);
        
    	// Reads 0 when the key has never been saved.
    	int in1=versionBD.getInt("actividad",0);
    	// in1 es un numero de 0 a 120.
    	int salidaint[]={0,0,0,0};
    	int contadortotal=3;
    	// Fills salidaint from the right, one decimal digit per step, so 120 gives {0,1,2,0} and 0
    	// leaves all zeros. The value must stay below 10000, since a fifth digit would index
    	// before the start of the array.
    	while(in1>0){
    		salidaint[contadortotal--]=in1%10;
    		in1=in1/10;
    	}
    	for(int i=0;i<=3;i++){
    		Log.i(""," "+salidaint[i]);
    	}
        
        
        np1=(NumberPicker) findViewById(R.id.np1);
        np2=(NumberPicker) findViewById(R.id.np2);
        np3=(NumberPicker) findViewById(R.id.np3);
                
        String[] numeros = new String[10];
        for(int i=0;i<numeros.length;i++){
        	numeros[i]=Integer.toString(i);
        }
        // Each picker's value is one more than the digit it shows, because displayed labels are
        // indexed from the minimum: value 1 shows "0" and value 10 shows "9". np1 offers only 0 or
        // 1 for the hundreds.
        np1.setMinValue(1);
        np1.setMaxValue(2);
        np1.setWrapSelectorWheel(false);
        np1.setDisplayedValues(numeros);
        np1.setValue(salidaint[1]+1);
        np2.setMinValue(1);
        np2.setMaxValue(10);
        np2.setWrapSelectorWheel(false);
        np2.setDisplayedValues(numeros);
        np2.setValue(salidaint[2]+1);
        np3.setMinValue(1);
        np3.setMaxValue(10);
        np3.setWrapSelectorWheel(false);
        np3.setDisplayedValues(numeros);
        np3.setValue(salidaint[3]+1);
                
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.s1) {
			// Undoes each picker's +1 offset: hundreds 1, tens 9 and units 9 give 199, which the
			// cap below lowers to 120.
			int componer=(np3.getValue()-1)+10*(np2.getValue()-1)+(100)*(np1.getValue()-1);
			if(componer>120){
				componer=120;
			}
			SharedPreferences.Editor editor3 = versionBD.edit();
			editor3.putInt("actividad",componer );
			// commit writes synchronously, so the value is stored before finish is called.
			editor3.commit();
			finish();
		}
		if(v.getId() == R.id.c1){
			finish();
		}
	}

}
