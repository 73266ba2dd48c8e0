/*
 * Stores intake records, each a millisecond timestamp with an amount, in the SQLite table "water"
 * and answers range queries over them. abrir must be called first to open the writable database
 * through DbHelper, and cerrar closes it; every query and delete uses the fixed table name, not
 * the tabla field. Range methods match rows whose time lies between two timestamps, both ends
 * included, then sum amounts, list times, amounts or row ids, or delete rows.
 */
package com.bravemex.watertracker;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Calendar;

public class BaseDeDatos {
	
	public static final String KEY_ROWID = "rowid";
	public static final String FECHA_HORA = "fechahora";
	public static final String CANTIDAD = "cantidad";
	
	private static final String DATABASE_NAME = "BaseDeDatosWater";
	static final String DATABASE_TABLE_WATER = "water";
	private static final int DATABASE_VERSION = 1;
	public String tabla;
	
	private DbHelper ourHelper;
	private final Context ourContext;
	private SQLiteDatabase ourDatabase;
	
	public BaseDeDatos(Context c, String tabla){
		ourContext=c;
		this.tabla=tabla;
	}
	
	/**
	 * Each call creates a new helper and opens the database; returning this allows chaining, as in
	 * new BaseDeDatos(c, t).abrir().
	 */
	public BaseDeDatos abrir(){
		ourHelper = new DbHelper(ourContext, tabla);
		ourDatabase = ourHelper.getWritableDatabase();
		return this;
	}
	
	public void cerrar(){
		ourHelper.close();
	}
	
	public Long Agregarvalor(long convertir, float cantidad){
		ContentValues cv = new ContentValues();
		cv.put(FECHA_HORA, convertir);
		cv.put(CANTIDAD, cantidad);
		
		return ourDatabase.insert(DATABASE_TABLE_WATER, null, cv);
	}
	
	public float Acumulado(long convertir1, long convertir2){
		String[] columns = new String[]{KEY_ROWID, FECHA_HORA, CANTIDAD};
		// Sums CANTIDAD over rows with FECHA_HORA from convertir1 to convertir2 inclusive; an
		// empty range returns 0.
		Cursor c = ourDatabase.query(DATABASE_TABLE_WATER, columns, FECHA_HORA + " >= " + convertir1 + " and " + FECHA_HORA + " <= " + convertir2, null, null, null, null);
		float suma=0;
		int indice = c.getColumnIndex(CANTIDAD);
		
		c.moveToFirst();
		while(c.isAfterLast()==false){
			
			suma=suma+c.getFloat(indice);
			c.moveToNext();
		}
		
		c.close();
		return suma;
	}
	
	public void borrar(long convertir1, long convertir2){
		String[] columns = new String[]{KEY_ROWID, FECHA_HORA, CANTIDAD};
		Cursor c = ourDatabase.query(DATABASE_TABLE_WATER, columns, FECHA_HORA + " >= " + convertir1 + " and " + FECHA_HORA + " <= " + convertir2, null, null, null, null);
		
		int indice = c.getColumnIndex(KEY_ROWID);
		
		
		// Only the row the query returns last is deleted; an empty range deletes nothing.
		if(c.moveToLast()){
		long n=c.getLong(indice);
		
		// The quoted id still matches the integer key, since SQLite applies the column's integer
		// affinity to the text operand.
		ourDatabase.delete(DATABASE_TABLE_WATER, KEY_ROWID+"='"+n+"'", null);		
		}
		c.close();
	}
	
	public float[] DatosGraficosEnOnzas(long fechaActual, int M){
		float[] salida = new float[M];		
		String[] columns = new String[]{KEY_ROWID, FECHA_HORA, CANTIDAD};		
		Cursor c;
		int indice;
		float suma;
		for(int i=0; i<M; i++){
			// Window i covers fechaActual plus i days through fechaActual plus i+1 days, both ends
			// included, so a row exactly on a boundary counts in two adjacent entries. The long
			// literals keep the products from overflowing int.
			c = ourDatabase.query(DATABASE_TABLE_WATER, columns, FECHA_HORA + " >= " + (i*86400000l + fechaActual) + " and " + FECHA_HORA + " <= " + ((i+1l)*86400000l + fechaActual), null, null, null, null);		
			indice = c.getColumnIndex(CANTIDAD);
			suma=0;
			c.moveToFirst();
			while(c.isAfterLast()==false){
				suma=suma+c.getFloat(indice);
				c.moveToNext();
			}
			c.close();
			
			// Scales each daily sum by 0.033814 without rounding: a sum of 500 becomes about
			// 16.907.
			salida[i] = (float) (suma*0.033814);			
		}
		
		return salida;
	}
	
