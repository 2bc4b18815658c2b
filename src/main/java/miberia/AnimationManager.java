/*
 * Plays a named sprite animation by drawing each frame's sprites into a 100×100 off-screen render
 * texture, then drawing that texture, swaying, at a given point. beginAnimation picks the
 * animation and rewinds it, and stopAnimation halts it. drawFrame must be called once per rendered
 * frame, because it both draws and advances the animation. Frames are looked up by name in
 * mDicAnimationGroup as an array of dictionaries, each mapping sprite names to dictionaries
 * holding string "x" and "y" values.
 */
package miberia;

import java.lang.reflect.Array;
import java.util.Dictionary;
import java.util.Enumeration;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCRenderTexture;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class AnimationManager {
	
	private CCRenderTexture renderTexture = null;						//渲染的纹理
	private java.util.Dictionary  mDicAnimationGroup = null;	    //存放不同角色动画所有帧的数据
	private String mActiveAnimationName = null;							//动画名称
	private boolean beginAnimation = false;						//是否已开始要显示动画
	private int currentFrame = 0;									//动画的当前帧
	private ResourceManager resManager = ResourceManager.sharedResourceManager();	//资源管理类
	
	/**
	 * Sway phase: drawFrame adds 0.05 to it on each call and rotates the texture by 20·cos of it,
	 * so the tilt swings between -20 and 20 degrees.
	 */
	private float mfAngle;
	/**
	 * Call counter that cycles from 0 to 9 in drawFrame. The texture is rebuilt only when the
	 * counter wraps to 0, so each animation frame lasts ten calls. beginAnimation does not reset
	 * it.
	 */
	private long mCount;
	
	public AnimationManager()
	{
		renderTexture = CCRenderTexture.renderTexture(100, 100);
		mCount = 0;
		mfAngle = (float)Math.random() % 12; /* 生成在0-1之间的随机数*/;
	}
	
	public void loadAnimationGroup(String plistName)
	{
		System.out.println("load animation!!!");
	}
	
	public void beginAnimation(String animationName)
	{
		System.out.println("begin animation!!!");
		if(mActiveAnimationName != null) {
			mActiveAnimationName = null;
		}
		mActiveAnimationName = animationName;
		beginAnimation = true;
		currentFrame = 0;							//从第一帧开始播放
	}
	
	public void stopAnimation()
	{
		beginAnimation = false;
		currentFrame = 0;
	}
	
	public void drawFrame(CGPoint posCenter, GL10 gl)							//渲染animation
	{
		System.out.println("draw:animation manager!!!");
		if(beginAnimation)
		{
			Object aryAni = mDicAnimationGroup.get(mActiveAnimationName);//根据动画的名字取出该动画各帧的数组
			if(aryAni != null)
			{
				int nFrameCount = java.lang.reflect.Array.getLength(aryAni);		//动画的总帧数
				if(currentFrame + 1 <= nFrameCount)
				{
					mfAngle += 0.05f;
					renderTexture.setRotation((float)(20.0f * Math.cos(mfAngle)));
					renderTexture.setPosition(posCenter);							//设置渲染纹理的位置
					renderTexture.visit(gl);					//渲染的纹理
					mCount = (mCount + 1) % 10;
					if ( mCount == 0 )
					{
						// Wraps to the start: with 3 frames, frame 2 becomes (2+1)%3 = 0.
						currentFrame = (currentFrame+1) % nFrameCount;						//动画的当前帧
						renderTexture.clear(0.0f, 0.0f, 0.0f, 0.0f);									//清空渲染的纹理
						renderTexture.begin();
						
						java.util.Dictionary dicSprites = (java.util.Dictionary)   java.lang.reflect.Array.get(aryAni, currentFrame);  //取出当前帧的数据字典
					
						java.util.Enumeration aryKeys = dicSprites.keys();						//取出当前帧的所有精灵数据的键
						while (aryKeys.hasMoreElements())
						{
							String strSprite = (String) aryKeys.nextElement();				//取出当前要画的精灵
						
							java.util.Dictionary dicCoordinate =  (java.util.Dictionary) dicSprites.get(strSprite);	  //取出当前要画的精灵坐标
							float x =Float.parseFloat((String) dicCoordinate.get("x"));		  //取出当前要画精灵的X坐标
							float y =Float.parseFloat((String) dicCoordinate.get("y"));		  //取出当前要画精灵的Y坐标
							CCSprite sprite = resManager.getSpriteWithName(strSprite);			//取出当前要画的精灵
						
							CGSize contentSize = sprite.getContentSize();					//获得当前要画精灵图片的大小
							// x and y give the sprite's top-left corner, shifted 50 into the
							// texture, and Y is flipped against the texture height of 100. For
							// example, x=0, y=0 with a 20×10 sprite gives the centre (60, 45).
							sprite.setPosition(
								CGPoint.ccp(
								50.0f + x + contentSize.width/2 , 
								100.0f - (50.0f + y + contentSize.height/2)			//反转Y坐标要用高度减去
								)
							);
							sprite.visit(gl);				//渲染的纹理
						}					
						renderTexture.end();
					}
				}
			}
		}
	}
}
