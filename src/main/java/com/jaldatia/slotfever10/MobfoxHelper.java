/*
 * Wraps one MobFox interstitial built from the ad id in resources, and passes the SDK's load
 * result to handler.onAdStatus. The constructor loads at once when request is true; otherwise
 * sendAdRequest does. isAdReady asks the SDK and showAd shows the ad.
 */
package com.jaldatia.slotfever10;

import android.app.Activity;

import com.mobfox.sdk.Interstitial;

/* MobFox interstitial. */
public class MobfoxHelper {
	private final Interstitial ad;

	public MobfoxHelper(Activity activity, final MobfoxStatusHandler handler, boolean request) {
		ad = new Interstitial(activity, activity.getString(R.string.id_mobfox), new Interstitial.Listener() {
			public void onLoad(boolean ok) {
				handler.onAdStatus(ok);
			}
		});
		if (request) sendAdRequest();
	}

	public void sendAdRequest() {
		ad.load();
	}

	public boolean isAdReady() {
		return ad.isReady();
	}

	public void showAd() {
		ad.show();
	}
}
