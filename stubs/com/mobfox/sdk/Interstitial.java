/*
 * Stand-in for MobFox's interstitial ad, which is not rebuilt here: a load succeeds when the host is
 * online; shown, the ad is seen through and closes.
 */
package com.mobfox.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Interstitial {
	public interface Listener {
		void onLoad(boolean ok);
	}

	private final Context context;
	private final String publisherId;
	private final Listener listener;
	private boolean ready;

	public Interstitial(Context context, String publisherId, Listener listener) {
		this.context = context;
		this.publisherId = publisherId;
		this.listener = listener;
	}

	public void load() {
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean ok = net != null && net.isConnected();
		Log.d("MobFox", publisherId + (ok ? " loaded" : " load failed: offline"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ready = ok;
				listener.onLoad(ok);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Nothing is put on screen and the listener is not told, whereas a real interstitial opens its
	 * ad.
	 */
	public void show() {
		ready = false;
		Log.d("MobFox", publisherId + " shown, completed, closed");
	}
}
