/*
 * Receives MmediaHelper's fetch result. There is no UI-event callback.
 */
package com.jaldatia.slotfever10;

public interface MmediaStatusHandler {
	void onAdStatus(boolean status);
}
