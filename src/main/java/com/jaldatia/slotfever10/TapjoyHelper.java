/*
 * The static methods act on the single Tapjoy connection. init connects with the app id, onStart
 * and onStop mirror the activity lifecycle, and setUserId names the user. Each instance holds one
 * placement, which stays null until createPlacement runs, so isAdAvailable, isAdReady and showAd
 * need that call first. The placement's request result goes to handler.onAdStatus, and its
 * completion and close go to onAdUIStatus.
 */
package com.jaldatia.slotfever10;

import android.app.Activity;

import com.tapjoy.Placement;
import com.tapjoy.Tapjoy;

/* Tapjoy connection (statics) and one placement per instance; myPara is kept from showAd. */
public class TapjoyHelper {
	public String myPara = "";
	private Placement placement;

	public static void init(Activity activity, String appId) {
		Tapjoy.connect(activity, appId);
	}

	public static boolean isConnected() {
		return Tapjoy.isConnected();
	}

	public static void onStart() {
		Tapjoy.onActivityStart();
	}

	public static void onStop() {
		Tapjoy.onActivityStop();
	}

	public static void setUserId(String id) {
		Tapjoy.setUserID(id);
	}

	public void createPlacement(String name, final TapjoyStatusHandler handler, boolean request) {
		placement = new Placement(name, new Placement.Listener() {
			public void onRequestDone(boolean available) {
				handler.onAdStatus(available);
			}

			public void onContentCompleted() {
				handler.onAdUIStatus("adCompleted");
			}

			public void onContentClosed() {
				handler.onAdUIStatus("adClosed");
			}
		});
		// With request false, nothing in this class ever requests the placement's content.
		if (request) placement.request();
	}

	public boolean isAdAvailable() {
		return placement.isContentAvailable();
	}

	public boolean isAdReady() {
		return placement.isContentReady();
	}

	public void showAd(String para) {
		myPara = para;
		placement.show();
	}
}
