/*
 * Stand-in for the SupersonicAds publisher SDK, which is not rebuilt here: brand-connect starts with
 * the campaigns the service holds when the host is online (none offline); a shown campaign ad is
 * seen through and finishes; the offerwall is logged as shown.
 */
package com.supersonicads.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class SupersonicAdsPublisherAgent {
	public interface BrandConnectListener {
		void onInitSuccess(int campaigns);
		void onAdFinished(int campaigns);
	}

	private static final String TAG = "SupersonicAds";
	/** Campaigns the service holds for the app: whoever plays the service sets them. */
	public static int campaigns;
	private final Handler main = new Handler(Looper.getMainLooper());
	private BrandConnectListener listener;
	private int count;

	public void initializeBrandConnect(Activity activity, String appKey, String userId, BrandConnectListener listener) {
		this.listener = listener;
		NetworkInfo net = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		count = net != null && net.isConnected() ? campaigns : 0;
		Log.d(TAG, "brand-connect " + appKey + " for user " + userId + ": " + count + " campaigns");
		main.post(new Runnable() {
			public void run() {
				SupersonicAdsPublisherAgent.this.listener.onInitSuccess(count);
			}
		});
	}

	public void showBrandConnect(Activity activity) {
		Log.d(TAG, "brand-connect ad shown, completed, closed");
		main.post(new Runnable() {
			public void run() {
				listener.onAdFinished(count);
			}
		});
	}

	/**
	 * Nothing is shown here, whereas the real agent opens the offerwall screen.
	 */
	public void showOfferWall(Activity activity, String appKey, String userId) {
		Log.d(TAG, "offerwall " + appKey + " shown to user " + userId);
	}

	public void release(Activity activity) {
		main.removeCallbacksAndMessages(null);
		Log.d(TAG, "released");
	}
}
