/*
 * Shows a loading layer and defers the heavy start-up work to its fifth drawn frame. The
 * constructor loads only the loading data. On that fifth frame, draw applies default settings,
 * creates the shared managers and loads the main data. It then switches to the title scene, sets
 * both volumes from the stored settings and starts the background track.
 */
package kcc.com.mgict;

import miberia.AppSettings;
import miberia.BackgroundManager;
import miberia.ResourceManager;
import miberia.SoundManager;

import game.GameLogic;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.config.ccMacros;
import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;

public class LoadScene extends CCLayer {
	/** =========================================================
	 *  Member Variable Declation
	 */

    ResourceManager resManager;
	/**
	 * Counts draw calls and is never reset after construction, so the start-up block below fires
	 * on one frame only.
	 */
	int tick;
	
	/** =========================================================
	 *  Public functions
	 */
	/**
	 * Create a scene with the loading Layer as the only child.
	 */
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		LoadScene layer = new LoadScene();
		scene.addChild(layer);
		return scene;
	}
	
	public LoadScene(){
		Init();
	}
	
	/** =========================================================
	 *  Event and Callback functions
	 */
	public void Init(){	
		ccMacros.CCLOG("towerGame", "LoadScene");
		
		resManager = ResourceManager.sharedResourceManager();
		resManager.loadLoadingData();
		
		tick = 0;
	}
	
	@Override
	public void draw(GL10 gl){
		tick++;
		if(tick == 5)
		{
			// Defaults are defined here, before the volume values further down are read from these
			// settings.
			AppSettings.defineUserDefaults();
			
			// Create References to singletons
			BackgroundManager.sharedBackgroundManager();
			// These calls create the shared instances ahead of use, and their return values are
			// dropped.
			SoundManager.sharedSoundManager();					
			resManager.loadData();
			GameLogic.sharedGameLogic();
			
			//////////////////////////////////////////////
			CCDirector.sharedDirector().replaceScene(TitleScene.scene());
			
			// Set volumes from here
			SoundManager.sharedSoundManager().setBackgroundVolume(AppSettings.backgroundVolume());
			SoundManager.sharedSoundManager().setEffectVolume(AppSettings.effectVolume());
			
			//Start music
			SoundManager.sharedSoundManager().playBackgroundMusic(R.raw.back);
		}
	}
	 
	@Override
	public void onEnter()
	{
		super.onEnter();
	}
	
	@Override
	public void onExit()
	{
		super.onExit();
	}	
}
