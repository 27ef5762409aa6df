/*
 * Stand-in for the AppFireworks (Leadbolt) app tracker, which is not rebuilt here: a session loads
 * its direct-deal module when the host is online and fails otherwise; a loaded module is seen
 * through and closes. Pauses and resumes are logged as tracked.
 */
package com.appfireworks.android.track;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appfireworks.android.listener.AppModuleListener;

public class AppTracker {
	private static final String TAG = "AppTracker";

	public static void startSession(Context context, String appKey, final AppModuleListener listener) {
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean ok = net != null && net.isConnected();
		Log.d(TAG, "session " + appKey + (ok ? ": module shown and closed" : ": module failed, offline"));
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (ok) {
					listener.onModuleLoaded();
					listener.onModuleClosed();
				} else listener.onModuleFailed();
			}
		});
	}

	public static void pause(Context context) {
		Log.d(TAG, "session paused");
	}

	public static void resume(Context context) {
		Log.d(TAG, "session resumed");
	}
}
