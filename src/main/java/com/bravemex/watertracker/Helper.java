package com.bravemex.watertracker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView inside a ScrollView shows only one row; this gives it the height of all its rows.
 */
public class Helper {
	
	public static void getListViewSize(ListView lista) {
		ListAdapter adaptador = lista.getAdapter();
		int alto = 0;
		for (int i = 0; i < adaptador.getCount(); i++) {
			View fila = adaptador.getView(i, null, lista);
			fila.measure(0, 0);
			alto += fila.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = lista.getLayoutParams();
		params.height = alto + (lista.getDividerHeight() * (adaptador.getCount() - 1));
		lista.setLayoutParams(params);
	}
}
