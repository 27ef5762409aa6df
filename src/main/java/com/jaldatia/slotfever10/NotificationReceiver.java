/*
 * Turns a received broadcast into a status-bar notification titled with the app name. Tapping it
 * starts SlotFever, and auto-cancel removes it.
 */
package com.jaldatia.slotfever10;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that SlotFever.setupLocalNotification sets and shows its "text" extra as a
 * notification that opens the game.
 */
public class NotificationReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, new Intent(context, SlotFever.class), 0);
		Notification notification = new Notification.Builder(context)
				.setSmallIcon(R.drawable.icon)
				.setContentTitle(context.getString(R.string.app_name))
				.setContentText(intent.getStringExtra("text"))
				.setContentIntent(contentIntent)
				.setAutoCancel(true)
				.build();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The id is always 0, so each new alarm replaces the previous notification instead of
		// adding a second one.
		manager.notify(0, notification);
	}
}
