/*
 * Stand-in for Google Cloud Messaging's client helper and its push server, which are not rebuilt
 * here. register() asks the stand-in server for a registration id and keeps the id it hands out.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import java.util.UUID;

public final class GCMRegistrar {
	private static final String TAG = "GCMRegistrar";

	private GCMRegistrar() {
	}

	public static void checkDevice(Context context) {
		if (Build.VERSION.SDK_INT < 8) {
			throw new UnsupportedOperationException("Device must be at least API Level 8");
		}
	}

	/** The app must define and use its own C2D_MESSAGE permission. */
	public static void checkManifest(Context context) {
		String permission = context.getPackageName() + ".permission.C2D_MESSAGE";
		try {
			context.getPackageManager().getPermissionInfo(permission, 0);
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException("Application does not define permission " + permission);
		}
	}

	public static String getRegistrationId(Context context) {
		return preferences(context).getString("regId", "");
	}

	public static void register(Context context, String... senderIds) {
		// The id is made and stored at once here; the real helper sends a request to the GCM
		// service, and the id arrives later through the app's intent service.
		String regId = serverRegister(context.getPackageName(), senderIds);
		Log.d(TAG, "registered " + regId);
		preferences(context).edit().putString("regId", regId).commit();
	}

	/** The stand-in push server: a new id for each registration of an app with its senders. */
	private static String serverRegister(String packageName, String... senderIds) {
		return UUID.nameUUIDFromBytes((packageName + String.join(",", senderIds)).getBytes()) + "-" + UUID.randomUUID();
	}

	private static SharedPreferences preferences(Context context) {
		return context.getSharedPreferences("com.google.android.gcm", Context.MODE_PRIVATE);
	}
}
