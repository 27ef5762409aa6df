/*
 * Wraps one Millennial Media interstitial built from the ad id in resources, and passes the SDK's
 * fetch result to handler.onAdStatus. Unlike AdmobHelper, it reports no close event. sendAdRequest
 * fetches the ad, isAdReady asks the SDK, showAd displays it and clear destroys it.
 */
package com.jaldatia.slotfever10;

import android.app.Activity;

import com.millennialmedia.android.MMInterstitial;

/* Millennial Media interstitial. */
public class MmediaHelper {
	private final MMInterstitial ad;

	public MmediaHelper(Activity activity, final MmediaStatusHandler handler, boolean request) {
		ad = new MMInterstitial(activity, activity.getString(R.string.id_mmedia), new MMInterstitial.RequestListener() {
			public void onFetched(boolean ok) {
				handler.onAdStatus(ok);
			}
		});
		if (request) sendAdRequest();
	}

	public void sendAdRequest() {
		ad.fetch();
	}

	public boolean isAdReady() {
		return ad.isReady();
	}

	public void showAd() {
		ad.display();
	}

	public void clear() {
		ad.destroy();
	}
}
