/*
 * Robolectric shadow that replaces SlotFever's native engine callbacks with methods that each
 * append one line to the static calls list. Tests compare that list as a whole. The nested shadow
 * does the same for facebookHelper's two callbacks, so every result lands in one ordered list.
 * Tests clear it themselves before checking a later step.
 */
package com.jaldatia.slotfever10;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Hears the game's native callbacks, which the engine would receive, as "name arguments" lines. */
@Implements(SlotFever.class)
public class ShadowSlotFever extends ShadowActivity {
	/**
	 * Static and shared by every test. Nothing in this class clears it.
	 */
	public static final List<String> calls = new ArrayList<String>();

	@Implementation
	protected static void platformDependentRewardedVideoFinishedCallback(String adNetwork, String para) {
		// The para follows the network after a space, so chartboost_video and p give
		// "RewardedVideoFinished chartboost_video p".
		calls.add("RewardedVideoFinished " + adNetwork + " " + para);
	}

	@Implementation
	protected static void platformDependentSsaAdFinished(int count) {
		calls.add("SsaAdFinished " + count);
	}

	@Implementation
	protected static void platformDependentPushNotificationCallback(String notificationId) {
		calls.add("PushNotification " + notificationId);
	}

	@Implementation
	protected static void platformDependentSsaInitSuccess(int count) {
		calls.add("SsaInitSuccess " + count);
	}

	@Implementation
	protected static void platformDependentIABBuyProductCallback(String purchaseData, String dataSignature) {
		// Data and signature are joined by one space, so a test can rebuild the line from the
		// purchase intent's extras.
		calls.add("IABBuyProduct " + purchaseData + " " + dataSignature);
	}

	@Implementation
	protected static void platformDependentIABGetProductsCallback(String products) {
		// An empty products string leaves a trailing space, giving "IABGetProducts ".
		calls.add("IABGetProducts " + products);
	}

	/** facebookHelper's native callbacks. */
	@Implements(facebookHelper.class)
	public static class ShadowFacebookHelper {
		@Implementation
		protected static void platformDependentFbConnectCallback(String str) {
			calls.add("FbConnect " + str);
		}

		@Implementation
		protected static void platformDependentFbShareCallback(String str) {
			// Facebook results go into the same calls list as the others, in the order they
			// happen.
			calls.add("FbShare " + str);
		}
	}
}
