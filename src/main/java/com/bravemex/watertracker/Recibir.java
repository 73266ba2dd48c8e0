/*
 * Broadcast receiver that schedules a repeating alarm to start Servicio, but only when the shared
 * "arranque" flag is true. It does nothing else.
 */
package com.bravemex.watertracker;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class Recibir extends BroadcastReceiver 
{
	private SharedPreferences versionBD;
	
	@Override
	public void onReceive(Context context, Intent intent) 
	{
		versionBD = context.getSharedPreferences("versionInstaladaDataBase", Context.MODE_PRIVATE);
		
		if (versionBD.getBoolean("arranque", false))
		{
			AlarmManager am=(AlarmManager)context.getSystemService(Context.ALARM_SERVICE);			
			Intent i=new Intent(context, Servicio.class);
			// Request code 0 with flags 0 yields a matching PendingIntent on every broadcast, so
			// AlarmManager replaces any earlier alarm instead of adding another.
			PendingIntent pi=PendingIntent.getService(context, 0, i, 0);    
			// The first run comes 2 seconds (1000*2 ms) from now and then repeats every 30000 ms
			// (30 s). RTC_WAKEUP wakes the device for each run.
			am.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+1000*2, 30000, pi);
		}	
	}
}
