// Stand-in for the cocos2d-android engine (no registry serves it): a menu item shown by a normal or
// a selected image, which calls target.selector(item) when activated.
package org.cocos2d.menus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCMenuItemImage extends CCNode {
	private CCNode normalImage_;
	private CCNode selectedImage_;
	private final Object target_;
	private Method invocation_;
	private boolean isSelected_;

	/**
	 * The disabled image is ignored and the item has no disabled state, whereas cocos2d shows that
	 * image while the item is disabled.
	 */
	protected CCMenuItemImage(CCNode normal, CCNode selected, CCNode disabled, Object target, String selector) {
		setAnchorPoint(CGPoint.make(0.5f, 0.5f));
		setNormalImage(normal);
		selectedImage_ = selected;
		target_ = target;
		if (target != null && selector != null) {
			try {
				invocation_ = target.getClass().getMethod(selector, Object.class);
			} catch (NoSuchMethodException e) {
				throw new IllegalArgumentException("no method " + selector + "(Object)", e);
			}
		}
	}

	public void activate() {
		if (invocation_ == null)
			return;
		try {
			invocation_.invoke(target_, this);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		}
	}

	public void selected() {
		isSelected_ = true;
	}

	public void unselected() {
		isSelected_ = false;
	}

	public void setNormalImage(CCNode image) {
		normalImage_ = image;
		setContentSize(image.getContentSize());
	}

	public void setSelectedImage(CCNode image) {
		selectedImage_ = image;
	}

	public CCNode getSelectedImage() {
		return selectedImage_;
	}

	@Override
	public void draw(GL10 gl) {
		CCNode image = isSelected_ && selectedImage_ != null ? selectedImage_ : normalImage_;
		CGSize size = getContentSize();
		image.setPosition(size.width / 2, size.height / 2);
		image.visit(gl);
	}
}
