/* Stand-in for the Facebook SDK's SessionState, which is not rebuilt here. */
package com.facebook;

public enum SessionState {
	/**
	 * No CREATED_TOKEN_LOADED or OPENING here, unlike the SDK's enum.
	 */
	CREATED, OPENED, OPENED_TOKEN_UPDATED, CLOSED_LOGIN_FAILED, CLOSED
}
