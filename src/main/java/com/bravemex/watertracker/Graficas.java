/*
 * Shows one calendar month of per-day totals as a chart drawn on a TextureView, with buttons to
 * step to the previous or next month. Actualiza loads the month held in c from BaseDeDatos into
 * datos, in ounces or grams according to the "onza" preference. The GraphC object is created when
 * the surface first becomes available and is redrawn on each surface update. Month changes reload
 * datos and pass them to that existing GraphC through setData, so they rely on the surface having
 * been created already. The screen view is reported to the app's analytics tracker on creation.
 */
package com.bravemex.watertracker;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;
import java.util.GregorianCalendar;

@SuppressLint("NewApi") public class Graficas extends Activity implements TextureView.SurfaceTextureListener,View.OnClickListener{
	Button back,forward,regresar;
	private SharedPreferences versionBD;//archivo con las preferencias
	/**
	 * c is the month being shown (any day within it); Actualiza rebuilds c1 as midnight on day 1
	 * of that month, the start time for the query.
	 */
	private Calendar c,c1;
	private String unidad;
	private float datos[];
	private GraphC Grafico;
	TextureView textura;
	private Typeface face;
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.graficas);
		Trackear("Graficas");
		versionBD = getSharedPreferences("versionInstaladaDataBase", MODE_PRIVATE);
		
		textura=(TextureView)this.findViewById(R.id.graficas);
		textura.setSurfaceTextureListener(this);
		
		
		face=Typeface.createFromAsset(getAssets(),"Roboto-Light.ttf");
		
		back=(Button)findViewById(R.id.bback);
		forward=(Button)findViewById(R.id.bfor);
		back.setOnClickListener(this);
		forward.setOnClickListener(this);
		
		regresar=(Button)findViewById(R.id.regresar);
		regresar.setOnClickListener(this);
		
		
		c = Calendar.getInstance();
		
		 unidad=" ml";
		if(versionBD.getBoolean("onza", false)){
			unidad=" oz";
		}
		Actualiza();
	}
	
	/**
	 * Needs c to be set; it replaces datos with one entry per day of c's month, where index k
	 * holds day k+1, for example 30 entries for a 30-day month.
	 */
	private void Actualiza(){
		//actualizar valores
		
		c1=new GregorianCalendar();
		c1.set(Calendar.DAY_OF_MONTH, 1);
		c1.set(Calendar.MONTH,c.get(Calendar.MONTH));
		c1.set(Calendar.YEAR,c.get(Calendar.YEAR));
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
		c1.set(Calendar.MILLISECOND, 0);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		
		// If the query throws, the exception is logged and this zero-filled array is what gets
		// drawn.
		datos = new float[c.getActualMaximum(Calendar.DAY_OF_MONTH)];
		
		try{
			BaseDeDatos buscar=new BaseDeDatos(this,"");
			buscar.abrir();
			if(versionBD.getBoolean("onza", false)){
				datos=buscar.DatosGraficosEnOnzas(c1.getTimeInMillis(),c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}else{
				datos=buscar.DatosGraficosEnGramos(c1.getTimeInMillis(),c.getActualMaximum(Calendar.DAY_OF_MONTH));
			}
			buscar.cerrar();
		}catch(Exception e){
			Log.e("Graficas", "datos del mes", e);
		}
		//comprobar
		
		for(int k =0;k<datos.length;k++){
			Log.i("dia"+(k+1),""+datos[k]);
		}	
	}
	
	
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width,int height) {
		
		Canvas canvas=textura.lockCanvas();		
		canvas.drawColor(Color.WHITE);
				
		// Passes the daily target that Calcular saved as "cantidadatomar", or 2000 when none has
		// been saved.
		Grafico=new GraphC(datos,mesescrito(c.get(Calendar.MONTH)),versionBD.getFloat("cantidadatomar",2000f),canvas ,face,unidad);
		Grafico.setGrafOfset(0.2f, 0.03f, 0.01f, 0.12f);
		textura.unlockCanvasAndPost(canvas);
		
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning true lets the TextureView release the SurfaceTexture, which nothing here
		// keeps.
		return true;
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width,int height) {
		
		
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
		
		// Each update clears the canvas to white and redraws the whole chart from Grafico's
		// current data.
		Canvas canvas=textura.lockCanvas();		
		canvas.drawColor(Color.WHITE);		
		Grafico.Dibuja(canvas);		
		textura.unlockCanvasAndPost(canvas);
	}

	
	@Override
	public void onBackPressed() {
			finish();	
	}
	
	/**
	 * Maps Calendar.MONTH values (0 for January through 11 for December) to their string
	 * resources; any other value gives an empty string.
	 */
	private String mesescrito(int c2) {
		String mes="";
		
		if(c2==0){
			mes=getResources().getString(R.string.enero);
		}
		if(c2==1){
			mes=getResources().getString(R.string.febrero);
		}
		if(c2==2){
			mes=getResources().getString(R.string.marzo);
		}
		if(c2==3){
			mes=getResources().getString(R.string.abril);
		}
		if(c2==4){
			mes=getResources().getString(R.string.mayo);
		}
		if(c2==5){
			mes=getResources().getString(R.string.junio);
		}
		if(c2==6){
			mes=getResources().getString(R.string.julio);
		}
		if(c2==7){
			mes=getResources().getString(R.string.agosto);
		}
		if(c2==8){
			mes=getResources().getString(R.string.septiembre);
		}
		if(c2==9){
			mes=getResources().getString(R.string.octubre);
		}
		if(c2==10){
			mes=getResources().getString(R.string.noviembre);
		}
		if(c2==11){
			mes=getResources().getString(R.string.diciembre);
		}

		return mes;
	}

	@Override
	public void onClick(View v) {
		if((v.getId()==R.id.bfor)){
			// Calendar.add carries over into the year, so stepping forward from December shows
			// January of the following year.
			c.add(Calendar.MONTH, 1);
			Actualiza();
			Grafico.setData(datos, mesescrito(c.get(Calendar.MONTH)));
		}
		if((v.getId()==R.id.bback)){
			c.add(Calendar.MONTH, -1);
			Actualiza();
			Grafico.setData(datos, mesescrito(c.get(Calendar.MONTH)));
		}
		if((v.getId()==R.id.regresar)){
			finish();
		}
	}	
		private void Trackear(String nombre){
			// Casts the Application object to WaterTracker; if it is any other class, the cast
			// throws ClassCastException.
			Tracker t = ((WaterTracker) getApplication()).getTracker(WaterTracker.TrackerName.APP_TRACKER);
			t.setScreenName(nombre);
			t.send(new HitBuilders.AppViewBuilder().build());	
		}
}
