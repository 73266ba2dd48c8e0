/*
 * Supplies the second tutorial page as a fragment, inflating its layout and setting the
 * Roboto-Light asset font on its three text views.
 */
package com.bravemex.watertracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TutorialPagina2 extends Fragment{
	@Override
	  public View onCreateView(LayoutInflater inflater, ViewGroup container,
	      Bundle savedInstanceState) {

	    ViewGroup rootView = (ViewGroup) inflater.inflate(
	        R.layout.tutorialpagina2, container, false);
	    // getActivity() supplies the assets, so this relies on the fragment being attached, which
	    // holds while onCreateView runs.
	    Typeface face = Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
	    TextView t1 = (TextView) rootView.findViewById(R.id.t1); 	t1.setTypeface(face); 	TextView t2 = (TextView) rootView.findViewById(R.id.t2); 	t2.setTypeface(face);
	    TextView t3 = (TextView) rootView.findViewById(R.id.t3); 	t3.setTypeface(face);

	    return rootView;
	  }
}
