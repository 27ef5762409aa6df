/*
 * Stand-in for the Facebook SDK's UiLifecycleHelper, which is not rebuilt here: sessions need no
 * help from the activity's lifecycle in this stand-in.
 */
package com.facebook;

import android.app.Activity;
import android.os.Bundle;

public class UiLifecycleHelper {
	public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
	}

	/**
	 * Empty here; the SDK's helper restores or creates the active session in onCreate.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}
}
