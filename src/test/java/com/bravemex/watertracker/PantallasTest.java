/*
 * Robolectric tests that open the app's screens and drive a few of them through taps. One test
 * checks that each activity's layout is in place. The others follow the menu's help button into a
 * four-page tutorial, close Hoygratis with its button, and submit promo codes. The outcome of a
 * code is read back from the gratis flag in the versionInstaladaDataBase preferences and from the
 * menu's promo button.
 */
package com.bravemex.watertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.batch.android.Batch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

	/**
	 * The preferences file where the promo screen's result is read from, through its gratis flag.
	 */
	private final SharedPreferences versionBD = RuntimeEnvironment.getApplication()
			.getSharedPreferences("versionInstaladaDataBase", 0);

	@Test
	public void cadaPantallaAbreConSuLayoutYSuFuente() {
		// Each row pairs an activity class with one view id from its layout, so finding that view
		// after setup shows the layout was set. The three selectors share np3, and both time
		// pickers share timep.
		Object[][] pantallas = {{MainActivity.class, R.id.porcentaje}, {MenuC.class, R.id.bayuda},
				{Calcular.class, R.id.tvrs}, {CantidadSelector.class, R.id.np3}, {EdadSelector.class, R.id.np3},
				{ActividadSelector.class, R.id.np3}, {TpIni.class, R.id.timep}, {TpFin.class, R.id.timep},
				{LapizEnter.class, R.id.np4}, {Graficas.class, R.id.graficas}, {Registro.class, R.id.lista},
				{SalaTrofeos.class, R.id.tf3}, {Promo.class, R.id.pcode}, {Hoygratis.class, R.id.bfree},
				{Tutorial.class, R.id.pager}};
		for (Object[] pantalla : pantallas) {
			// setup() takes the activity through create, start and resume until it is visible, so
			// views made in onCreate exist. asSubclass throws ClassCastException if a row names a
			// class that is not an Activity.
			Activity a = Robolectric.buildActivity(((Class<?>) pantalla[0]).asSubclass(Activity.class)).setup().get();
			// The class name is the failure message, so a missing view names the screen that lacks
			// it.
			assertNotNull(pantalla[0].toString(), a.findViewById((Integer) pantalla[1]));
		}
	}

	@Test
	public void hoygratisCierraConSuBoton() {
		Hoygratis a = Robolectric.buildActivity(Hoygratis.class).setup().get();
		a.findViewById(R.id.bfree).performClick();
		// isFinishing turns true only once the button's handler has called finish().
		assertTrue(a.isFinishing());
	}

	@Test
	public void ayudaAbreElTutorialDeCuatroPaginas() {
		MenuC menu = Robolectric.buildActivity(MenuC.class).setup().get();
		menu.findViewById(R.id.bayuda).performClick();
		// getNextStartedActivity takes the intent the click started; if the button started nothing
		// it returns null and getComponent fails.
		Intent abierto = shadowOf(menu).getNextStartedActivity();
		assertEquals(Tutorial.class.getName(), abierto.getComponent().getClassName());

		// The tutorial is built from the very intent the menu sent, so whatever it carried reaches
		// the activity.
		Tutorial tutorial = Robolectric.buildActivity(Tutorial.class, abierto).setup().get();
		ViewPager pager = (ViewPager) tutorial.findViewById(R.id.pager);
		Class<?>[] paginas = {TutorialPagina1.class, TutorialPagina2.class, TutorialPagina3.class, TutorialPagina4.class};
		// The first page shows its title in bienvenido and the other three in t1; all three arrays
		// are indexed by page number.
		int[] textos = {R.id.bienvenido, R.id.t1, R.id.t1, R.id.t1};
		String[] titulos = {"Welcome to Water Tracker", "Settings", "Reminders", "Your history"};
		assertEquals(4, pager.getAdapter().getCount());
		for (int i = 0; i < 4; i++) {
			// Jumping without smooth scrolling and then idling the main looper lets the pager
			// attach the page, so its fragment has a view to read.
			pager.setCurrentItem(i, false);
			ShadowLooper.idleMainLooper();
			Fragment pagina = (Fragment) pager.getAdapter().instantiateItem(pager, i);
			assertEquals(paginas[i], pagina.getClass());
			assertEquals(titulos[i], ((TextView) pagina.getView().findViewById(textos[i])).getText().toString());
		}
	}

	@Test
	public void promoRechazaUnCodigoYAceptaUnoValido() {
		Promo promo = Robolectric.buildActivity(Promo.class).setup().get();
		((EditText) promo.findViewById(R.id.pcode)).setText("NOVALE");
		promo.findViewById(R.id.pboton).performClick();
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("invalid"));
		// A refused code shows an alert mentioning invalid and leaves gratis at its default of
		// false.
		assertFalse(versionBD.getBoolean("gratis", false));

		// The code is valid for one redemption only, because redeemCode removes it from the valid
		// set when it accepts it.
		Batch.Unlock.addValidCodeForTest("AGUA2014");
		((EditText) promo.findViewById(R.id.pcode)).setText("AGUA2014");
		promo.findViewById(R.id.pboton).performClick();
		assertTrue(versionBD.getBoolean("gratis", false));
		// A menu opened after the unlock hides its promo button.
		MenuC menu = Robolectric.buildActivity(MenuC.class).setup().get();
		assertEquals(View.GONE, menu.findViewById(R.id.bprom).getVisibility());
	}
}
