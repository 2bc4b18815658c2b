/*
 * Shows the title screen: the shared background and the title art are drawn each frame, and three
 * buttons, Play, Score and Settings, each replace the running scene with a new instance of the
 * chosen scene.
 */
package kcc.com.mgict;

import miberia.BackgroundManager;
import miberia.CCZoomButton;
import miberia.ResourceManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.types.CGPoint;

public class TitleScene extends CCScene {
	private BackgroundManager backManager;
	private ResourceManager resManager;

	public static CCScene scene(){
		CCScene scene = CCScene.node();
		
		TitleScene layer = new TitleScene();
		scene.addChild(layer);
		
		return scene;
	}
	
	public TitleScene(){
		Init();
	}
	
	public void Init(){
		backManager = BackgroundManager.sharedBackgroundManager();
		resManager = ResourceManager.sharedResourceManager();

		// Buttons are stacked 60 design units apart, and each selector string names one of the
		// public callbacks below, which take the sender as an Object.
		CCZoomButton btnPlay = new CCZoomButton();
		btnPlay.initWithTarget(this, "goBeginSceneCallback", "button2", "button1",
				"Play", CGPoint.make(30, 200), 0.4f);
		addChild(btnPlay);

		CCZoomButton btnScore = new CCZoomButton();
		btnScore.initWithTarget(this, "goScoreSceneCallback", "button2", "button1",
				"Score", CGPoint.make(30, 260), 0.6f);
		addChild(btnScore);

		CCZoomButton btnSetting = new CCZoomButton();
		btnSetting.initWithTarget(this, "goSettingSceneCallback", "button2", "button1",
				"Settings", CGPoint.make(30, 320), 0.8f);
		addChild(btnSetting);
	}
	
	/**
	 * Each callback builds its target scene fresh and replaces this one with it.
	 */
	public void goBeginSceneCallback(Object sender) {
		CCDirector.sharedDirector().replaceScene(BeginScene.scene());
	}

	public void goScoreSceneCallback(Object sender) {
		CCDirector.sharedDirector().replaceScene(ScoreScene.scene());
	}

	public void goSettingSceneCallback(Object sender) {
		CCDirector.sharedDirector().replaceScene(SettingScene.scene());
	}

	public void draw(GL10 gl){
		// The background is drawn before the title so that the title is painted on top.
		backManager.draw(gl);
		backManager.drawTitle(gl, 0);
	}
}
