// Stand-in for the cocos2d-android engine (no registry serves it): a plain View in place of the GL
// surface; it hands its touches to the touch dispatcher.
package org.cocos2d.opengl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.cocos2d.events.CCTouchDispatcher;

public class CCGLSurfaceView extends View {
	public CCGLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches reach the dispatcher at once on the view's thread, whereas cocos2d queues them
		// for its GL thread.
		CCTouchDispatcher dispatcher = CCTouchDispatcher.sharedDispatcher();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			dispatcher.touchesBegan(event);
			break;
		case MotionEvent.ACTION_MOVE:
			dispatcher.touchesMoved(event);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
			dispatcher.touchesEnded(event);
			break;
		case MotionEvent.ACTION_CANCEL:
			dispatcher.touchesCancelled(event);
			break;
		}
		return true;
	}
}
