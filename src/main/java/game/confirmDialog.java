/*
 * Asks whether to leave the current game. Yes replaces the running scene with the title scene, and
 * No removes the dialog from its parent. init adds two buttons and two labels as children, scaled
 * from a 320-by-480 design grid. draw paints only the background sprite, centred in the window.
 */
package game;

import miberia.CCButton;
import miberia.ResourceManager;

import javax.microedition.khronos.opengles.GL10;

import kcc.com.mgict.TitleScene;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class confirmDialog extends CCLayer {

	private float scale_x;
	private float scale_y;
	private CGSize size = CCDirector.sharedDirector().winSize();

	public confirmDialog(){
		init();
	}

	public void init(){

		this.scale_x = this.size.width / 320;
		this.scale_y = this.size.height / 480;
		
		

		CCButton yesButton = new CCButton();
		yesButton.initWithTarget(this, "yesAction", "dialog_btn", "dialog_btn1", "Yes", CGPoint.make( 70, 290 ));
	    this.addChild(yesButton);
		
		CCButton noButton = new CCButton();
		noButton.initWithTarget(this, "noAction", "dialog_btn", "dialog_btn1", "No", CGPoint.make( 190, 290 ));
	    this.addChild(noButton);

	    // The labels are scaled and placed once here because, as children, they are drawn when the
	    // layer is visited rather than by draw.
	    CCLabel labelTitle = CCLabel.makeLabel("Please confirm", CGSize.make(200, 50), CCLabel.TextAlignment.CENTER, "Arial", 25);
	    labelTitle.setScaleX(this.scale_x);
	    labelTitle.setScaleY(this.scale_y);
	    labelTitle.setPosition(CGPoint.ccp(this.scale_x * 160, 330* this.scale_y));
	    this.addChild(labelTitle);
	    
	    CCLabel labelMsg = CCLabel.makeLabel("Do you really want to exit your current game and return to the main menu?", CGSize.make(250.0f, 200.0f), CCLabel.TextAlignment.CENTER, "Arial", 15);
	    labelMsg.setColor(ccColor3B.ccc3(43, 77,121));
	    labelMsg.setScaleX(this.scale_x);
	    labelMsg.setScaleY(this.scale_y);
	    labelMsg.setPosition(CGPoint.ccp(this.scale_x * 160, 250* this.scale_y));
	    this.addChild(labelMsg);


	    
	}
	public void yesAction(Object sender){
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}
	public void noAction(Object sender){
		// Passing true also stops the actions and scheduled calls on the dialog and its children.
		removeFromParentAndCleanup(true);
	}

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

		// The children (buttons and labels) are visited after draw at the default z order, so they
		// appear on top of this background.
		drawSpriteToCenter(gl, "dialog_back", CGPoint.ccp(this.scale_x * 160, 240* this.scale_y));

	}

}
