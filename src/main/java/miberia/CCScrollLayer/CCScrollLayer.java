/*
 * A CCLayer that places child layers side by side, one page per scrollWidth_, and pages through
 * them with horizontal swipes. A touch begin records the start x and resets to idle. A move
 * switches to sliding once the finger has travelled 30 units, then drags the whole layer. A touch
 * end picks the next, previous or same page, using a 100 unit threshold, and animates there
 * through moveToPage. currentScreen_ counts pages from 1 and is shared by the touch methods,
 * moveToPage and visit, which draws one indicator dot per page. initWithLayers must run first,
 * since it sets the width, the thresholds and the page count.
 */
package miberia.CCScrollLayer;

import android.os.Build;
import android.view.MotionEvent;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.events.CCTargetedTouchHandler;
import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.utils.Util5;

/**
简单的滑动分页类
 */
public class CCScrollLayer extends CCLayer {
	/**
	 * Idle until a drag passes minimumTouchLengthToSlide_, then sliding until the next touch
	 * begins.
	 */
	public enum scrollFlag{
		kCCScrollLayerStateIdle,
		kCCScrollLayerStateSliding
	};
	
	
	public CCScrollLayer(){
		isTouchEnabled_ = true;
	}
	
	/**
	 * The no-argument constructor sets no width or thresholds, so this factory runs initWithLayers
	 * before the layer is returned.
	 */
	public static CCScrollLayer nodeWithLayers(ArrayList layers, int widthOffset){
		CCScrollLayer layer = new CCScrollLayer();
		
		layer.initWithLayers(layers, widthOffset);
		
		return layer;
	}
	

	public void initWithLayers(ArrayList layers, int widthOffset) {
		isTouchEnabled_ = true;
		minimumTouchLengthToSlide_ = 30.0f;
		minimumTouchLengthToChangePage_ = 100.0f;
		showPagesIndicator_ = true;
		currentScreen_ = 1;
		
		// Every page is this wide; for example a 480 wide window with widthOffset 0 puts pages at
		// x 0, 480 and 960.
		scrollWidth_ = CCDirector.sharedDirector().winSize().width - widthOffset;
		
		CCLayer l;
		for (int i = 0; i < layers.size(); i++) {
			// Each list element must be a CCLayer, or the cast throws ClassCastException.
			l = (CCLayer)layers.get(i);
			l.setAnchorPoint(CGPoint.ccp(0, 0));
			l.setPosition(CGPoint.ccp(i*scrollWidth_, 0));
			addChild(l);
		}
		
		totalScreens_ = layers.size();
		System.out.println("totalScreens_");
		return;
	}
	
	
	public void registerWithTouchDispatcher() {
		// Registers as a targeted delegate at priority Integer.MIN_VALUE+1; the true argument asks
		// the dispatcher to swallow the touches it claims.
		CCTouchDispatcher.sharedDispatcher().addTargetedDelegate(this, Integer.MIN_VALUE+1, true);
	}
	
