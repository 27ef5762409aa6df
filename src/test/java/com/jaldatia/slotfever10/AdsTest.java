/*
 * Robolectric tests of SlotFever's ad networks, driven through its static entry points and checked
 * through ShadowLog lines, toasts and ShadowSlotFever.calls. resetLoginState clears the static ad
 * state that would otherwise carry from one test into the next. login builds the login JSON that
 * names the rewarded-video network, and start relaunches the activity online or offline. Timing is
 * controlled on the main looper: step runs one queued task, idle (inherited) lets pending work
 * run, and download moves the clock forward.
 */
package com.jaldatia.slotfever10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.supersonicads.sdk.android.SupersonicAdsPublisherAgent;
import com.tapjoy.Tapjoy;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class AdsTest extends SlotFeverTest {
	/**
	 * Shadow of the connectivity manager. Tests swap its active network to go offline and back.
	 */
	private ShadowConnectivityManager net;
	/**
	 * The network info present when the test begins. Tests put this same object back to restore
	 * the online state.
	 */
	private NetworkInfo online;

	@Before
	public void resetLoginState() {
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		net = shadowOf(cm);
		online = cm.getActiveNetworkInfo();
		// These statics outlive a test. Each test therefore starts with SSA uninitialised, no
		// Chartboost or Tapjoy video helper, and no SSA campaigns.
		SlotFever.adInited_ssa = SlotFever.hasAds_ssa = false;
		ReflectionHelpers.setStaticField(SlotFever.class, "chartboostHelper", null);
		SlotFever.tapjoyVideoHelper = null;
		SupersonicAdsPublisherAgent.campaigns = 0;
	}

	private static String login(String network) {
		// The network name is pasted in unescaped, so it must hold no quote. For example,
		// "tapjoy_video" gives
		// {"instId":"u1","enableWatchToUnlock":true,"watchToUnlockNetwork":"tapjoy_video"}.
		return "{\"instId\":\"u1\",\"enableWatchToUnlock\":true,\"watchToUnlockNetwork\":\"" + network + "\"}";
	}

	/** Starts SlotFever again, afresh, online or not. */
	private ActivityController<SlotFever> start(boolean connected) {
		// With null, the device looks offline for everything the new activity does during setup.
		net.setActiveNetworkInfo(connected ? online : null);
		// Clears the Tapjoy connection flag and the Leadbolt load flags, so the assertions see
		// only what this launch did.
		ReflectionHelpers.setStaticField(Tapjoy.class, "connected", false);
		SlotFever.adLoaded_leadbolt = SlotFever.adLoaded_leadboltExit = false;
		// Clearing the log first means logged() sees only this launch's lines.
		ShadowLog.clear();
		ActivityController<SlotFever> controller = Robolectric.buildActivity(SlotFever.class).setup();
		// Replaces the inherited activity, so later helpers and assertions use the new instance.
		activity = controller.get();
		idle();
		return controller;
	}

	/**
	 * Matches on a substring of any line under the tag. For example, "destroyed" matches any
	 * MMedia line that contains it.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg.contains(text)) return true;
		}
		return false;
	}

	/**
	 * Runs exactly one queued main-looper task, so a test can stop between the stages of a
	 * fallback chain.
	 */
	private static void step() {
		shadowOf(Looper.getMainLooper()).runOneTask();
	}

	/** Lets the rewarded videos and offerwalls download. */
	private static void download() {
		// Advances the main looper's clock by one second, which runs the tasks posted with delays
		// up to that.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	@Test
	public void startLoadsAdsWhenOnline() {
		start(true);
		// Two AdMob ad ids must both log a load, and the AppTracker module must be shown at start.
		assertTrue(logged("AdMob", "0000000001 loaded") && logged("AdMob", "0000000002 loaded"));
		assertTrue(TapjoyHelper.isConnected());
		assertTrue(SlotFever.adLoaded_leadbolt && SlotFever.adLoaded_leadboltExit);
		assertTrue(logged("AppTracker", "session 000000002: module shown"));
	}

	@Test
	public void offlineStartLoadsNothingAndFallsBackToTheEntryAd() {
		start(false);
		assertFalse(TapjoyHelper.isConnected());
		assertTrue(logged("Leadbolt", "000000003 load failed"));
		// Nothing has loaded, so asking every interstitial type to show must make no network log
		// "shown".
		for (String type : new String[] { "admob", "admob_exit", "leadbolt", "leadbolt_exit" }) SlotFever.showAd(type);
		for (String tag : new String[] { "AdMob", "MMedia", "MobFox", "Leadbolt" }) assertFalse(logged(tag, "shown"));
	}

	@Test
	public void lifecycleAndDestroyReachTheAdServices() {
		ActivityController<SlotFever> controller = start(true);
		// Logging in with chartboost_video creates the Chartboost helper that the lifecycle events
		// below must reach.
		SlotFever.loginCompleted(login("chartboost_video"));
		ShadowLog.clear();
		// A full background-and-foreground cycle. Each event is checked on Chartboost, Tapjoy and
		// AppTracker.
		controller.pause().stop().restart().resume();
		for (String event : new String[] { "onPause", "onStop", "onStart", "onResume" }) assertTrue(logged("Chartboost", event));
		assertTrue(logged("Tapjoy", "session stopped") && logged("Tapjoy", "session started"));
		assertTrue(logged("AppTracker", "session paused") && logged("AppTracker", "session resumed"));
		// Destroy must release AdMob, MMedia, Leadbolt, SupersonicAds and Chartboost.
		controller.pause().stop().destroy();
		assertTrue(logged("AdMob", "0000000001 destroyed") && logged("MMedia", "destroyed") && logged("Leadbolt", "000000001 destroyed"));
		assertTrue(logged("SupersonicAds", "released") && logged("Chartboost", "onDestroy"));
	}

	@Test
	public void backKeyClosesAPlayingVideoUnrewardedElseLeaves() {
		SlotFever.loginCompleted(login("chartboost_video"));
		idle();
		download();
		// Plays the video, so the first back press closes it instead of leaving the game.
		SlotFever.showRewardedVideo("chartboost_video", "p");
		activity.onBackPressed();
		idle();
		assertFalse(activity.isFinishing());
		// Only the SSA init from login reached the engine, because a video closed by the back key
		// gives no RewardedVideoFinished.
		assertEquals(Arrays.asList("SsaInitSuccess 0"), ShadowSlotFever.calls);
		// With no video playing, the second back press finishes the activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void admobFallsBackToMmediaThenMobfox() {
		for (String fallback : new String[] { "MMedia", "MobFox" }) {
			// Each pass relaunches, so the chain starts from a loaded AdMob ad. The number of
			// offline steps decides which fallback ends up holding an ad.
			start(true);
			SlotFever.showAd("admob"); // AdMob's ad closes and asks for another
			net.setActiveNetworkInfo(null);
			step(); // which fails offline and asks MMedia
			if (fallback.equals("MobFox")) step(); // whose request fails too and asks MobFox
			// Back online, the fallback's own request succeeds.
			net.setActiveNetworkInfo(online);
			idle();
			// AdMob's replacement failed offline, so this call shows the fallback's ad instead.
			SlotFever.showAd("admob");
			assertTrue(logged("AdMob", "0000000001 shown") && logged(fallback, "shown"));
		}
	}

	@Test
	public void exitAndLeadboltAdsShowOnceCached() {
		// The inherited activity's setup has already cached these ads, so each type shows at once
		// with no relaunch.
		for (String type : new String[] { "admob_exit", "leadbolt", "leadbolt_exit" }) SlotFever.showAd(type);
		assertTrue(logged("AdMob", "0000000002 shown") && logged("Leadbolt", "000000001 shown") && logged("Leadbolt", "000000004 shown"));
	}

	@Test
	public void ssaShowsOnlyOnceStartedWithCampaigns() {
		// Before any login SSA is not initialised, so showAd only toasts.
		SlotFever.showAd("ssa");
		assertEquals("Loading... Please try again later.", lastToast());
		net.setActiveNetworkInfo(null);
		// An offline login initialises SSA with no campaigns, which gives SsaInitSuccess 0 and the
		// no-campaign toast.
		SlotFever.loginCompleted(login(""));
		idle();
		SlotFever.showAd("ssa");
		assertEquals("No campaign at the moment. Please try again later.", lastToast());
		net.setActiveNetworkInfo(online);
		// With two campaigns online, the next login reports SsaInitSuccess 2, and showing ends
		// with SsaAdFinished 2.
		SupersonicAdsPublisherAgent.campaigns = 2;
		SlotFever.loginCompleted(login(""));
		idle();
		SlotFever.showAd("ssa");
		idle();
		assertEquals(Arrays.asList("SsaInitSuccess 0", "SsaInitSuccess 2", "SsaAdFinished 2"), ShadowSlotFever.calls);
	}

	@Test
	public void offerwallsShowAndTapjoysReportsItsEnd() {
		SlotFever.loginCompleted(login(""));
		idle();
		download();
		SlotFever.showAd("ssa_offerwall");
		SlotFever.showAd("tapjoy_offerwall");
		idle();
		// The SSA offerwall is checked through its log line, which carries the user id from login.
		// The only engine call after init is SsaAdFinished 0.
		assertTrue(logged("SupersonicAds", "offerwall ssa-application-key shown to user u1"));
		assertEquals(Arrays.asList("SsaInitSuccess 0", "SsaAdFinished 0"), ShadowSlotFever.calls);
	}

	@Test
	public void loginSetsUsersAndTheNamedVideoNetworkAndBadJsonKeepsDefaults() {
		SlotFever.loginCompleted(login("tapjoy_video"));
		idle();
		// A valid login copies instId u1 into both the SSA and the Tapjoy user ids, appends it to
		// feedbackURL and sets it as the Tapjoy user.
		assertEquals("u1", SlotFever.instId_ssa);
		assertEquals("u1", SlotFever.instId_tapjoy);
		assertTrue(SlotFever.feedbackURL.endsWith("&instId=u1") && logged("Tapjoy", "user u1"));
		assertTrue(logged("Tapjoy", "show_offerwall has content"));
		// Only the network named in the login reports a rewarded video as available.
		assertTrue(activity.checkRewardedVideoAvailable("tapjoy_video"));
		assertFalse(activity.checkRewardedVideoAvailable("chartboost_video"));
		// Unparseable JSON resets instId to empty, so feedbackURL ends in an empty instId.
		SlotFever.loginCompleted("{bad");
		assertEquals("", SlotFever.instId_ssa);
		assertTrue(SlotFever.feedbackURL.endsWith("&instId="));
	}

	@Test
	public void rewardedVideosRewardAWatchedVideoOnly() {
		for (String network : new String[] { "chartboost_video", "tapjoy_video" }) {
			// An offline login leaves no video, which gives the first refusal.
			net.setActiveNetworkInfo(null);
			SlotFever.loginCompleted(login(network));
			idle();
			SlotFever.showRewardedVideo(network, "p");
			assertEquals("No video is available. Please try again later.", lastToast());
			net.setActiveNetworkInfo(online);
			// An online login makes the video available but not yet downloaded, which gives the
			// second, different refusal.
			SlotFever.loginCompleted(login(network));
			idle();
			assertTrue(activity.checkRewardedVideoAvailable(network));
			SlotFever.showRewardedVideo(network, "p");
			assertEquals("Video content is not ready yet. Please try again later.", lastToast());
			// After the download the video plays, and finishing it reports RewardedVideoFinished
			// with the network and para p.
			download();
			SlotFever.showRewardedVideo(network, "p");
			idle();
			assertTrue(ShadowSlotFever.calls.contains("RewardedVideoFinished " + network + " p"));
		}
	}

	@Test
	public void ppeCompletionReachesTapjoyForTheUser() {
		SlotFever.loginCompleted(login(""));
		// Reports action e1 to Tapjoy under the user id from the login just before, and is
		// asserted without idling the looper.
		SlotFever.setPPECompleted("e1");
		assertTrue(logged("Tapjoy", "action e1 completed by user u1"));
	}
}
