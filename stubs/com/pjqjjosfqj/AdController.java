/*
 * Stand-in for the Leadbolt SDK's ad controller, which is not rebuilt here: loadAdToCache caches an
 * ad when the host is online; loadAd shows the cached ad, or loads one and shows it when online, and
 * the ad is seen through and closes.
 */
package com.pjqjjosfqj;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdController {
	private final Context context;
	private final String sectionId;
	private AdListener listener;
	private boolean cached;

	public AdController(Context context, String sectionId) {
		this(context, sectionId, null);
	}

	public AdController(Context context, String sectionId, AdListener listener) {
		this.context = context;
		this.sectionId = sectionId;
		this.listener = listener;
	}

	private boolean online() {
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return net != null && net.isConnected();
	}

	public void loadAdToCache() {
		final boolean ok = online();
		Log.d("Leadbolt", sectionId + (ok ? " cached" : " cache failed: offline"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				cached = ok;
				if (listener == null) return;
				if (ok) listener.onAdCached();
				else listener.onAdFailed();
			}
		});
	}

	/**
	 * Nothing is drawn here; a cached ad serves even offline, and loaded, completed and closed
	 * arrive back to back on the listener.
	 */
	public void loadAd() {
		final boolean ok = cached || online();
		cached = false;
		Log.d("Leadbolt", sectionId + (ok ? " shown, completed, closed" : " load failed: offline"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener == null) return;
				if (ok) {
					listener.onAdLoaded();
					listener.onAdCompleted();
					listener.onAdClosed();
				} else listener.onAdFailed();
			}
		});
	}

	public void destroyAd() {
		cached = false;
		listener = null;
		Log.d("Leadbolt", sectionId + " destroyed");
	}
}
