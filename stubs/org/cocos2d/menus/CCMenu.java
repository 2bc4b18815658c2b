// Stand-in for the cocos2d-android engine (no registry serves it): a menu that claims a touch on
// one of its visible items, and activates that item when the touch ends.
package org.cocos2d.menus;

import android.view.MotionEvent;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenu extends CCLayer {
	private CCMenuItemImage selectedItem;

	public CCMenu() {
		isTouchEnabled_ = true;
	}

	@Override
	protected void registerWithTouchDispatcher() {
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, -128, true);
	}

	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		for (CCNode n = this; n != null; n = n.getParent())
			if (!n.getVisible())
				return false;
		for (CCNode child : getChildren()) {
			CGPoint p = child.convertTouchToNodeSpace(event);
			CGSize s = child.getContentSize();
			if (child instanceof CCMenuItemImage && child.getVisible() && p.x >= 0 && p.y >= 0 && p.x < s.width
					&& p.y < s.height) {
				selectedItem = (CCMenuItemImage) child;
				selectedItem.selected();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean ccTouchesMoved(MotionEvent event) {
		// Moving the finger never changes or clears the selected item, so lifting it anywhere
		// activates the item first touched; cocos2d's menu re-checks the item under the finger as
		// it moves.
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (selectedItem != null) {
			selectedItem.unselected();
			selectedItem.activate();
			selectedItem = null;
		}
		return true;
	}

	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (selectedItem != null)
			selectedItem.unselected();
		selectedItem = null;
		return true;
	}
}