	@Override
	public void visit(GL10 gl){
		super.visit(gl);
		if (showPagesIndicator_) {
			double pageCount = totalScreens_;
			double pX = 0;
			// Dots sit one eighth of the content height up, rounded up.
			double pY = Math.ceil(getContentSize().height/8.0f);
			double spacing = 16.0;
			CGPoint[] points = new CGPoint[totalScreens_];
			for(int i = 0; i < totalScreens_; i++ )
			{
	            // Centers the row on the middle of the content; with 3 pages and width 480, i-1
	            // gives offsets -16, 0 and 16, so the dots land at x 224, 240 and 256.
	            pX = 0.5f*(getContentSize().width) + (i-(pageCount-1.0)*0.5)*spacing;
	            points[i] = CGPoint.ccp((float)pX, (float)pY);
			}
			
			gl.glEnable(GL10.GL_POINT_SMOOTH);
			gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);

			gl.glPointSize(6.0f);
			gl.glColor4f(150/255.f, 150/255.f, 150/255.f, 1.0f);
			// Draws every dot grey first, then redraws the current page's dot in white on top;
			// currentScreen_ is 1-based, hence the -1.
			CCDrawingPrimitives.ccDrawPoints(gl, points, totalScreens_);
			gl.glColor4f(1.0f, 1.0f, 1.0f, 1.0f);
			CCDrawingPrimitives.ccDrawPoint(gl, points[currentScreen_ - 1]);
			
			
			// Restores the point size and smoothing so later drawing is not affected.
			gl.glPointSize(1.0f);
			gl.glDisable(GL10.GL_POINT_SMOOTH);

						
		}
	}
	
	public void moveToPage(int page)
	{
		// Page n starts at x (n-1)*scrollWidth_, so the layer moves left by that much; page 3 with
		// width 480 gives -960, over 0.05 seconds.
		CCMoveTo changePage = CCMoveTo.action(0.05f, CGPoint.make(-((page-1) * scrollWidth_), 0));
 		runAction(changePage);
 		// Set at once, not when the move finishes, so the indicator and the next drag use the new
 		// page straight away.
 		currentScreen_ = page;
	}

	/**
	 * Finds this layer's own handler in the dispatcher's targeted handler list. If that handler
	 * has not yet claimed the pointer, it forwards the event as a move and marks the pointer as
	 * claimed. The pointer index comes from the action bits; on SDK 5 and above it is turned into
	 * a pointer id through Util5.
	 */
	public void claimTouch(MotionEvent event) {
		int action = event.getAction();
		int pid = action >> MotionEvent.ACTION_POINTER_ID_SHIFT;
		int touchId = action & MotionEvent.ACTION_MASK;
		int handlerCount = CCTouchDispatcher.sharedDispatcher()._sharedDispatcher.targetedHandlers.size();
		CCTargetedTouchHandler aHandler;
		if (Build.VERSION.SDK_INT >= 5) {
			pid = Util5.getPointerId(event, pid);
		}

		for (int i = 0; i < handlerCount; i++) {
			aHandler = (CCTargetedTouchHandler)CCTouchDispatcher.sharedDispatcher()._sharedDispatcher.targetedHandlers.get(i);
			if (aHandler.getDelegate() != this){
				continue;
			}
			if (!aHandler.hasClaimed(pid)) {
					aHandler.ccTouchesMoved(event);
					aHandler.addClaimed(pid);
			}
			break;
		}
	}
	 
	/**
	 * First cancels the touch for every handler, then claims it for this layer alone.
	 */
	public void cancelAndStoleTouch (MotionEvent event){	
		CCTouchDispatcher.sharedDispatcher().touchesCancelled(event);
		
		claimTouch(event);
	}
	
	public boolean ccTouchesBegan(MotionEvent event) {
		CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), touchPoint);
				
		// Stored in GL coordinates, the same space the move and end methods compare against.
		startSwipe_ = touchPoint.x;
		state_ = scrollFlag.kCCScrollLayerStateIdle;
		
		return true;
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), touchPoint);
		
		
		if (state_ != scrollFlag.kCCScrollLayerStateSliding)
        {
            // Distance from the start point, signed: negative means the finger moved left.
            float custom = touchPoint.x - startSwipe_ ;
            if( Math.abs(custom)>=minimumTouchLengthToSlide_ )
            {
            	state_ = scrollFlag.kCCScrollLayerStateSliding;
                
                //record the new position we started to slide (for when user brings finger back)
                startSwipe_ = touchPoint.x;
            }
            
        }
        
        // else we are sliding
        if( state_ == scrollFlag.kCCScrollLayerStateSliding)
        {
            // move the position of the layer
			float xoffset =  -(currentScreen_-1)*scrollWidth_ + (touchPoint.x - startSwipe_);
			// Follows the finger from the current page's resting x; for example page 2, width 480
			// and a 50 unit drag to the left give -480-50 = -530.
			setPosition(CGPoint.ccp(xoffset, 0));
        }
		return true;
	}


	public boolean ccTouchesEnded(MotionEvent event) {
		CGPoint touchPoint = CGPoint.make(event.getX(), event.getY());
		CCDirector.sharedDirector().convertToGL(event.getX(), event.getY(), touchPoint);
		// The end x is cut to an int before comparing. startSwipe_ may already have been reset
		// when sliding began, so the distance counts from that point.
		int x = (int) touchPoint.x;
		// Finger moved left by more than the threshold and a later page exists: go forward.
		// Example: sliding began at 270 and the finger lifts at 150, giving -120, so the layer
		// moves to the next page.
		if ((x - startSwipe_) < -minimumTouchLengthToChangePage_ && currentScreen_ + 1 <= totalScreens_){
			moveToPage(currentScreen_ + 1);			
		} else 
		if ((x - startSwipe_) > minimumTouchLengthToChangePage_ && currentScreen_ - 1 > 0){
			moveToPage(currentScreen_ - 1);
		} else {
			// Too short, or no page that way: snap back to the current page's position.
			moveToPage(currentScreen_);
		}
		return true;
	}
	
	
	
	/**
	 * Set from the list size in initWithLayers; visit sizes the dot array from it.
	 */
	int totalScreens_;
	/**
	 * 1-based page number, from 1 to totalScreens_.
	 */
	int currentScreen_;
	float scrollWidth_;
	/**
	 * x where the swipe is measured from; reset when sliding starts.
	 */
	float startSwipe_;

	/**
	 * Distance a finger must move before the layer starts to follow it.
	 */
	float minimumTouchLengthToSlide_;
	/**
	 * Distance, measured from the slide start, needed at touch end to change page.
	 */
	float minimumTouchLengthToChangePage_;

	boolean showPagesIndicator_;
	
	scrollFlag state_;
}
