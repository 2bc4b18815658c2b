/*
 * Shows the game mode menu: a back button and three mode buttons drawn over the shared background
 * and title. Each button is bound by callback name to a method below. The back callback returns to
 * the title scene. The three mode callbacks store a game type in a static field on QuickGame and
 * then replace the running scene with a newly built QuickGame scene, so the type has to be set
 * before that scene is created.
 */
package kcc.com.mgict;

import miberia.BackgroundManager;
import miberia.CCZoom1Button;
import miberia.CCZoomButton;
import miberia.ResourceManager;

import game.QuickGame;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class BeginScene extends CCScene {
	/** =========================================================
	 *  Member Variable Declation
	 */
	// References to singletons
	private BackgroundManager 	backManager;
	private ResourceManager 	resManager;
	
	
	/** =========================================================
	 *  Public functions
	 */
	/**
	 * Create a scene with the begin layer as the only child.
	 */
	public static CCScene scene() 
	{
		// The menu node is wrapped in a separate scene here, so callers get a scene whose only
		// child is this object.
		CCScene scene = CCScene.node();
		BeginScene layer = new BeginScene();
		scene.addChild(layer);
		return scene;
	}
	
	/**
	 * Initialization of the game mode selection layer.
	 */
	public BeginScene()
	{
		backManager = BackgroundManager.sharedBackgroundManager();
		resManager = ResourceManager.sharedResourceManager();
		//////////////////////////
		CCZoom1Button btnBack = new CCZoom1Button();
		// The callback is passed as a string, so it has to stay in step with the method name
		// declared below.
		btnBack.initWithTarget(this, "goTitleSceneCallback", "backbutton", "backbutton1", CGPoint.make(30, 400), 0.4f);
		this.addChild(btnBack);

		
		CCZoomButton btnQuickGame = new CCZoomButton();
		// The three mode buttons share the same images and x position and are spaced 60 units
		// apart in y, with Quick Game lowest at 200.
		btnQuickGame.initWithTarget(this, "goQuickGameSceneCallback", "button2", "button1", "Quick Game", CGPoint.make(30, 200), 0.6f);
		this.addChild(btnQuickGame);
		
		CCZoomButton btnScoreAttack = new CCZoomButton();
		btnScoreAttack.initWithTarget(this, "goScoreSceneCallback", "button2", "button1", "Score Attack", CGPoint.make(30, 260), 0.8f);
		this.addChild(btnScoreAttack);
		
		CCZoomButton btnTimeAttack = new CCZoomButton();
		btnTimeAttack.initWithTarget(this, "goTimeAttackSceneCallback", "button2", "button1", "Time Attack", CGPoint.make(30, 320), 1.0f);
		this.addChild(btnTimeAttack);
	}
	
	/**
	 * When Back Button was pressed.
	 */
	public void goTitleSceneCallback(Object sender)
	{
		CCDirector.sharedDirector().replaceScene(TitleScene.scene());
	}
	
	/**
	 * When QuickGame Button was pressed.
	 */
	public void goQuickGameSceneCallback(Object sender)
	{
		// Quick, score attack and time attack all open the same scene and differ only in this
		// value.
		QuickGame.m_nGameType = QuickGame.GAMETYPE.GAMETYPE_QUICK;
		CCDirector.sharedDirector().replaceScene(QuickGame.scene());
	}
	
	/**
	 * When ScoreAttack Button was pressed.
	 */
	public void goScoreSceneCallback(Object sender)
	{
		QuickGame.m_nGameType = QuickGame.GAMETYPE.GAMETYPE_SCOREATTACK;
		CCDirector.sharedDirector().replaceScene(QuickGame.scene());
	}
	
	/**
	 * When TimeAttack Button was pressed.
	 */
	public void goTimeAttackSceneCallback(Object sender)
	{
		QuickGame.m_nGameType = QuickGame.GAMETYPE.GAMETYPE_TIMEATTACK;
		CCDirector.sharedDirector().replaceScene(QuickGame.scene());
	}
	
	
	@Override
	public void draw(GL10 gl){
		backManager.draw(gl);
		backManager.drawTitle(gl, 0);
	}
}
