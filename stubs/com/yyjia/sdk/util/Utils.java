// Stand-in for the channel SDK's log helper: the SDK is a sign-in and billing service, not rebuilt here.
package com.yyjia.sdk.util;

import android.util.Log;

public class Utils {

	public static void E(String text) {
		Log.e("GMcenter", text);
	}
}
