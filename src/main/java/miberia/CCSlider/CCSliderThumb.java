/*
 * Thumb item whose x position maps linearly to a value from 0 to 1 across _max pixels centred on
 * zero. With a 320-wide window _max is 260, so x = -130 gives 0, x = 0 gives 0.5 and x = 130 gives
 * 1.
 */
package miberia.CCSlider;

import org.cocos2d.menus.CCMenuItemImage;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;

public class CCSliderThumb extends CCMenuItemImage {
	 
	static int _max = (int)(260 * (CCDirector.sharedDirector().winSize().width/320));
	
	protected CCSliderThumb(CCNode t, String sel)
	{
		super(CCSprite.sprite("slider.png"), CCSprite.sprite("sliderbar.png"), null, t, sel);
	}

	/**
	 @return 0..1	 
	 */
	public float value(){
		return (position_.x + this._max/2)/this._max;
	}
	
	/**
	 @param val 0..1
	 */
	 public void setValue(float val)
	 {
	 	this.setPosition(CGPoint.ccp(_max*val - _max/2, position_.y));
	 }
	 
	
}
