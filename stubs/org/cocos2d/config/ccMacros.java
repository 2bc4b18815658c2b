// Stand-in for the cocos2d-android engine (no registry serves it): the debug log macro.
package org.cocos2d.config;

import android.util.Log;

public class ccMacros {
	public static void CCLOG(String tag, String msg) {
		Log.d(tag, msg);
	}
}
