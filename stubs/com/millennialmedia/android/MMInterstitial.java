/*
 * Stand-in for Millennial Media's interstitial ad, which is not rebuilt here: a fetch succeeds when
 * the host is online; displayed, the ad is seen through and closes.
 */
package com.millennialmedia.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class MMInterstitial {
	public interface RequestListener {
		void onFetched(boolean ok);
	}

	private final Context context;
	private final String apid;
	private final RequestListener listener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean ready;

	public MMInterstitial(Context context, String apid, RequestListener listener) {
		this.context = context;
		this.apid = apid;
		this.listener = listener;
	}

	public void fetch() {
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean ok = net != null && net.isConnected();
		Log.d("MMedia", apid + (ok ? " fetched" : " fetch failed: offline"));
		main.post(new Runnable() {
			public void run() {
				ready = ok;
				listener.onFetched(ok);
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	/**
	 * Nothing is put on screen and the listener hears nothing, whereas a real interstitial opens
	 * its ad.
	 */
	public void display() {
		ready = false;
		Log.d("MMedia", apid + " shown, completed, closed");
	}

	public void destroy() {
		ready = false;
		main.removeCallbacksAndMessages(null);
		Log.d("MMedia", apid + " destroyed");
	}
}
