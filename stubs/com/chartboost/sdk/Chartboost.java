/*
 * Stand-in for the Chartboost SDK's rewarded video, which is not rebuilt here: a request finds a
 * video when the host is online, which is ready once downloaded; shown, the video plays to its end
 * unless the back key closes it first.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Chartboost {
	public interface Delegate {
		void onVideoRequest(boolean available);
		void onVideoCompleted();
		void onVideoClosed();
	}

	private static final String TAG = "Chartboost";
	private static final long DOWNLOAD_MS = 1000;
	private final Activity activity;
	private final Delegate delegate;
	private final Handler main = new Handler(Looper.getMainLooper());
	private boolean available, ready, playing;

	public Chartboost(Activity activity, String appId, String signature, Delegate delegate) {
		this.activity = activity;
		this.delegate = delegate;
		Log.d(TAG, "started app " + appId + " signed " + signature);
	}

	public void cacheVideo() {
		NetworkInfo net = ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean ok = net != null && net.isConnected();
		Log.d(TAG, ok ? "video available, downloading" : "no video: offline");
		main.post(new Runnable() {
			public void run() {
				available = ok;
				delegate.onVideoRequest(ok);
			}
		});
		if (ok) main.postDelayed(new Runnable() {
			public void run() {
				ready = true;
				Log.d(TAG, "video downloaded");
			}
		}, DOWNLOAD_MS);
	}

	public boolean hasVideo() {
		return available;
	}

	public boolean isVideoReady() {
		return ready;
	}

	public void showVideo() {
		available = ready = false;
		playing = true;
		Log.d(TAG, "video shown");
		main.post(new Runnable() {
			public void run() {
				if (!playing) return;
				playing = false;
				Log.d(TAG, "video completed and closed");
				delegate.onVideoCompleted();
				delegate.onVideoClosed();
			}
		});
	}

	/** A playing video takes the back key: it closes unfinished. */
	public boolean onBackPressed() {
		if (!playing) return false;
		playing = false;
		Log.d(TAG, "video closed by back key");
		main.post(new Runnable() {
			public void run() {
				delegate.onVideoClosed();
			}
		});
		return true;
	}

	public void onStart() {
		Log.d(TAG, "onStart");
	}

	public void onStop() {
		Log.d(TAG, "onStop");
	}

	public void onPause() {
		Log.d(TAG, "onPause");
	}

	public void onResume() {
		Log.d(TAG, "onResume");
	}

	public void onDestroy() {
		available = ready = playing = false;
		main.removeCallbacksAndMessages(null);
		Log.d(TAG, "onDestroy");
	}
}
