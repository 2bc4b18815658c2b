/*
 * Builds the settings screen: a reset button, a menu button, and sliders for music and
 * sound-effect volume, laid out in a 320 by 480 design space scaled by scale_x and scale_y. Each
 * slider starts at the volume stored in AppSettings. Its change handler sets the live SoundManager
 * volume and clips the bar image, and its touch-end handler saves that volume back to AppSettings.
 * The handlers find their slider again by tag, so a slider must be tagged before its handler first
 * runs. Each frame, draw paints the shared background, then the panel sprites and text labels.
 */
package kcc.com.mgict;

import android.os.Bundle;
import android.os.Message;

import miberia.AppSettings;
import miberia.BackgroundManager;
import miberia.CC3PartButton;
import miberia.CCSlider.CCSlider;
import miberia.CCSlider.CCSliderThumb;
import miberia.CCSlider.CCSliderTouchLogic;
import miberia.ResourceManager;
import miberia.SoundManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class SettingScene extends CCScene {
	/**
	 * Tags that getChildByTag uses inside the change handlers to find each slider; the two values
	 * must differ, or both handlers would clip the same bar.
	 */
	final int kTagMusicSlider = 100;
	final int kTagSFXSlider = 101;
	private CGSize size;
	private float scale_x, scale_y;
	
	private CCLabel mLabel;
	private CCLabel mSmallLabel;
	
	public SettingScene(){
		// The window size must be read before init runs, because init derives both scale factors
		// from it.
		size = CCDirector.sharedDirector().winSize();
		
		init();
	}
	
	/**
	 * Wraps a new SettingScene in a fresh CCScene, which is what the title screen passes to
	 * replaceScene.
	 */
	public static CCScene scene(){
		CCScene scene = CCScene.node();
		SettingScene layer = new SettingScene();
		scene.addChild(layer);
		return scene;
	}
	
	public void init(){		
		// Ratio of the window to the 320 by 480 layout; a 480 by 800 window gives scale_x 1.5 and
		// scale_y about 1.67.
		scale_x = size.width / 320;
		scale_y = size.height / 480;
		//Font
		mLabel = CCLabel.makeLabel("test", CGSize.make(200, 30), CCLabel.TextAlignment.CENTER, "Arial", 20);
		mLabel.setScaleX(scale_x);
		mLabel.setScaleY(scale_y);
		// drawPauseMenu replaces this position every frame with 160, 335 in design units.
		mLabel.setPosition(CGPoint.ccp(100*scale_x, 100*scale_y));
		
		// This label is never added as a child; drawPauseMenu sets its text, scale and position
		// itself before each visit.
		mSmallLabel = CCLabel.makeLabel("test", CGSize.make(100, 30), CCLabel.TextAlignment.CENTER, "Arial", 15);

		CC3PartButton btnReset = new CC3PartButton();
		// The selector string names the public resetGame method below, which takes the sender as
		// its one argument.
		btnReset.initWithTarget(this, "resetGame", "option_btn", "option_btn1", "RESET GAME", CGPoint.make(50, 270));
		addChild(btnReset);
		
		CC3PartButton btnMenu = new CC3PartButton();
		btnMenu.initWithTarget(this, "actionMenu", "option_btn", "option_btn1", "MENU", CGPoint.make(50, 320));
		addChild(btnMenu);
		
		createSFXSlider();
		createMusicSlider();
	}
	
	//SFX Volume
	private void createSFXSlider(){		
		// Drags are reported to sfxSliderMessage on this scene.
		CCSlider slider = CCSlider.sliderWithTarget(this, "sfxSliderMessage");
		slider.setPosition(CGPoint.ccp(158 * scale_x, 232 * scale_y));
		slider.setLiveDragging(true);
		
		CCSprite spr_sel = CCSprite.sprite("sliderbar1.png");
		CCSprite spr_nor = CCSprite.sprite("sliderbar.png");
		CCSprite spr_bar = CCSprite.sprite("slider.png");
		
		// Slider
		spr_bar.setScaleX(scale_x);
		spr_bar.setScaleY(scale_y);
		
		slider.thumb().setSelectedImage(spr_sel);
		slider.thumb().setScaleX(scale_x);
		slider.thumb().setScaleY(scale_y);
		
		slider.thumb().setNormalImage(spr_nor);
		slider.thumb().setScaleX(scale_x);
		slider.thumb().setScaleY(scale_y);
		// The thumb takes its content size from the unscaled selected image.
		slider.thumb().setContentSize(CGSize.make(slider.thumb().getSelectedImage().getContentSize().width,
				slider.thumb().getSelectedImage().getContentSize().height));
				
		slider.setBarImage(spr_bar);
		
		addChild(slider);
		
		// The tag must be set before the handler call below, because sfxSliderMessage finds this
		// slider through getChildByTag(kTagSFXSlider).
		slider.setTag(kTagSFXSlider);
		
		// Calling the handler directly makes the sound volume and the clipped bar match the stored
		// value before any touch; only the touch-end handler writes to AppSettings, so opening the
		// screen saves nothing.
		slider.setValue(AppSettings.effectVolume());
		sfxSliderMessage(slider);
		slider.setTouchEndSelector("sfxSliderTouchEnd");
	}
	
	/**
	 * Result 0 is the code that TowerGame.handler maps to the yes/no dialog, so scores are cleared
	 * only after the user taps Yes there.
	 */
	public void resetGame(Object sender){
		Message msg = TowerGame.handler.obtainMessage();
		Bundle b = new Bundle();
		
		b.putInt("result", 0);
		
		msg.setData(b);
		TowerGame.handler.sendMessage(msg);
	}
	
	public void actionMenu(Object sender){
		// Replaces this scene outright, so returning to settings later builds a new SettingScene
		// with freshly loaded volumes.
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}

	
	//Music Volume	
	public void musicSliderMessage(Object sender){
		// A null sender leaves both the volume and the bar untouched.
		if(sender == null)
			return;
		
		float fValue = 0;
		
		// The checks compare exact classes, so a sender of any other class, including a subclass
		// of these three, leaves fValue at 0 and sets the volume to zero.
		if(sender.getClass() == CCSlider.class){
			fValue = ((CCSlider)sender).thumb().value();
		}
		else if(sender.getClass() == CCSliderTouchLogic.class){
			fValue = ((CCSliderTouchLogic)sender).thumb().value();
		}
		else if(sender.getClass() == CCSliderThumb.class){
			fValue = ((CCSliderThumb)sender).value();
		}
		
		SoundManager.sharedSoundManager().setBackgroundVolume(fValue);
		
		// The slider is looked up by tag instead of using sender, because sender may be the touch
		// logic or the thumb rather than the slider.
		CCSlider s = (CCSlider)(getChildByTag(kTagMusicSlider));
		// The bar width scales with the value, for example a 200-wide bar at 0.25 is clipped to 50.
		CGSize newContentSize = CGSize.make(s.barImage_.getContentSize().width * fValue, s.barImage_.getContentSize().height);
		s.clippingBar(newContentSize);
	}
	
	/**
	 * The drag handler changed only the live SoundManager volume; this copies that value into
	 * AppSettings when the finger lifts.
	 */
	public void musicSliderTouchEnd(Object sender){
		float fVolume = SoundManager.sharedSoundManager().backgroundVolume();
		AppSettings.setBackgroundVolume(fVolume);
	}
		
	/**
	 * Builds the music slider the same way as createSFXSlider, placed 40 design units higher at y
	 * 272 and bound to the music handlers.
	 */
	public void createMusicSlider(){
		CCSlider slider = CCSlider.sliderWithTarget(this, "musicSliderMessage");
		slider.setPosition(CGPoint.ccp(158 * scale_x, 272 * scale_y));
		
		slider.setLiveDragging(true);
		
		CCSprite spr_sel = CCSprite.sprite("sliderbar1.png");
		CCSprite spr_nor = CCSprite.sprite("sliderbar.png");
		CCSprite spr_bar = CCSprite.sprite("slider.png");
		
		spr_bar.setScaleX(scale_x);
		spr_bar.setScaleY(scale_y);
		
		slider.thumb().setSelectedImage(spr_sel);
		slider.thumb().setScaleX(scale_x);
		slider.thumb().setScaleY(scale_y);
		
		slider.thumb().setNormalImage(spr_nor);
		slider.thumb().setScaleX(scale_x);
		slider.thumb().setScaleY(scale_y);
		slider.thumb().setContentSize(CGSize.make(slider.thumb().getSelectedImage().getContentSize().width,
				slider.thumb().getSelectedImage().getContentSize().height));
		
		slider.setBarImage(spr_bar);
		
		addChild(slider);    
		
		// As with the SFX slider, the order is tag, then stored value, then a direct handler call.
		slider.setTag(kTagMusicSlider);
		
		slider.setValue(AppSettings.backgroundVolume());
		musicSliderMessage(slider);
		slider.setTouchEndSelector("musicSliderTouchEnd");
	}
	
	//SFX Volume
	public void sfxSliderMessage(Object sender){
		if(sender == null)
			return;
		
		float fValue = 0;
		
		// Mirrors musicSliderMessage but drives the effect volume, with the same exact-class
		// dispatch and the same default of zero.
		if(sender.getClass() == CCSlider.class){
			fValue = ((CCSlider)sender).thumb().value();
		}
		else if(sender.getClass() == CCSliderTouchLogic.class){
			fValue = ((CCSliderTouchLogic)sender).thumb().value();
		}
		else if(sender.getClass() == CCSliderThumb.class){
			fValue = ((CCSliderThumb)sender).value();
		}
		
		SoundManager.sharedSoundManager().setEffectVolume(fValue);
		
		// This lookup needs createSFXSlider to have tagged the slider already.
		CCSlider s = (CCSlider)(getChildByTag(kTagSFXSlider));
		CGSize newContentSize = CGSize.make(s.barImage_.getContentSize().width * fValue, s.barImage_.getContentSize().height);
		s.clippingBar(newContentSize);
	}   
	
	/**
	 * Saves the effect volume that SoundManager holds when the touch ends.
	 */
	public void sfxSliderTouchEnd(Object sender){
		float fVolume = SoundManager.sharedSoundManager().effectVolume();
		AppSettings.setEffectVolume(fVolume);
	}
	
	/**
	 * Turns a lower-left corner into the centre point that setPosition expects by adding half the
	 * scaled sprite size; a 40 by 20 sprite at scale 1.5 moves the point by 30 and 15. The point
	 * passed in is changed in place and returned.
	 */
	public CGPoint calcLB(CGPoint ptLB, CCSprite sprite){
		CGSize spriteSize = sprite.getContentSize();
		ptLB.x += spriteSize.width / 2.0 * scale_x;
		ptLB.y += spriteSize.height / 2.0 * scale_y;
		
		return ptLB;
	}
	
	/**
	 * The sprite is fetched by name from the shared ResourceManager, and its position and scale
	 * are set before every visit.
	 */
	public void drawSprite(String strSprite, CGPoint position, GL10 gl){
		ResourceManager resManager = ResourceManager.sharedResourceManager();
		
		CCSprite sprite = resManager.getSpriteWithName(strSprite);
		sprite.setPosition(calcLB(position, sprite));
		sprite.setScaleX(scale_x);
		sprite.setScaleY(scale_y);
		sprite.visit(gl);
	}
	
	/**
	 * Only the x scale is set, to fScaleX; the y scale stays as the sprite already has it, and
	 * calcLB still offsets by scale_x and scale_y.
	 */
	public void drawScaleXSprite(String strSprite, CGPoint position, float fScaleX, GL10 gl){
		ResourceManager resManager = ResourceManager.sharedResourceManager();
		
		CCSprite sprite = resManager.getSpriteWithName(strSprite);
		sprite.setScaleX(fScaleX);
		
		sprite.setPosition(calcLB(position, sprite));
		sprite.visit(gl);
	}
	
	/**
	 * Positions are lower-left corners in design units, scaled here at the call site; the two
	 * slider1 sprites sit just below the music slider at 272 and the SFX slider at 232.
	 */
	public void drawPauseMenu(GL10 gl){
		
		drawSprite("option_back", CGPoint.ccp(10 * scale_x, 90 * scale_y), gl);
		drawSprite("slider1", CGPoint.ccp(28 * scale_x, 265 * scale_y), gl);
		drawSprite("slider1", CGPoint.ccp(28 * scale_x, 225 * scale_y), gl);
		
		// One label object draws both captions, so each run of setString, scale, position and
		// visit must finish before the text changes for the next caption.
		mSmallLabel.setString("Music Volume");
		mSmallLabel.setScaleX(scale_x);
		mSmallLabel.setScaleY(scale_y);
		mSmallLabel.setPosition(CGPoint.ccp(160 * scale_x, 285 * scale_y));
		mSmallLabel.visit(gl);
		
		mSmallLabel.setString("SFX Volume");
		mSmallLabel.setScaleX(scale_x);
		mSmallLabel.setScaleY(scale_y);
		mSmallLabel.setPosition(CGPoint.ccp(160 * scale_x, 245 * scale_y));
		mSmallLabel.visit(gl);
		
		mLabel.setString("Settings");
		mLabel.setScaleX(scale_x);
		mLabel.setScaleY(scale_y);
		mLabel.setPosition(CGPoint.ccp(160 * scale_x, 335 * scale_y));
		mLabel.visit(gl);
	}
	
	/**
	 * The background is drawn first so that the panel and labels paint over it; the buttons and
	 * sliders added in init are visited by the node tree, not by this method.
	 */
	public void draw(GL10 gl){
		BackgroundManager backManager = BackgroundManager.sharedBackgroundManager();
		
		backManager.draw(gl);
		drawPauseMenu(gl);
	}
	
}
