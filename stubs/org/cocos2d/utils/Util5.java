// Stand-in for the cocos2d-android engine (no registry serves it): multi-touch helpers.
package org.cocos2d.utils;

import android.view.MotionEvent;

public class Util5 {
	public static int getPointerId(MotionEvent event, int pointerIndex) {
		return event.getPointerId(pointerIndex);
	}
}
