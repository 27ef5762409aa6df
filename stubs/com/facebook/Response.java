/*
 * Stand-in for the Facebook SDK's Response, which is not rebuilt here: the Graph stand-in's answer,
 * a JSON body or an error.
 */
package com.facebook;

import org.json.JSONObject;

/**
 * No public getters here, unlike the SDK's getGraphObject and getError.
 */
public class Response {
	final JSONObject body;
	private final String error;

	Response(JSONObject body, String error) {
		this.body = body;
		this.error = error;
	}

	@Override
	public String toString() {
		return "{Response: " + (error == null ? body : "error: " + error) + "}";
	}
}
