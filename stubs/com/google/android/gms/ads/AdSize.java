// Stand-in for Google Mobile Ads' AdSize: the smart banner's height in pixels, by screen height.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

public class AdSize {
	public static final AdSize SMART_BANNER = new AdSize();

	public int getHeightInPixels(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		float altoDp = metrics.heightPixels / metrics.density;
		int bannerDp = altoDp <= 400 ? 32 : altoDp <= 720 ? 50 : 90;
		return Math.round(bannerDp * metrics.density);
	}
}
