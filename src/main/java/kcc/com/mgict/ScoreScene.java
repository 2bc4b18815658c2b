/*
 * Hosts the score screens as three swipeable pages inside a scroll layer: quick, time attack and
 * score attack, in that order. A back button returns to the title scene. Each page is a separate
 * layer, built and loaded when this scene is created. Its own draw only paints a background
 * sprite, stretched by the window-to-320x480 ratio and centred.
 */
package kcc.com.mgict;

import miberia.CCButton;
import miberia.CCScrollLayer.CCScrollLayer;
import miberia.ResourceManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class ScoreScene extends CCLayer{
	
	private CCLabel mLabel;
	
	private CCButton btnBack;
	
	private ArrayList<CCLayer>	pageArray;
	private CCLayer		pageOne;
	private CCLayer		pageTwo;
	private CCLayer		pageThree;
	
	
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		ScoreScene layer = new ScoreScene();
		scene.addChild(layer);
		return scene;
	}
	
	public ScoreScene(){
		this.createScrollView();
		
		btnBack = new CCButton();
		// The callback is named by string and must match goTitleSceneCallback below.
		btnBack.initWithTarget(this, "goTitleSceneCallback", "backbutton", "backbutton1", "", CGPoint.make(30, 400));
		this.addChild(btnBack);
	}
	
	public void createScrollView(){
		pageOne = new QuickScore();
		pageTwo = new TimeAttack();
		pageThree = new ScoreAttack();

		pageArray = new ArrayList<CCLayer>();
		pageArray.add(pageOne);
		pageArray.add(pageTwo);
		pageArray.add(pageThree);
		
		CCScrollLayer scroller = new CCScrollLayer();
		// The list order fixes the page order in the scroller.
		scroller.initWithLayers(pageArray, 1);
		this.addChild(scroller);
	}
	
	public void goTitleSceneCallback(Object sender)
	{
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}
	
	public void animCloud(GL10 gl){
		float rot = 0;
		
		CCSprite sprCloud = ResourceManager.sharedResourceManager().getSpriteWithName("i125");
		sprCloud.setScale(2);
		sprCloud.setPosition(CGPoint.ccp(160 + rot, 300));
		sprCloud.visit(gl);
		sprCloud.setPosition(CGPoint.ccp(rot, 400));
		sprCloud.visit(gl);
		sprCloud.setPosition(CGPoint.ccp(rot - 240, 200));
		sprCloud.visit(gl);
	}
	
	@Override
	public void draw(GL10 gl){
		CGSize size = CCDirector.sharedDirector().winSize();
		float scale_x = size.width / 320;
		float scale_y = size.height / 480;
		// The sprite is fetched from the shared resource manager on every frame, and its scale and
		// position are recomputed from the current window size each time.
		CCSprite sprite = ResourceManager.sharedResourceManager().getSpriteWithName("scor_back");
		sprite.setScaleX(scale_x);
		sprite.setScaleY(scale_y);
		sprite.setPosition(size.width / 2, size.height / 2);
		sprite.visit(gl);
		
	}
}
