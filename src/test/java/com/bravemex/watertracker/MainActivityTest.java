/*
 * Robolectric tests of MainActivity opened through the launcher intent. They cover the daily
 * percentage in ml and ounces, undo, the screen each button opens, trophies from consecutive days,
 * reminder scheduling and the Pro unlock from an automatic offer. Each abrir runs onResume, which
 * is where trophies are granted and reminders armed.
 */
package com.bravemex.watertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.batch.android.Batch;
import com.batch.android.Offer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences versionBD = app.getSharedPreferences("versionInstaladaDataBase", 0);

	/** Opens the screen that the manifest's launcher entry names. */
	private ActivityController<MainActivity> abrir() {
		Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Also proves the manifest's launcher entry names MainActivity.
		assertEquals(MainActivity.class.getName(), lanzador.getComponent().getClassName());
		return Robolectric.buildActivity(MainActivity.class, lanzador).setup();
	}

	private String porcentaje(MainActivity a) {
		return ((TextView) a.findViewById(R.id.porcentaje)).getText().toString();
	}

	@Test
	public void muestraLaParteDelDiaEnMl() {
		MainActivity a = abrir().get();
		assertEquals("0.0%", porcentaje(a));
		a.findViewById(R.id.bvaso).performClick();
		a.findViewById(R.id.bbotella).performClick();
		// 250 + 350 = 600 ml against the default 2000 target gives 30.0%, also stored as
		// "completado".
		assertEquals("30.0%", porcentaje(a));
		assertEquals(30f, versionBD.getFloat("completado", 0), 0.001f);
	}

	@Test
	public void muestraLaParteDelDiaEnOnzas() {
		// 8 + 16 oz is stored in ml and converted back with 0.033814, about 24.0 of the 48 oz
		// target, so the result is checked to within 0.01.
		versionBD.edit().putBoolean("onza", true).putInt("vaso", 8).putInt("termo", 16)
				.putFloat("cantidadatomar", 48).commit();
		MainActivity a = abrir().get();
		assertEquals("8 oz", ((TextView) a.findViewById(R.id.bvaso)).getText().toString());
		a.findViewById(R.id.bvaso).performClick();
		a.findViewById(R.id.btermo).performClick();
		assertEquals("50.0%", porcentaje(a));
		assertEquals(50f, versionBD.getFloat("completado", 0), 0.01f);
	}

	@Test
	public void deshacerQuitaSoloLaUltimaToma() {
		MainActivity a = abrir().get();
		a.findViewById(R.id.bdeshacer).performClick();
		// Undo with no entries still shows 0.0%.
		assertEquals("0.0%", porcentaje(a));
		a.findViewById(R.id.bvaso).performClick();
		a.findViewById(R.id.bbotella).performClick();
		a.findViewById(R.id.bdeshacer).performClick();
		// Only the bottle is undone: 250 / 2000 = 12.5%.
		assertEquals("12.5%", porcentaje(a));
	}

	@Test
	public void cadaBotonAbreSuPantalla() {
		MainActivity a = abrir().get();
		Object[][] destinos = {{R.id.blapiz, LapizEnter.class}, {R.id.bgraficas, Graficas.class},
				{R.id.bregistro, Registro.class}, {R.id.btrofeos, SalaTrofeos.class}, {R.id.bmenu, MenuC.class}};
		for (Object[] destino : destinos) {
			// Each click is checked at once, because getNextStartedActivity removes the intent it
			// returns.
			a.findViewById((Integer) destino[0]).performClick();
			assertEquals(((Class<?>) destino[1]).getName(),
					shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
		// bmenu is the only button that finishes MainActivity.
		assertTrue(a.isFinishing());
	}

	private void diasSeguidos(int desde, int hasta) {
		BaseDeDatos db = new BaseDeDatos(app, "");
		db.abrir();
		for (int i = desde; i < hasta; i++) {
			// Each entry is 250 ml, one hour before now, moved back by i days, for each i from
			// desde up to but not including hasta.
			db.Agregarvalor(System.currentTimeMillis() - i * 86400000L - 3600000L, 250);
		}
		db.cerrar();
	}

	@Test
	public void trofeosPorDiasSeguidos() {
		// Six days do not earn trofeo1; adding the seventh day does.
		diasSeguidos(0, 6);
		abrir();
		assertFalse(versionBD.getBoolean("trofeo1", false));
		diasSeguidos(6, 7);
		abrir();
		assertTrue(versionBD.getBoolean("trofeo1", false));
		assertFalse(versionBD.getBoolean("trofeo2", false));
		// Fourteen days earn trofeo2 but not trofeo3, which needs 21.
		diasSeguidos(7, 14);
		abrir();
		assertTrue(versionBD.getBoolean("trofeo2", false));
		assertFalse(versionBD.getBoolean("trofeo3", false));
	}

	@Test
	public void programaLosRecordatorios() {
		ActivityController<MainActivity> pantalla = abrir();
		assertTrue(versionBD.getBoolean("arranque", false));
		ShadowAlarmManager alarmas = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarma = alarmas.getNextScheduledAlarm();
		// Opening is expected to leave a repeating alarm every 30000 ms, 30 seconds, whose intent
		// targets Servicio.
		assertEquals(30000, alarma.getIntervalMs());
		assertEquals(Servicio.class.getName(), shadowOf(alarma.operation).getSavedIntent().getComponent().getClassName());

		// Clearing "alarma" and resuming shows that onResume sets it again.
		versionBD.edit().putBoolean("alarma", false).commit();
		pantalla.pause().resume();
		assertTrue(versionBD.getBoolean("alarma", false));
	}

	@Test
	public void unaOfertaAutomaticaDaElPro() {
		// Queued before the screen opens; opening is expected to redeem the offer.
		Batch.Unlock.queueAutomaticOfferForTest(new Offer());
		MainActivity a = abrir().get();
		assertTrue(versionBD.getBoolean("gratis", false));
		// Redeeming sets "gratis" and starts Hoygratis.
		assertEquals(Hoygratis.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
