/*
 * Builds a horizontal slider layer from a bar sprite inside a clipping node and a touch-handling
 * menu that holds the draggable thumb. Sizes are scaled from a 320x480 reference screen to the
 * current window. The clipping node and the bar inside it both carry tag 2, which the later
 * methods use to find them. The value, live-dragging and touch settings are passed on to the touch
 * logic and its thumb.
 */
package miberia.CCSlider;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;

public class CCSlider extends CCLayer {
	public static CCSlider ccslider;
	private CCSliderTouchLogic _touchLogic;
	public CCSprite barImage_;
	
	/**
	 * Field initializers run before the constructor body, so initWithTarget can already read the
	 * window size.
	 */
	private CGSize size = CCDirector.sharedDirector().winSize();
	private static final int _max = (int)(260 * (CCDirector.sharedDirector().winSize().width/320));
	
	private float scale_x;
	private float scale_y;
	

	/** CCSlider Constructor
	 */
	public CCSlider(){
		this.init();
	}

	/**
	 @param t Target
	 @param sel Selector
	 */
	public CCSlider(CCNode t, String sel){
		this.initWithTarget(t, sel);		
	}
	
	public void setTouchEnabled( boolean enable ) {
		_touchLogic.setIsTouchEnabled( enable );
	}
	
	public static CCSlider sliderWithTarget(CCNode t, String s){
		return new CCSlider(t, s);
	}
	
	/**
	 *  public void init() initialize
	 */
	public void init() {
		this.initWithTarget(null, null);
	}

	/**
	@param t Target
	@param sel Selector
	 */
	public void initWithTarget(CCNode t, String sel){
		// These are ratios to the 320x480 reference; on a 480x800 window scale_x is 1.5 and
		// scale_y is about 1.67.
		scale_x = size.width/320.0f;
		scale_y = size.height/480.0f;
		
		_touchLogic = new CCSliderTouchLogic();
		_touchLogic.initWithTarget(t, sel);
		if(_touchLogic != null) {
			// BarImage Clipping
			CCNodeClipping nodeClipping = new CCNodeClipping();
			nodeClipping.setPosition(CGPoint.make(0.0f, 0.0f));
			barImage_ = CCSprite.sprite("sliderbar.png");
			// The region is centred on the origin: a bar 200 wide at scale_x 1.5 gives x = -150
			// and width 300.
			nodeClipping.setClippingRegion(CGRect.make(
					nodeClipping.getPosition().x*scale_x - barImage_.getContentSize().width*scale_x/2.0f,
					nodeClipping.getPosition().y*scale_y - barImage_.getContentSize().height*scale_y/2.0f,
					barImage_.getContentSize().width*scale_x,
					barImage_.getContentSize().height*scale_y
					));
			
			nodeClipping.addChild(barImage_, 1, 2);
			addChild(nodeClipping, 2, 2);
			// The touch logic is added at z 3, so the thumb draws above the clipped bar at z 2.
			addChild(_touchLogic, 3);
		}
	}

	/**
	 * public void setTouchEndSelector()
	 * @param sel Selector
	 */
	public void setTouchEndSelector(String sel){
		_touchLogic.setTouchEndSelector(sel);
	}
	
	/**
	 * public void clippingBar
	 * @param size
	 */
	public void clippingBar(CGSize size) {
		// Keeps the bar's left edge and sets the visible width from size, so only part of the bar
		// is shown, measured from the left.
		CCNodeClipping nodeClipping = (CCNodeClipping)this.getChildByTag(2);
		nodeClipping.setClippingRegion(CGRect.make(
				position_.x - barImage_.getContentSize().width*scale_x/2.0f,
				position_.y - barImage_.getContentSize().height*scale_y/2.0f,
				size.width*scale_x,
				size.height*scale_y
				));	
	}

	public void setBarImage(CCSprite image){
		if( image != barImage_)
		{
			// Replaces the sprite under tag 2 inside the clipping node and resizes the region to
			// fit the new image.
			CCNode nodeClipping = getChildByTag(2);
			CCSprite imgNode = (CCSprite)nodeClipping.getChildByTag(2);
			imgNode.removeFromParentAndCleanup(true);
			nodeClipping.addChild(image, 1, 2);
			
			barImage_ = image;
			
			((CCNodeClipping)nodeClipping).setClippingRegion(CGRect.make(
					position_.x - barImage_.getContentSize().width*scale_x/2.0f,
					position_.y - barImage_.getContentSize().height*scale_y/2.0f,
					barImage_.getContentSize().width*scale_x,
					barImage_.getContentSize().height*scale_y
					));
		}
	}

	public CCSprite barImage(){
		return barImage_;
	}
	
	/**
	 @return CCSliderThumb
	 */
	public CCSliderThumb thumb(){
		return _touchLogic.thumb();
	}

	/**
	 @return 0..1
	 */
	public float value(){
		return thumb().value();
	}

	/**
	 @param val 0..1
	 */
	public void setValue(float val){
		thumb().setValue(val);
	}
	
	/**
	 @return Boolean
	 */
	public boolean liveDragging(){

		return _touchLogic._liveDragging;
	}

	/**
	 @param live 
	 */
	public void setLiveDragging(boolean live){
		_touchLogic._liveDragging = live;
	}
}
