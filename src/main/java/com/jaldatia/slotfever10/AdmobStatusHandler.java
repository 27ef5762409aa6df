/*
 * Receives AdmobHelper's load result and its "adClosed" UI event.
 */
package com.jaldatia.slotfever10;

public interface AdmobStatusHandler {
	void onAdStatus(boolean status);
	void onAdUIStatus(String msg);
}
