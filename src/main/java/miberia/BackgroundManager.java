/*
 * Draws the menu backdrop, the title logo and ten UmbObject instances through one lazily created
 * shared instance. Sprites come from the shared ResourceManager by name. Positions are laid out
 * for a 320×480 design and scaled on each axis to the current window size.
 */
package miberia;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import kcc.com.mgict.UmbObject;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class BackgroundManager {
	public int kBackgrond_Menu = 0;
	public ResourceManager resManager;
	
	public ArrayList mAryUmbObject;
	
	public BackgroundManager(){
		init();
	}
	
	/**
	 * Created by the first sharedBackgroundManager call. releaseBackgroundManager clears it, so
	 * the next call builds a fresh instance with new objects.
	 */
	public static BackgroundManager sharedBackground = null;
	
	public static BackgroundManager sharedBackgroundManager(){
		if(sharedBackground == null){
			sharedBackground = new BackgroundManager();
		}
		return sharedBackground;
	}
	
	public static void releaseBackgroundManager(){
		if(sharedBackground != null){
			sharedBackground = null;
		}
	}
	
	public void init(){
		resManager = ResourceManager.sharedResourceManager();
		mAryUmbObject = new ArrayList(10);
		for (int i = 0; i < 10; i++)
		{
			UmbObject obj = new UmbObject();
			mAryUmbObject.add(obj);
		}
	}
	
	public void draw(GL10 gl){
		CGSize size = CCDirector.sharedDirector().winSize();
		// Scale factors for each axis relative to the 320×480 layout. On a 640×960 window both are
		// 2, so the backdrop centre (160, 240) lands at (320, 480).
		float scale_x = size.width/320.0f;
		float scale_y = size.height/480.0f;
		CCSprite sprite = resManager.getSpriteWithName("back");
		sprite.setScaleX(scale_x);
		sprite.setScaleY(scale_y);
		sprite.setPosition(160.0f*scale_x, 240.0f*scale_y);
		sprite.visit(gl);
	}
	
	//绘制标题图片
	public void drawTitle(GL10 gl, float offsetY)
	{
		CGSize size = CCDirector.sharedDirector().winSize();
		float scale_x = size.width/320.0f;
		float scale_y = size.height/480.0f;
		CCSprite sprite = resManager.getSpriteWithName("logo_title");
		sprite.setScaleX(scale_x);
		sprite.setScaleY(scale_y);
		sprite.setPosition(CGPoint.ccp(160.0f*scale_x, 360.0f*scale_y));
		sprite.visit(gl);
	}
	
	public void drawUmbObjects(GL10 gl){
		for (int i = 0; i < mAryUmbObject.size(); i++)
		{
			UmbObject obj = (UmbObject) mAryUmbObject.get(i);
			obj.drawOnTitleScene(gl);
		}
	}
}
