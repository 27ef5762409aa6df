/*
 * Stand-in for the Leadbolt SDK's ad listener, which is not rebuilt here: what an AdController
 * reports about its ad.
 */
package com.pjqjjosfqj;

public interface AdListener {
	void onAdLoaded();
	void onAdProgress();
	void onAdFailed();
	void onAdCached();
	void onAdClosed();
	void onAdClicked();
	void onAdPaused();
	void onAdResumed();
	void onAdCompleted();
	void onAdAlreadyCompleted();
}
