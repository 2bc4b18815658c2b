// Stand-in for the cocos2d-android engine (no registry serves it): hands touches to targeted
// handlers (lower priority first; among equal ones the last added first), then, unless a handler
// swallowed the touch, to every standard delegate.
package org.cocos2d.events;

import android.view.MotionEvent;

import java.util.ArrayList;

import org.cocos2d.protocols.CCTouchDelegateProtocol;

public class CCTouchDispatcher {
	public static CCTouchDispatcher _sharedDispatcher = new CCTouchDispatcher();

	public ArrayList<CCTargetedTouchHandler> targetedHandlers = new ArrayList<CCTargetedTouchHandler>();
	private final ArrayList<CCTargetedTouchHandler> standardHandlers = new ArrayList<CCTargetedTouchHandler>();

	private static final int BEGAN = 0, MOVED = 1, ENDED = 2, CANCELLED = 3;

	public static CCTouchDispatcher sharedDispatcher() {
		return _sharedDispatcher;
	}

	public void addTargetedDelegate(CCTouchDelegateProtocol delegate, int priority, boolean swallowsTouches) {
		insert(targetedHandlers, new CCTargetedTouchHandler(delegate, priority, swallowsTouches));
	}

	public void addDelegate(CCTouchDelegateProtocol delegate, int priority) {
		insert(standardHandlers, new CCTargetedTouchHandler(delegate, priority, false));
	}

	private static void insert(ArrayList<CCTargetedTouchHandler> list, CCTargetedTouchHandler handler) {
		int i = 0;
		while (i < list.size() && list.get(i).priority < handler.priority)
			i++;
		list.add(i, handler);
	}

	public void removeDelegate(CCTouchDelegateProtocol delegate) {
		for (ArrayList<CCTargetedTouchHandler> list : java.util.Arrays.asList(targetedHandlers, standardHandlers))
			for (CCTargetedTouchHandler h : new ArrayList<CCTargetedTouchHandler>(list))
				if (h.delegate == delegate)
					list.remove(h);
	}

	public void touchesBegan(MotionEvent event) {
		dispatch(event, BEGAN);
	}

	public void touchesMoved(MotionEvent event) {
		dispatch(event, MOVED);
	}

	public void touchesEnded(MotionEvent event) {
		dispatch(event, ENDED);
	}

	public void touchesCancelled(MotionEvent event) {
		dispatch(event, CANCELLED);
	}

	/**
	 * Delivers each event at once on the caller's thread. cocos2d-android instead queues motion
	 * events and hands them out later on its GL thread.
	 */
	private void dispatch(MotionEvent event, int phase) {
		int id = event.getPointerId(event.getActionIndex());
		for (CCTargetedTouchHandler h : new ArrayList<CCTargetedTouchHandler>(targetedHandlers)) {
			if (!targetedHandlers.contains(h))
				continue;
			boolean handled = false;
			if (phase == BEGAN) {
				if (h.delegate.ccTouchesBegan(event)) {
					h.addClaimed(id);
					handled = true;
				}
			} else if (h.hasClaimed(id)) {
				handled = true;
				if (phase != MOVED)
					h.removeClaimed(id);
				call(h.delegate, event, phase);
			}
			if (handled && h.swallowsTouches)
				return;
		}
		for (CCTargetedTouchHandler h : new ArrayList<CCTargetedTouchHandler>(standardHandlers))
			if (standardHandlers.contains(h))
				call(h.delegate, event, phase);
	}

	private static void call(CCTouchDelegateProtocol d, MotionEvent event, int phase) {
		if (phase == BEGAN)
			d.ccTouchesBegan(event);
		else if (phase == MOVED)
			d.ccTouchesMoved(event);
		else if (phase == ENDED)
			d.ccTouchesEnded(event);
		else
			d.ccTouchesCancelled(event);
	}
}
