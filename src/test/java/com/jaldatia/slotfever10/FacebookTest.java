/*
 * Robolectric tests of SlotFever's Facebook calls. Graph holds the account, friends, received
 * requests and posts that the tests set up and read back. emptyGraph resets Graph and the active
 * Session before each test and points facebookHelper.myActivity at the current activity. Outcomes
 * are checked as FbConnect and FbShare lines in ShadowSlotFever.calls, and through toasts and
 * logs.
 */
package com.jaldatia.slotfever10;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.facebook.Graph;
import com.facebook.Session;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class FacebookTest extends SlotFeverTest {
	@Before
	public void emptyGraph() {
		// Graph, the active session and myActivity are all static. Without this reset, each test
		// would inherit the previous test's login and activity.
		Graph.clear();
		Session.setActiveSession(null);
		facebookHelper.myActivity = activity;
	}

	/** Ann (42) logs in through connectFacebook; the native side hears nothing of it. */
	private void connect() {
		Graph.setAccount("42", "Ann");
		Graph.addFriend("7", "Bob");
		SlotFever.connectFacebook();
		idle();
		ShadowSlotFever.calls.clear();
	}

	/**
	 * The expected FbConnect payload for Ann with friend Bob: status "1", an empty email and the
	 * current session's token. It must be built after the session exists.
	 */
	private static String connected() {
		return "FbConnect {\"status\":\"1\",\"response\":{\"username\":\"Ann\",\"email\":\"\",\"fbId\":\"42\",\"fbToken\":\""
				+ Session.getActiveSession().getAccessToken() + "\"},\"friends\":[{\"fbId\":\"7\",\"fbName\":\"Bob\"}]}";
	}

	@Test
	public void connectReportsTheAccountAndAsksAgainWithoutLogin() {
		Graph.setAccount("42", "Ann");
		Graph.addFriend("7", "Bob");
		SlotFever.connectFacebook();
		idle();
		assertEquals(Arrays.asList(connected()), ShadowSlotFever.calls);
		assertEquals("Facebook connected successfully", lastToast());
		// A second connect, with the session still open, keeps the same token and reports the same
		// payload.
		String token = Session.getActiveSession().getAccessToken();
		ShadowSlotFever.calls.clear();
		SlotFever.connectFacebook();
		idle();
		assertEquals(token, Session.getActiveSession().getAccessToken());
		assertEquals(Arrays.asList(connected()), ShadowSlotFever.calls);
	}

	@Test
	public void connectWithoutAccountReportsStatus0() {
		// With no account in Graph, connect reports only status "0".
		SlotFever.connectFacebook();
		idle();
		assertEquals(Arrays.asList("FbConnect {\"status\":\"0\"}"), ShadowSlotFever.calls);
	}

	@Test
	public void connectThatTheServerFailsReportsStatus0() {
		connect();
		Graph.clear(); // the account is gone from the server, its token is still cached
		// Toasts are reset, so the assertion proves the failed connect shows none.
		ShadowToast.reset();
		SlotFever.connectFacebook();
		idle();
		assertEquals(Arrays.asList("FbConnect {\"status\":\"0\"}"), ShadowSlotFever.calls);
		assertNull(lastToast());
	}

	@Test
	public void connectAsksForFriendsPermissionThenConnects() {
		Graph.setAccount("42", "Ann");
		Graph.addFriend("7", "Bob");
		// After getFriendList, connect reports nothing until the permission activity it starts
		// returns.
		facebookHelper.getFriendList();
		idle();
		SlotFever.connectFacebook();
		idle();
		assertEquals(Collections.emptyList(), ShadowSlotFever.calls);
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		// Returning RESULT_OK with no data grants user_friends and completes the connect.
		activity.onActivityResult(asked.requestCode, Activity.RESULT_OK, null);
		idle();
		assertTrue(Session.getActiveSession().getPermissions().contains("user_friends"));
		assertEquals(Arrays.asList(connected()), ShadowSlotFever.calls);
	}

	@Test
	public void logoutForgetsTheToken() {
		connect();
		// The first logout ends the session, so the second finds no login and asks the user to
		// connect.
		SlotFever.facebookLogout();
		idle();
		assertEquals("Facebook disconnected successfully", lastToast());
		SlotFever.facebookLogout();
		idle();
		assertEquals("Please connect facebook first.", lastToast());
	}

	@Test
	public void shareReportsThePost() {
		connect();
		// The first argument becomes the post's name, and success is reported as FbShare 1.
		SlotFever.facebookShare("Big win", "I won", "http://img");
		idle();
		assertEquals(Arrays.asList("FbShare 1"), ShadowSlotFever.calls);
		assertEquals("Big win", Graph.posts.get(0).getString("name"));
	}

	@Test
	public void shareReportsAnErrorAndNeedsALogin() {
		// Without a session, share only toasts. With a cached token the server no longer knows, it
		// reports FbShare 0.
		SlotFever.facebookShare("Big win", "I won", "http://img");
		idle();
		assertEquals("Please connect facebook first.", lastToast());
		connect();
		Graph.clear(); // the account is gone from the server, its token is still cached
		SlotFever.facebookShare("Big win", "I won", "http://img");
		idle();
		assertEquals(Arrays.asList("FbShare 0"), ShadowSlotFever.calls);
	}

	@Test
	public void postMessageSharesOnlyWithTheFacebookApp() {
		connect();
		// postMessage does nothing while the Facebook app package is missing. Once that package is
		// installed, it posts "Hi" and reports FbShare 1.
		SlotFever.facebookPostMessage(0, "Hi");
		idle();
		assertTrue(ShadowSlotFever.calls.isEmpty());
		PackageInfo katana = new PackageInfo();
		katana.packageName = "com.facebook.katana";
		shadowOf(activity.getPackageManager()).installPackage(katana);
		SlotFever.facebookPostMessage(0, "Hi");
		idle();
		assertEquals(Arrays.asList("FbShare 1"), ShadowSlotFever.calls);
		assertEquals("Hi", Graph.posts.get(0).getString("name"));
	}

	@Test
	public void inviteFriendNeedsALogin() {
		// Without a login, inviting only toasts. After connect, the request is sent.
		SlotFever.facebookInviteFriend();
		idle();
		assertEquals("Please connect facebook first to invite your friends.", lastToast());
		connect();
		SlotFever.facebookInviteFriend();
		idle();
		assertEquals("Request sent", lastToast());
	}

	@Test
	public void requestListShowsTheReceivedRequests() {
		Graph.setAccount("42", "Ann");
		// receiveRequest returns the new request's id, which the toast must contain as request_id
		// next to the message.
		String id = Graph.receiveRequest("9", "Spin with me");
		facebookHelper.getRequestList();
		idle();
		assertTrue(lastToast(), lastToast().contains("\"request_id\":\"" + id + "\"") && lastToast().contains("Spin with me"));
	}

	@Test
	public void friendListLogsTheFriendsNames() {
		Graph.setAccount("42", "Ann");
		Graph.addFriend("7", "Bob");
		ShadowLog.clear();
		// Each friend name is logged under "User Log". With no friends, nothing is logged.
		facebookHelper.getFriendList();
		idle();
		assertEquals("Bob", ShadowLog.getLogsForTag("User Log").get(0).msg);
		Graph.clear();
		ShadowLog.clear();
		facebookHelper.getFriendList();
		idle();
		assertTrue(ShadowLog.getLogsForTag("User Log").isEmpty());
	}
}
