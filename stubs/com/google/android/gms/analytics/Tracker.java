/*
 * Stand-in for Google Analytics' tracker, which is not rebuilt here: it logs each hit with its
 * tracking id and screen name instead of sending it.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;
	private String screenName;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> hit) {
		Log.i("GoogleAnalytics", "hit " + hit + " for " + trackingId + " screen " + screenName);
	}
}
