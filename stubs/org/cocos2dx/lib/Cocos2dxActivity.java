// Stand-in for the Cocos engine's activity: the engine is a host and is not rebuilt here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/**
 * Unlike the engine's activity, which creates its GL surface view when created, this stub adds
 * nothing to Activity's lifecycle.
 */
public class Cocos2dxActivity extends Activity {

	/** Queues the runnable as the engine's GL thread would; here the main looper runs it. */
	public void runOnGLThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}
}
