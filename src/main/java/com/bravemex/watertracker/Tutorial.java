/*
 * Builds a title-less help screen whose pager creates each tutorial page as a fresh fragment
 * chosen by its position.
 */
package com.bravemex.watertracker;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Window;

/**
 * Help screen: a pager over the four tutorial pages.
 */
public class Tutorial extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tutorial);
		
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		// FragmentStatePagerAdapter keeps only the saved state of pages out of view, so getItem
		// can be called again for the same position and must return a new fragment each time.
		pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
			
			@Override
			public Fragment getItem(int posicion) {
				switch (posicion) {
				case 0: return new TutorialPagina1();
				case 1: return new TutorialPagina2();
				case 2: return new TutorialPagina3();
				// With getCount at 4, position 3 is the only one that reaches this default.
				default: return new TutorialPagina4();
				}
			}
			
			@Override
			public int getCount() {
				// Must match the cases in getItem: a larger count would repeat the fourth page.
				return 4;
			}
		});
	}
}
