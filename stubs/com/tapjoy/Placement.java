/*
 * Stand-in for a Tapjoy placement (a named spot for offerwall or video content), which is not
 * rebuilt here: a request finds content when Tapjoy is connected and the host online, which is
 * ready once downloaded; shown, the content is seen through to its end and closes.
 */
package com.tapjoy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Placement {
	public interface Listener {
		void onRequestDone(boolean available);
		void onContentCompleted();
		void onContentClosed();
	}

	/**
	 * Content counts as downloaded after a fixed second, whatever its size, whereas Tapjoy reports
	 * it ready only when its download ends.
	 */
	private static final long DOWNLOAD_MS = 1000;
	private final String name;
	private final Listener listener;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean available, ready;

	public Placement(String name, Listener listener) {
		this.name = name;
		this.listener = listener;
	}

	public void request() {
		NetworkInfo net = Tapjoy.connected ? ((ConnectivityManager) Tapjoy.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo() : null;
		final boolean ok = net != null && net.isConnected();
		Log.d(Tapjoy.TAG, name + (ok ? " has content, downloading" : " no content: not connected"));
		main.post(new Runnable() {
			public void run() {
				available = ok;
				listener.onRequestDone(ok);
			}
		});
		if (ok) main.postDelayed(new Runnable() {
			public void run() {
				ready = true;
				Log.d(Tapjoy.TAG, name + " downloaded");
			}
		}, DOWNLOAD_MS);
	}

	public boolean isContentAvailable() {
		return available;
	}

	public boolean isContentReady() {
		return ready;
	}

	public void show() {
		if (!ready) {
			Log.d(Tapjoy.TAG, name + " not ready to show");
			return;
		}
		available = ready = false;
		Log.d(Tapjoy.TAG, name + " shown, completed, closed");
		main.post(new Runnable() {
			public void run() {
				listener.onContentCompleted();
				listener.onContentClosed();
			}
		});
	}
}
