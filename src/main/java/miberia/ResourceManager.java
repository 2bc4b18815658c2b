/*
 * Lazily creates one shared ResourceManager, loads three sprite sheets into the shared frame
 * cache, and builds sprites from image names.
 */
package miberia;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.nodes.CCSpriteFrameCache;

public class ResourceManager {

	private static ResourceManager _sharedResourceManager = null;
	
	/**
	 * 1.0 构造共有函数 ===========================================================================
	 */
	public static ResourceManager sharedResourceManager () {
		
		// Locking on the class means two threads calling at once still get the same instance.
		synchronized (ResourceManager.class) {
			
			if( ResourceManager._sharedResourceManager == null ) {

				ResourceManager._sharedResourceManager = new ResourceManager();

			}

			return ResourceManager._sharedResourceManager;
		}
	}
	
	/**
	 * Not synchronized; after this the next sharedResourceManager call creates a fresh instance,
	 * and frames already in the cache stay there.
	 */
	public static void releaseResourceManager()
	{
		if( ResourceManager._sharedResourceManager != null ) {

			ResourceManager._sharedResourceManager = null;

		}
	}
	
	/**
	 * 2.0 资源加载 载入函数 =======================================================================
	 */
	
	public void loadLoadingData() {
		
	}
	
	/**
	 * Adds the frames from main, game and option plist files to the shared cache; run this before
	 * asking for sprites from those sheets.
	 */
	public void loadData(){
		
		// 载入主菜单 相关资源
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("main.plist");
		// 载入游戏 相关资源
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("game.plist");
		// 载入设定 相关资源
		CCSpriteFrameCache.sharedSpriteFrameCache().addSpriteFrames("option.plist");
	}
	/**
	 * 3.0 资源读取 函数 ===========================================================================
	 */	
	
	public CCSprite getSpriteWithID(int textureId) {

		return null;
	}
	
	
	public CCSprite getSpriteWithName(String textureName) {
		
		// Appends .png to the given name, so "tower" asks for "tower.png".
		return CCSprite.sprite(textureName + ".png", true);
	}
}
