/*
 * Handles touches for the slider as a menu that holds the thumb. A touch the menu accepts moves
 * the thumb at once. Each move clamps the thumb's x to its range and keeps y at 0. Lifting the
 * finger calls the end method on the target through reflection. When live dragging is on, every
 * move also activates the thumb item.
 */
package miberia.CCSlider;

import android.view.MotionEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.cocos2d.menus.CCMenu;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;

public class CCSliderTouchLogic extends CCMenu{
	CCSliderThumb _thumb;
	boolean       _liveDragging;

	String 		_endSelector;
	Object 		_target;

	Method invocation;

	
	/**
	 Constructor
	 */
	public CCSliderTouchLogic(){
		super();
		this.init();
	}
	
	public void init(){
		
	}

	public void initWithTarget(Object t, String sel){
		System.out.println("CCSliderTouchLogic::initWithTarget1");
		this.setPosition(CGPoint.ccp(0,0));
		_target = t;
		_endSelector = sel;
		
		invocation = null;
		if (_target != null && _endSelector != null) {
	    	
			Class<?> cls = _target.getClass();
			try {
				// Looks up a public method with this name that takes one Object; if there is none,
				// invocation stays null and activate does nothing.
				invocation = cls.getMethod(_endSelector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
		
		_liveDragging = false;

		
		System.out.println("CCSliderTouchLogic::sliderThumb");
		// The thumb is built with the same target and selector for its own menu-item callback.
		_thumb = new CCSliderThumb((CCNode)t, sel);
		System.out.println("CCSliderTouchLogic::initWithTarget2");
		if(_thumb != null){this.addChild(_thumb);}
		System.out.println("CCSliderTouchLogic::initWithTarget3");
	}

	public void activate(){
	
		if( _target != null & invocation != null ) {
			try {
				    // The target method receives this touch logic as its argument.
				    invocation.invoke(_target, this);
			} catch (IllegalArgumentException e) {
				    e.printStackTrace();
			} catch (IllegalAccessException e) {
					e.printStackTrace();
			} catch (InvocationTargetException e) {
			        e.printStackTrace();
			}
		}
	}
	
 	public CCSliderThumb thumb(){
		return _thumb;
	}

	
	/**
	 @param sel  Selector
	 */
	public void setTouchEndSelector(String sel) {
		
		_endSelector = sel;
		invocation = null;
		if (_target != null && _endSelector != null) {
	    	
			Class<?> cls = _target.getClass();
			try {
				invocation = cls.getMethod(_endSelector, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}	
	}

	
	public boolean ccTouchesBegan(MotionEvent event) {
		if(super.ccTouchesBegan(event)){
			this.ccTouchesMoved(event);	
			return true;
		}
		return false;
	}

	public boolean ccTouchesEnded(MotionEvent event) {
		// The end callback runs before the menu's own touch-end handling.
		this.activate();
		return super.ccTouchesEnded(event);
	}
	
	public boolean ccTouchesMoved(MotionEvent event) {
		CGPoint touchPoint = convertTouchToNodeSpace(event);
		
		float x = touchPoint.x;
       	
        // Clamps to the thumb's range: with _max 260, a touch at x = 200 puts the thumb at 130.
        if(x < -_thumb._max/2){
        	_thumb.setPosition(-_thumb._max/2, 0);
        }else if(x > _thumb._max/2){
        	_thumb.setPosition(_thumb._max/2, 0);
        }else{
        	_thumb.setPosition(x, 0);
        }
        if(_liveDragging){
        	_thumb.activate();
        }

		return true;
	}
	
	
}
