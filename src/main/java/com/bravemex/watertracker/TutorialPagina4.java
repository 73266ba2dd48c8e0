/*
 * Builds the fourth tutorial page the same way as the third: it inflates its own layout, detached
 * from the container, and applies one Roboto Light typeface from the assets to its text views t1,
 * t2 and t3.
 */
package com.bravemex.watertracker;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class TutorialPagina4 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.tutorialpagina4, container, false);
        
        Typeface face=Typeface.createFromAsset(getActivity().getAssets(), "Roboto-Light.ttf");

// Each id must exist in this layout, or findViewById returns null and setTypeface fails.
TextView t1 = (TextView) rootView.findViewById(R.id.t1);
        t1.setTypeface(face);
      
      TextView t2 = (TextView) rootView.findViewById(R.id.t2);
        t2.setTypeface(face);
      
        TextView t3 = (TextView) rootView.findViewById(R.id.t3);
        t3.setTypeface(face);

        return rootView;
    }
}
