/*
 * Stand-in for the Facebook SDK's FacebookDialog, which is not rebuilt here: the native share
 * dialog can be shown only when the Facebook app is installed.
 */
package com.facebook.widget;

import android.content.Context;
import android.content.pm.PackageManager;

public class FacebookDialog {
	public enum ShareDialogFeature {
		SHARE_DIALOG
	}

	public static boolean canPresentShareDialog(Context context, ShareDialogFeature... features) {
		try {
			// Only installation counts here; the SDK also checks that the app's version supports
			// the features.
			context.getPackageManager().getPackageInfo("com.facebook.katana", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
