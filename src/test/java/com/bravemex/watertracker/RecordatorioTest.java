/*
 * Robolectric tests of the reminders and the home-screen widget. The first test covers the boot
 * broadcast that schedules Servicio through AlarmManager. Others check that the service posts
 * notification 96 when drinking lags behind the day's window. The rest cover WidgetW, which shows
 * the day's share, colours it, and logs drinks from its buttons. Each test writes the window,
 * progress and flags into the versionInstaladaDataBase preferences through dia and records drinks
 * with BaseDeDatos through toma. It then runs one pass of the service, or adds a widget, and reads
 * what was posted or rendered.
 */
package com.bravemex.watertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/**
 * The shadow below replaces Robolectric's AppWidgetManager shadow for the whole class, so
 * WidgetW's updates by provider land on widgets made with createWidget.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordatorioTest.SombraWidgets.class)
public class RecordatorioTest {

	/** Robolectric drops an update sent by provider; Android's host gives it to each of its widgets. */
	@Implements(AppWidgetManager.class)
	public static class SombraWidgets extends ShadowAppWidgetManager {
		@Implementation
		protected void updateAppWidget(ComponentName proveedor, RemoteViews vistas) {
			// The provider is expanded to the ids of its widgets and passed to the per-id update,
			// which stores the views that getViewFor returns.
			updateAppWidget(getAppWidgetIds(proveedor), vistas);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The file the service and widget read the window, progress and flags from. Writes here use
	 * commit so they are stored before the next read.
	 */
	private final SharedPreferences versionBD = app.getSharedPreferences("versionInstaladaDataBase", 0);
	private final NotificationManager notificaciones = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

	@Before
	public void pantallaDeInicioArriba() {
		// Each test starts with the launcher on top, so the app counts as being in the background.
		arriba("com.android.launcher.Launcher");
	}

	/** The screen on top, as a device always has one. */
	private void arriba(String clase) {
		ActivityManager.RunningTaskInfo tarea = new ActivityManager.RunningTaskInfo();
		tarea.topActivity = new ComponentName(app.getPackageName(), clase);
		// setTasks replaces the whole list, so afterwards the given task is the only one running.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(tarea));
	}

	/** A window of the day from desde to hasta minutes from now, and the share drunk so far. */
	private void dia(int desde, int hasta, float completado) {
		Calendar ahora = Calendar.getInstance();
		int minuto = ahora.get(Calendar.HOUR_OF_DAY) * 60 + ahora.get(Calendar.MINUTE);
		// Minutes are stored with hour 0, so minutoinicio may pass 59 or go negative. At 14:30,
		// dia(-60, 60, 0) stores 810 and 930, a window from 13:30 to 15:30. alarma is reset to
		// true because the service clears it after notifying.
		versionBD.edit().putInt("horainicio", 0).putInt("minutoinicio", minuto + desde)
				.putInt("horafinal", 0).putInt("minutofinal", minuto + hasta)
				.putFloat("completado", completado).putBoolean("alarma", true).commit();
	}

	private Notification revisa() {
		Robolectric.buildService(Servicio.class).create().startCommand(0, 1);
		// Notification 96 stays posted from an earlier pass in the same test until it is
		// cancelled.
		return shadowOf(notificaciones).getNotification(96);
	}

	@Test
	public void recibirProgramaServicioSoloConArranque() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling delivers the broadcast to its receiver before the alarms are read.
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager alarmas = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		assertNull(alarmas.peekNextScheduledAlarm());

		versionBD.edit().putBoolean("arranque", true).commit();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		ShadowLooper.idleMainLooper();
		ShadowAlarmManager.ScheduledAlarm alarma = alarmas.getNextScheduledAlarm();
		// Once arranque is set, boot schedules a repeating alarm every 30000 ms whose
		// PendingIntent starts Servicio.
		assertEquals(30000, alarma.getIntervalMs());
		assertEquals(Servicio.class.getName(), shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void servicioAvisaUnaVezCuandoElConsumoVaAtrasado() {
		// A window centred on now with nothing drunk is behind, so one pass notifies.
		dia(-60, 60, 0);
		Notification aviso = revisa();
		assertNotNull(aviso);
		assertEquals(R.drawable.notification, aviso.icon);
		assertEquals(app.getString(R.string.tnoti), aviso.tickerText.toString());
		assertTrue(aviso.sound.toString().endsWith("/raw/gota"));
		assertEquals(MainActivity.class.getName(),
				shadowOf(aviso.contentIntent).getSavedIntent().getComponent().getClassName());
		// alarma is cleared after notifying, and the next test shows a cleared alarma posts
		// nothing.
		assertFalse(versionBD.getBoolean("alarma", true));
	}

	@Test
	public void servicioNoAvisaAlDiaSinAlarmaNiConLaAppArriba() {
		// With 40 already drunk halfway through the window, nothing is posted.
		dia(-60, 60, 40);
		assertNull("on track", revisa());
		dia(-60, 60, 0);
		versionBD.edit().putBoolean("alarma", false).commit();
		assertNull("alarma false", revisa());
		dia(-60, 60, 0);
		arriba(MainActivity.class.getName());
		assertNull("app on top", revisa());
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
		// alarma is still true here because the previous pass posted nothing, so dia need not run
		// again. An empty task list lets the notice through.
		assertNotNull("no task of the app's", revisa());
		dia(-60, 60, 0);
		arriba(MainActivity.class.getName());
		// With the screen off, the notice is posted even though the app is on top.
		shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
		assertNotNull("screen off", revisa());
	}

	@Test
	public void servicioAvisaTrasLaVentanaSiFaltaLaMeta() {
		dia(10, 70, 0);
		assertNull("before the window", revisa());
		dia(-70, -10, 90);
		assertNotNull("after the window, goal unmet", revisa());
		// The previous notice is cleared so revisa shows whether this pass posts again.
		notificaciones.cancelAll();
		dia(-70, -10, 100);
		assertNull("after the window, goal met", revisa());
	}

	/**
	 * Id of the widget made by the latest porcentajeDelWidget call; mostrado reads that widget.
	 */
	private int widget;

	/** Adds a widget, which Android updates at once, and gives its share. */
	private TextView porcentajeDelWidget() {
		widget = shadowOf(AppWidgetManager.getInstance(app)).createWidget(WidgetW.class, R.layout.widget);
		return mostrado();
	}

	private TextView mostrado() {
		return (TextView) shadowOf(AppWidgetManager.getInstance(app)).getViewFor(widget).findViewById(R.id.porcentaje);
	}

	private void toma(float ml) {
		BaseDeDatos db = new BaseDeDatos(app, "");
		db.abrir();
		// Each drink is stamped with the current time through its own open and close of the
		// database.
		db.Agregarvalor(System.currentTimeMillis(), ml);
		db.cerrar();
	}

	@Test
	public void widgetMuestraLaParteDelDiaConSuColor() {
		// Halfway through the window, half the goal is expected. 1200 ml shows 60.0%, so the goal
		// here is 2000 ml. Red is shown for 0 ml, the first blue for 800 ml (40%), a brighter blue
		// for 1200 ml, and green for 2000 ml.
		dia(-60, 60, 0);
		TextView porcentaje = porcentajeDelWidget();
		assertEquals("0.0%", porcentaje.getText().toString());
		assertEquals(Color.rgb(242, 117, 104), porcentaje.getCurrentTextColor());
		toma(800);
		assertEquals(Color.rgb(51, 181, 229), porcentajeDelWidget().getCurrentTextColor());
		toma(400);
		porcentaje = porcentajeDelWidget();
		assertEquals("60.0%", porcentaje.getText().toString());
		assertEquals(Color.rgb(57, 202, 255), porcentaje.getCurrentTextColor());
		toma(800);
		assertEquals(Color.rgb(71, 242, 64), porcentajeDelWidget().getCurrentTextColor());
	}

	@Test
	public void widgetEsperaCeroAntesDeLaVentanaYCienDespues() {
		// Before the window nothing is expected, so 0 ml gets the same blue as 40% at halfway.
		// After the window the whole goal is expected, and 1800 ml (90%) gets that blue too.
		dia(10, 70, 0);
		assertEquals(Color.rgb(51, 181, 229), porcentajeDelWidget().getCurrentTextColor());
		dia(-70, -10, 0);
		toma(1800);
		assertEquals(Color.rgb(51, 181, 229), porcentajeDelWidget().getCurrentTextColor());
	}

	/** Taps a button of the widget as it shows now, as the launcher does, and returns the broadcast that it carried. */
	private Intent pulsa(int boton) {
		((View) mostrado().getParent()).findViewById(boton).performClick();
		ShadowLooper.idleMainLooper();
		List<Intent> enviados = shadowOf(app).getBroadcastIntents();
		// The tap's broadcast is the latest one sent, and it must target WidgetW.
		Intent enviado = enviados.get(enviados.size() - 1);
		assertEquals(WidgetW.class.getName(), enviado.getComponent().getClassName());
		return enviado;
	}

	@Test
	public void botonesDelWidgetAnotanSoloConPro() {
		dia(-60, 60, 0);
		// The host lays the widget out again from the views of its last update.
		shadowOf(AppWidgetManager.getInstance(app)).setAlwaysRecreateViewsDuringUpdate(true);
		porcentajeDelWidget();
		// Each button's broadcast carries its number, 1 to 3, as the action. Without gratis, a tap
		// only shows the Pro notice and adds nothing.
		assertEquals("1", pulsa(R.id.button1).getAction());
		assertEquals(".:: This feature require the Pro version ::.", ShadowToast.getTextOfLatestToast());
		assertEquals("0.0%", mostrado().getText().toString());

		versionBD.edit().putBoolean("gratis", true).commit();
		pulsa(R.id.button1);
		assertEquals("+250", ShadowToast.getTextOfLatestToast());
		// Button1 adds 250 ml and button2 brings the total to 600 ml, which is 30.0% of 2000.
		assertEquals("2", pulsa(R.id.button2).getAction());
		assertEquals("30.0%", mostrado().getText().toString());

		// With onza set, button3 adds the termo size of 16 and the share is taken against
		// cantidadatomar 64. 56.7% of 64 is about 36.3 oz, which is the earlier 600 ml (about 20.3
		// oz) plus 16.
		versionBD.edit().putBoolean("onza", true).putInt("termo", 16).putFloat("cantidadatomar", 64).commit();
		assertEquals("3", pulsa(R.id.button3).getAction());
		assertEquals("+16", ShadowToast.getTextOfLatestToast());
		assertEquals("56.7%", mostrado().getText().toString());
	}
}
