/*
 * Application subclass that creates an analytics tracker the first time a key is asked for and
 * returns that same tracker on later requests.
 */
package com.bravemex.watertracker;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: keeps one analytics tracker per TrackerName for every screen's Trackear.
 */
public class WaterTracker extends Application {
	
	public enum TrackerName {
		APP_TRACKER
	}
	
	private static final String PROPERTY_ID = "UA-XXXXXXXX-X";
	private final HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();
	
	/**
	 * Synchronized so that two callers asking for a new key at once cannot both create and store a
	 * tracker.
	 */
	synchronized Tracker getTracker(TrackerName nombre) {
		if (!trackers.containsKey(nombre)) {
			trackers.put(nombre, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return trackers.get(nombre);
	}
}
