/*
 * A cocos2d layer showing a single-sprite button that zooms in after a delay and then, once
 * tapped, calls a named method on a target object. initWithTarget must run first: it derives scale
 * factors from the window size against 320x480, resolves the callback by reflection, loads the
 * normal and selected sprites and starts the timer. The touch handlers respond only once draw has
 * settled the zoom, and they set the state draw uses to choose a sprite. onExit stops the timer.
 */
package miberia;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class CCZoom1Button extends CCLayer implements CCRGBAProtocol {
	
	protected Object targetCallback;
	protected String selector;
	private Method invocation;
	
	CCSprite mSprite;
	CCSprite mSelSprite;
	
	CGRect mFrame_Sub;
	CGRect mFrame;
	ResourceManager resManager;
	tCCZoom1ButtonState state;
	BBTimer mTimer;
	
	boolean mbStartZoom;
	float mfZoomScale;
	/**
	 * Captured when the object is constructed, not in initWithTarget.
	 */
	private CGSize size = CCDirector.sharedDirector().winSize();
	
	/**
	 * Ratios of the window to 320x480; a 480x800 window gives 1.5 and about 1.667.
	 */
	private float scale_x;
	private float scale_y;
	
	public void initWithTarget(Object targetCallback, String selname, String normalTextureName,
			                   String selTextureName, CGPoint position, float fTimeDelay)
	
	{
		isTouchEnabled_ = true;
		scale_x = size.width/320;
		scale_y = size.height/480;
		this.targetCallback = targetCallback;
		this.selector = selname;	
		this.invocation = null;
		
		if (targetCallback != null && selname != null)
	    {
			Class<?> cls; 
			cls = targetCallback.getClass();

	      try {
			  invocation = cls.getMethod(selname, new Class[] { Object.class });
	      } catch (SecurityException e) {
	    	  e.printStackTrace();
	      } catch (NoSuchMethodException e) {
	    	  e.printStackTrace();
	      }
	    }
		
		resManager = ResourceManager.sharedResourceManager();
		
		mSprite = resManager.getSpriteWithName(normalTextureName);
		mSelSprite = resManager.getSpriteWithName(selTextureName);
		
		CGSize s = mSprite.getContentSize();
		// Only the origin is scaled and the size stays the sprite's own, so position (100, 200) on
		// a 480x800 window starts the frame at (150, about 333).
		mFrame_Sub = CGRect.make(position.x*scale_x, position.y*scale_y, s.width, s.height);
		
		state = tCCZoom1ButtonState.kCCZoom1ButtonUnSelected;
		
		mbStartZoom = false;
		mfZoomScale = 0.0f;
		
		mTimer = new BBTimer();
		// The delay is multiplied by 1000 and truncated, so 1.2 becomes 1200.
		mTimer.SetTimer(BBTimer.BBTimer_TIMER.TIMER0, (long) (fTimeDelay * 1000), false);
	}
	
	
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
	public void registerWithTouchDispatcher()
	{
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE+1, true);
	}
	
	@Override
	public boolean ccTouchesBegan(MotionEvent event)
	{
		boolean bHandled = false;
		
		if (!visible_) 
			return false;
		
		CGPoint luLocation = CGPoint.make(event.getX(), event.getY());
		
		// Touches count only after the zoom ends: draw stores exactly 0.8f*scale_y then, and this
		// same expression compares equal. Until then no touch is claimed, so it passes to other
		// delegates.
		if (CGRect.containsPoint(mFrame_Sub, luLocation) && mfZoomScale == 0.8f*scale_y)
	    {
			state = tCCZoom1ButtonState.kCCZoom1ButtonSelected;
			
			bHandled = true;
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
	    
	    // A release inside the settled button fires the callback.
	    if (CGRect.containsPoint(mFrame_Sub, luLocation) && mfZoomScale == 0.8f*scale_y)
	    {
	    	state = tCCZoom1ButtonState.kCCZoom1ButtonUnSelected;
	    	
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
		
		state = tCCZoom1ButtonState.kCCZoom1ButtonUnSelected;

		bHandled = true;
	    
	    return bHandled;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		boolean bHandled = false;
		
		if (!visible_)
			return false;
		
		CGPoint luLocation = CGPoint.make(event.getX(),   event.getY());
		
		if (CGRect.containsPoint(mFrame_Sub, luLocation) && mfZoomScale == 0.8f*scale_y)
	    {
			state = tCCZoom1ButtonState.kCCZoom1ButtonSelected;
			
			bHandled = true;
	    }
	    else
	    {
	    	state = tCCZoom1ButtonState.kCCZoom1ButtonUnSelected;
	    	
	        bHandled = false;
	    }
	    return bHandled;
	}
	
	
	@Override
	public void onExit() 
	{
		System.out.println("timer is exiting.....");
		// Stops and drops the timer as the layer leaves the scene, before the base class's exit
		// handling.
		mTimer.StopTimer();
		mTimer = null;
        super.onExit();
    }
	
	@Override
	public void draw(GL10 gl)
	{
		// The frame's centre is turned into GL coordinates in p.
		float x = CGRect.midX(mFrame_Sub);
		float y = CGRect.midY(mFrame_Sub);
		
		if(mSprite != null)
		{
			CGPoint p = CGPoint.make(x, y);
			CCDirector.sharedDirector().convertToGL(x, y, p);
			mSprite.setPosition(p);		
			mSelSprite.setPosition(p);
			
			mSprite.setScale(mfZoomScale);

			// The timer is checked before the zoom step, so zooming begins in the same frame.
			if(mTimer.CallTimerFunc() == true)
			{
				//start zoom
				mbStartZoom = true;
			}


			if(mbStartZoom == true)
			{
				// Trace: 0 grows by 0.1 per frame until it passes 1.0 at about 1.1, then snaps to
				// 0.8*scale_y, which is 0.8 on a 320x480 window; touches wait for that value.
				if(mfZoomScale > 1.0f)
				{
					mfZoomScale = 0.8f*scale_y;
					mbStartZoom = false;
				}
				else
					mfZoomScale += 0.1;
			}
			
			if(state == tCCZoom1ButtonState.kCCZoom1ButtonSelected)
			{
				// The pressed sprite is scaled by scale_y alone; the normal sprite stays hidden
				// until the scale passes 0.
				mSelSprite.setScale(scale_y);
				mSelSprite.visit(gl);
			}
			else if(mfZoomScale > 0.0f)
			{
				mSprite.visit(gl);
			}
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
