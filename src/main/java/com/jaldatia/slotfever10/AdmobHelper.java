/*
 * Wraps one AdMob interstitial. The constructor picks the exit or the regular ad id from resources
 * and turns the SDK's load result into handler.onAdStatus and a close into
 * onAdUIStatus("adClosed"). sendAdRequest loads the ad, isAdReady asks the SDK, showAd shows it
 * and clear destroys it.
 */
package com.jaldatia.slotfever10;

import android.app.Activity;

import com.google.android.gms.ads.InterstitialAd;

/* AdMob interstitial; the exit ad has its own ad unit. */
public class AdmobHelper {
	private final InterstitialAd ad;

	public AdmobHelper(Activity activity, final AdmobStatusHandler handler, boolean request, boolean exit) {
		ad = new InterstitialAd(activity, activity.getString(exit ? R.string.id_admob_exit : R.string.id_admob), new InterstitialAd.Listener() {
			public void onLoaded(boolean ok) {
				handler.onAdStatus(ok);
			}

			public void onClosed() {
				handler.onAdUIStatus("adClosed");
			}
		});
		// When request is false, nothing is loaded until the caller calls sendAdRequest.
		if (request) sendAdRequest();
	}

	public void sendAdRequest() {
		ad.load();
	}

	public boolean isAdReady() {
		return ad.isLoaded();
	}

	public void showAd() {
		ad.show();
	}

	public void clear() {
		ad.destroy();
	}
}
