/*
 * Implements a touchable image button with a text label as a cocos2d layer. initWithTarget loads
 * the normal and pressed sprites by name, scales a hit rectangle from the 320×480 layout and finds
 * the callback by reflection. The touch handlers toggle the pressed state as the finger enters or
 * leaves that rectangle, and a release inside it calls the callback with the button itself. draw
 * shows the sprite for the current state under a centred label.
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
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CC3PartButton extends CCLayer implements CCRGBAProtocol {
	private tCC3PartButtonState state;
	private CGSize size = CCDirector.sharedDirector().winSize();
	private float scale_x;
	private float scale_y;
	
	private ResourceManager resManager;
	
	private CCSprite mSpriteHead;
	/**
	 * Hit rectangle in window pixels, scaled from the design position and the sprite size. The
	 * touch handlers compare raw event coordinates against it, and draw converts its centre to GL
	 * space.
	 */
	private CGRect mFrame_Sub;
	private CCSprite mSelSpriteHead;
	private CCLabel mButtonLabel;
	
	protected Object targetCallback;
	protected String selector;
	
	private Method invocation;
	public void initWithTarget(Object rec, String cb, String textureName, String selTextureName, String text, CGPoint position){
		isTouchEnabled_ = true;
		targetCallback = rec;
		selector = cb;
		
		invocation = null;

		if( (rec != null) && (cb !=  null)) {
			Class<?> cls = rec.getClass();
			try {
				// Looks up a public method named cb that takes one Object parameter. If the lookup
				// fails, the error is printed and invocation stays null, so presses do nothing.
				invocation = cls.getMethod(cb, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}

		}
		resManager = ResourceManager.sharedResourceManager();
		mSpriteHead = resManager.getSpriteWithName(textureName);
		mSelSpriteHead = resManager.getSpriteWithName(selTextureName);
		CGSize contentSize = mSpriteHead.getContentSize();
		
		scale_x = size.width/320.0f;
		scale_y = size.height/480.0f;
		
		// For example, position (10, 20) with a 100×40 sprite on a 640×960 window gives a
		// rectangle at (20, 40) sized 200×80.
		mFrame_Sub = CGRect.make(position.x*scale_x, position.y*scale_y, contentSize.width*scale_x, contentSize.height*scale_y);
		
		
		state = tCC3PartButtonState.kCC3PartButtonUnSelected;
		
		mButtonLabel = CCLabel.makeLabel(text, CGSize.make(200, 50), CCLabel.TextAlignment.CENTER, "Arial", 20);
		
	}
	
	public boolean doesOpacityModifyRGB() {
		return false;
	}
	  
	protected void registerWithTouchDispatcher() {
		// The very low priority value offers touches to this button ahead of most targeted
		// delegates, and true means the touches it claims are swallowed.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE+1, true);

	}
	
	/** Invoke the callback */
	public void activate()
	{
		// The call is skipped unless both a target and a resolved method exist. Exceptions from
		// the call, including those thrown inside the callback, are printed, not rethrown.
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
		if(CGRect.containsPoint(mFrame_Sub, touchLocation))
		{
			state = tCC3PartButtonState.kCC3PartButtonSelected;
			return true;
		}
		return false;
	}

	
	public boolean ccTouchesCancelled(MotionEvent event) {
		if(!visible_)
			return false;
		
		// While visible, a cancel always clears the pressed look and reports the touch as handled.
		state = tCC3PartButtonState.kCC3PartButtonUnSelected;
		
		return true;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		if(!visible_)
			return false;
		
		CGPoint touchLocation = CGPoint.make(event.getX(), event.getY());
		if(CGRect.containsPoint(mFrame_Sub, touchLocation))
		{
			state = tCC3PartButtonState.kCC3PartButtonUnSelected;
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
			state = tCC3PartButtonState.kCC3PartButtonSelected;
			return true;
		}else{
			// Dragging out of the rectangle shows the normal sprite again, and moving back in
			// selects it again.
			state = tCC3PartButtonState.kCC3PartButtonUnSelected;
		}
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
	public void draw(GL10 gl)
	{
		float x = CGRect.midX(mFrame_Sub);
		float y = CGRect.midY(mFrame_Sub);
		if(mSpriteHead != null){
			CGPoint pos = CGPoint.make(x, y);
			// Converts the centre from touch coordinates, where Y points down, into the GL
			// coordinates that sprite positions use.
			CCDirector.sharedDirector().convertToGL(x, y, pos);
			mSpriteHead.setScaleX(scale_x);
			mSpriteHead.setScaleY(scale_y);
			mSpriteHead.setPosition(pos);
			
			mSelSpriteHead.setScaleX(scale_x);
			mSelSpriteHead.setScaleY(scale_y);
			mSelSpriteHead.setPosition(pos);
			
			if(state == tCC3PartButtonState.kCC3PartButtonSelected)
			{
				mSelSpriteHead.visit(gl);
			}else{
				mSpriteHead.visit(gl);
			}
			
			mButtonLabel.setScaleX(scale_x);
			mButtonLabel.setScaleY(scale_y);
			mButtonLabel.setPosition(pos);
			mButtonLabel.visit(gl);
		}
	}
}
