/*
 * Stand-in for the Facebook SDK's WebDialog, which is not rebuilt here. show() stands for the user
 * sending the dialog: a feed post is kept in the Graph stand-in, a request gets a new id. Without
 * an open session (or account) the listener gets a FacebookException.
 */
package com.facebook.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.FacebookException;
import com.facebook.Graph;
import com.facebook.Session;

public class WebDialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final Session session;
		private final Bundle params;
		private final boolean feed;
		private OnCompleteListener listener;

		Builder(Session session, Bundle params, boolean feed) {
			this.session = session;
			this.params = params;
			this.feed = feed;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			return new WebDialog(this);
		}
	}

	public static class FeedDialogBuilder extends Builder {
		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			super(session, params, true);
		}
	}

	public static class RequestsDialogBuilder extends Builder {
		public RequestsDialogBuilder(Context context, Session session, Bundle params) {
			super(session, params, false);
		}
	}

	private final Builder dialog;

	private WebDialog(Builder builder) {
		dialog = builder;
	}

	public void show() {
		// Sends at once and never cancels, where the SDK's dialog waits for the user, who may
		// cancel it.
		final Bundle values = dialog.session != null && dialog.session.isOpened() ? Graph.send(dialog.feed, dialog.params) : null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				dialog.listener.onComplete(values, values == null ? new FacebookException() : null);
			}
		});
	}
}