	public float[] DatosGraficosEnGramos(long fechaActual, int M){
		float[] salida = new float[M];		
		String[] columns = new String[]{KEY_ROWID, FECHA_HORA, CANTIDAD};		
		Cursor c;
		int indice;
		float suma;
		for(int i=0; i<M; i++){
			c = ourDatabase.query(DATABASE_TABLE_WATER, columns, FECHA_HORA + " >= " + (i*86400000l + fechaActual) + " and " + FECHA_HORA + " <= " + ((i+1l)*86400000l + fechaActual), null, null, null, null);		
			indice = c.getColumnIndex(CANTIDAD);
			suma=0;
			c.moveToFirst();
			while(c.isAfterLast()==false){
				suma=suma+c.getFloat(indice);
				c.moveToNext();
			}
			c.close();
			
			// Same windows as DatosGraficosEnOnzas, but the daily sums are returned unscaled.
			salida[i] = suma;			
		}
		
		return salida;
	}
	
	public String[] HoraDeIngesta(long convertir1, long convertir2){
		
		String[] columns = new String[]{KEY_ROWID, FECHA_HORA, CANTIDAD};
		Cursor c = ourDatabase.query(DATABASE_TABLE_WATER, columns, FECHA_HORA + " >= " + convertir1 + " and " + FECHA_HORA + " <= " + convertir2, null, null, null, null);
		String[] salida= new String[c.getCount()];
		
		int indice = c.getColumnIndex(FECHA_HORA);
		
		c.moveToFirst();
		int pos=0;
		String ext;
		Calendar calendario = Calendar.getInstance();
		
		while(c.isAfterLast()==false){
			
			calendario.setTimeInMillis(c.getLong(indice));
			
			int i = calendario.get(Calendar.AM_PM);
			
			if (i==Calendar.PM){
				ext = "PM";
			}
			else{
				ext = "AM";
			}
			
			// Calendar.HOUR runs 0 to 11, so 0 is shown as 12: 00:05 becomes "12:05 AM" and 13:07
			// becomes "01:07 PM", in the default time zone.
			i=calendario.get(Calendar.HOUR);
			
			if(i!=0){
			salida[pos++]=AgregarCero(calendario.get(Calendar.HOUR)) + ":" + AgregarCero(calendario.get(Calendar.MINUTE)) + " " + ext; 
			}
			else{
			salida[pos++]="12:"+AgregarCero(calendario.get(Calendar.MINUTE)) + " " + ext; 
			}
			
			
				
			c.moveToNext();
		}
		c.close();
		
		return salida;
	}
	
	public float[] CantidadEnOnzas(long convertir1, long convertir2){
		
		String[] columns = new String[]{KEY_ROWID, FECHA_HORA, CANTIDAD};
		Cursor c = ourDatabase.query(DATABASE_TABLE_WATER, columns, FECHA_HORA + " >= " + convertir1 + " and " + FECHA_HORA + " <= " + convertir2, null, null, null, null);
		float[] salida= new float[c.getCount()];
		
		int indice = c.getColumnIndex(CANTIDAD);
		
		c.moveToFirst();
		int pos=0;
		
		while(c.isAfterLast()==false){
			// Converts and rounds to one decimal: 500 gives 16.907 and then 16.9.
			salida[pos++]=RedondeaUno((float) (c.getFloat(indice)*0.033814));
			c.moveToNext();
		}
		c.close();
		return salida;
	}
	
