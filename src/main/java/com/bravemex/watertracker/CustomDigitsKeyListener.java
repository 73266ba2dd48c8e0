package com.bravemex.watertracker;

import android.text.method.DigitsKeyListener;

/**
 * Accepts digits, with a leading minus when sign is true and one decimal point when decimal is
 * true.
 */
public class CustomDigitsKeyListener extends DigitsKeyListener {
	
	public CustomDigitsKeyListener(boolean sign, boolean decimal) {
		super(sign, decimal);
	}
}
