/*
 * Adapts parallel arrays of time labels and amounts to list rows, each row showing a time and an
 * amount followed by a unit symbol. The row count comes from a vector copy of the times, while
 * getView reads both arrays by position, so the amounts array must be at least as long as the
 * times array.
 */
package com.bravemex.watertracker;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Vector;

public class ArrayAdapterC extends BaseAdapter{
	
	private final Activity actividad;
	private final String[] horas;
	private float[] cantidades;
	private Vector<String> lista;
	
	private String simbolo;
	
	public ArrayAdapterC(Activity actividad, String[] hora, float[] cantidad,String simbolo) {
		super();
		this.actividad = actividad;
		this.horas = hora;
		this.cantidades = cantidad;
		this.simbolo=simbolo;
		if(hora.length != 0){
			lista=new Vector<String>(Arrays.asList(hora));
		}else{
			lista=null;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflates a new row on every call instead of reusing convertView.
		View view = actividad.getLayoutInflater().inflate(R.layout.elemento_lista, null, true);
		TextView thora = (TextView) view.findViewById(R.id.t1);
		TextView tcantidad = (TextView) view.findViewById(R.id.t2);
		
		thora.setText(horas[position]);
		tcantidad.setText(cantidades[position]+" "+simbolo);
		
		return view;
	}

	@Override
	public int getCount() {
		// lista es null cuando no hay horas
		if(lista == null){
			return 0;
		}
		return lista.size();
	}

	@Override
	public Object getItem(int position) {
		return lista.elementAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
