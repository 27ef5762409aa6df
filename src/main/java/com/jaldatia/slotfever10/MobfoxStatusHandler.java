/*
 * Receives MobfoxHelper's load result as a single flag.
 */
package com.jaldatia.slotfever10;

public interface MobfoxStatusHandler {
	void onAdStatus(boolean status);
}
