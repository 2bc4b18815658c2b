/*
 * A touchable cocos2d layer that draws a background sprite with an icon on top. After a delay the
 * button pops in with a zoom, and a tap calls a named method on a target object. One of the
 * initWithTarget overloads must run first: it resolves the callback by reflection, loads the three
 * sprites, sets the hit frame and starts the delay timer. The touch handlers switch state against
 * mFrame, and draw reads that state each frame to pick sprites and advance the zoom.
 */
package miberia;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.protocols.CCRGBAProtocol;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;
import org.cocos2d.types.util.PoolHolder;
import org.cocos2d.utils.pool.OneClassPool;

//小按钮，有图标

public class CCIconButton extends CCLayer implements CCRGBAProtocol {
	
	/**
	 * selector names a public method on the target's class taking one Object parameter; invocation
	 * holds that method once found, or null if lookup failed.
	 */
	protected Object targetCallback;
	protected String selector;
	private Method invocation;
	
	CCSprite _mSprite;
	CCSprite _mSelSprite;
	CCSprite _mIconSprite;
	
	/**
	 * Hit rectangle in touch coordinates, origin top left. Its origin is the given position and
	 * its size is the normal sprite's, so the position marks the button's top-left corner.
	 */
	CGRect mFrame;
	ResourceManager resManager;
	tCCIconButtonState state;
	BBTimer mTimer;
	
	int mReplaceTextureId;
	boolean bNeedReplace;
	
	/**
	 * mfZoomScale starts at 0, which keeps the unselected button hidden until the zoom begins.
	 */
	boolean mbStartZoom;
	float mfZoomScale;
	
