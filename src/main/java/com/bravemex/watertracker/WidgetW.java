/*
 * Drives a home-screen widget that shows what share of today's water target has been drunk, with
 * three buttons that each log a preset amount. onUpdate wires each button to a broadcast back to
 * this provider. When the "gratis" preference is true, onReceive saves the amount through Guarda,
 * recomputes the percentage, and Actualiza redraws every instance. Both paths colour the text by
 * comparing that percentage with the elapsed share of the drinking window from
 * BuscaporcentajeDebe, and may cancel notification id 96. Settings come from the
 * "versionInstaladaDataBase" preferences, and the fields carry state between the helpers within
 * one call.
 */
package com.bravemex.watertracker;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import java.util.Calendar;

public class WidgetW extends AppWidgetProvider {
	/**
	 * These action strings route the glass, bottle and flask button taps back to onReceive.
	 */
	public static String ACCION_VASO="1";
	public static String ACCION_BOTELLA="2";
	public static String ACCION_TERMO="3";
	/**
	 * c3, horaactual and tiempopasadoDesdeInicio are scratch values of BuscaporcentajeDebe,
	 * rewritten on each call.
	 */
	private Calendar c3;
	private SharedPreferences versionBD;
	private int horaactual ;
	private int tiempopasadoDesdeInicio;
	/**
	 * Elapsed share of the drinking window, from 0 to 100, set before each colour choice.
	 */
	private float porcentajeDebeConsumo;
	Context c;
	private int id;
	/**
	 * Window and gap limit default to 8:00 to 19:00 and 17 points; tiempototal is the window
	 * length in minutes, 660 with those defaults.
	 */
	private int horainicio,minutoinicio,horafinal,minutofinal,porcentajelimite;
	private int tiempototal;
	private NotificationManager nm;
	private AppWidgetManager awm;
	private int cantidad;
	/**
	 * cantidadatomar is the daily target (default 2000) rounded to one decimal; CantidadTomada is
	 * today's rounded total; porcentajetomado sets both.
	 */
	private float cantidadatomar,CantidadTomada;
	/**
	 * Drunk share of the target in percent; it must be set before Actualiza, whose colour choice
	 * reads it.
	 */
	private float completado ;
	private RemoteViews v;



	/**
	 * For each widget id this builds fresh views, binds the three buttons and shows the coloured
	 * percentage; v and id are overwritten on every iteration.
	 */
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		awm=appWidgetManager;
		c=context;
		versionBD = context.getSharedPreferences(
				"versionInstaladaDataBase", Context.MODE_PRIVATE);
		nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		horainicio = versionBD.getInt("horainicio", 8);
		minutoinicio = versionBD.getInt("minutoinicio", 0);
		horafinal = versionBD.getInt("horafinal", 19);
		minutofinal = versionBD.getInt("minutofinal", 0);
		porcentajelimite = versionBD.getInt("porcentaje", 17);
		// BuscaporcentajeDebe divides by this, so it has to be set first.
		tiempototal = ((horafinal * 60) + minutofinal)
				- ((horainicio * 60) + minutoinicio);

		final int N = appWidgetIds.length;

