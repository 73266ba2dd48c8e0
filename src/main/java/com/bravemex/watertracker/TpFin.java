/*
 * Lets the user pick the end of the daily reminder window on a time picker. onCreate preloads the
 * picker from "horafinal" and "minutofinal", showing 19:00 when they are unset, the same default
 * Servicio uses. The OK button stores the picked hour and minute under those keys and closes;
 * cancel closes without saving.
 */
package com.bravemex.watertracker;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TimePicker;

public class TpFin extends Activity implements View.OnClickListener {
    TimePicker timep;
    Button okButton;
    Button cancelButton;
    private SharedPreferences versionBD;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.timepicker);
        versionBD = getSharedPreferences("versionInstaladaDataBase", Context.MODE_PRIVATE);
        timep = (TimePicker) findViewById(R.id.timep);
        Typeface face = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
        //Asigna hora inicial
        int horaprovisional = versionBD.getInt("horafinal", 19);
        int minutoprovisional = versionBD.getInt("minutofinal", 0);
        // The picker's hour is 0 to 23, the same 24-hour form Servicio expects for these keys.
        timep.setCurrentHour(horaprovisional);
        timep.setCurrentMinute(minutoprovisional);
        okButton = (Button) findViewById(R.id.bg);
        okButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.bc);
        cancelButton.setOnClickListener(this);
        okButton.setTypeface(face);
        cancelButton.setTypeface(face);
    }

    
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.bg){
         int hora = timep.getCurrentHour();
         int minuto = timep.getCurrentMinute();
         
         SharedPreferences.Editor editor3 = versionBD.edit();
    	    editor3.putInt("horafinal", hora);
    	    editor3.putInt("minutofinal", minuto);
    	    // commit writes synchronously, so the new end time is stored before the screen closes
    	    // and the previous one reads it.
    	    editor3.commit();
    	    
        finish();
        }
        if(v.getId() == R.id.bc){
        finish();
        }
    }

}
