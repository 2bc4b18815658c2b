// Stand-in for the cocos2d-android engine (no registry serves it): what a touch handler answers.
package org.cocos2d.protocols;

import android.view.MotionEvent;

public interface CCTouchDelegateProtocol {
	boolean ccTouchesBegan(MotionEvent event);
	boolean ccTouchesMoved(MotionEvent event);
	boolean ccTouchesEnded(MotionEvent event);
	boolean ccTouchesCancelled(MotionEvent event);
}