		// Perform this loop procedure for each App Widget that belongs to this
		// provider
		for (int i = 0; i < N; i++) {
			id=appWidgetIds[i];
			
			v=new RemoteViews(context.getPackageName(), 
                    R.layout.widget);
           // The percentage set below replaces this text before the views are pushed.
           v.setTextViewText(R.id.porcentaje, "hola");
           
           Intent intent1 = new Intent(context,WidgetW.class);
  		intent1.setAction(ACCION_VASO);
  		Intent intent2= new Intent(context,WidgetW.class);
  		intent2.setAction(ACCION_BOTELLA);
  		  Intent intent3= new Intent(context,WidgetW.class);
    		intent3.setAction(ACCION_TERMO);
  		
  		// All three use request code 0 but remain distinct PendingIntents because their intents
  		// differ in action; FLAG_UPDATE_CURRENT reuses a matching one.
  		PendingIntent pendingIntent = PendingIntent.getBroadcast(c, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
  		PendingIntent pendingIntent2  = PendingIntent.getBroadcast(c, 0, intent2,PendingIntent.FLAG_UPDATE_CURRENT);
  		PendingIntent pendingIntent3  = PendingIntent.getBroadcast(c, 0, intent3,PendingIntent.FLAG_UPDATE_CURRENT);

           porcentajeDebeConsumo = BuscaporcentajeDebe(); 
           // Each porcentajetomado call queries the database and writes "completado" to the
           // preferences again.
           v.setTextViewText(R.id.porcentaje,""+RedondeaUno(porcentajetomado())+"%");
           completado = porcentajetomado();
           Log.i("Debe", ""+porcentajeDebeConsumo);
			Log.i("Haber", ""+completado);
           // Ahead of schedule gives one blue; behind by at most porcentajelimite points gives
           // another blue; further behind gives red; 100 or more gives green, which wins because
           // it is applied last. Example: due 50, drunk 30 and limit 17 give a gap of 20, so the
           // text turns red and notification 96 stays; drunk 40 gives a gap of 10, so it turns
           // blue.
           if(porcentajeDebeConsumo<completado){
   			v.setTextColor(R.id.porcentaje, Color.rgb(57,202,255));
   			nm.cancel(96);
   		}
   		  
   		if(porcentajeDebeConsumo>=completado){
   			if(porcentajeDebeConsumo-completado<=porcentajelimite){
   			v.setTextColor(R.id.porcentaje,  Color.rgb(51,181,229));
   			nm.cancel(96);	
   			}
   		}

   		if(porcentajeDebeConsumo>=completado){
   			if(porcentajeDebeConsumo-completado>porcentajelimite){
   			v.setTextColor(R.id.porcentaje,Color.rgb(242,117,104));
   				}
   		}

   		if(completado>=100){
   			v.setTextColor(R.id.porcentaje,Color.rgb(71,242,64));
   			nm.cancel(96);
   		}	   			    
           
          v.setOnClickPendingIntent(R.id.button1, pendingIntent);
           v.setOnClickPendingIntent(R.id.button2, pendingIntent2);
           v.setOnClickPendingIntent(R.id.button3, pendingIntent3);
           appWidgetManager.updateAppWidget(id, v);
		}
}
	  /**
	   * super.onReceive still routes standard widget broadcasts such as updates to onUpdate; the
	   * three button actions are handled only while "gratis" is true, and otherwise a long toast
	   * appears.
	   */
	  @Override
	    public void onReceive(Context context, Intent intent) {
		  super.onReceive(context, intent);
		  versionBD = context.getSharedPreferences(
					"versionInstaladaDataBase", 0);
		  c=context;

			if(versionBD.getBoolean("gratis", false)==true){
				 // Guarda must run before porcentajetomado so the new amount is counted, and
				 // completado must be set before Actualiza reads it.
				 if(intent.getAction().equals(ACCION_VASO)){
					 c=context;
					 versionBD = context.getSharedPreferences(
				               "versionInstaladaDataBase", Context.MODE_PRIVATE);
					 // Presets default to 250, 350 and 450 for glass, bottle and flask, and Guarda
					 // treats them as ounces when "onza" is true.
					 cantidad = versionBD.getInt("vaso", 250);
					Guarda(cantidad);
					completado = porcentajetomado();
					 RemoteViews views = new RemoteViews(context.getPackageName(),
								R.layout.widget);
					views.setTextViewText(R.id.porcentaje, porcentajetomado()+ "%");
					 // Actualiza uses the amount only for its "+amount" toast.
					 Actualiza(versionBD.getInt("vaso", 250));
					
				 }
				 
				 if(intent.getAction().equals(ACCION_BOTELLA)){
					 c=context;
					 versionBD = context.getSharedPreferences(
				               "versionInstaladaDataBase", Context.MODE_PRIVATE);
					 cantidad = versionBD.getInt("botella", 350);
					Guarda(cantidad);
					completado = porcentajetomado();
					 Actualiza(versionBD.getInt("botella", 350));
				
				 }
				 
				 if(intent.getAction().equals(ACCION_TERMO)){
					 c=context;
					 versionBD = context.getSharedPreferences(
				               "versionInstaladaDataBase", Context.MODE_PRIVATE);
					 cantidad = versionBD.getInt("termo", 450);
					Guarda(cantidad);
					completado = porcentajetomado();
					Actualiza(versionBD.getInt("termo", 450));
				
				 }
			}else{
				Toast toast = Toast.makeText(c, ".:: This feature require the Pro version ::.", Toast.LENGTH_LONG);
	 	    	toast.show();
			}
		
		
	  }
	  /**
	   * Rebuilds the views after a tap. It reloads the window settings, because this path does not
	   * pass through onUpdate, and recomputes the due share. It then applies the same colour rules
	   * using the caller's completado, toasts the added amount and pushes the views to every
	   * instance of this provider.
	   */
	  private void Actualiza(int cant){
		  v=new RemoteViews(c.getPackageName(), 
                  R.layout.widget);
          nm = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
          
          horainicio=versionBD.getInt("horainicio", 8);
          minutoinicio=versionBD.getInt("minutoinicio", 0);
          horafinal=versionBD.getInt("horafinal", 19);
          minutofinal=versionBD.getInt("minutofinal", 0);
          porcentajelimite=versionBD.getInt("porcentaje", 17);
          tiempototal=(((horafinal*60)+minutofinal)
          -((horainicio*60)+minutoinicio));
          
          // Depends on horainicio, minutoinicio and tiempototal, which are set just above.
          porcentajeDebeConsumo =BuscaporcentajeDebe();  

         
			if(porcentajeDebeConsumo<completado){
				v.setTextColor(R.id.porcentaje, Color.rgb(57,202,255));
				nm.cancel(96);
			}
			  
			if(porcentajeDebeConsumo>=completado){
				if(porcentajeDebeConsumo-completado<=porcentajelimite){
				v.setTextColor(R.id.porcentaje,  Color.rgb(51,181,229));
				nm.cancel(96);	
				}
			}

			if(porcentajeDebeConsumo>=completado){
				if(porcentajeDebeConsumo-completado>porcentajelimite){
				v.setTextColor(R.id.porcentaje,Color.rgb(242,117,104));
					}
			}

			if(completado>=100){
				v.setTextColor(R.id.porcentaje,Color.rgb(71,242,64));
				nm.cancel(96);
			}
		  	
	  Toast toast = Toast.makeText(c, "+"+cant, Toast.LENGTH_SHORT);
	    toast.show();
	    ComponentName me=new ComponentName(c, WidgetW.class);
	  v.setTextViewText(R.id.porcentaje, RedondeaUno(porcentajetomado())+"%");
	  // These views replace the widget's, so the buttons get their intents again, as in onUpdate.
	  v.setOnClickPendingIntent(R.id.button1, PendingIntent.getBroadcast(c, 0, new Intent(c, WidgetW.class).setAction(ACCION_VASO), PendingIntent.FLAG_UPDATE_CURRENT));
	  v.setOnClickPendingIntent(R.id.button2, PendingIntent.getBroadcast(c, 0, new Intent(c, WidgetW.class).setAction(ACCION_BOTELLA), PendingIntent.FLAG_UPDATE_CURRENT));
	  v.setOnClickPendingIntent(R.id.button3, PendingIntent.getBroadcast(c, 0, new Intent(c, WidgetW.class).setAction(ACCION_TERMO), PendingIntent.FLAG_UPDATE_CURRENT));


	  AppWidgetManager.getInstance(c).updateAppWidget(me, v);
	  }
	  
