/*
 * Stand-in for the AppFireworks (Leadbolt) tracker's module listener, which is not rebuilt here:
 * what a session reports about its direct-deal module.
 */
package com.appfireworks.android.listener;

public interface AppModuleListener {
	void onModuleLoaded();
	void onModuleFailed();
	void onModuleClosed();
}