	public float[] CantidadEnGramos(long convertir1, long convertir2){
		
		String[] columns = new String[]{KEY_ROWID, FECHA_HORA, CANTIDAD};
		Cursor c = ourDatabase.query(DATABASE_TABLE_WATER, columns, FECHA_HORA + " >= " + convertir1 + " and " + FECHA_HORA + " <= " + convertir2, null, null, null, null);
		float[] salida= new float[c.getCount()];
		
		int indice = c.getColumnIndex(CANTIDAD);
		
		c.moveToFirst();
		int pos=0;
		
		while(c.isAfterLast()==false){
			salida[pos++]=RedondeaUno(c.getFloat(indice));
			c.moveToNext();
		}
		c.close();
		
		return salida;
	}
	
	public int NumeroDiasContinuos(long fechaActual){
		int salida=0;	
		String[] columns = new String[]{KEY_ROWID, FECHA_HORA, CANTIDAD};		
		Cursor c;
		
		// Counts back from fechaActual in one-day windows, window i spanning fechaActual minus i+1
		// days to fechaActual minus i days. It stops at the first window with no rows, with at
		// most 21 windows checked: rows in windows 0 and 1 but none in 2 give 2, and an empty
		// window 0 gives 0.
		for(int i=0; i<21; i++){
			c = ourDatabase.query(DATABASE_TABLE_WATER, columns, FECHA_HORA + " >= " + (fechaActual-(i+1)*86400000l) + " and " + FECHA_HORA + " <= " + (fechaActual-(i)*86400000l), null, null, null, null);
			if(c.getCount()>0){
				salida++;
			}else{
				c.close();
				Log.i("tamano salida1", " salida = " + salida);
				return salida;
			}
			c.close();
		}
		Log.i("tamano salida2", " salida = " + salida);
		return salida;
	}
	
	private float RedondeaUno (float ingreso){
		// Math.round on the float yields an int, and dividing by 10f restores one decimal: 16.907
		// becomes 169.07, then 169, then 16.9.
		return Math.round(ingreso*10)/10f;
	}
	
	/**
	 * Pads to two digits for time display: 7 becomes "07" and 42 stays "42".
	 */
	String AgregarCero(int minutos){
		String ext = "";
		
		if (minutos < 10){
			ext =ext + "0" + minutos; 
		}
		else{
			ext =ext + minutos;
		}
		return ext;
	}
	
	public long[] getID(long convertir1, long convertir2){
		
		String[] columns = new String[]{KEY_ROWID, FECHA_HORA, CANTIDAD};
		Cursor c = ourDatabase.query(DATABASE_TABLE_WATER, columns, FECHA_HORA + " >= " + convertir1 + " and " + FECHA_HORA + " <= " + convertir2, null, null, null, null);
		// Uses the same range filter as HoraDeIngesta and the CantidadEn methods, so one range
		// yields arrays of equal length from the same query text.
		long[] salida= new long[c.getCount()];
		
		int indice = c.getColumnIndex(KEY_ROWID);
		
		c.moveToFirst();
		int pos=0;
		
		while(c.isAfterLast()==false){
			
			salida[pos++]=c.getLong(indice);
			c.moveToNext();
		}
		c.close();
		
		return salida;
	}
	
	public void borrarID(long n){
		// Deletes at most one row, since rowid is the primary key; an id with no row deletes
		// nothing.
		ourDatabase.delete(DATABASE_TABLE_WATER, KEY_ROWID+"='"+n+"'", null);		
	}
	
	private static class DbHelper extends SQLiteOpenHelper {
		
		private String tabla3;
		
		public DbHelper(Context context, String tabla) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
			tabla3=tabla;
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// Because rowid is INTEGER PRIMARY KEY AUTOINCREMENT, ids of deleted rows are not
			// reused.
			db.execSQL("CREATE TABLE " + DATABASE_TABLE_WATER + " ("+ KEY_ROWID +" INTEGER PRIMARY KEY AUTOINCREMENT, "
					+ FECHA_HORA +" INTEGER, " + CANTIDAD +" REAL);");
			
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Runs only when DATABASE_VERSION is raised above the stored version, and drops every
			// saved record before recreating the empty table.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_WATER);
			onCreate(db);
			
		}
		
	}

}
