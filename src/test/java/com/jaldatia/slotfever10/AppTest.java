/*
 * Robolectric tests of SlotFever's static app helpers: store and web links, mail, device info and
 * the messageMe echo. Links are checked through the next activity the shadow recorded, read via
 * nextUrl. Failures are checked through the last toast.
 */
package com.jaldatia.slotfever10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class AppTest extends SlotFeverTest {
	/**
	 * Reads and removes the next recorded started activity. It throws NullPointerException if
	 * nothing was started.
	 */
	private String nextUrl() {
		return shadowOf(activity).getNextStartedActivity().getDataString();
	}

	@Test
	public void starts() {
		assertTrue(logged("app oncreate complete"));
	}

	@Test
	public void storeLinksOpenTheMarket() {
		SlotFever.rateUs();
		idle();
		assertEquals("market://details?id=com.jaldatia.slotfever10", nextUrl());
		// upgrade opens this app's own store page, the same as rateUs, while crossPromotion opens
		// the other game's page.
		SlotFever.upgrade();
		assertEquals("market://details?id=com.jaldatia.slotfever10", nextUrl());
		SlotFever.crossPromotion();
		assertEquals("market://details?id=com.jaldatia.slotfever20", nextUrl());
	}

	@Test
	public void linksWithNothingToHandleThemToast() {
		// With checkActivities(true), startActivity fails when no activity resolves the intent, so
		// each link falls back to its error toast.
		shadowOf(activity.getApplication()).checkActivities(true);
		SlotFever.rateUs();
		idle();
		assertEquals(" unable to find market app", lastToast());
		SlotFever.goURL("https://games.example/help");
		assertEquals(" unable to call url", lastToast());
	}

	@Test
	public void urlsOpen() {
		SlotFever.goURL("https://games.example/help");
		assertEquals("https://games.example/help", nextUrl());
		SlotFever.facebookFanPage();
		assertEquals("https://www.facebook.com/slotfever", nextUrl());
	}

	@Test
	public void sendEmailOpensAChooser() {
		SlotFever.sendEmail("help@games.example", "Help", "Hi there");
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The address, subject and body are percent-encoded, and the subject gets " - Slot Fever"
		// appended.
		assertEquals("mailto:help%40games.example?subject=Help%20-%20Slot%20Fever&body=Hi%20there", email.getDataString());
	}

	@Test
	public void appInfoDescribesTheAppAndDevice() throws Exception {
		// The manufacturer is capitalised and put before the model, so "maker" and "X1" give
		// "Maker X1".
		ShadowBuild.setManufacturer("maker");
		ShadowBuild.setModel("X1");
		JSONObject info = new JSONObject(SlotFever.getAppInfo());
		assertEquals("1", info.getString("platform"));
		assertEquals("10", info.getString("appVer"));
		assertEquals("Maker X1", info.getString("device"));
		assertEquals("1", info.getString("indMode"));
		// A model that already starts with the manufacturer is not prefixed again, so "maker X1"
		// still gives "Maker X1".
		ShadowBuild.setModel("maker X1");
		assertEquals("Maker X1", activity.getDeviceName());
	}

	@Test
	public void messageMe() {
		// messageMe prefixes its argument with "Hello World - ".
		assertEquals("Hello World - hi", SlotFever.messageMe("hi"));
	}
}
