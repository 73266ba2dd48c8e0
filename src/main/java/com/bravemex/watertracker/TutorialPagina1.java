/*
 * Supplies the first tutorial page as a fragment: it inflates the page layout and applies the
 * Roboto-Light font from the app's assets to its four text views.
 */
package com.bravemex.watertracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TutorialPagina1 extends Fragment{


	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {

	    // Passing false leaves attaching to the container, which adds the returned view itself;
	    // passing true would add it a second time.
	    ViewGroup rootView = (ViewGroup) inflater.inflate(
	        R.layout.tutorialpagina1, container, false);
	    Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
	    TextView bienvenido = (TextView) rootView.findViewById(R.id.bienvenido); 
	    	TextView w = (TextView) rootView.findViewById(R.id.w); 	TextView t = (TextView) rootView.findViewById(R.id.t); 	TextView m = (TextView) rootView.findViewById(R.id.m); 	
	    	
	    w.setTypeface(face);	t.setTypeface(face);	m.setTypeface(face);	bienvenido.setTypeface(face);	
	    return rootView;
	  }
}
