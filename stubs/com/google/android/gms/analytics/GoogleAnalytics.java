// Stand-in for Google Analytics (not served from any registry here): hands out trackers that log
// each screen view through android.util.Log instead of sending it.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instancia;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instancia == null) {
			instancia = new GoogleAnalytics();
		}
		return instancia;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
