/* Stand-in for the Facebook SDK's HttpMethod, which is not rebuilt here. */
package com.facebook;

public enum HttpMethod {
	/**
	 * No POST here, unlike the SDK's enum.
	 */
	GET, DELETE
}
