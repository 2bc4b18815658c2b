// Stand-in for the cocos2d-android engine (no registry serves it): a scene, placed by its origin.
package org.cocos2d.layers;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCScene extends CCNode {
	public CCScene() {
		isRelativeAnchorPoint_ = false;
		setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		setContentSize(CCDirector.sharedDirector().winSize());
	}

	public static CCScene node() {
		return new CCScene();
	}
}
