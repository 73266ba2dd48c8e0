package com.bravemex.watertracker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.batch.android.Batch;
import com.batch.android.BatchUnlockListener;
import com.batch.android.Offer;

import java.util.Calendar;

/**
 * Launcher screen: today's share of the daily target, three buttons that log a glass, bottle or
 * flask, undo of today's last entry, and the way into the other screens. Each time it shows it
 * grants the trophies earned and arms the reminders.
 */
public class MainActivity extends Activity implements View.OnClickListener, BatchUnlockListener {
	
	private SharedPreferences versionBD;
	private TextView porcentaje;
	private Button bvaso, bbotella, btermo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		versionBD = getSharedPreferences("versionInstaladaDataBase", MODE_PRIVATE);
		
		Typeface face = Typeface.createFromAsset(getAssets(), "Roboto-Light.ttf");
		porcentaje = (TextView) findViewById(R.id.porcentaje);
		porcentaje.setTypeface(face);
		
		int[] botones = {R.id.bvaso, R.id.bbotella, R.id.btermo, R.id.bdeshacer, R.id.blapiz,
				R.id.bgraficas, R.id.bregistro, R.id.btrofeos, R.id.bmenu};
		for (int id : botones) {
			Button boton = (Button) findViewById(id);
			boton.setTypeface(face);
			boton.setOnClickListener(this);
		}
		bvaso = (Button) findViewById(R.id.bvaso);
		bbotella = (Button) findViewById(R.id.bbotella);
		btermo = (Button) findViewById(R.id.btermo);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		Batch.Unlock.setUnlockListener(this);
		Batch.onStart(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		String onza = " ml";
		if (versionBD.getBoolean("onza", false)) {
			onza = " oz";
		}
		bvaso.setText(versionBD.getInt("vaso", 250) + onza);
		bbotella.setText(versionBD.getInt("botella", 350) + onza);
		btermo.setText(versionBD.getInt("termo", 450) + onza);
		MuestraPorcentaje();
		
		BaseDeDatos buscar = new BaseDeDatos(this, "");
		buscar.abrir();
		// NumeroDiasContinuos never returns more than 21, the last trophy.
		int dias = buscar.NumeroDiasContinuos(Calendar.getInstance().getTimeInMillis());
		buscar.cerrar();
		
		SharedPreferences.Editor editor3 = versionBD.edit();
		if (dias >= 7) editor3.putBoolean("trofeo1", true);
		if (dias >= 14) editor3.putBoolean("trofeo2", true);
		if (dias >= 21) editor3.putBoolean("trofeo3", true);
		// Servicio clears "alarma" after one reminder; opening the app arms it again.
		editor3.putBoolean("arranque", true);
		editor3.putBoolean("alarma", true);
		editor3.commit();
		sendBroadcast(new Intent(this, Recibir.class));
	}
	
	@Override
	protected void onStop() {
		Batch.onStop(this);
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		Batch.onDestroy(this);
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.bvaso) Guarda(versionBD.getInt("vaso", 250));
		if (v.getId() == R.id.bbotella) Guarda(versionBD.getInt("botella", 350));
		if (v.getId() == R.id.btermo) Guarda(versionBD.getInt("termo", 450));
		if (v.getId() == R.id.bdeshacer) {
			BaseDeDatos borrar = new BaseDeDatos(this, "");
			borrar.abrir();
			borrar.borrar(InicioDelDia(), FinDelDia());
			borrar.cerrar();
			MuestraPorcentaje();
		}
		if (v.getId() == R.id.blapiz) startActivity(new Intent(this, LapizEnter.class));
		if (v.getId() == R.id.bgraficas) startActivity(new Intent(this, Graficas.class));
		if (v.getId() == R.id.bregistro) startActivity(new Intent(this, Registro.class));
		if (v.getId() == R.id.btrofeos) startActivity(new Intent(this, SalaTrofeos.class));
		if (v.getId() == R.id.bmenu) {
			// MenuC comes back by starting this screen again, so this one closes.
			startActivity(new Intent(this, MenuC.class));
			finish();
		}
	}
	
	/**
	 * Automatic offers unlock the Pro version and say so.
	 */
	public void onRedeemAutomaticOffer(Offer offer) {
		SharedPreferences.Editor editor3 = versionBD.edit();
		editor3.putBoolean("gratis", true);
		editor3.commit();
		startActivity(new Intent(this, Hoygratis.class));
	}
	
	/**
	 * Stores the amount with the current time, in millilitres when it is given in ounces, and
	 * shows the new share.
	 */
	private void Guarda(int cantidad) {
		float total = cantidad;
		if (versionBD.getBoolean("onza", false)) {
			total = (float) (cantidad * 29.5735494);
		}
		BaseDeDatos agregar = new BaseDeDatos(this, "");
		agregar.abrir();
		agregar.Agregarvalor(Calendar.getInstance().getTimeInMillis(), total);
		agregar.cerrar();
		MuestraPorcentaje();
	}
	
	/**
	 * Today's total as a percentage of "cantidadatomar", in the unit "onza" picks, shown to one
	 * decimal and stored as "completado" for Servicio.
	 */
	private void MuestraPorcentaje() {
		BaseDeDatos buscar = new BaseDeDatos(this, "");
		buscar.abrir();
		float salida = buscar.Acumulado(InicioDelDia(), FinDelDia());
		buscar.cerrar();
		if (versionBD.getBoolean("onza", false)) {
			salida = (float) (salida * 0.033814);
		}
		salida = salida / RedondeaUno(versionBD.getFloat("cantidadatomar", 2000)) * 100;
		
		SharedPreferences.Editor editor3 = versionBD.edit();
		editor3.putFloat("completado", salida);
		editor3.commit();
		porcentaje.setText(RedondeaUno(salida) + "%");
	}
	
	private long InicioDelDia() {
		Calendar dia = Calendar.getInstance();
		dia.set(Calendar.HOUR_OF_DAY, 0);
		dia.set(Calendar.MINUTE, 0);
		dia.set(Calendar.SECOND, 0);
		dia.set(Calendar.MILLISECOND, 0);
		return dia.getTimeInMillis();
	}
	
	/** 23:59:59.999 today. */
	private long FinDelDia() {
		return InicioDelDia() + 86399999L;
	}
	
	private float RedondeaUno(float ingreso) {
		return Math.round(ingreso * 10) / 10f;
	}
}
