/*
 * Robolectric tests of the history screens: typed amounts in LapizEnter, today's list and delete
 * dialog in Registro, the monthly chart in Graficas, and SalaTrofeos. A shadow TextureView hands
 * Graficas a canvas that records points and texts, so the drawing can be checked without a real
 * surface. Entries are written straight to BaseDeDatos before a screen is built, and "gratis" is
 * expected to remove the AdView.
 */
package com.bravemex.watertracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Every TextureView in this class uses SombraTextureView.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = HistorialTest.SombraTextureView.class)
public class HistorialTest {

	/** Robolectric's TextureView has no surface; this one hands out the test's canvas. */
	@Implements(TextureView.class)
	public static class SombraTextureView extends ShadowView {
		/**
		 * Static because Robolectric creates the shadow itself; lockCanvas returns whatever the
		 * test stored here last.
		 */
		static Canvas lienzo;

		@Implementation
		protected Canvas lockCanvas() {
			return lienzo;
		}

		/**
		 * Posts nothing, so the recorded canvas keeps what the frame drew.
		 */
		@Implementation
		protected void unlockCanvasAndPost(Canvas canvas) {
		}
	}

	/** Keeps the points and texts that GraphC draws. */
	static class Lienzo extends Canvas {
		final List<float[]> puntos = new ArrayList<float[]>();
		final List<String> textos = new ArrayList<String>();

		Lienzo() {
			// Backed by a real 1000 × 600 bitmap, the size given to onSurfaceTextureAvailable, so
			// drawing calls that are not overridden still work.
			super(Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawCircle(float x, float y, float radio, Paint paint) {
			// Only circles of radius 9 or more are kept as day points.
			if (radio >= 9) puntos.add(new float[]{x, y});
		}

		@Override
		public void drawText(String texto, float x, float y, Paint paint) {
			textos.add(texto);
		}
	}

	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences versionBD = app.getSharedPreferences("versionInstaladaDataBase", 0);

	/**
	 * Opens, writes and closes its own BaseDeDatos, so the entry is stored before a screen reads
	 * it.
	 */
	private void toma(Calendar cuando, float ml) {
		BaseDeDatos db = new BaseDeDatos(app, "");
		db.abrir();
		db.Agregarvalor(cuando.getTimeInMillis(), ml);
		db.cerrar();
	}

	private float totalDeHoy() {
		BaseDeDatos db = new BaseDeDatos(app, "");
		db.abrir();
		// Sums every entry whatever its day; in the Registro test yesterday's 300 ml is part of
		// the 650.
		float total = db.Acumulado(0, Long.MAX_VALUE);
		db.cerrar();
		return total;
	}

	/**
	 * Seconds and milliseconds stay those of the current time.
	 */
	private static Calendar hoyA(int hora, int minuto) {
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hora);
		c.set(Calendar.MINUTE, minuto);
		return c;
	}

	/**
	 * Four pickers, each holding its digit plus one, make a four-digit amount.
	 */
	private static void cuatroDigitos(LapizEnter a, int... d) {
		int[] pickers = {R.id.np1, R.id.np2, R.id.np3, R.id.np4};
		for (int i = 0; i < 4; i++) ((NumberPicker) a.findViewById(pickers[i])).setValue(d[i] + 1);
	}

	@Test
	public void lapizGuardaLaCantidadEnMl() {
		LapizEnter lapiz = Robolectric.buildActivity(LapizEnter.class).setup().get();
		// Digits 1, 2, 5, 0 make 1250; c1 cancels without saving, and s1 saves and closes the
		// screen.
		cuatroDigitos(lapiz, 1, 2, 5, 0);
		lapiz.findViewById(R.id.c1).performClick();
		assertEquals(0f, totalDeHoy(), 0);
		lapiz.findViewById(R.id.s1).performClick();
		assertEquals(1250f, totalDeHoy(), 0);
		assertTrue(lapiz.isFinishing());

		versionBD.edit().putBoolean("onza", true).commit();
		lapiz = Robolectric.buildActivity(LapizEnter.class).setup().get();
		// 10 oz is stored as about 10 × 29.5735 = 295.7 ml.
		cuatroDigitos(lapiz, 0, 0, 1, 0);
		lapiz.findViewById(R.id.s1).performClick();
		assertEquals(1250f + 295.7f, totalDeHoy(), 0.1f);
	}

	private static String fila(ListView lista, int i, int id) {
		// Builds a new row view from the adapter and reads one TextView from it.
		return ((TextView) lista.getAdapter().getView(i, null, lista).findViewById(id)).getText().toString();
	}

	private static int anuncios(ViewGroup mainp) {
		int n = 0;
		// Counts direct AdView children only.
		for (int i = 0; i < mainp.getChildCount(); i++) if (mainp.getChildAt(i) instanceof AdView) n++;
		return n;
	}

