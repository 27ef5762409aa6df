/*
 * Stand-in for Facebook's Graph API server, which is not rebuilt here: an in-memory graph that the
 * caller playing the user fills (the account that logs in, its friends, the app requests it has
 * received). Requests and dialogs answer from it.
 */
package com.facebook;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Graph {
	static JSONObject account;
	static JSONArray friends = new JSONArray();
	static JSONArray requests = new JSONArray();
	public static final List<Bundle> posts = new ArrayList<Bundle>();
	private static int lastId;

	public static void setAccount(String id, String name) {
		account = object("id", id, "name", name);
	}

	public static void addFriend(String id, String name) {
		friends.put(object("id", id, "name", name));
	}

	/** The account receives an app request; returns its id. */
	public static String receiveRequest(String senderId, String message) {
		String id = newId();
		requests.put(object("request_id", id, "sender_uid", senderId, "message", message));
		return id;
	}

	public static void clear() {
		account = null;
		friends = new JSONArray();
		requests = new JSONArray();
		posts.clear();
	}

	static String newId() {
		return String.valueOf(++lastId);
	}

	/** The account sends a dialog: a feed post is kept and gets a post id, a request gets a new id. */
	public static Bundle send(boolean feed, Bundle params) {
		if (account == null) return null;
		Bundle values = new Bundle();
		if (feed) {
			posts.add(params);
			values.putString("post_id", account.optString("id") + "_" + newId());
		} else {
			values.putString("request", newId());
		}
		return values;
	}

	static Response answer(String path, HttpMethod method) {
		if (account == null) return new Response(null, "no such account");
		if (method == HttpMethod.DELETE) {
			for (int i = 0; i < requests.length(); i++) {
				if (requests.optJSONObject(i).optString("request_id").equals(path)) {
					requests.remove(i);
					return new Response(object("success", true), null);
				}
			}
		} else if (path.equals("me")) {
			return new Response(account, null);
		} else if (path.equals("me/friends")) {
			// All friends come in one data array with no paging, where the Graph API splits edges
			// into pages with a paging object.
			return new Response(object("data", friends), null);
		} else if (path.equals("/fql")) {
			// The query text is not parsed: it always asks for the account's received requests.
			return new Response(object("data", requests), null);
		}
		return new Response(null, "unknown object " + path);
	}

	private static JSONObject object(Object... keysAndValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return new JSONObject(map);
	}
}
