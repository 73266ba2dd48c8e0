/*
 * Builds the third tutorial page as a fragment view. It inflates its layout without attaching it,
 * since the fragment manager adds the returned view, and gives its three text views one Roboto
 * Light typeface read from the app's assets.
 */
package com.bravemex.watertracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TutorialPagina3 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.tutorialpagina3, container, false);
        
     // The font is loaded again on each view creation, and createFromAsset throws if the asset is
     // missing.
     Typeface face=Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");
      TextView t1 = (TextView) rootView.findViewById(R.id.t1);
        t1.setTypeface(face);
      
      TextView t2 = (TextView) rootView.findViewById(R.id.t2);
        t2.setTypeface(face);
      
        TextView t3 = (TextView) rootView.findViewById(R.id.t3);
        t3.setTypeface(face);

        return rootView;
    }
}