	/**
	 * Loads sprites by resource id; the other overload differs only in looking them up by name. If
	 * no matching method exists, the trace is printed, invocation stays null and taps do nothing.
	 */
	public void initWithTarget(Object targetCallback, String selname, 
			                  int unSelTextureId, int selTextureId, int iconTextureId,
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
			  invocation = cls.getMethod(selname, new Class[] { Object.class });
	      } catch (SecurityException e) {
	    	  e.printStackTrace();
	      } catch (NoSuchMethodException e) {
	    	  e.printStackTrace();
	      }
	    }
		
		resManager = ResourceManager.sharedResourceManager();
		
		_mSprite = resManager.getSpriteWithID(unSelTextureId);
		_mSelSprite = resManager.getSpriteWithID(selTextureId);
		_mIconSprite = resManager.getSpriteWithID(iconTextureId);
		
		CGSize s = _mSprite.getContentSize();
		mFrame = CGRect.make(position.x, position.y, s.width, s.height);
		
		state = tCCIconButtonState.kCCIconButtonUnSelected;
		
		bNeedReplace = false;
		
		mbStartZoom = false;
		mfZoomScale = 0.0f;
		
		mTimer = new BBTimer();
		// The delay is multiplied by 1000 and truncated, so 0.75 becomes 750; zooming begins once
		// this timer reports true in draw.
		mTimer.SetTimer(BBTimer.BBTimer_TIMER.TIMER0, (long) (fTimeDelay * 1000), false);
	}
	
	public void initWithTarget(Object targetCallback, String selname, 
            String unSelTextureName, String selTextureName, String iconTextureName,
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
				invocation = cls.getMethod(selname, new Class[] { Object.class });
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		resManager = ResourceManager.sharedResourceManager();
		
		_mSprite = resManager.getSpriteWithName(unSelTextureName);
		_mSelSprite = resManager.getSpriteWithName(selTextureName);
		_mIconSprite = resManager.getSpriteWithName(iconTextureName);
		
		CGSize s = _mSprite.getContentSize();
		mFrame = CGRect.make(position.x, position.y, s.width, s.height);
		
		state = tCCIconButtonState.kCCIconButtonUnSelected;
		
		bNeedReplace = false;
		
		mbStartZoom = false;
		mfZoomScale = 0.0f;
		
		mTimer = new BBTimer();
		mTimer.SetTimer(BBTimer.BBTimer_TIMER.TIMER0, (long) (fTimeDelay * 1000), false);
	}
	
	/**
	 * Only records the request. draw swaps the normal sprite after drawing the current frame, so
	 * the new sprite is positioned and scaled before it is first shown. The selected and icon
	 * sprites are unaffected.
	 */
	public void replaceTextureId(int textureId)
	{
		mReplaceTextureId = textureId;
		bNeedReplace = true;
	}
	
	@Override
	public void registerWithTouchDispatcher()
	{
		// Priority Integer.MIN_VALUE+1 puts this ahead of delegates with larger priority values,
		// and a touch claimed in ccTouchesBegan is swallowed.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE+1, true);
	}
	
	/**
	 * Passes this button as the only argument; failures, including exceptions thrown inside the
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
	public boolean ccTouchesBegan(MotionEvent event)
	{
		boolean bHandled = false;
		
		if (!visible_) 
			return false;
		
		PoolHolder ph = PoolHolder.getInstance();
		OneClassPool<CGPoint> pcp = ph.getCGPointPool();
		CGPoint luLocation = pcp.get(); 
		luLocation.x = event.getX();
		luLocation.y = event.getY();
		
		if (CGRect.containsPoint(mFrame, luLocation))
	    {
			state = tCCIconButtonState.kCCIconButtonSelected;
			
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
		
		PoolHolder ph = PoolHolder.getInstance();
		OneClassPool<CGPoint> pcp = ph.getCGPointPool();
		CGPoint luLocation = pcp.get(); 
		luLocation.x = event.getX();
		luLocation.y = event.getY();
	    
	    // A release inside fires the callback even if a move outside had deselected the button; a
	    // release outside returns false.
	    if (CGRect.containsPoint(mFrame, luLocation))
	    {
	    	state = tCCIconButtonState.kCCIconButtonUnSelected;
	    	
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
		
		state = tCCIconButtonState.kCCIconButtonUnSelected;

		bHandled = true;
	    
	    return bHandled;
	}
	
	@Override
	public boolean ccTouchesMoved(MotionEvent event)
	{
		boolean bHandled = false;
		
		if (!visible_)
			return false;
		
		PoolHolder ph = PoolHolder.getInstance();
		OneClassPool<CGPoint> pcp = ph.getCGPointPool();
		CGPoint luLocation = pcp.get(); 
		luLocation.x = event.getX();
		luLocation.y = event.getY();
		
		// The pressed look follows the finger: out of the frame deselects, back in reselects.
		if (CGRect.containsPoint(mFrame, luLocation))
	    {
			state = tCCIconButtonState.kCCIconButtonSelected;
			
			bHandled = true;
	    }
	    else
	    {
	    	state = tCCIconButtonState.kCCIconButtonUnSelected;
	    	
	        bHandled = false;
	    }
	    return bHandled;
	}
	
	@Override
	public void draw(GL10 gl)
	{
		// 480 minus y flips the centre to GL's bottom-up axis on a 480-high layout, so y = 100 is
		// drawn at 380.
		float x = CGRect.midX(mFrame);
		float y = CGRect.midY(mFrame);	
		
		if(_mSprite != null)
		{
			_mSprite.setPosition(CGPoint.ccp(x, 480-y));
			
			_mSelSprite.setPosition(CGPoint.ccp(x, 480-y));
			
			_mIconSprite.setPosition(CGPoint.ccp(x, 480-y));

			_mSprite.setScale(mfZoomScale);
			_mIconSprite.setScale(mfZoomScale);
			
			// Scale is set before this step, so each frame shows the previous value. Trace: 0
			// rises by 0.2 per frame to about 1.4, which is at least 1.3, so it snaps to 1.0 and
			// stops, a brief overshoot.
			if(mbStartZoom == true)
			{
				if(mfZoomScale >= 1.3f)
				{
					mfZoomScale = 1.0f;
					mbStartZoom = false;
				}
				else
					mfZoomScale += 0.2;
			}
			
			// The selected sprite gets no zoom scale; the unselected pair stays invisible until
			// the scale leaves 0.
			if(state == tCCIconButtonState.kCCIconButtonSelected)
			{
				_mSelSprite.visit(gl);
				_mIconSprite.visit(gl);
			}
			else if(mfZoomScale > 0.0f)
			{
				_mSprite.visit(gl);
				_mIconSprite.visit(gl);
			}
			
			if(bNeedReplace)
			{
				_mSprite = resManager.getSpriteWithID(mReplaceTextureId);
				bNeedReplace = false;
			}

			// Checked last, so zooming starts on the frame after the timer reports true.
			if(mTimer.CallTimerFunc() == true)
			{
				//start zoom
				mbStartZoom = true;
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
