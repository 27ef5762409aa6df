/*
 * Robolectric tests of SlotFever's device helpers: local notifications through AlarmManager and
 * NotificationReceiver, the installation id, push registration, the advertising-id thread, saving
 * images to the public Pictures directory, and the start-up screen view. Each test drives a static
 * SlotFever method, then checks the alarm, notification, file, toast or ShadowSlotFever.calls it
 * produced.
 */
package com.jaldatia.slotfever10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;

import com.google.android.gcm.GCMRegistrar;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaScannerConnection;

public class NotificationsTest extends SlotFeverTest {
	@Test
	public void localNotificationShowsTheMessageWhenTheAlarmFires() throws Exception {
		// Taken before scheduling, so the trigger time can be compared within a one-second
		// tolerance.
		long now = System.currentTimeMillis();
		// The delay is in seconds, so 3600 becomes now + 3,600,000 ms with an RTC_WAKEUP alarm.
		SlotFever.setupLocalNotification(7, 3600, "Your bonus is ready");
		ShadowAlarmManager.ScheduledAlarm alarm =
				shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(now + 3600 * 1000L, alarm.triggerAtTime, 1000);
		// Firing the alarm's PendingIntent delivers it to NotificationReceiver, which posts the
		// notification checked below.
		alarm.operation.send();
		idle();
		Notification shown = shadowOf((NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications().get(0);
		assertEquals("Your bonus is ready", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals("Slot Fever", shown.extras.getString(Notification.EXTRA_TITLE));
	}

	@Test
	public void installationIdIsKeptUntilTheFilesAreCleared() {
		// The id is read back from a file, so it repeats until the files directory is emptied,
		// after which a new random id is written.
		String id = SlotFever.getInstallationId();
		assertEquals(id, SlotFever.getInstallationId());
		for (File file : activity.getFilesDir().listFiles()) file.delete();
		assertNotEquals(id, SlotFever.getInstallationId());
	}

	@Test
	public void notificationIdRegistersThenReportsTheId() {
		// The first call only starts registration and reports nothing. The second reports the id
		// GCMRegistrar now holds.
		SlotFever.getNotificationId();
		assertTrue(ShadowSlotFever.calls.isEmpty());
		SlotFever.getNotificationId();
		assertEquals(Arrays.asList("PushNotification " + GCMRegistrar.getRegistrationId(activity)), ShadowSlotFever.calls);
	}

	@Test
	public void adIdThreadToastsTheAdvertisingId() throws Exception {
		SlotFever.getAdIdThread();
		assertEquals("getAdId", lastToast());
		// The id arrives from another thread, so this polls up to 100 times at 50 ms each, about
		// five seconds, idling the looper each time so the posted toast can run.
		for (int i = 0; i < 100 && "getAdId".equals(lastToast()); i++) {
			Thread.sleep(50);
			idle();
		}
		// The standard 36-character lowercase UUID form.
		assertTrue(lastToast().matches("[0-9a-f-]{36}"));
	}

	@Test
	public void saveToCameraRollCopiesTheImage() throws Exception {
		File source = new File(activity.getCacheDir(), "shot.png");
		FileOutputStream out = new FileOutputStream(source);
		// Three bytes, so the copy can be checked by its length alone.
		out.write(new byte[] { 1, 2, 3 });
		out.close();
		SlotFever.saveToCameraRoll(source.getPath(), "slot.png");
		idle();
		File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "slot.png");
		// The copy lands in Pictures under the given name and is passed to the media scanner. It
		// toasts and also calls back FbShare 0.
		assertEquals(3, saved.length());
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(saved.toString()));
		assertEquals("Image Saved", lastToast());
		assertEquals(Arrays.asList("FbShare 0"), ShadowSlotFever.calls);
	}

	@Test
	public void saveToCameraRollOfAMissingFileStillCallsBack() {
		// A missing source still calls back FbShare 0, after an error toast.
		SlotFever.saveToCameraRoll("/no/such/file.png", "slot.png");
		idle();
		assertTrue(lastToast().startsWith("Error saving image "));
		assertEquals(Arrays.asList("FbShare 0"), ShadowSlotFever.calls);
	}

	@Test
	public void startSendsTheMainScreenView() {
		// The start-up screen view is checked through the log line it writes.
		assertTrue(logged("for UA-00000000-1 screen Main"));
	}
}
