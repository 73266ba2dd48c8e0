/*
 * Settings screen that loads the values saved in the "versionInstaladaDataBase" shared preferences
 * into its controls and writes each change straight back. Three seek bars set container sizes,
 * stored as progress+1. A fourth bar sets a percentage, a text field holds the daily water target,
 * and a toggle switches between ml and oz, rescaling the sizes and the target. The toggle's "onza"
 * flag is the shared state: onProgressChanged reads it to choose the unit label. onResume reloads
 * every value each time the screen returns, so values changed by the activities started from its
 * buttons appear on return.
 */
package com.bravemex.watertracker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MenuC extends Activity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener
{
	Button buttonStartTime, buttonStartTimeValue, buttonEndTime, buttonEndTimeValue, bcalcular, bayuda, regresar;

	SeekBar seekGlass, seekBottle, seekThermos,se;
	
	TextView t1, t2, t3, tm1, tm2, tr,tt,terror, tc4;
	
	Button buttonGlass, buttonBottle, buttonThermos;	
	
	ToggleButton uni;
	
	private Button botonparapromo;
	/**
	 * Preference file of the same name that Promo and Recibir open, so flags such as "gratis" and
	 * "arranque" pass between them.
	 */
	private SharedPreferences versionBD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// Must run before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu);
        
        versionBD = getSharedPreferences("versionInstaladaDataBase", MODE_PRIVATE);
        
        botonparapromo=(Button)findViewById(R.id.bprom);
		botonparapromo.setOnClickListener(this);
        
        // Loaded once from assets and applied to each text widget below.
        Typeface face = Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
        
        // Sends a "Menu" screen-view hit each time the activity is created.
        Trackear("Menu");
	    
        bcalcular = (Button)findViewById(R.id.bcalcular);
		bcalcular.setTypeface(face);
		bcalcular.setOnClickListener(this);
	    
	    tr = (TextView) findViewById(R.id.tr);
	    tr.setTypeface(face);
	    
	    buttonGlass= (Button) findViewById(R.id.tc1);
	    buttonGlass.setTypeface(face);
	    buttonGlass.setOnClickListener(this);
	    
	    buttonBottle= (Button) findViewById(R.id.tc2);	    
	    buttonBottle.setTypeface(face);
	    buttonBottle.setOnClickListener(this);
	    
	    buttonThermos=(Button) findViewById(R.id.tc3);
	    buttonThermos.setTypeface(face);
	    buttonThermos.setOnClickListener(this);
	    
	    tc4=(TextView) findViewById(R.id.tc4);
	    tc4.setTypeface(face);
	    
	    t1=(TextView) findViewById(R.id.t1);
	    t1.setTypeface(face);
	    
	    t2=(TextView) findViewById(R.id.t2);
	    t2.setTypeface(face);
	    
	    t3=(TextView) findViewById(R.id.t3);
	    t3.setTypeface(face);
	    
	    tm1=(TextView) findViewById(R.id.tm1);
	    tm1.setTypeface(face);
	    
	    tm2=(TextView) findViewById(R.id.tm2);  
	    tm2.setTypeface(face);
	    
	    tt=(TextView) findViewById(R.id.tt);
	    tt.setTypeface(face);
	    
	    terror=(TextView) findViewById(R.id.terror);
	    terror.setTypeface(face);
	    	    
	    uni=(ToggleButton) findViewById(R.id.uni);	
	    uni.setOnClickListener(this);
	    uni.setTypeface(face);
	    
	    bayuda=(Button) findViewById(R.id.bayuda);
	    bayuda.setOnClickListener(this);
	    bayuda.setTypeface(face);

	    se = (SeekBar) findViewById(R.id.se);
	    se.setOnSeekBarChangeListener(this);
	    	    
	    seekGlass = (SeekBar) findViewById(R.id.s1);
		seekGlass.setOnSeekBarChangeListener(this);
		
		seekBottle = (SeekBar) findViewById(R.id.s2);
		seekBottle.setOnSeekBarChangeListener(this);
		
		seekThermos = (SeekBar) findViewById(R.id.s3);
		seekThermos.setOnSeekBarChangeListener(this);
		
		buttonStartTime = (Button) findViewById(R.id.bi1);
		buttonStartTime.setOnClickListener(this);
		
		buttonStartTimeValue = (Button) findViewById(R.id.bi2);
		buttonStartTimeValue.setOnClickListener(this);
		
		buttonEndTime= (Button) findViewById(R.id.bf1);
		buttonEndTime.setOnClickListener(this);
		
		buttonEndTimeValue= (Button) findViewById(R.id.bf2);
		buttonEndTimeValue.setOnClickListener(this);
		
		buttonStartTime.setTypeface(face);
		buttonStartTimeValue.setTypeface(face);
		buttonEndTime.setTypeface(face);
		buttonEndTimeValue.setTypeface(face);
		
		regresar=(Button)findViewById(R.id.regresar);
		regresar.setTypeface(face);
		regresar.setOnClickListener(this);
	}

	public void onClick(View v) 
	{
		if (v.getId() == R.id.bprom) {
			Intent abrirp = new Intent (this, Promo.class);
			startActivity(abrirp);
			
	        Trackear("MenuPromo");
		}
		
		if (v.getId() == R.id.bayuda) 
		{
			Intent abrirayuda = new Intent (this, Tutorial.class);
			startActivity(abrirayuda);
			
	        Trackear("Ayuda");
			
		}
		
		if (v.getId() == R.id.uni)
		{
			// By the time the click listener runs, the toggle already holds its new state, so
			// checked is the unit just chosen.
			boolean checked = ((ToggleButton) v).isChecked();
			
			SharedPreferences.Editor Ponervalor = versionBD.edit();
			Ponervalor.putBoolean("onza", checked);
			// This is committed before the setProgress calls below because those calls fire
			// onProgressChanged, which reads "onza" to pick the label suffix and also stores each
			// size.
			Ponervalor.commit();
			
			if (checked)
			{
	        	Trackear("onzas");
				
				//Colocamos el seekbar de vaso
				int calculo =(int)Math.round((float)(seekGlass.getProgress()+1)*0.033814);
				seekGlass.setProgress(calculo-1);
				Log.i("", "" + (calculo+1));
				
				//Colocamos el seekBottle
				calculo =(int)Math.round((float)(seekBottle.getProgress()+1)*0.033814);
				seekBottle.setProgress(calculo-1);
				
				//Colocamos el seekthermos
				calculo =(int)Math.round((float)(seekThermos.getProgress()+1)*0.033814);
				seekThermos.setProgress(calculo-1);
				
				//Guardamos el tamaño del vaso
				SharedPreferences.Editor Ponervalor2 = versionBD.edit();
				Ponervalor2.putInt("vaso", seekGlass.getProgress()+1);
				Ponervalor2.commit();
				
				// The max is lowered only after the conversion. The largest ml value, 999, becomes
				// round(33.78) = 34, which is progress 33, so it still fits.
				seekGlass.setMax(33);
				seekBottle.setMax(33);
				seekThermos.setMax(33);
			}
				
			
			else
			{				
				// The max is raised before setProgress so that the converted ml values, far above
				// 33, are not clamped to the oz range.
				seekGlass.setMax(998);
				seekBottle.setMax(998);
				seekThermos.setMax(998);
				
				// Converts oz to ml. 8 oz (progress 7) gives 8 * 29.574 = 236.6, rounded to 237;
				// the bar takes 236, which is stored as 237 ml.
				int calculo =(int)Math.round((float)(seekGlass.getProgress()+1)*29.574);
				seekGlass.setProgress(calculo-1);
				Log.i("", "" + (calculo+1));
				
				calculo =(int)Math.round((float)(seekBottle.getProgress()+1)*29.574);
				seekBottle.setProgress(calculo-1);
				
				calculo =(int)Math.round((float)(seekThermos.getProgress()+1)*29.574);
				seekThermos.setProgress(calculo-1);
				
				//Guardamos el tamaño del vaso
				SharedPreferences.Editor Ponervalor2 = versionBD.edit();
				Ponervalor2.putInt("vaso", seekGlass.getProgress()+1);
				Ponervalor2.commit();
			}
				
			// Rescales the daily target into the new unit. If no target is saved, the default of
			// 2000 ml is used.
			float cantidadimp = versionBD.getFloat("cantidadatomar", 2000);
			
			String onza="ml";
			if (versionBD.getBoolean("onza", false))
			{
				onza="oz";
				// For example, 2000 ml * 0.033814 = 67.628 oz, which the field shows as 67.6.
				final double multi = 0.033814;
				cantidadimp = (float)(cantidadimp * multi);
			}
				
			else
			{
				// 67.628 oz * 29.5735494 is about 2000.0, so the round trip stays close to the
				// original ml figure.
				final double multi = 29.5735494;
				cantidadimp = (float)(cantidadimp * multi);
			}
				
				
			SharedPreferences.Editor Ponervalor3 = versionBD.edit();
			Ponervalor3.putFloat("cantidadatomar", cantidadimp);
			Ponervalor3.commit();
			
			tt.setText(""+RedondeaUno(cantidadimp));
		
			// "botella" and "termo" are not written in this handler. They hold whatever
			// onProgressChanged stored when the setProgress calls above moved those bars.
			buttonGlass.setText(""+versionBD.getInt("vaso", 250)+""+ " "+ onza);					
			buttonBottle.setText(""+versionBD.getInt("botella", 350)+""+" "+ onza);
			buttonThermos.setText(""+versionBD.getInt("termo",450)+""+ " "+ onza);
			
		}
		
		if (v.getId() == R.id.bcalcular)
		{
	        Trackear("calcula");
			
			Intent calcular = new Intent (this, Calcular.class);
			startActivity(calcular);
		}

		// The label button and the value button open the same start-time picker.
		if (v.getId() == R.id.bi1 || v.getId() == R.id.bi2)
		{
			Intent cambiarhora = new Intent (this, TpIni.class);
			startActivity(cambiarhora);
		}
		
		if (v.getId() == R.id.bf1 || v.getId() == R.id.bf2)
		{
			Intent cambiarhora = new Intent (this, TpFin.class);
			startActivity(cambiarhora);
		}	
		
		if (v.getId() == R.id.regresar)
		{
			// Behaves like onBackPressed: it starts MainActivity with the right-slide animation
			// and then finishes this screen.
			Intent regresar = new Intent (this, MainActivity.class);
			startActivity(regresar);
			overridePendingTransition(R.anim.right_in, R.anim.right_out);
			finish();
	
		}
		
		if (v.getId() == R.id.tc1) 
		{
			// Records which container is being edited before CantidadSelector starts. commit
			// writes synchronously, so the value is in place when the new activity opens.
			SharedPreferences.Editor cambiarvaso = versionBD.edit();
			cambiarvaso.putString("editando", "vaso");
			cambiarvaso.commit();
			
	        Trackear("botonCVaso");
			
	        Intent change= new Intent(this, CantidadSelector.class);
	        startActivity(change);
			
		}
		
		if (v.getId() == R.id.tc2) 
		{
			SharedPreferences.Editor cambiarvaso = versionBD.edit();
			cambiarvaso.putString("editando", "botella");
			cambiarvaso.commit();
			
	        Trackear("botonCBotella");
			
	        Intent change= new Intent(this, CantidadSelector.class);
	        startActivity(change);
			
		}
		

		if (v.getId() == R.id.tc3) 
		{
			SharedPreferences.Editor cambiarvaso = versionBD.edit();
			cambiarvaso.putString("editando", "termo");
			cambiarvaso.commit();
			
	        Intent change= new Intent(this, CantidadSelector.class);
	        startActivity(change);
			
	        Trackear("BotonCTermo");
		}
		
	}
	
	/**
	 * Back starts MainActivity explicitly with a slide animation and finishes this screen, instead
	 * of popping to whatever lay below it.
	 */
	public void onBackPressed() 
	{
		Intent regresar = new Intent (this, MainActivity.class);
		startActivity(regresar);
		overridePendingTransition(R.anim.right_in, R.anim.right_out);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		//OCULTAR CODIGO PROMOCIONAL
		
		if (versionBD.getBoolean("gratis", false))
			botonparapromo.setVisibility(View.GONE);
		
		//Colocar el numero de onzas
		
		if (versionBD.getBoolean("onza", false))
		{
			// In oz mode the stored sizes are ounces, and the bars are limited to the same 33
			// maximum the toggle sets.
			Log.i("vaso", ""+(versionBD.getInt("vaso", 250)-1));
			seekGlass.setProgress(versionBD.getInt("vaso",250)-1);
			seekBottle.setProgress(versionBD.getInt("botella", 350)-1);
			seekThermos.setProgress(versionBD.getInt("termo",450)-1);
			seekGlass.setMax(33);
			seekBottle.setMax(33);
			seekThermos.setMax(33);	
		}
	
		tt.setKeyListener(new CustomDigitsKeyListener(true,true));
		
		//cantidad de agua a tomar
		tt.setText(""+ RedondeaUno(versionBD.getFloat("cantidadatomar", 2000)));
		// The listener is attached after the initial setText, so filling the field from
		// preferences does not trigger a save.
		tt.addTextChangedListener(new TextWatcher() 
		{
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}

			public void afterTextChanged(Editable s) 
			{		

				// Every edit is parsed and saved at once. For example, typing "1.5" stores 1.5f as
				// the target.
				final String media1 = tt.getText().toString();
				// An empty field is skipped, and so is one holding only "." or "-", because
				// Float.parseFloat throws on them.
				if (!media1.equals("") )
				{
				try{
				SharedPreferences.Editor Ponervalor = versionBD.edit();
				Ponervalor.putFloat("cantidadatomar", Float.parseFloat(media1));
				Ponervalor.commit();
				}catch(NumberFormatException e){}
				}
			}
		});
		
		// setChecked does not fire the click listener, so restoring the toggle here does not
		// rescale any values.
		uni.setChecked(versionBD.getBoolean("onza", false));
		
		// The default of 17 shows "17%" and puts the bar at progress 16, which matches the
		// progress+1 rule in onProgressChanged.
		tc4.setText(versionBD.getInt("porcentaje", 17)+"%");
		se.setProgress(versionBD.getInt("porcentaje", 17)-1);
		
		String onza ="ml";
		if (versionBD.getBoolean("onza", false))
			onza = "oz";
		
		buttonGlass.setText(""+versionBD.getInt("vaso", 250)+""+ " "+ onza);					
		buttonBottle.setText(""+versionBD.getInt("botella", 350)+""+" "+ onza);
		buttonThermos.setText(""+versionBD.getInt("termo",450)+""+ " "+ onza);

		seekGlass.setProgress(versionBD.getInt("vaso", 250)-1);
		seekBottle.setProgress(versionBD.getInt("botella", 350)-1);
		seekThermos.setProgress(versionBD.getInt("termo",450)-1);
		
		// With nothing saved, the start time is 8:00, shown as "08:00 a.m".
		String ampmI="a.m";
		final int minutoI = versionBD.getInt("minutoinicio", 0);
		int horaimprimirI = versionBD.getInt("horainicio", 8);
		
		// Converts a 24-hour value to 12-hour form. 19 becomes "07:00 p.m". Hour 12 is left as is
		// and marked p.m by the checks below, and hour 0 is shown as "12:00 a.m".
		if (horaimprimirI>12)
		{
			ampmI="p.m";
			horaimprimirI-=12;				
		}
		
		String ampmF="a.m";
		final int minutoF = versionBD.getInt("minutofinal", 0);
		int horaimprimirF = versionBD.getInt("horafinal", 19);
		if (horaimprimirF>12)
		{
			ampmF="p.m";
			horaimprimirF-=12;				
		}
		
		if (horaimprimirF==12)	
			ampmF="p.m";
		
		if (horaimprimirI==12)	
			ampmI="p.m";
		
		if (horaimprimirF==0)
			horaimprimirF=12;
		
		if (horaimprimirI==0)
			horaimprimirI=12;
		
		final String horainicio = Imprimeconcero(horaimprimirI)+":"+Imprimeconcero(minutoI)+" "+ampmI;
		final String horafinal = Imprimeconcero(horaimprimirF)+":"+Imprimeconcero(minutoF)+" "+ampmF;
		
		buttonStartTimeValue.setText(horainicio);
		buttonEndTimeValue.setText(horafinal);
	}
	
	/**
	 * Pads single-digit values with a leading zero. For example, 5 gives "05" and 12 gives "12",
	 * so times read as "hh:mm".
	 */
	private String Imprimeconcero(int horaimprimirI) {
		String salida= ""+ horaimprimirI;
		if (horaimprimirI<10)
		{
			salida="0"+horaimprimirI;
		}
		return salida;
	}
	
	/**
	 * Runs for user drags and also for setProgress calls made in code. Each change is committed
	 * immediately, so the preferences always follow the bars.
	 */
	public void onProgressChanged(SeekBar seekParametro, int progress, boolean fromUser) 
	{
		if (seekParametro.getId() == R.id.se) 
		{
			SharedPreferences.Editor porcentaje = versionBD.edit();
			// Stores progress+1, so the lowest bar position means 1% rather than 0%.
			porcentaje.putInt("porcentaje", progress+1);
			porcentaje.commit();
			tc4.setText(progress+1 +"%");
		}
		
		String onz;
		onz=" ml";
		// The unit is read from preferences on every call, so bars moved during a unit switch are
		// labelled in the new unit.
		final boolean onzas=versionBD.getBoolean("onza", false);
		
		if (onzas)
			onz=" oz";
		
		if (seekParametro.getId() == R.id.s1) 
		{
			SharedPreferences.Editor grabar = versionBD.edit();
			grabar.putInt("vaso", progress+1);
			Log.i("vaso guardado", "" + (progress+1));
			grabar.commit();

			buttonGlass.setText(progress+1+""+onz);
		}

		if (seekParametro.getId() == R.id.s2) 
		{
			SharedPreferences.Editor grabar = versionBD.edit();
			grabar.putInt("botella", progress+1);
			grabar.commit();

			buttonBottle.setText(progress+1+""+onz);
		}

		
		if (seekParametro.getId() == R.id.s3) 
		{
			SharedPreferences.Editor grabar = versionBD.edit();
			grabar.putInt("termo", progress+1);
			grabar.commit();

			buttonThermos.setText(progress+1+""+onz);
		}
	}

	/**
	 * Nothing needs to happen when a drag starts or stops, because values are saved on every
	 * change.
	 */
	public void onStartTrackingTouch(SeekBar seekBar) {}

	public void onStopTrackingTouch(SeekBar seekBar) {}
	
    private float RedondeaUno(float ingreso)
	{
	   	// Rounds to one decimal place. For example, 67.628 becomes 676.28, rounds to 676, and
	   	// divides back to 67.6.
	   	return  Math.round(ingreso*10f)/10f;
	}

    protected void onPause() {
		super.onPause();
		
	}
    private void Trackear (String nombre) {
	    // Get tracker.
	    Tracker t = ((WaterTracker) getApplication()).getTracker(WaterTracker.TrackerName.APP_TRACKER);
	    // Set screen name.
	    t.setScreenName(nombre);
	    // Send a screen view.
	    t.send(new HitBuilders.AppViewBuilder().build());
	  }
    
	
}
