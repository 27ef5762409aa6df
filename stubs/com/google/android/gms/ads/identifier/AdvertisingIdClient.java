/*
 * Stand-in for Google Play services' advertising id client, which is not rebuilt here. It gives
 * this device's advertising id, made once and kept in the device's settings.
 */
package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.provider.Settings;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;

import java.io.IOException;
import java.util.UUID;

public class AdvertisingIdClient {
	/**
	 * Unlike Play services, this stub never refuses a call from the main thread and always reports
	 * ad tracking as not limited.
	 */
	public static Info getAdvertisingIdInfo(Context context) throws IOException, IllegalStateException,
			GooglePlayServicesNotAvailableException, GooglePlayServicesRepairableException {
		String id = Settings.Secure.getString(context.getContentResolver(), "advertising_id");
		if (id == null) {
			id = UUID.randomUUID().toString();
			Settings.Secure.putString(context.getContentResolver(), "advertising_id", id);
		}
		return new Info(id, false);
	}

	public static final class Info {
		private final String id;
		private final boolean limitAdTrackingEnabled;

		public Info(String id, boolean limitAdTrackingEnabled) {
			this.id = id;
			this.limitAdTrackingEnabled = limitAdTrackingEnabled;
		}

		public String getId() {
			return id;
		}

		public boolean isLimitAdTrackingEnabled() {
			return limitAdTrackingEnabled;
		}
	}
}
