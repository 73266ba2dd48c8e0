/*
 * Robolectric tests of the settings screens MenuC, CantidadSelector, TpIni, TpFin, Calcular,
 * EdadSelector and ActividadSelector. They drive widgets and clicks, then read back what the
 * screens wrote to the shared preferences file and what they show. Helpers open the screen a click
 * starts and read or set number pickers. Robolectric gives each test a fresh application, so
 * values left unset fall back to each screen's defaults.
 */
package com.bravemex.watertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.NumberPicker;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AjustesTest {

	/**
	 * Same preferences file that MainActivity uses; mode 0 is MODE_PRIVATE.
	 */
	private final SharedPreferences versionBD = RuntimeEnvironment.getApplication()
			.getSharedPreferences("versionInstaladaDataBase", 0);

	private static String texto(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Clicks the view and opens, as Android would, the screen that the click started. */
	private static <T extends Activity> T abre(Activity desde, int boton, Class<T> pantalla) {
		desde.findViewById(boton).performClick();
		Intent abierto = shadowOf(desde).getNextStartedActivity();
		// Fails the test if the click started a different screen, then builds the new screen from
		// the started intent so whatever it carries reaches that screen.
		assertEquals(pantalla.getName(), abierto.getComponent().getClassName());
		return Robolectric.buildActivity(pantalla, abierto).setup().get();
	}

	/**
	 * Each picker holds its digit plus one, so the digit is written shifted up; only the first
	 * valores.length pickers are set.
	 */
	private static void digitos(Activity a, int... valores) {
		int[] pickers = {R.id.np1, R.id.np2, R.id.np3};
		for (int i = 0; i < valores.length; i++) {
			((NumberPicker) a.findViewById(pickers[i])).setValue(valores[i] + 1);
		}
	}

	/**
	 * Undoes the plus-one shift and joins the three digits as text; picker values 4, 1 and 6 give
	 * "305".
	 */
	private static String digitosMostrados(Activity a) {
		return "" + (((NumberPicker) a.findViewById(R.id.np1)).getValue() - 1)
				+ (((NumberPicker) a.findViewById(R.id.np2)).getValue() - 1)
				+ (((NumberPicker) a.findViewById(R.id.np3)).getValue() - 1);
	}

	@Test
	public void tamanosDesdeLasBarrasYDesdeCantidadSelector() {
		MenuC menu = Robolectric.buildActivity(MenuC.class).setup().get();
		((SeekBar) menu.findViewById(R.id.s1)).setProgress(299);
		((SeekBar) menu.findViewById(R.id.s2)).setProgress(499);
		((SeekBar) menu.findViewById(R.id.s3)).setProgress(749);
		// The test expects progress plus one: 299 gives 300, 499 gives 500, 749 gives 750.
		assertEquals(300, versionBD.getInt("vaso", 0));
		assertEquals(500, versionBD.getInt("botella", 0));
		assertEquals(750, versionBD.getInt("termo", 0));
		assertEquals("750 ml", texto(menu, R.id.tc3));

		// Clicking the first size label records "vaso" in "editando" and opens the pickers on the
		// saved 300.
		CantidadSelector selector = abre(menu, R.id.tc1, CantidadSelector.class);
		assertEquals("vaso", versionBD.getString("editando", ""));
		assertEquals("300", digitosMostrados(selector));
		digitos(selector, 4, 0, 5);
		// c1 cancels, so the picked 405 must not replace 300; s1 then saves it.
		selector.findViewById(R.id.c1).performClick();
		assertEquals(300, versionBD.getInt("vaso", 0));
		selector.findViewById(R.id.s1).performClick();
		assertEquals(405, versionBD.getInt("vaso", 0));

		// The third label sets "termo", so the key follows the label clicked.
		abre(menu, R.id.tc3, CantidadSelector.class);
		assertEquals("termo", versionBD.getString("editando", ""));
	}

	@Test
	public void cambiarDeUnidadConvierteTamanosYObjetivo() {
		MenuC menu = Robolectric.buildActivity(MenuC.class).setup().get();
		// Each size is rounded to whole ounces: 250 × 0.033814 ≈ 8.45 gives 8, 350 gives 12, 450
		// gives 15; the 2000 ml target becomes 67.6.
		menu.findViewById(R.id.uni).performClick();
		assertTrue(versionBD.getBoolean("onza", false));
		assertEquals(8, versionBD.getInt("vaso", 0));
		assertEquals(12, versionBD.getInt("botella", 0));
		assertEquals(15, versionBD.getInt("termo", 0));
		assertEquals("8 oz", texto(menu, R.id.tc1));
		assertEquals(67.6f, versionBD.getFloat("cantidadatomar", 0), 0.001f);

		// Switching back multiplies the rounded ounces by about 29.57, so the sizes come back as
		// 237, 355 and 444 rather than the starting values, and 67.6 oz becomes about 1999.2 ml.
		menu.findViewById(R.id.uni).performClick();
		assertEquals(237, versionBD.getInt("vaso", 0));
		assertEquals(355, versionBD.getInt("botella", 0));
		assertEquals(444, versionBD.getInt("termo", 0));
		assertEquals("237 ml", texto(menu, R.id.tc1));
		assertEquals(1999.2f, versionBD.getFloat("cantidadatomar", 0), 0.01f);
	}

	@Test
	public void objetivoEscritoYPorcentajeDeAviso() {
		MenuC menu = Robolectric.buildActivity(MenuC.class).setup().get();
		TextView tt = (TextView) menu.findViewById(R.id.tt);
		// Typing in tt saves the target at once.
		tt.setText("2500");
		assertEquals(2500f, versionBD.getFloat("cantidadatomar", 0), 0);
		// Empty text, a lone point and a lone minus do not parse as numbers; the saved 2500 must
		// survive all three.
		tt.setText("");
		tt.setText(".");
		tt.setText("-");
		assertEquals(2500f, versionBD.getFloat("cantidadatomar", 0), 0);

		((SeekBar) menu.findViewById(R.id.se)).setProgress(24);
		// The alert bar also stores progress plus one: 24 gives 25%.
		assertEquals(25, versionBD.getInt("porcentaje", 0));
		assertEquals("25%", texto(menu, R.id.tc4));
	}

	/**
	 * Sets the time picker, then clicks the given button: bg saves and bc cancels.
	 */
	private void hora(Activity selector, int hora, int minuto, int boton) {
		TimePicker timep = (TimePicker) selector.findViewById(R.id.timep);
		timep.setCurrentHour(hora);
		timep.setCurrentMinute(minuto);
		selector.findViewById(boton).performClick();
	}

	@Test
	public void inicioYFinDelDia() {
		ActivityController<MenuC> pantalla = Robolectric.buildActivity(MenuC.class).setup();
		MenuC menu = pantalla.get();
		// With no start time saved, the label shows 08:00 a.m.
		assertEquals("08:00 a.m", texto(menu, R.id.bi2));
		// Only the saved times, 12:30 and 19:00, must stick; 06:00 and 23:00 are cancelled.
		hora(abre(menu, R.id.bi1, TpIni.class), 12, 30, R.id.bg);
		hora(abre(menu, R.id.bi2, TpIni.class), 6, 0, R.id.bc);
		hora(abre(menu, R.id.bf1, TpFin.class), 19, 0, R.id.bg);
		hora(abre(menu, R.id.bf2, TpFin.class), 23, 0, R.id.bc);
		assertEquals(12, versionBD.getInt("horainicio", 0));
		assertEquals(30, versionBD.getInt("minutoinicio", 0));
		assertEquals(19, versionBD.getInt("horafinal", 0));
		// The labels are read after a pause and resume. They use a 12-hour clock, so 19:00 shows
		// as 07:00 p.m.
		pantalla.pause().resume();
		assertEquals("12:30 p.m", texto(menu, R.id.bi2));
		assertEquals("07:00 p.m", texto(menu, R.id.bf2));
	}

	@Test
	public void calcularYVolverALaPantallaPrincipal() {
		MenuC menu = Robolectric.buildActivity(MenuC.class).setup().get();
		abre(menu, R.id.bcalcular, Calcular.class);
		// regresar starts MainActivity again and finishes MenuC, like the back key below, because
		// MainActivity finished when it opened MenuC.
		menu.findViewById(R.id.regresar).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertTrue(menu.isFinishing());

		MenuC otro = Robolectric.buildActivity(MenuC.class).setup().get();
		otro.onBackPressed();
		assertEquals(MainActivity.class.getName(), shadowOf(otro).getNextStartedActivity().getComponent().getClassName());
		assertTrue(otro.isFinishing());
	}

	@Test
	public void calcularEstimaGuardaYCancela() {
		// Set before the screen is built so that the first estimate, 2960 ml, already uses an
		// activity of 30.
		versionBD.edit().putInt("actividad", 30).commit();
		ActivityController<Calcular> pantalla = Robolectric.buildActivity(Calcular.class).setup();
		Calcular calcular = pantalla.get();
		assertEquals("2960.0 ml", texto(calcular, R.id.tvrs));

		calcular.findViewById(R.id.peso).performClick();
		// Clicking peso stores this weight but leaves the shown estimate unchanged.
		assertEquals(167.55f, versionBD.getFloat("peso", 0), 0.01f);
		assertEquals("2960.0 ml", texto(calcular, R.id.tvrs));

		// c2 cancels, so the target stays at the 2000 fallback; s2 saves the estimate as the
		// target.
		calcular.findViewById(R.id.c2).performClick();
		assertEquals(2000f, versionBD.getFloat("cantidadatomar", 2000), 0);
		calcular.findViewById(R.id.s2).performClick();
		assertEquals(2960f, versionBD.getFloat("cantidadatomar", 0), 0.1f);

		versionBD.edit().putBoolean("onza", true).commit();
		pantalla.pause().resume();
		// The same estimate is shown in ounces: 2960 × 0.033814 ≈ 100.09, shown as 100.1 oz.
		assertEquals("100.1 oz", texto(calcular, R.id.tvrs));
	}

	@Test
	public void edadYActividadDesdeSusSelectores() {
		ActivityController<Calcular> pantalla = Robolectric.buildActivity(Calcular.class).setup();
		Calcular calcular = pantalla.get();

		EdadSelector edad = abre(calcular, R.id.bedad, EdadSelector.class);
		// With no age saved, the picker opens on 027.
		assertEquals("027", digitosMostrados(edad));
		digitos(edad, 0, 4, 5);
		edad.findViewById(R.id.s1).performClick();
		assertEquals(44, versionBD.getInt("edad", 0));

		ActividadSelector actividad = abre(calcular, R.id.bactividad, ActividadSelector.class);
		digitos(actividad, 0, 4, 5);
		actividad.findViewById(R.id.s1).performClick();
		// The button texts on Calcular are read after a pause and resume.
		pantalla.pause().resume();
		assertEquals("45", texto(calcular, R.id.bedad));
		assertEquals("45", texto(calcular, R.id.bactividad));

		assertEquals("045", digitosMostrados(abre(calcular, R.id.bactividad, ActividadSelector.class)));
		edad = abre(calcular, R.id.bedad, EdadSelector.class);
		// Digits 1, 9, 9 make 199; the test expects age capped at 100 and activity at 120.
		digitos(edad, 1, 9, 9);
		edad.findViewById(R.id.s1).performClick();
		assertEquals(100, versionBD.getInt("edad", 0));
		actividad = abre(calcular, R.id.bactividad, ActividadSelector.class);
		digitos(actividad, 1, 9, 9);
		actividad.findViewById(R.id.s1).performClick();
		assertEquals(120, versionBD.getInt("actividad", 0));
	}

	@Test
	public void bordesDeLasBandasDeEdad() {
		Calcular calcular = Robolectric.buildActivity(Calcular.class).setup().get();
		// Pairs of age and expected estimate, with the flags false, weight 10 and activity 0: 12
		// gives 600, 13 and 69 give 350, 70 gives 450.
		float[][] casos = {{12, 600}, {13, 350}, {69, 350}, {70, 450}};
		for (float[] caso : casos) {
			calcular.EstimaValor(false, false, false, (int) caso[0], 10, 0);
			assertEquals("edad " + caso[0], caso[1], calcular.salidatotal, 0.001f);
		}
		// With the third flag set, age 70 is expected to give 350 instead of its band's 450.
		calcular.EstimaValor(false, false, true, 70, 10, 0);
		assertEquals(350f, calcular.salidatotal, 0.001f);
	}
}
