/*
 * Receives a placement's request result and its "adCompleted" and "adClosed" events.
 */
package com.jaldatia.slotfever10;

public interface TapjoyStatusHandler {
	void onAdStatus(boolean status);
	void onAdUIStatus(String msg);
}
