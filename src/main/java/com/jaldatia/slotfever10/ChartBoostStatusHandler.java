/*
 * Receives ChartBoostHelper's video-request result and its "adCompleted" and "adClosed" events.
 */
package com.jaldatia.slotfever10;

public interface ChartBoostStatusHandler {
	void onAdStatus(boolean status);
	void onAdUIStatus(String msg);
}