	  /**
	   * Records one intake stamped with the current time in milliseconds; 8 ounces, for example,
	   * is stored as about 236.6. Database errors are printed and swallowed, so the caller still
	   * redraws.
	   */
	  private void Guarda(long cantidad){
			Calendar c4=Calendar.getInstance();
	    	 float total=cantidad;
			// amounts given in ounces are stored in millilitres
			if(versionBD.getBoolean("onza", false)==true){
	    		 total=(float) (cantidad*29.5735494);
	       	 }
			try {
				BaseDeDatos agregar=	new BaseDeDatos(c,"");
				agregar.abrir();
				agregar.Agregarvalor(c4.getTime().getTime(), total);
				agregar.cerrar();
			} catch (Exception e) {
				e.printStackTrace();
			}
	  }
	  /**
	   * Sums today's records from 00:00:00 to 23:59:59 with Acumulado, turns the sum into a
	   * percentage of the target and commits it as "completado". Example: 750 against 2000 gives
	   * 37.5. If opening or summing throws, 0 is stored; a zero target yields Infinity or NaN, not
	   * an exception.
	   */
	  private float porcentajetomado(){
	    	float salida=0;
	    	 cantidadatomar=RedondeaUno(versionBD.getFloat("cantidadatomar", 2000));
	    	
	  	       
	    	 Calendar c5=Calendar.getInstance();
	     	 Calendar c6=Calendar.getInstance();
	    	 Calendar c7=Calendar.getInstance();
	    	
	     	 c6.set(c5.get(Calendar.YEAR),c5.get(Calendar.MONTH), c5.get(Calendar.DAY_OF_MONTH),0,0,0);
	    	 c7.set(c5.get(Calendar.YEAR),c5.get(Calendar.MONTH), c5.get(Calendar.DAY_OF_MONTH),23,59,59);
	    	 try {
	    		 BaseDeDatos buscar=new BaseDeDatos(c,"");
	    		 buscar.abrir();
	        	  salida=buscar.Acumulado(c6.getTime().getTime(),c7.getTime().getTime());
	        	  
	        	  // stored millilitres shown in ounces
	        	  if(versionBD.getBoolean("onza", false)==true){
	        		  salida=(float) (salida*0.033814);  
	        	  }
	      	 
	      	  // Set only when the query succeeds.
	      	  CantidadTomada=RedondeaUno(salida);
	        	  
	       	 buscar.cerrar();
			}catch (Exception e) {
				
			}
	       	
	    	 
	    	salida=(salida/cantidadatomar)*100;
	    	 SharedPreferences.Editor editor3=versionBD.edit();
	    	 editor3.putFloat("completado", salida);
	    	 editor3.commit();
	    	 
	    	return salida;
	  }
	  /**
	   * Rounds to one decimal with halves going up: 37.46 becomes 374.6, rounds to 375 and returns
	   * 37.5.
	   */
	  private float RedondeaUno( float ingreso){
			return Math.round(ingreso*10)/10.0f;
	    }
	  /**
	   * Returns the elapsed share of the window as a whole percent, clamped to 0 through 100. With
	   * the default window, 13:30 gives 810 - 480 = 330 minutes, and 330/660*100 gives 50. Before
	   * 8:00 it returns 0, and after 19:00 it returns 100.
	   */
	  private float BuscaporcentajeDebe(){
		  
			c3 = Calendar.getInstance();
			 horaactual = c3.get(Calendar.HOUR);

			// HOUR runs from 0 to 11, so PM adds 12; 1 PM gives 13.
			if (c3.get(Calendar.AM_PM) == Calendar.AM) {
				horaactual = c3.get(Calendar.HOUR);
			} else {
				horaactual = c3.get(Calendar.HOUR) + 12;
			}

			tiempopasadoDesdeInicio = ((horaactual * 60) + c3
					.get(Calendar.MINUTE)) - ((horainicio * 60) + minutoinicio);

			// The int cast truncates, so 49.9 becomes 49; a zero window gives NaN or infinity,
			// which the cast and the clamps turn into 0 or 100.
			int salida=(int) (((float) tiempopasadoDesdeInicio / (float) tiempototal) * 100);
			
			if(salida>100){
				salida=100;
			}
			
			if(salida<0){
				salida=0;
			}

			return salida;
	  }
}
