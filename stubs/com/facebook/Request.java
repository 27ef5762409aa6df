/*
 * Stand-in for the Facebook SDK's Request, which is not rebuilt here: it asks the Graph stand-in,
 * on behalf of an open session, and hands the answer to its callback on the main thread.
 */
package com.facebook;

import android.os.Bundle;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class Request {
	public interface Callback {
		void onCompleted(Response response);
	}

	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	public interface GraphUserListCallback {
		void onCompleted(List<GraphUser> users, Response response);
	}

	private final Session session;
	private final String graphPath;
	private final HttpMethod method;
	final Callback callback;

	/**
	 * The parameters are dropped here; the SDK's Request sends them with the call.
	 */
	public Request(Session session, String graphPath, Bundle parameters, HttpMethod httpMethod, Callback callback) {
		this.session = session;
		this.graphPath = graphPath;
		this.method = httpMethod;
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, final GraphUserCallback callback) {
		return new Request(session, "me", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				callback.onCompleted(response.body == null ? null : new GraphUser(response.body), response);
			}
		});
	}

	public static Request newMyFriendsRequest(Session session, final GraphUserListCallback callback) {
		return new Request(session, "me/friends", null, HttpMethod.GET, new Callback() {
			public void onCompleted(Response response) {
				List<GraphUser> users = response.body == null ? null : new ArrayList<GraphUser>();
				JSONArray data = response.body == null ? null : response.body.optJSONArray("data");
				for (int i = 0; data != null && i < data.length(); i++) users.add(new GraphUser(data.optJSONObject(i)));
				callback.onCompleted(users, response);
			}
		});
	}

	/**
	 * Answered in process from Graph, where the SDK makes an HTTP call.
	 */
	Response execute() {
		if (session == null || !session.isOpened()) return new Response(null, "session is not open");
		return Graph.answer(graphPath, method);
	}

	public void executeAsync() {
		executeBatchAsync(this);
	}

	public static void executeBatchAsync(Request... requests) {
		RequestBatch batch = new RequestBatch();
		for (Request request : requests) batch.add(request);
		batch.executeAsync();
	}
}