	@Test
	public void registroListaLasTomasDeHoyYBorraLaElegida() {
		// Three entries today, stored out of time order, and one yesterday that the list must
		// leave out.
		toma(hoyA(0, 5), 250);
		toma(hoyA(13, 7), 500);
		toma(hoyA(9, 0), 100);
		Calendar ayer = hoyA(13, 7);
		ayer.add(Calendar.DAY_OF_MONTH, -1);
		toma(ayer, 300);

		Registro registro = Robolectric.buildActivity(Registro.class).setup().get();
		ListView lista = (ListView) registro.findViewById(R.id.lista);
		assertEquals(3, lista.getAdapter().getCount());
		// Row 1 is the 500 ml entry stored second, not the 09:00 one, so rows follow storing order
		// rather than time.
		assertEquals("12:05 AM", fila(lista, 0, R.id.t1));
		assertEquals("500.0 ml", fila(lista, 1, R.id.t2));
		// The height in the layout params must equal the laid-out height and all three rows must
		// exist as children.
		assertTrue(lista.getLayoutParams().height > 0);
		assertEquals(lista.getLayoutParams().height, lista.getHeight());
		assertEquals(3, lista.getChildCount());
		assertEquals(1, anuncios((ViewGroup) registro.findViewById(R.id.mainp)));

		// Clicking row 1 asks for confirmation: the negative button keeps all three rows, the
		// positive one deletes that row.
		lista.performItemClick(null, 1, 1);
		AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
		dialogo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Runs queued main-thread work so the list is updated before it is counted.
		ShadowLooper.idleMainLooper();
		assertEquals(3, lista.getAdapter().getCount());
		lista.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(2, lista.getAdapter().getCount());
		// 250 + 100 from today plus yesterday's 300 remain once the 500 ml entry is gone.
		assertEquals(650f, totalDeHoy(), 0);

		versionBD.edit().putBoolean("onza", true).putBoolean("gratis", true).commit();
		registro = Robolectric.buildActivity(Registro.class).setup().get();
		// 250 × 0.033814 ≈ 8.45, shown as 8.5 oz; with "gratis" set no AdView is added.
		assertEquals("8.5 oz", fila((ListView) registro.findViewById(R.id.lista), 0, R.id.t2));
		assertEquals(0, anuncios((ViewGroup) registro.findViewById(R.id.mainp)));
	}

	@Test
	public void registroSinTomasOcultaLaLista() {
		Registro registro = Robolectric.buildActivity(Registro.class).setup().get();
		// With no entries the list is INVISIBLE rather than GONE.
		assertEquals(View.INVISIBLE, registro.findViewById(R.id.lista).getVisibility());
	}

	/**
	 * A new canvas per call, so each result holds only what this one frame drew.
	 */
	private Lienzo dibuja(Graficas graficas) {
		Lienzo lienzo = new Lienzo();
		SombraTextureView.lienzo = lienzo;
		graficas.onSurfaceTextureUpdated(null);
		return lienzo;
	}

	@Test
	public void graficasDibujaCadaDiaDelMesYCambiaDeMes() {
		Calendar dia10 = hoyA(12, 0);
		dia10.set(Calendar.DAY_OF_MONTH, 10);
		// The 10th of this month, plus a larger entry on 5 January of next year, reached later by
		// paging forward.
		toma(dia10, 1000);
		Calendar enero = hoyA(12, 0);
		enero.set(enero.get(Calendar.YEAR) + 1, Calendar.JANUARY, 5);
		toma(enero, 3000);

		Graficas graficas = Robolectric.buildActivity(Graficas.class).setup().get();
		SombraTextureView.lienzo = new Lienzo();
		// Gives the chart its 1000 × 600 size before the first frame.
		graficas.onSurfaceTextureAvailable(null, 1000, 600);
		Lienzo lienzo = dibuja(graficas);
		// One point per day of the current month; the 10th, at index 9, has a smaller y than the
		// empty days.
		assertEquals(dia10.getActualMaximum(Calendar.DAY_OF_MONTH), lienzo.puntos.size());
		float base = lienzo.puntos.get(0)[1];
		assertTrue(lienzo.puntos.get(9)[1] < base);
		assertEquals(base, lienzo.puntos.get(10)[1], 0);
		assertTrue(lienzo.textos.contains(" ml"));
		assertTrue(lienzo.textos.contains("2000.0"));

		// One click per month from the current one through December: from March that is 10 clicks,
		// landing on January.
		for (int m = dia10.get(Calendar.MONTH); m <= Calendar.DECEMBER; m++) {
			graficas.findViewById(R.id.bfor).performClick();
		}
		lienzo = dibuja(graficas);
		assertTrue(lienzo.textos.contains(app.getString(R.string.enero)));
		assertEquals(31, lienzo.puntos.size());
		float alto = lienzo.puntos.get(4)[1];
		// The 3000 ml day must keep y at 0 or more, inside the canvas, and sit above the empty
		// 1st.
		assertTrue("the largest day is drawn inside the chart: " + alto, alto >= 0);
		assertTrue(alto < lienzo.puntos.get(0)[1]);

		// One step back returns to December.
		graficas.findViewById(R.id.bback).performClick();
		assertTrue(dibuja(graficas).textos.contains(app.getString(R.string.diciembre)));
	}

	@Test
	public void salaDeTrofeosMuestraLosGanados() {
		// trofeo2 is left unset, so its toggle must stay unchecked while the other two are
		// checked.
		versionBD.edit().putBoolean("trofeo1", true).putBoolean("trofeo3", true).commit();
		SalaTrofeos sala = Robolectric.buildActivity(SalaTrofeos.class).setup().get();
		assertTrue(((ToggleButton) sala.findViewById(R.id.tf1)).isChecked());
		assertEquals(false, ((ToggleButton) sala.findViewById(R.id.tf2)).isChecked());
		assertTrue(((ToggleButton) sala.findViewById(R.id.tf3)).isChecked());
		assertEquals(1, anuncios((ViewGroup) sala.findViewById(R.id.mainp)));

		versionBD.edit().putBoolean("gratis", true).commit();
		sala = Robolectric.buildActivity(SalaTrofeos.class).setup().get();
		assertEquals(0, anuncios((ViewGroup) sala.findViewById(R.id.mainp)));
	}
}
