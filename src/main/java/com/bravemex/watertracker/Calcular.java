/*
 * Estimates a daily water amount from weight, age, a two-state genero toggle and minutes of
 * activity, and keeps every input in the "versionInstaladaDataBase" preferences. Each input
 * handler (weight text, unit and genero toggles, age and activity seek bars) first writes its own
 * value and then calls EstimaValor with all values read back from the preferences, so the shown
 * result follows the stored state rather than the widgets. The age and activity buttons open
 * EdadSelector and ActividadSelector, and onResume reloads the widgets after those screens return.
 * Saving stores the last estimate as "cantidadatomar".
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

public class Calcular extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener,SeekBar.OnSeekBarChangeListener{
	ToggleButton peso,tbgenero;
	SeekBar sedad;
	EditText tpeso;
    Button bedad;
    private Button bactividad;
    private SeekBar sactividad;    
    TextView tvrs;
    private SharedPreferences versionBD;
    /**
     * Last result of EstimaValor, in the output unit (ml or oz); s2 writes it as "cantidadatomar".
     */
    float salidatotal;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.calcular);
		Typeface face= Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		// Same preferences file that the selector screens and Graficas open, which is how values
		// pass between these screens.
		versionBD = getSharedPreferences("versionInstaladaDataBase", MODE_PRIVATE);
		
		TextView ttitulo2=(TextView)findViewById(R.id.ttitulo2);
		ttitulo2.setTypeface(face);
		
		TextView tvr=(TextView)findViewById(R.id.tvr);
		tvr.setTypeface(face);
		
		TextView tgenero=(TextView)findViewById(R.id.tgenero);
		tgenero.setTypeface(face);
		
		TextView tedad=(TextView)findViewById(R.id.tedad);
		tedad.setTypeface(face);
		
		tvrs=(TextView)findViewById(R.id.tvrs);
		tvrs.setTypeface(face);		
		
		TextView ttitulo3=(TextView)findViewById(R.id.ttitulo3);
		ttitulo3.setTypeface(face);		
		
		TextView tmin=(TextView)findViewById(R.id.tmin);
		tmin.setTypeface(face);
		
		sactividad=(SeekBar)findViewById(R.id.sactividad);
		sactividad.setOnSeekBarChangeListener(this);		
		bactividad=(Button)findViewById(R.id.bactividad);
		bactividad.setTypeface(face);
		bactividad.setOnClickListener(this);
		
		Button s2=(Button)findViewById(R.id.s2);
		s2.setTypeface(face);
		s2.setOnClickListener(this);
		
		Button c2=(Button)findViewById(R.id.c2);
		c2.setTypeface(face);
		c2.setOnClickListener(this);
		
		bedad=(Button)findViewById(R.id.bedad);
		bedad.setTypeface(face);
		bedad.setOnClickListener(this);
		
		tpeso=(EditText)findViewById(R.id.tpeso);
		tpeso.setTypeface(face);
		tpeso.setKeyListener(new CustomDigitsKeyListener(true, true));
		
				
		peso=(ToggleButton)findViewById(R.id.peso);
		peso.setTypeface(face);
		peso.setOnClickListener(this);
		
		tbgenero=(ToggleButton)findViewById(R.id.tbgenero);
		tbgenero.setTypeface(face);
		tbgenero.setOnClickListener(this);
		
		sedad=(SeekBar)findViewById(R.id.sedad);
		sedad.setOnSeekBarChangeListener(this);
		tpeso.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
					
			@Override
			public void afterTextChanged(Editable s) {
				// Empty text is ignored, so clearing the field keeps the last stored weight.
				if(!tpeso.getText().toString().equals("")){
				float salida;
				try{
					salida=Float.parseFloat(tpeso.getText().toString());
				}catch(NumberFormatException e){
					// texto incompleto, p. ej. solo "." o "-"
					return;
				}
				Log.i("CHECK","texto");				
				Log.i("CHECK","esto es lo que recibio change "+salida);
				// The parsed weight must be stored before estimating, because EstimaValor's
				// arguments are read back from the preferences; the number is kept in whatever
				// unit "unidadpeso" currently says.
				SharedPreferences.Editor editor3=versionBD.edit();
				editor3.putFloat("peso",salida);
				editor3.commit();
				// The stored age is zero-based seek bar progress, hence the +1; the defaults give
				// age 27, weight 76 and 0 minutes.
				EstimaValor(versionBD.getBoolean("unidadpeso", false),
						versionBD.getBoolean("onza", false), 
						versionBD.getBoolean("genero", false), 
						versionBD.getInt("edad", 26)+1, 
						versionBD.getFloat("peso", 76), 
						versionBD.getInt("actividad", 0));			
				}
			}
		});
		
		
	}

	@Override
	public void onClick(View v) {

		if((v.getId()==R.id.bedad)){
			Intent abriredad=new Intent(this,EdadSelector.class);
			startActivity(abriredad);
		}
		if((v.getId()==R.id.bactividad)){
			Intent abriredad=new Intent(this,ActividadSelector.class);
			startActivity(abriredad);
		}		
		
		if((v.getId()==R.id.c2)){
			finish();
		}
		if((v.getId()==R.id.s2)){
			//regresar cuanto vale
			SharedPreferences.Editor editor3=versionBD.edit();
			// This becomes the daily target that Graficas reads back under the same key.
			editor3.putFloat("cantidadatomar",salidatotal);
			editor3.commit();
			finish();
		}
				
		if((v.getId()==R.id.tbgenero)){
			boolean checked=((ToggleButton)v).isChecked();
			SharedPreferences.Editor editor3=versionBD.edit();
			editor3.putBoolean("genero", checked);
			editor3.commit();	
			EstimaValor(versionBD.getBoolean("unidadpeso", false),
					versionBD.getBoolean("onza", false), 
					versionBD.getBoolean("genero", false), 
					versionBD.getInt("edad", 26)+1, 
					versionBD.getFloat("peso", 76), 
					versionBD.getInt("actividad", 0));
		}
		if((v.getId()==R.id.peso)){
			boolean checked=((ToggleButton)v).isChecked();
			float salida;
			
			Log.i("CHECK","cambio de checcked");
			Log.i("CHECK","esto es lo q recibio check "+versionBD.getFloat("peso", 76));
			// Converts the stored weight into the newly chosen unit: checked means pounds, so 76
			// kg becomes about 167.55 lb; unchecked turns pounds back into kilograms.
			if(checked){
				salida=(float)(versionBD.getFloat("peso", 76)*2.20462262);
			}else{
				salida=(float)(versionBD.getFloat("peso", 76)* 0.45359237);				
			}
			SharedPreferences.Editor editor3=versionBD.edit();
			editor3.putBoolean("unidadpeso",checked);
			editor3.putFloat("peso",salida);
			editor3.commit();
			
			// Setting the text also fires the TextWatcher, which parses this value, stores it
			// again and re-estimates.
			tpeso.setText(""+salida);
			
			EstimaValor(versionBD.getBoolean("unidadpeso", false),
					versionBD.getBoolean("onza", false), 
					versionBD.getBoolean("genero", false), 
					versionBD.getInt("edad", 26)+1, 
					versionBD.getFloat("peso", 76), 
					versionBD.getInt("actividad", 0));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		
		
		
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		if((seekBar.getId()==R.id.sedad)){
		// Shows progress+1 but stores the raw progress, matching the +1 applied wherever "edad" is
		// read.
		bedad.setText(""+(seekBar.getProgress()+1));
		SharedPreferences.Editor editor3=versionBD.edit();
		editor3.putInt("edad",seekBar.getProgress());
		editor3.commit();
		}
		
		if((seekBar.getId()==R.id.sactividad)){
			bactividad.setText(""+seekBar.getProgress());
			SharedPreferences.Editor editor3=versionBD.edit();
			editor3.putInt("actividad",seekBar.getProgress());
			editor3.commit();
			}
		
		// Runs for either seek bar, including when onResume calls setProgress.
		EstimaValor(versionBD.getBoolean("unidadpeso", false),
				versionBD.getBoolean("onza", false), 
				versionBD.getBoolean("genero", false), 
				versionBD.getInt("edad", 26)+1, 
				versionBD.getFloat("peso", 76), 
				versionBD.getInt("actividad", 0));
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {	}
	
	protected void onResume() {
		super.onResume();
		// setChecked does not fire the click listener, so restoring the toggle here does not
		// convert the weight a second time.
		peso.setChecked(versionBD.getBoolean("unidadpeso", false));
		// This setText runs the TextWatcher, which writes the same weight back and estimates.
		tpeso.setText(""+versionBD.getFloat("peso", 76));
		tbgenero.setChecked(versionBD.getBoolean("genero", false));
		bedad.setText(""+(versionBD.getInt("edad", 26)+1));		
		sedad.setProgress(versionBD.getInt("edad", 26));
		bactividad.setText(""+versionBD.getInt("actividad", 0));
		sactividad.setProgress(versionBD.getInt("actividad", 0));
		
		EstimaValor(versionBD.getBoolean("unidadpeso", false),
				versionBD.getBoolean("onza", false), 
				versionBD.getBoolean("genero", false), 
				versionBD.getInt("edad", 26)+1, 
				versionBD.getFloat("peso", 76), 
				versionBD.getInt("actividad", 0));
								
	}
	
	/**
	 * The amount is 10 per minute of activity plus weight in kilograms times a factor picked by
	 * age band and sexo, converted from ml to oz when unidadvolumen is set. For example, age 27,
	 * sexo false, 76 kg and 30 minutes gives 300 + 76*35 = 2960 ml, or 2960*0.033814 ≈ 100.09 oz.
	 */
	void EstimaValor(boolean unidadpeso,boolean unidadvolumen,boolean sexo,int edad,float peso,float tiempoactividad){
		float salida=0;
		salida=10*tiempoactividad;//10 ml por minuto de ejercicio
		// Pounds are turned into kilograms before the per-weight factors are applied.
		if(unidadpeso){
			peso=(float)(peso*0.45359237);
		}
		// The bands are 70 and up, 13 to 69, and 12 and under; within each band, a true sexo takes
		// the lower factor.
		if(edad>=70){
				if(sexo){
					salida=salida+(peso*35);
				}else{
					salida=salida+(peso*45);
				}
		}
		if(edad<70 && edad>12){
			if(sexo){
				salida=salida+(peso*30);
			}else{
				salida=salida+(peso*35);
			}
		}
		if(edad<=12){
			if(sexo){
				salida=salida+(peso*50);
			}else{
				salida=salida+(peso*60);
			}
		}
		
		if(unidadvolumen){
			salida=(float)(salida*0.033814);
		}
		String unidad=" ml";
		// The label comes from the preference, not from unidadvolumen; every caller passes that
		// same preference as unidadvolumen.
		if(versionBD.getBoolean("onza", false)){
			unidad=" oz";
		}
		salidatotal=salida;
		tvrs.setText(""+this.RedondeaUno(salida)+unidad);
	}

	private float RedondeaUno(float ingreso) {
		// Rounds to one decimal: 100.0894*10 = 1000.894 rounds to 1001, giving 100.1.
		return Math.round(ingreso*10)/10f;
	}	
}
