/*
 * Robolectric tests of BaseDeDatos, each on a database opened in @Before and closed in @After.
 * They cover range sums, per-day chart arrays, time texts, day streaks and removing rows.
 */
package com.bravemex.watertracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class BaseDeDatosTest {

	/**
	 * 24 × 60 × 60 × 1000 ms.
	 */
	private static final long DIA = 86400000L;
	private BaseDeDatos db;

	@Before
	public void abrir() {
		db = new BaseDeDatos(RuntimeEnvironment.getApplication(), "").abrir();
	}

	@After
	public void cerrar() {
		db.cerrar();
	}

	@Test
	public void acumuladoCuentaAmbosExtremos() {
		db.Agregarvalor(1000, 100);
		db.Agregarvalor(2000, 200);
		db.Agregarvalor(2001, 400);
		db.Agregarvalor(999, 800);
		// Both bounds count: 1000 and 2000 are summed, 999 and 2001 are not, so 100 + 200 = 300.
		assertEquals(300f, db.Acumulado(1000, 2000), 0);
	}

	@Test
	public void datosGraficosPonenLaTomaEnSuDia() {
		long inicio = 10 * DIA;
		db.Agregarvalor(inicio + 2 * DIA + 3600000L, 250);
		// An entry two days and one hour after inicio lands at index 2; in ounces 250 × 0.033814 =
		// 8.4535.
		assertArrayEquals(new float[]{0, 0, 250, 0}, db.DatosGraficosEnGramos(inicio, 4), 0);
		assertArrayEquals(new float[]{0, 0, 8.4535f, 0}, db.DatosGraficosEnOnzas(inicio, 4), 0.0001f);
	}

	@Test
	public void horaDeIngestaEnDoceHoras() {
		Calendar c = Calendar.getInstance();
		c.set(2026, Calendar.MARCH, 3, 0, 5, 0);
		db.Agregarvalor(c.getTimeInMillis(), 1);
		c.set(Calendar.HOUR_OF_DAY, 13);
		c.set(Calendar.MINUTE, 7);
		db.Agregarvalor(c.getTimeInMillis(), 1);
		// A 12-hour clock with AM/PM: 00:05 is 12:05 AM and 13:07 is 01:07 PM.
		assertArrayEquals(new String[]{"12:05 AM", "01:07 PM"}, db.HoraDeIngesta(0, Long.MAX_VALUE));
	}

	@Test
	public void diasContinuosParanEnElPrimerDiaVacio() {
		long ahora = 100 * DIA;
		for (int dia : new int[]{0, 1, 3, 4}) {
			db.Agregarvalor(ahora - dia * DIA - 1000, 250);
		}
		// Entries fall today, one day back, three and four days back; the day two back is empty,
		// so the count stops at 2.
		assertEquals(2, db.NumeroDiasContinuos(ahora));
	}

	@Test
	public void borrarQuitaSoloLaUltimaFilaDelRango() {
		db.Agregarvalor(1000, 1);
		db.Agregarvalor(1500, 2);
		db.Agregarvalor(5000, 4);
		long[] antes = db.getID(0, Long.MAX_VALUE);
		db.borrar(0, 2000);
		// Only the 1500 entry, the last inside 0 to 2000, is removed; 1000 and 5000 stay.
		assertArrayEquals(new long[]{antes[0], antes[2]}, db.getID(0, Long.MAX_VALUE));
	}
}
