/*
 * Stand-in for the Facebook SDK's RequestBatch, which is not rebuilt here: runs its requests in
 * order on the main thread, then its own callbacks.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class RequestBatch {
	public interface Callback {
		void onBatchCompleted(RequestBatch batch);
	}

	private final List<Request> requests = new ArrayList<Request>();
	private final List<Callback> callbacks = new ArrayList<Callback>();

	public void add(Request request) {
		requests.add(request);
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	public void executeAsync() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				// Runs on the main thread; the SDK sends one HTTP call off it.
				for (Request request : requests) request.callback.onCompleted(request.execute());
				for (Callback callback : callbacks) callback.onBatchCompleted(RequestBatch.this);
			}
		});
	}
}
