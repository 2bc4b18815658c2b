/*
 * A touchable cocos2d layer that draws a zooming button with a text label and calls a named method
 * on a target object when tapped. initWithTarget must run first: it resolves the callback by
 * reflection, loads both sprites, builds the hit frame in window coordinates and the label, and
 * starts the delay timer. Once the timer fires, draw grows the scale to a resting value. The touch
 * handlers accept touches only at that value and switch the state draw reads.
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

//基于Zoom功能的Button
//选中始终保持:kCCZoomButtonSelected;否则为kCCZoomButtonUnSelected

public class CCZoomButton extends CCLayer implements CCRGBAProtocol {
	
	protected Object targetCallback;
	protected String selector;
	private Method invocation;
	
	CCSprite mSprite;
	CCSprite mSelSprite;
	
	CGRect mFrame;
	/**
	 * Position and size are both scaled by the window's ratios to 320x480, so a 100x40 sprite at
	 * (10, 20) on a 640x960 window covers (20, 40) to (220, 120).
	 */
	CGRect mFrame_Sub;
	
	ResourceManager resManager;
	tCCZoomButtonState state;
	BBTimer mTimer;
	
	boolean mbStartZoom;
	float mfZoomScale;
	
	CCLabel mButtonLabel;
	private float scale_x;
	private float scale_y;
	
	public void initWithTarget(Object targetCallback, String selname, 
			                   String unSelTextureName, String selTextureName, String text,
			                   CGPoint position, float fTimeDelay)
	{
		isTouchEnabled_ = true;
		
		this.targetCallback = targetCallback;
		this.selector = selname;
		
		this.invocation = null;
		
		if (targetCallback != null && selname != null)
	    {
			Class<?> cls; 
			cls = targetCallback.getClass();

			try {
				// Only a method taking exactly one Object parameter matches; otherwise the trace
				// is printed, invocation stays null and taps do nothing.
				invocation = cls.getMethod(selname, new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
	    }
		
		resManager = ResourceManager.sharedResourceManager();
		
		mSprite = resManager.getSpriteWithName(unSelTextureName);
		mSelSprite = resManager.getSpriteWithName(selTextureName);
		
		CGSize s = mSprite.getContentSize();
		CGSize sc = CCDirector.sharedDirector().winSize();
		scale_x = sc.width/320;
		scale_y = sc.height/480;
		mFrame = CGRect.make(position.x, position.y, s.width, s.height);
		mFrame_Sub = CGRect.make(position.x*scale_x, position.y*scale_y, s.width*scale_x, s.height*scale_y);
		
		
		state = tCCZoomButtonState.kCCZoomButtonUnSelected;
		
		mbStartZoom = false;
		mfZoomScale = 0.0f;
		mTimer = new BBTimer();
		
		mTimer.SetTimer(BBTimer.BBTimer_TIMER.TIMER0, (long) (fTimeDelay * 1000), false);
		
		// The label box is 200x50, centred, in Arial at size 25; draw moves it to the button
		// centre every frame.
		mButtonLabel = CCLabel.makeLabel(text, CGSize.make(200, 50), CCLabel.TextAlignment.CENTER, "Arial", 25);
		mButtonLabel.setPosition(CGPoint.ccp(100, 100));
	}
	
	
	/**
	 * Passes this button as the only argument; failures, including exceptions thrown by the
	 * callback, are printed and not rethrown.
	 */
	public void activate()
	{
		if(targetCallback != null & invocation != null)
		{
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
	
	@Override
	protected void registerWithTouchDispatcher()
	{
		// Priority Integer.MIN_VALUE+1 puts this ahead of delegates with larger priority values,
		// and a touch claimed in ccTouchesBegan is swallowed.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE+1, true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		System.out.println("*** touches began");
		boolean bHandled = false;
		
		if (!visible_) 
			return false;
		
		System.out.println("*** touches began *** ");

		CGPoint luLocation = CGPoint.make(event.getX(), event.getY());
		
		// Equality holds only after draw has stored 0.8f*scale_y, so touches during the delay or
		// the zoom are not claimed.
		if (CGRect.containsPoint(mFrame_Sub, luLocation) && mfZoomScale == 0.8f*scale_y)
	    {
			System.out.println("touches began");
			state = tCCZoomButtonState.kCCZoomButtonSelected;
			
			bHandled = true;
	    }
		return bHandled; 
	  
	}
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		boolean bHandled = false;
		
		if (!visible_)
			return false;
		
		CGPoint luLocation = CGPoint.make(event.getX(), event.getY());
		
		// Leaving the frame deselects and re-entering reselects.
		if (CGRect.containsPoint(mFrame_Sub, luLocation) && mfZoomScale == 0.8f*scale_y)
	    {
			System.out.println("touches moved");
			state = tCCZoomButtonState.kCCZoomButtonSelected;
			
			bHandled = true;
	    }
	    else
	    {
	    	state = tCCZoomButtonState.kCCZoomButtonUnSelected;
	    	
	        bHandled = false;
	    }
	    return bHandled;
	}
	
	@Override
	public boolean ccTouchesEnded(MotionEvent event)
	{
		boolean bHandled = false;
		
		if (!visible_) 
	        return false;
	    
		CGPoint luLocation = CGPoint.make(event.getX(), event.getY());
	    
	    // A release inside fires the callback whatever state a move outside left behind.
	    if (CGRect.containsPoint(mFrame_Sub, luLocation) && mfZoomScale == 0.8f*scale_y)
	    {
	    	state = tCCZoomButtonState.kCCZoomButtonUnSelected;
	    	
	    	activate();
	    	
	        bHandled = true;
	    }
	    
	    return bHandled;
	}
	
	@Override
	public boolean ccTouchesCancelled(MotionEvent event)
	{
		boolean bHandled = false;
		
		if (!visible_)
			return false;
		
		// While visible, a cancelled touch always deselects and is reported handled.
		state = tCCZoomButtonState.kCCZoomButtonUnSelected;

		bHandled = true;
	    
	    return bHandled;
	}
	
	@Override
	public void draw(GL10 gl)
	{
		float x = CGRect.midX(mFrame_Sub); 
		float y = CGRect.midY(mFrame_Sub);	
		
		if(mSprite != null)
		{
			CGPoint p = CGPoint.make(x, y);
			CCDirector.sharedDirector().convertToGL(x, y, p);
			mSprite.setPosition(p);		
			mSelSprite.setPosition(p);
			mButtonLabel.setPosition(CGPoint.ccp(p.x, p.y));
			// Sprite and label share the zoom scale, set before the step below, so each frame
			// shows the previous value.
			mSprite.setScale(mfZoomScale);
			
			mButtonLabel.setScale(mfZoomScale);

			if(mbStartZoom == true)
			{
				// Trace: 0, 0.1 and so on until it passes 1.0 at about 1.1, then 0.8*scale_y; on a
				// 480x800 window that rests near 1.333.
				if(mfZoomScale > 1.0f)
				{
					mfZoomScale = 0.8f*scale_y;
					mbStartZoom = false;
				}
				else
					mfZoomScale += 0.1;
			}
			
			if(state == tCCZoomButtonState.kCCZoomButtonSelected)
			{
				// The pressed sprite is scaled by scale_y, not by the zoom value.
				mSelSprite.setScale(scale_y);
				mSelSprite.visit(gl);
			}
			else if(mfZoomScale > 0.0f)
			{
				mSprite.visit(gl);
			}
			
			// Checked after the zoom step, so zooming begins on the next frame.
			if(mTimer.CallTimerFunc() == true)
			{
				//start zoom
				mbStartZoom = true;
			}

			
			// The label is drawn every frame, after the sprite, even while its scale is still 0.
			mButtonLabel.visit(gl);
		}
	}

	/**
	 * The CCRGBAProtocol colour and opacity calls are ignored: setters do nothing and getters
	 * return false, 0 and null.
	 */
	@Override
	public boolean doesOpacityModifyRGB()
	{
		return false;
	}

	@Override
	public int getOpacity()
	{
		return 0;
	}

	@Override
	public ccColor3B getColor() 
	{
		return null;
	}
	
	@Override
	 public void setOpacity(int o) 
	 {}
	
	@Override
	public void setColor(ccColor3B color) 
	 {}

	@Override
	public void setOpacityModifyRGB(boolean modify)
	{}

}
