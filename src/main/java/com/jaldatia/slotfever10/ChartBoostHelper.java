/*
 * Wraps the Chartboost SDK for one rewarded video, built from the app id and signature in
 * resources. The SDK's video-request result goes to handler.onAdStatus, and completion and close
 * go to onAdUIStatus("adCompleted") and ("adClosed"). sendAdRequest caches a video, isAdAvailable
 * and isAdReady query it, and showAd plays it. The on* methods forward the activity's lifecycle
 * and back key, so the activity must call each one from its own matching callback.
 */
package com.jaldatia.slotfever10;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;

/* Chartboost rewarded video; myPara is kept from showAd for the reward callback. */
public class ChartBoostHelper {
	/**
	 * Public, and overwritten by every showAd call. It stays empty until the first one.
	 */
	public String myPara = "";
	private final Chartboost sdk;

	public ChartBoostHelper(Activity activity, final ChartBoostStatusHandler handler, boolean request) {
		sdk = new Chartboost(activity, activity.getString(R.string.id_chartboost), activity.getString(R.string.id_chartboost_signature), new Chartboost.Delegate() {
			public void onVideoRequest(boolean available) {
				handler.onAdStatus(available);
			}

			public void onVideoCompleted() {
				handler.onAdUIStatus("adCompleted");
			}

			public void onVideoClosed() {
				handler.onAdUIStatus("adClosed");
			}
		});
		if (request) sendAdRequest();
	}

	public void sendAdRequest() {
		sdk.cacheVideo();
	}

	public boolean isAdAvailable() {
		return sdk.hasVideo();
	}

	public boolean isAdReady() {
		return sdk.isVideoReady();
	}

	public void showAd(String para) {
		myPara = para;
		sdk.showVideo();
	}

	public void onStart() {
		sdk.onStart();
	}

	public void onStop() {
		sdk.onStop();
	}

	public void onPause() {
		sdk.onPause();
	}

	public void onResume() {
		sdk.onResume();
	}

	public void onDestroy() {
		sdk.onDestroy();
	}

	public boolean onBackPressed() {
		return sdk.onBackPressed();
	}
}
