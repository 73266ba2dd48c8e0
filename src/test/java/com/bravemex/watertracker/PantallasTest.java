package com.bravemex.watertracker;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PantallasTest {

	@Test
	public void cadaPantallaAbre() {
		Class<?>[] pantallas = {MainActivity.class, MenuC.class, Calcular.class, CantidadSelector.class,
				EdadSelector.class, ActividadSelector.class, TpIni.class, TpFin.class, LapizEnter.class,
				Graficas.class, Registro.class, SalaTrofeos.class, Promo.class, Hoygratis.class, Tutorial.class};
		for (Class<?> pantalla : pantallas) {
			Activity a = Robolectric.buildActivity(pantalla.asSubclass(Activity.class)).setup().get();
			assertNotNull(pantalla.getName(), a.getWindow().getDecorView());
		}
	}
}
