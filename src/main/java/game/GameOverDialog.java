/*
 * Shows a results panel with the floor count and two buttons, one to retry and one to go back to
 * the title scene. init builds the labels and buttons once, and draw repaints the background
 * sprite and reuses the labels every frame. The retry button removes the dialog, then calls by
 * reflection a method chosen with setTarget on some other object.
 */
package game;

import miberia.CC3PartButton;
import miberia.ResourceManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.microedition.khronos.opengles.GL10;

import kcc.com.mgict.TitleScene;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class GameOverDialog extends CCLayer {

	public int m_nFloor;
	public boolean m_bScoreAttack;
	public CCLabel largeFont;
	public CCLabel smallFont;
	
	private float scale_x;
	private float scale_y;
	private CGSize size = CCDirector.sharedDirector().winSize();
	
	public GameOverDialog(){
		init();
	}
	
	public void init(){
		
		// Plain float division, so unlike GameLogic no truncation happens; a width of 480.6 gives
		// 1.501875.
		this.scale_x = this.size.width / 320;
		this.scale_y = this.size.height / 480;
		
		
		this.largeFont = CCLabel.makeLabel("Results", CGSize.make(200.0f, 50.0f), CCLabel.TextAlignment.CENTER, "Arial", 25);
		this.smallFont = CCLabel.makeLabel("Tower height", CGSize.make(250.0f, 200.0f), CCLabel.TextAlignment.CENTER, "Arial", 15);
		this.smallFont.setColor(ccColor3B.ccc3(43, 77,121));
		
		// smallFont is positioned only here; draw changes just its scale and, in score attack, its
		// text.
		this.smallFont.setPosition(CGPoint.ccp(160 * this.scale_x , 210 * this.scale_y));
		
	    
		
		CC3PartButton btnRetry = new CC3PartButton();
		// The handler name passed here is againAction, defined below.
		btnRetry.initWithTarget(this, "againAction", "option_btn", "option_btn1", "PLAY AGAIN", CGPoint.make( 50, 260 ));
	    this.addChild(btnRetry);

		CC3PartButton btnMenu = new CC3PartButton();
		btnMenu.initWithTarget(this, "menuAction", "option_btn", "option_btn1", "MENU", CGPoint.make( 50, 310 ));
	    this.addChild(btnMenu);
	    
	}

	protected Object targetCallback;
	protected String selector;

	private Method invocation;

	/**
	 * Looks up a public method named cb that takes one Object parameter. If it is missing or not
	 * allowed, invocation stays null and activate does nothing.
	 */
	public void setTarget(Object rec, String cb) {
		this.targetCallback = rec;
		this.selector = cb;

		this.invocation = null;
		if (rec != null && cb != null) {
			Class clazz = rec.getClass();

			try {
				this.invocation = clazz.getMethod(cb, Object.class);
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			}
		}
	}
	
	public void againAction(Object sender){
		// The dialog is detached first, so the callback runs after it has left its parent.
		this.removeFromParentAndCleanup(true);
	    this.activate();
	}
	
	public void activate(){
		boolean valid = (this.targetCallback != null) & (this.invocation != null);
		if (valid){
			try {
				// The dialog itself is passed as the callback's argument.
				this.invocation.invoke(this.targetCallback, this);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}
	public void menuAction(Object sender){
	      CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}
	
	
	/**
	 * position is used directly as the sprite's centre, with none of the corner shift done by
	 * GameLogic.calcLB.
	 */
	public void drawSpriteToCenter(GL10 gl, String strSprite, CGPoint position) {
		ResourceManager resManager = ResourceManager.sharedResourceManager();
		CCSprite sprite = resManager.getSpriteWithName(strSprite);
		sprite.setScaleX(this.scale_x);
		sprite.setScaleY(this.scale_y);
		sprite.setPosition(position);
		sprite.visit(gl);
	}
	
	@Override
	public void draw(GL10 gl){
		
		drawSpriteToCenter(gl, "option_back", CGPoint.ccp(this.scale_x * 160, 240* this.scale_y));
		
		// largeFont is drawn twice each frame: first the title at y 340, then, after its text
		// changes, the floor count at y 260. Each visit renders the text current at that moment.
		String str = "Results";
	    this.largeFont.setString(str);
	    this.largeFont.setScaleX(this.scale_x);
	    this.largeFont.setScaleY(this.scale_y);
	    this.largeFont.setPosition(CGPoint.ccp(this.scale_x * 160, 340* this.scale_y));
	    this.largeFont.visit(gl);
	    
	    String str1 = String.format("%d", m_nFloor);
	    this.largeFont.setString(str1);
	    this.largeFont.setScaleX(this.scale_x);
	    this.largeFont.setScaleY(this.scale_y);
	    this.largeFont.setPosition(CGPoint.ccp(this.scale_x * 160, 260* this.scale_y));
	    this.largeFont.visit(gl);
	    
	    // Once the text becomes Score, nothing here sets it back to Tower height.
	    if(m_bScoreAttack){
	    	smallFont.setString("Score");
	    }
	    
	    smallFont.setScaleX(this.scale_x);
	    smallFont.setScaleY(this.scale_y);
	    smallFont.visit(gl);

	}
	
	

}
