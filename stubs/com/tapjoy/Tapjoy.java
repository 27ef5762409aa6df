/*
 * Stand-in for the Tapjoy SDK's connection, which is not rebuilt here: connecting succeeds when the
 * host is online; the user id and completed actions are logged as sent to the service.
 */
package com.tapjoy;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class Tapjoy {
	static final String TAG = "Tapjoy";
	static Context context;
	static boolean connected;
	private static String userId;

	/**
	 * Any key connects here whenever the host is online, whereas Tapjoy checks the key with its
	 * service.
	 */
	public static void connect(Context context, final String sdkKey) {
		Tapjoy.context = context;
		NetworkInfo net = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		final boolean ok = net != null && net.isConnected();
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				connected = ok;
				Log.d(TAG, (ok ? "connected " : "connect failed: offline ") + sdkKey);
			}
		});
	}

	public static boolean isConnected() {
		return connected;
	}

	public static void onActivityStart() {
		Log.d(TAG, "session started");
	}

	public static void onActivityStop() {
		Log.d(TAG, "session stopped");
	}

	public static void setUserID(String id) {
		userId = id;
		Log.d(TAG, "user " + id);
	}

	public static void actionComplete(String actionId) {
		Log.d(TAG, "action " + actionId + " completed by user " + userId);
	}
}
