/*
 * Stand-in for the Cocos2d-x engine's activity, which is not rebuilt here. The engine runs the
 * game on its GL thread; this stand-in queues each runnable on the host's main thread instead.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	private final Handler glHandler = new Handler(Looper.getMainLooper());

	public void runOnGLThread(final Runnable runnable) {
		glHandler.post(runnable);
	}
}
