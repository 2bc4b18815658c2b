// Stand-in for the cocos2d-android engine (no registry serves it): moves a node to a point over a
// duration, stepped by the director's frames.
package org.cocos2d.actions.interval;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCMoveTo {
	private final float duration;
	private final CGPoint end;
	private CGPoint start;
	private CCNode target;
	private float elapsed;

	private CCMoveTo(float duration, CGPoint end) {
		this.duration = duration;
		this.end = CGPoint.make(end.x, end.y);
	}

	public static CCMoveTo action(float duration, CGPoint pos) {
		return new CCMoveTo(duration, pos);
	}

	public void start(CCNode node) {
		target = node;
		start = node.getPosition();
		elapsed = 0;
	}

	public CCNode getTarget() {
		return target;
	}

	/** Advances by dt seconds; true once the node has arrived. */
	public boolean step(float dt) {
		elapsed += dt;
		float t = duration <= 0 ? 1 : Math.min(1, elapsed / duration);
		target.setPosition(start.x + (end.x - start.x) * t, start.y + (end.y - start.y) * t);
		return t >= 1;
	}
}
