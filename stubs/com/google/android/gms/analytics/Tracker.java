// Stand-in for Google Analytics' Tracker: a sent hit is logged with the current screen name.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String pantalla;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String nombre) {
		pantalla = nombre;
	}

	public void send(Map<String, String> hit) {
		Log.i("Tracker", trackingId + " " + hit.get("&t") + ": " + pantalla);
	}
}
