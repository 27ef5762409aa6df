/*
 * Stand-in for the Facebook SDK's Session, which is not rebuilt here. A login succeeds for the
 * account the Graph stand-in holds; the token and its permissions are cached in the context's
 * SharedPreferences, where a later openActiveSession without login finds them.
 */
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Session {
	public interface StatusCallback {
		void call(Session session, SessionState state, Exception exception);
	}

	public static class OpenRequest {
		private List<String> permissions = new ArrayList<String>();
		private StatusCallback callback;

		public OpenRequest(Activity activity) {
		}

		public void setPermissions(List<String> permissions) {
			this.permissions = permissions;
		}

		public void setCallback(StatusCallback callback) {
			this.callback = callback;
		}
	}

	public static class NewPermissionsRequest {
		private final Activity activity;
		private final List<String> permissions;
		private StatusCallback callback;

		public NewPermissionsRequest(Activity activity, List<String> permissions) {
			this.activity = activity;
			this.permissions = permissions;
		}

		public void setCallback(StatusCallback callback) {
			this.callback = callback;
		}
	}

	/** Request code of the permission screen this stand-in starts for result. */
	static final int PERMISSIONS_REQUEST = 0xFB;
	private static Session active;

	private final SharedPreferences cache;
	private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
	private SessionState state = SessionState.CREATED;
	private String token;
	private List<String> permissions = new ArrayList<String>();
	private List<String> asked;

	public Session(Context context) {
		cache = context.getSharedPreferences("com.facebook.Session", Context.MODE_PRIVATE);
	}

	public static Session getActiveSession() {
		return active;
	}

	public static void setActiveSession(Session session) {
		active = session;
	}

	public static Session openActiveSession(Activity activity, boolean allowLoginUI, StatusCallback callback) {
		Session session = new Session(activity);
		setActiveSession(session);
		session.callbacks.add(callback);
		String cached = session.cache.getString("token", null);
		if (cached != null) {
			session.open(cached, Arrays.asList(TextUtils.split(session.cache.getString("permissions", ""), ",")));
		} else if (allowLoginUI) {
			session.login(new ArrayList<String>());
		} else {
			// With no cached token and no login UI, this session is still made active and reports
			// failure, where the SDK returns null and leaves the active session as it was.
			session.setState(SessionState.CLOSED_LOGIN_FAILED);
		}
		return session;
	}

	public void openForRead(OpenRequest request) {
		callbacks.add(request.callback);
		login(request.permissions);
	}

	/**
	 * No login screen here: the session opens at once if Graph holds an account, where the SDK
	 * starts its login activity and opens only on its result.
	 */
	private void login(List<String> asked) {
		if (Graph.account == null) setState(SessionState.CLOSED_LOGIN_FAILED);
		else open("token" + Graph.newId(), asked);
	}

	private void open(String token, List<String> permissions) {
		this.token = token;
		this.permissions = new ArrayList<String>(permissions);
		save();
		setState(SessionState.OPENED);
	}

	private void save() {
		cache.edit().putString("token", token).putString("permissions", TextUtils.join(",", permissions)).apply();
	}

	private void setState(final SessionState newState) {
		state = newState;
		for (final StatusCallback callback : callbacks) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					callback.call(Session.this, newState, null);
				}
			});
		}
	}

	public void requestNewReadPermissions(NewPermissionsRequest request) {
		asked = request.permissions;
		if (request.callback != null) callbacks.add(request.callback);
		request.activity.startActivityForResult(new Intent("com.facebook.PERMISSIONS"), PERMISSIONS_REQUEST);
	}

	/** The permission screen's result: granted on RESULT_OK. Other request codes are not the session's. */
	public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode != PERMISSIONS_REQUEST) return false;
		// Any other result changes nothing and calls no callback, where the SDK reports a
		// FacebookOperationCanceledException to the status callbacks.
		if (resultCode == Activity.RESULT_OK) {
			permissions.addAll(asked);
			save();
			setState(SessionState.OPENED_TOKEN_UPDATED);
		}
		return true;
	}

	public void closeAndClearTokenInformation() {
		cache.edit().clear().apply();
		token = null;
		setState(SessionState.CLOSED);
	}

	public SessionState getState() {
		return state;
	}

	public boolean isOpened() {
		return state == SessionState.OPENED || state == SessionState.OPENED_TOKEN_UPDATED;
	}

	public boolean isClosed() {
		return state == SessionState.CLOSED || state == SessionState.CLOSED_LOGIN_FAILED;
	}

	public List<String> getPermissions() {
		return permissions;
	}

	public String getAccessToken() {
		return token;
	}
}
