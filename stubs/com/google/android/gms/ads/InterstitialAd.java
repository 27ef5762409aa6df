/*
 * Stand-in for Google's AdMob interstitial ad, which is not rebuilt here: an ad loads when the host
 * is online; shown, it is seen through and closes.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	public interface Listener {
		void onLoaded(boolean ok);
		void onClosed();
	}

	private final Context context;
	private final String unitId;
	private final Listener listener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean loaded;

	public InterstitialAd(Context context, String unitId, Listener listener) {
		this.context = context;
		this.unitId = unitId;
		this.listener = listener;
	}

	public void load() {
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean ok = net != null && net.isConnected();
		Log.d("AdMob", unitId + (ok ? " loaded" : " failed: offline"));
		main.post(new Runnable() {
			public void run() {
				loaded = ok;
				listener.onLoaded(ok);
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		// Goes ahead even when no ad is loaded, where AdMob's show only logs a warning then.
		loaded = false;
		Log.d("AdMob", unitId + " shown, completed, closed");
		main.post(new Runnable() {
			public void run() {
				listener.onClosed();
			}
		});
	}

	public void destroy() {
		loaded = false;
		main.removeCallbacksAndMessages(null);
		Log.d("AdMob", unitId + " destroyed");
	}
}
