/*
 * Shows today's water intake entries as a list and lets the user delete one after confirming.
 * onCreate builds the optional ad banner, wires the back button and calls Cargar. Cargar queries
 * the database for entries between local midnight and 23:59:59 and fills three parallel arrays:
 * times, amounts and row IDs, each indexed by list position. Tapping a row opens a confirmation
 * dialog, and confirming deletes that row's ID and calls Cargar again so the list and arrays are
 * rebuilt together. The "gratis" preference decides whether a banner exists, and the lifecycle
 * methods repeat that check before touching it.
 */
package com.bravemex.watertracker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Calendar;

public class Registro extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener{
	private AdView adView;
	private AdView admobView;
    private ListView lista;
    /**
     * Amounts, times and database IDs for today's entries; Cargar fills all three from the same
     * time range, so index i in each describes the same entry.
     */
    private float[] cantidad;
    private long[] ID;
    private String[] hora;
    private Button regresar;
    private String simbolo;
    private  Calendar startOfDay;
    private  Calendar endOfDay;
    private SharedPreferences versionBD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.registro);
		versionBD = getSharedPreferences("versionInstaladaDataBase", Context.MODE_PRIVATE);	
		Trackear("Registro");
		// The banner is created only when the "gratis" flag is false; onResume, onPause and
		// onDestroy use adView under the same condition, so the flag has to stay unchanged while
		// this screen is open.
		if(!versionBD.getBoolean("gratis", false)){this.adView = new AdView(this);
		this.adView.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		this.adView.setAdSize(AdSize.SMART_BANNER); 
		RelativeLayout relativemain = (RelativeLayout) findViewById(R.id.mainp);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
	            RelativeLayout.LayoutParams.WRAP_CONTENT,
	            RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		this.adView.setLayoutParams(lp);
		relativemain.addView(this.adView);
		AdRequest adRequest = new AdRequest.Builder()
        .build();
		this.adView.loadAd(adRequest);
		ScrollView sc = (ScrollView) findViewById(R.id.scrview);
		RelativeLayout.LayoutParams lp2 = ((RelativeLayout.LayoutParams) sc.getLayoutParams());
		// Using the smart banner's pixel height as the bottom margin keeps the last rows of the
		// scrolling list from sitting under the ad pinned to the parent's bottom.
		lp2.bottomMargin = AdSize.SMART_BANNER.getHeightInPixels(this);
		sc.setLayoutParams(lp2);
		sc.requestLayout();
		sc.invalidate();
		}
		lista = (ListView) findViewById(R.id.lista);
		regresar = (Button) findViewById(R.id.regresar);
		regresar.setOnClickListener(this);
		
		Cargar();
	}
	private void Cargar(){
		Calendar today = Calendar.getInstance();
		startOfDay = Calendar.getInstance();
		endOfDay = Calendar.getInstance();
		// Both bounds take today's year, month and date, so the query covers the current local
		// calendar day from 00:00:00 to 23:59:59, passed on as epoch milliseconds.
		startOfDay.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 0, 0, 0);
		endOfDay.set(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), 23, 59, 59);
		
		 
		versionBD = getSharedPreferences("versionInstaladaDataBase", Context.MODE_PRIVATE);	
		simbolo = "ml";
	// The "onza" preference picks both the unit label and which amount query runs; otherwise
	// amounts come from CantidadEnGramos and are labelled "ml". Times and IDs are fetched the same
	// way in both branches.
	if(versionBD.getBoolean("onza", false)){
		simbolo = "oz";
		try{
		 
        	BaseDeDatos buscar = new BaseDeDatos(this,"");
        	buscar.abrir();
        	hora = buscar.HoraDeIngesta(startOfDay.getTime().getTime(), endOfDay.getTime().getTime());
    	    cantidad = buscar.CantidadEnOnzas(startOfDay.getTime().getTime(), endOfDay.getTime().getTime());
    	    ID = buscar.getID(startOfDay.getTime().getTime(), endOfDay.getTime().getTime());
    	    buscar.cerrar();  
           
               }catch(Exception e){
            		  
                   }
	}else{
		try{
			 
        	BaseDeDatos buscar = new BaseDeDatos(this,"");
        	buscar.abrir();
        	hora = buscar.HoraDeIngesta(startOfDay.getTime().getTime(), endOfDay.getTime().getTime());
    	    cantidad = buscar.CantidadEnGramos(startOfDay.getTime().getTime(), endOfDay.getTime().getTime());
    	    ID = buscar.getID(startOfDay.getTime().getTime(), endOfDay.getTime().getTime());
    	    buscar.cerrar();  
           
           }catch(Exception e){
        		  
               }
	}
	 
	       // With no entries the list is hidden instead of getting an empty adapter, and no item
	       // listener is set.
	       if(cantidad.length>0){
	       lista.setAdapter(new ArrayAdapterC(this, hora, cantidad, simbolo));
	       Helper.getListViewSize(lista);
	       lista.setOnItemClickListener(this);}else{lista.setVisibility(View.INVISIBLE);}
	}

	@Override
	  protected void onDestroy() {
		if(!versionBD.getBoolean("gratis", false)){
	      adView.destroy();
	    }


	    super.onDestroy();
	  }

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.regresar){finish();}
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		if(!versionBD.getBoolean("gratis", false)){
	      adView.resume();
	    }
	  }
	@Override
	protected void onPause() {
		if(!versionBD.getBoolean("gratis", false)){
	      adView.pause();    }
	    super.onPause();
	  }
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int index,
			long arg3) {
			AlertDialog.Builder dialog2 = new AlertDialog.Builder(this);
	        // The message repeats the tapped row's time, amount and unit so the user sees which
	        // entry will go; index is the list position, which matches the arrays filled by the
	        // last Cargar.
	        dialog2.setMessage( (getString(R.string.sureerase)) +"\n\n" + " "+hora[index] + "             " +cantidad[index]+" "+ simbolo);
	        dialog2.setTitle(getString(R.string.app_name));
	        dialog2.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int id) 
	            {
	            	BaseDeDatos buscar = new BaseDeDatos(Registro.this,"");
		        	buscar.abrir();
		        	// The database row is picked by its stored ID, not by the list position.
		        	buscar.borrarID(ID[index]);
		    	    buscar.cerrar();  
		    	    Trackear("RBorrado");
		    	    
		    	    // Reloading refills hora, cantidad and ID and sets a new adapter, so later
		    	    // taps index arrays that no longer hold the deleted entry.
		    	    Cargar();
	            	
	            }
	        });
	        dialog2.setNegativeButton(getString(R.string.cancel),new DialogInterface.OnClickListener() {
	            @Override
	            public void onClick(DialogInterface dialog, int which) {
	                // removes the AlertDialog in the screen
	            }
	        });
	        AlertDialog alert2 = dialog2.create();
	        alert2.show(); 			
	}
	
	/**
	 * Reports a screen view under the given name through the application's app tracker; it is
	 * called when this screen opens and after each confirmed deletion.
	 */
	private void Trackear(String nombre){
		Tracker t = ((WaterTracker) getApplication()).getTracker(
		    WaterTracker.TrackerName.APP_TRACKER);
		// Set screen name.
		t.setScreenName(nombre);
		// Send a screen view.
		t.send(new HitBuilders.AppViewBuilder().build());
	}
}
