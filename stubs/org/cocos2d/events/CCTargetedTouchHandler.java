// Stand-in for the cocos2d-android engine (no registry serves it): a targeted touch handler, which
// gets the rest of a touch that its delegate claimed.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.HashSet;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTargetedTouchHandler {
	final CCTouchDelegateProtocol delegate;
	final int priority;
	final boolean swallowsTouches;
	private final HashSet<Integer> claimed = new HashSet<Integer>();

	CCTargetedTouchHandler(CCTouchDelegateProtocol delegate, int priority, boolean swallows) {
		this.delegate = delegate;
		this.priority = priority;
		this.swallowsTouches = swallows;
	}

	public CCTouchDelegateProtocol getDelegate() {
		return delegate;
	}

	public boolean hasClaimed(int pointerId) {
		return claimed.contains(pointerId);
	}

	public void addClaimed(int pointerId) {
		claimed.add(pointerId);
	}

	void removeClaimed(int pointerId) {
		claimed.remove(pointerId);
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		return delegate.ccTouchesMoved(event);
	}
}
