/* Stand-in for the Facebook SDK's GraphUser, which is not rebuilt here: a user object of the graph. */
package com.facebook.model;

import org.json.JSONObject;

/**
 * A class over JSON here; the SDK's GraphUser is an interface.
 */
public class GraphUser {
	private final JSONObject json;

	public GraphUser(JSONObject json) {
		this.json = json;
	}

	public String getId() {
		return json.optString("id");
	}

	public String getName() {
		return json.optString("name");
	}
}
