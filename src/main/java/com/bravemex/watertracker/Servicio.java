/*
 * Runs a one-shot check each time it is started, deciding whether the user is behind on drinking;
 * if so it posts a reminder notification, and it always stops itself afterwards. The expected
 * share of the daily goal grows linearly across the window from "horainicio:minutoinicio" to
 * "horafinal:minutofinal", which TpIni and TpFin write, and is compared with the stored
 * "completado" percentage. A reminder goes out only when "alarma" is true and none of the app's
 * listed screens is in front, and posting one sets "alarma" to false.
 */
package com.bravemex.watertracker;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

import java.util.Calendar;
import java.util.List;

public class Servicio extends Service {
	
	private int horaactual;
	private float tiempopasadoDesdeInicio;
	private float porcentajeDebeConsumo;
	private Calendar now;
    private SharedPreferences versionBD; 
    long ttranscurrido = 5*1000; 
    private long comienzo;
    private Thread verific;
    private boolean isRuning;
    private PowerManager.WakeLock wakeLock;
    boolean avisar;
    boolean noHayventanaAbierta;
	
	
	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}
	@Override
	public int onStartCommand (Intent intent, int flags, int startId){
	
		noHayventanaAbierta = true;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		
		// No reminder is posted while one of the app's own screens is on top. Newer platforms
		// report no task when none is the app's own.
		if(!taskInfo.isEmpty() && (taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.MenuC")||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.MainActivity") ||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.TpIni")||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.TpFin")||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.EdadSelector")||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.CantidadSelector") ||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.Calcular")||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.Tutorial") ||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.Graficas")||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.Registro") ||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.SalaTrofeos")||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.GanasteTrofeo")  ||taskInfo.get(0).topActivity.getClassName().equals("com.bravemex.watertracker.ActividadSelector"))){noHayventanaAbierta = false;}
		PowerManager powermanager = (PowerManager) this.getSystemService(Service.POWER_SERVICE);
		// With the screen off the user cannot be looking at the app, so the reminder is allowed
		// even if one of its screens is on top.
		if(!powermanager.isScreenOn()){
			noHayventanaAbierta = true;
		}
		if(!taskInfo.isEmpty()) Log.d("FACT",taskInfo.get(0).topActivity.getClassName());
		
		
		versionBD = getSharedPreferences("versionInstaladaDataBase", Context.MODE_PRIVATE);
		avisar = versionBD.getBoolean("alarma", false); 
    	Log.i("5segundos revisa", " 5 segundos revisa");
		int horainicio = versionBD.getInt("horainicio", 8);
	 	int minutoinicio = versionBD.getInt("minutoinicio", 0);
	 	int horafinal = versionBD.getInt("horafinal", 19);
	 	int minutofinal = versionBD.getInt("minutofinal", 0);
	 	RedondeaUno(versionBD.getFloat("cantidadatomar", 2000));
	 	
	 	int porcentajelimite = versionBD.getInt("porcentaje", 17);
	 	// Length of the reminder window in minutes; with the defaults 8:00 to 19:00 it is 1140 -
	 	// 480 = 660.
	 	int tiempototal = ((horafinal*60)+minutofinal)-((horainicio*60)+minutoinicio);
	 	
		 		now = Calendar.getInstance();
		 		horaactual = now.get(Calendar.HOUR);
		 		// Calendar.HOUR runs 0 to 11, so 12 is added after noon to get the 24-hour value
		 		// the stored hours use; at 3:30 PM this gives 15, and 15*60+30-480 = 450 minutes
		 		// since the default start.
		 		if(now.get(Calendar.AM_PM)!=Calendar.AM){horaactual= now.get(Calendar.HOUR)+12;}
		 		tiempopasadoDesdeInicio = ((horaactual*60)+now.get(Calendar.MINUTE))-((horainicio*60)+minutoinicio);
	 		// The division is done in float because the minute count is a float: 450 of 660
	 		// minutes gives about 68.2 percent. Times before or after the window are clamped to 0
	 		// or 100.
	 		porcentajeDebeConsumo =(tiempopasadoDesdeInicio/tiempototal)*100;
	 		if(porcentajeDebeConsumo>100){porcentajeDebeConsumo=100;}
	 		if(porcentajeDebeConsumo<0){porcentajeDebeConsumo=0;}	
		float completado = versionBD.getFloat("completado", 0);	 	
	 	// Fires when the expected share exceeds the recorded one by more than "porcentaje" points
	 	// (default 17). For example, 68.2 expected against 50 completed is a gap of 18.2 and
	 	// fires. It also fires once the window has ended while the goal is still under 100. Both
	 	// paths need "alarma" true and no app screen in front.
	 	if((porcentajeDebeConsumo >= completado && 	((porcentajeDebeConsumo-completado) > porcentajelimite) && avisar && noHayventanaAbierta)||(avisar && noHayventanaAbierta && porcentajeDebeConsumo>=100 && completado<100)){
	 		Log.d("FACT", "alarma");
	 		Log.i("alarmaaaaaa", "alarrrmaaaaaaa");
	 		Log.i("alarmaaaaaa", "alarrrmaaaaaaa");
	 		Log.i("alarmaaaaaa", "alarrrmaaaaaaa");
	 		Log.i("alarmaaaaaa", "alarrrmaaaaaaa");
	 		Log.i("alarmaaaaaa", "alarrrmaaaaaaa");
	 		Log.i("alarmaaaaaa", "alarrrmaaaaaaa");
	 		Log.i("alarmaaaaaa", "alarrrmaaaaaaa");
	 		Log.i("alarmaaaaaa", "alarrrmaaaaaaa");
			NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			Notification noticia = new Notification(R.drawable.notification, getString(R.string.tnoti), System.currentTimeMillis()+2000);
			CharSequence titulo = getString(R.string.watert);
			CharSequence mensaje = getString(R.string.tnoti);
			noticia.flags |= Notification.FLAG_AUTO_CANCEL;
			Intent abrir = new Intent(Servicio.this, MainActivity.class);
			PendingIntent pendin = PendingIntent.getActivity(this,0,abrir,PendingIntent.FLAG_UPDATE_CURRENT);
			noticia.setLatestEventInfo(this, titulo, mensaje, pendin);
			noticia.sound = Uri.parse("android.resource://" + this.getPackageName() + "/raw/gota"); //set sound of notification
			// Posting under the fixed id 96 replaces any earlier reminder still shown instead of
			// adding another; auto-cancel removes it when tapped, and tapping opens MainActivity.
			nm.notify(96, noticia);
            // Clearing "alarma" keeps later runs silent until the flag is set true again.
            avisar = false;
		    SharedPreferences.Editor editor3 = versionBD.edit();
		    editor3.putBoolean("alarma", avisar);
		    editor3.commit();
	 	}
		
		// The service stops after every start, and START_NOT_STICKY means the system does not
		// recreate it if it is killed, so each further check needs a new start.
		this.stopSelf();
		return START_NOT_STICKY;
	}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	/**
	 * Rounds to one decimal place: 1234.56 times 10 is 12345.6, which rounds to 12346, giving
	 * 1234.6.
	 */
	private float RedondeaUno(float ingreso){
		return (float)Math.round(ingreso * 10) / 10;
	}
}
