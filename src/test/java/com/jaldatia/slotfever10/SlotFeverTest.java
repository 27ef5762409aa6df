/*
 * Base for Robolectric tests of the SlotFever activity. Before each test it makes the package
 * manager give the app one signature and the activity manager list one task topped by SlotFever,
 * then clears ShadowSlotFever's recorded calls. It then builds the activity through onResume and
 * drains the main looper. Subclasses read the activity, and the helpers read toasts and log lines.
 */
package com.jaldatia.slotfever10;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;
import android.widget.Toast;

import java.util.Collections;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Starts SlotFever in its host, given what a device has: a signature for the app and a task. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { ShadowSlotFever.class, ShadowSlotFever.ShadowFacebookHelper.class })
public abstract class SlotFeverTest {
	protected SlotFever activity;

	@Before
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		// Set before buildActivity, since setup() runs onCreate through onResume, and anything
		// read there must already be in place.
		shadowOf(pm).getInternalMutablePackageInfo(context.getPackageName()).signatures =
				new Signature[] { new Signature("30820001") };
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, SlotFever.class);
		shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
		// The record is static and outlives a test, so it is emptied before each launch.
		ShadowSlotFever.calls.clear();
		activity = Robolectric.buildActivity(SlotFever.class).setup().get();
		// Callbacks posted during start-up run only when the looper is drained.
		idle();
	}

	/** Runs what is queued on the main thread, the stand-in engine's GL thread included. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String lastToast() {
		Toast toast = ShadowToast.getLatestToast();
		// Null when no toast was shown.
		return toast == null ? null : ShadowToast.getTextOfLatestToast();
	}

	protected static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}
}
