/*
 * Implements a touchable image button with a text label as a cocos2d layer. Its two initialisers
 * load the normal and pressed sprites either by numeric ID or by name. Both scale a hit rectangle
 * from the 320×480 layout and find the callback by reflection. Touches toggle the pressed state,
 * and a release inside the rectangle calls the callback with the button. replaceTextureId queues a
 * new normal sprite that draw swaps in after drawing.
 */
package miberia;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.protocols.CCTouchDelegateProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCButton extends CCLayer implements CCRGBAProtocol, CCTouchDelegateProtocol {

	/**
	 * draw picks mSelSprite for kCCButtonSelected and mSprite otherwise.
	 */
	public enum tCCButtonState
	{
		kCCButtonSelected,
		kCCButtonUnSelected		
	}
	
	CCSprite mSprite;
	CGRect mFrame_Sub;
	CCSprite mSelSprite;
	CGRect mFrame;
	tCCButtonState state;
	/**
	 * Pending texture ID and its flag. replaceTextureId sets both, and draw consumes them and
	 * resets the flag.
	 */
	int mReplaceTextureId;
	boolean bNeedReplace;
	CCLabel mButtonLabel;
	
	/**
	 * Window size read when the button is constructed; initWithTarget derives the 320×480 scale
	 * factors from it.
	 */
	private CGSize size = CCDirector.sharedDirector().winSize();
	private float scale_x;
	private float scale_y;

	ResourceManager resManager;
	
	protected Object targetCallback;
	protected String selector;
	
	private Method invocation;
	
	/**
	 * Stores an unscaled mFrame beside the scaled mFrame_Sub that touch handling and draw read.
	 */
	public void initWithTarget(Object rec, String cb, int textureId, int selTextureId, String text, CGPoint position){
		isTouchEnabled_ = true;
		scale_x = size.width/320.0f;
		scale_y = size.height/480.0f;
		targetCallback = rec;
		selector = cb;
		
		invocation = null;
		
		
		if( (rec != null) && (cb !=  null)) {
			Class<?> cls = rec.getClass();
			try {
				// Needs a public method named cb with one Object parameter. If the lookup fails,
				// invocation stays null and presses do nothing.
				invocation = cls.getMethod(cb, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		resManager = ResourceManager.sharedResourceManager();
		mSprite = resManager.getSpriteWithID(textureId);
	    mSelSprite = resManager.getSpriteWithID(selTextureId);
	    CGSize contentSize = mSprite.getContentSize();
	    mFrame = CGRect.make(position.x, position.y, contentSize.width, contentSize.height);
	    // For example, position (100, 200) on a 480×800 window gives scales of 1.5 and 1.667,
	    // which places the rectangle's corner at (150, 333.3).
	    mFrame_Sub = CGRect.make(position.x*scale_x, position.y*scale_y, contentSize.width*scale_x, contentSize.height*scale_y);
		state = tCCButtonState.kCCButtonUnSelected;
		bNeedReplace = false;
		mButtonLabel = CCLabel.makeLabel(text, CGSize.make(200, 50), CCLabel.TextAlignment.CENTER, "Arial", 20);
		
		
	}
	
	public void initWithTarget(Object rec, String cb, String textureName, String selTextureName, String text, CGPoint position)
	{
		isTouchEnabled_ = true;
		
		scale_x = size.width/320.0f;
		scale_y = size.height/480.0f;
		
		targetCallback = rec;
		selector = cb;
		
		invocation = null;
		
		
		if( (rec != null) && (cb !=  null)) {
			Class<?> cls = rec.getClass();
			try {
				invocation = cls.getMethod(cb, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		resManager = ResourceManager.sharedResourceManager();
		mSprite = resManager.getSpriteWithName(textureName);
	    mSelSprite = resManager.getSpriteWithName(selTextureName);
	    CGSize contentSize = mSprite.getContentSize();
	    
	    mFrame_Sub = CGRect.make(position.x*scale_x, position.y*scale_y, contentSize.width*scale_x, contentSize.height*scale_y);

	    state = tCCButtonState.kCCButtonUnSelected;
		bNeedReplace = false;
		
		mButtonLabel = CCLabel.makeLabel(text, CGSize.make(200, 50), CCLabel.TextAlignment.CENTER, "Arial", 20);
		
	}

	public boolean doesOpacityModifyRGB() {
		return false;
	}

	public ccColor3B getColor() {
		return null;
	}

	public int getOpacity() {
		return 0;
	}

	public void setColor(ccColor3B color) {
		
	}

	public void setOpacity(int opacity) {
		
	}

	public void setOpacityModifyRGB(boolean modify) {
		
	}
	
	public void replaceTextureId (int textureId) {
		mReplaceTextureId = textureId;
		bNeedReplace = true;
	} 
	
	public void registerWithTouchDispatcher() {
		// The low priority value puts this button ahead of most targeted delegates, and true
		// swallows the touches it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE+1, true);

	}

	
	/** Invoke the callback */
	public void activate()
	{
		// Exceptions from the reflective call, including those raised inside the callback, are
		// printed, not propagated.
		if( (targetCallback != null) & (invocation != null) ) {
			try {
				invocation.invoke(targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		} 
	}

	public boolean ccTouchesBegan(MotionEvent event) {
		if(!visible_)
			return false;
		CGPoint touchLocation = CGPoint.make(event.getX(), event.getY());
		// A touch is claimed only when it begins inside the scaled rectangle, which then shows the
		// pressed sprite.
		if(CGRect.containsPoint(mFrame_Sub, touchLocation))
		{
			state = tCCButtonState.kCCButtonSelected;
			return true;
		}
		return false;
	}

	public boolean ccTouchesCancelled(MotionEvent event) {
		if(!visible_)
			return false;
		
		state = tCCButtonState.kCCButtonUnSelected;
		
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		if(!visible_)
			return false;
		
		CGPoint touchLocation = CGPoint.make(event.getX(), event.getY());
		if(CGRect.containsPoint(mFrame_Sub, touchLocation))
		{
			// The state is reset to normal before the callback runs, so the callback sees an
			// unselected button.
			state = tCCButtonState.kCCButtonUnSelected;
			this.activate();
			return true;
		}
		return false;
	}

	public boolean ccTouchesMoved(MotionEvent event) {
		if(!visible_)
			return false;
		CGPoint touchLocation = CGPoint.make(event.getX(), event.getY());
		if(CGRect.containsPoint(mFrame_Sub, touchLocation))
		{
			state = tCCButtonState.kCCButtonSelected;
			return true;
		}else{
			// Leaving the rectangle unpresses the button, and moving back inside presses it again.
			// Only an end event inside the rectangle triggers the callback.
			state = tCCButtonState.kCCButtonUnSelected;
		}
		return false;
	}
	
	public void draw(GL10 gl)
	{
		float x = CGRect.midX(mFrame_Sub);
		float y = CGRect.midY(mFrame_Sub);
		
		CGPoint pos = CGPoint.make(x, y);
		// Turns the rectangle's centre from top-left-origin touch coordinates into GL coordinates
		// for positioning.
		CCDirector.sharedDirector().convertToGL(x, y, pos);
		if(mSprite != null){
			mSprite.setScaleX(scale_x);
			mSprite.setScaleY(scale_y);
			mSprite.setPosition(pos);
			
			mSelSprite.setScaleX(scale_x);
			mSelSprite.setScaleY(scale_y);
			mSelSprite.setPosition(pos);
			
			if(state == tCCButtonState.kCCButtonSelected)
			{
				mSelSprite.visit(gl);
			}else{
				mSprite.visit(gl);
			}
			// The swap happens after this frame's visit, so a replaced texture first appears on
			// the next draw. Only the normal sprite is replaced.
			if(bNeedReplace) {
				mSprite = resManager.getSpriteWithID(mReplaceTextureId);
				bNeedReplace = false;
			}
			
			// The label shares the sprite's centre and scale, so its 200×50 box stretches with the
			// window.
			mButtonLabel.setScaleX(scale_x);
			mButtonLabel.setScaleY(scale_y);
			mButtonLabel.setPosition(pos);
			
			mButtonLabel.visit(gl);
		}
	}

}
