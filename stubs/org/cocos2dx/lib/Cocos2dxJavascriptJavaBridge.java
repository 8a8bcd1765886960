// Stand-in for the Cocos engine's script bridge: the engine is a host and is not rebuilt here.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

	/** Logs the script where the engine would evaluate it, so a run shows what the game was told. */
	public static void evalString(String script) {
		Log.i("Cocos2dxJavascriptJavaBridge", script);
	}
}
