/*
 * Models one stacked house block in a cocos2d scene: it places the block, draws a body sprite and
 * an optional child sprite, and runs its fall, landing and destroy motion. Sizes are given for a
 * 320x480 reference screen and multiplied by scale_x/scale_y. While the block swings, callers use
 * draw(), which stores the drawn position in m_fX/m_fY or, once m_bFall is set, drops the block. A
 * placed floor uses drawFloor(), which adds GameLogic's baseline and swing offset and advances the
 * three Animation_cocos timers started by startCrashAnimation and startDestroyAnimation. drawFloor
 * sets m_bNeedDestroy when a destroyed floor leaves the screen, and canDestroyFloor reports it.
 */
package game;

import miberia.Animation_cocos;
import miberia.CrashDetectUtils;
import miberia.ResourceManager;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class House {
	
	/**
	 * Its m_nCurFrame picks the stage of the landing effects drawn by drawCrashEffect1,
	 * drawCrashEffect2 and drawBubbleEffect.
	 */
	private Animation_cocos m_aniEffect;
	/**
	 * Drives the swing-out-and-sink destroy motion in drawFloor.
	 */
	private Animation_cocos m_aniDestroy;
	/**
	 * Drives the short wobble and scale pulse that drawFloor plays after a landing.
	 */
	private Animation_cocos m_aniHouse;
	private ResourceManager resManager;
	/**
	 * Read once, when the object is built, so the scale factors below do not follow later window
	 * changes.
	 */
	private CGSize size = CCDirector.sharedDirector().winSize();
	

	/**
	 * Each row holds three offset pairs in reference units. The calcOffsetFor* methods read pair 0
	 * or pair 2, so the row index must be 0..5. draw() uses rows 3 to 5.
	 */
	float g_coordinate1[][][] = {{{2, 15}, {0, 0}, {-28,29}},
			{{2, 13}, {0, 0}, {-29,24}},
			{{3, 16}, {0, 0}, {-27,26}},
			{{2, 21}, {0, 0}, {-26,27}},
			{{2, 26}, {0, 0}, {-26,30}},
			{{2, 32}, {0, 0}, {-25,31}}
	};
	
	/**
	 * Same layout as g_coordinate1, but with five rows, so valid indices are 0..4. drawFloor uses
	 * row 3.
	 */
	float g_coordinate2[][][] = {{{2, 35}, {0, 0}, {-23,31}},
			{{1, 39}, {0, 0}, {-23,34}},
			{{2, 42}, {0, 0}, {-23,41}},
			{{1, 46}, {0, 0}, {-23,37}},
			{{2, 49}, {0, 0}, {-24,39}},
	};
	
	private double PI = 3.141592;
	
	/**
	 * For example, a 480x800 screen gives scale_x 1.5 and scale_y of about 1.667.
	 */
	private float scale_x = size.width / 320;
	private float scale_y = size.height / 480;

	public boolean m_bFall;
	/**
	 * Grows by 0.25 on each falling draw() and is reset by fallHouse.
	 */
	public float m_nFallTime;
	/**
	 * m_fX is the horizontal centre and m_fY the bottom edge. In drawFloor, m_fY is measured from
	 * the baseline.
	 */
	public float m_fX;
	public float m_fY;

	/**
	 * Amplitude of the horizontal swing. It is multiplied by the cosine of GameLogic's shared
	 * swing angle.
	 */
	public float m_fSwingWidth;
	public float m_fSwingAngle;
	/**
	 * Overwritten by setSwingData and by each start* method, which pass it as the last
	 * startAnimation argument.
	 */
	public float m_fAngle;
	/**
	 * Amplitude of the rotation and offset used by the drawFloor animations.
	 */
	public float m_fAngleWidth;
	public float m_fFallAngle;
	
	public float m_fAlpha;
	
	/**
	 * Only draw() checks this flag. drawFloor draws regardless.
	 */
	public boolean hidden;
	public boolean m_bFocus;
	public boolean m_bPerfect;
	public boolean m_bNeedDestroy;
	
	/**
	 * Only HOUSETYPE_FA draws the child sprite.
	 */
	public HOUSETYPE m_houseType;
	
	
	public House() {
		init();
	}

	/**
	 * Replaces all three animation objects, which drops any running animation. m_bFall, m_bFocus,
	 * m_bPerfect and the angle fields keep their values.
	 */
	public void init() {
		m_fX = 0;
		m_fY = 0;
		m_fAlpha = 0;
		m_nFallTime = 0;

		m_aniHouse = new Animation_cocos();
		m_aniEffect = new Animation_cocos();
		m_aniDestroy = new Animation_cocos();
		
		resManager = ResourceManager.sharedResourceManager();
		m_fSwingWidth = 0;
		m_bNeedDestroy = false;
		m_houseType = HOUSETYPE.HOUSETYPE_ONE;
		hidden = false;
	}
	
	/**
	 * Returns a 76x58 reference box centred on m_fX plus the swing offset, with its bottom at m_fY
	 * and no baseline. At scale 1 with m_fX 160 and no swing, it spans x 122..198.
	 */
	public CGRect getFrame(){
		float fSwingAngle = GameLogic.getSwingAngle();
		float fSwingXOffset = (float)(m_fSwingWidth * Math.cos(fSwingAngle));
		return CGRect.make(m_fX-38*scale_x+fSwingXOffset, m_fY, 76*scale_x, 58*scale_y);
	}
	
	/**
	 * Same box as getFrame, moved up by the baseline into screen coordinates. visibleInViewport
	 * tests against it.
	 */
	public CGRect getAbsoluteFrame(){
		float fSwingAngle = GameLogic.getSwingAngle();
		float fSwingXOffset = (float)(m_fSwingWidth * Math.cos(fSwingAngle));
		float fBaseY = GameLogic.getBaseLineY();
		return CGRect.make(m_fX-38*scale_x+fSwingXOffset, m_fY+fBaseY, 76*scale_x, 58*scale_y);
	}
	
	/**
	 * Outlines the frame as a closed quad A-B-C-D. The baseline is added only while m_bFall is
	 * set.
	 */
	public void drawDebugLine(GL10 gl){
		float yOffset = GameLogic.getBaseLineY();
		if(!m_bFall)
			yOffset = 0;
		CGPoint[] poli = new CGPoint[4];
		CGRect rtObject = getFrame();
		rtObject.origin.y += yOffset;
		float x = rtObject.origin.x;
		float y = rtObject.origin.y;
		float width = CGRect.width(rtObject);
		float height = CGRect.height(rtObject);
		poli[0] = rtObject.origin;                         //A
		poli[1] = CGPoint.make(x+width, y);                //B
		poli[2] = CGPoint.make(x+width, y+height);         //C
		poli[3] = CGPoint.make(x, y+height);               //D
		CCDrawingPrimitives.ccDrawPoly(gl, poli, 4, true);
	}

	/**
	 * Draws the block at the requested position. The sine of fAlpha picks the sprite set, and its
	 * cosine tilts it.
	 */
	public void draw(GL10 gl, float x, float y, float fAlpha) {
		if(hidden == true) return;
		
		// The 95-unit drop is applied before the fall check, so a falling block discards it and
		// uses m_fX/m_fY instead.
		y = (y - 95*scale_y); 
		if(m_bFall)
		{
			x = m_fX;
			y = m_fY;
		}
		
		CCSprite sprite;
		CCSprite spriteChild;
		int nChildID;
		// The value of sin(fAlpha) selects the set: 0.3 or more gives set 14 and child row 3, from
		// -0.3 up to 0.3 gives set 15 and row 4, and anything lower gives set 16 and row 5. For
		// example, fAlpha = π/2 gives sin 1, so set 14.
		if (Math.sin(fAlpha) >= 0.3) {
			String spriteName = "dp14";
			String childName = "dc14";
			sprite = resManager.getSpriteWithName(spriteName);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			spriteChild = resManager.getSpriteWithName(childName);
			spriteChild.setScaleX(scale_x);
			spriteChild.setScaleY(scale_y);
			nChildID = 3;
		} else if (Math.sin(fAlpha) >= -0.3) {
			String spriteName = "dp15";
			String childName = "dc15";
			sprite = resManager.getSpriteWithName(spriteName);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			spriteChild = resManager.getSpriteWithName(childName);
			spriteChild.setScaleX(scale_x);
			spriteChild.setScaleY(scale_y);
			nChildID = 4;
		} else {
			String spriteName = "dp16";
			String childName = "dc16";
			sprite = resManager.getSpriteWithName(spriteName);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			spriteChild = resManager.getSpriteWithName(childName);
			spriteChild.setScaleX(scale_x);
			spriteChild.setScaleY(scale_y);
			nChildID = 5;
		}
		// Focused blocks get a tint; otherwise the colour is reset, because the sprites come from
		// the resource manager and may keep an earlier tint.
		if(m_bFocus == true)
		{
			sprite.setColor(ccColor3B.ccc3(238, 170, 174));
			spriteChild.setColor(ccColor3B.ccc3(238, 170, 174));
		}
		else
		{
			sprite.setColor(ccColor3B.ccc3(255, 255, 255));
			spriteChild.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		// Rotation in degrees is -cos(fAlpha)·10·scale_y. At fAlpha 0 and scale 1 that is -10.
		sprite.setRotation((float)(-Math.cos(fAlpha) * 10*scale_y));
		spriteChild.setRotation((float)(-Math.cos(fAlpha) * 10*scale_y));
	
		// calcCB puts the sprite's bottom edge at y.
		CGPoint point = calcCB(CGPoint.ccp(x, y), sprite);
		sprite.setPosition(point);
		sprite.visit(gl);

		// The child is stacked on the body using the vertical offset from g_coordinate1 row
		// nChildID.
		if (m_houseType == HOUSETYPE.HOUSETYPE_FA) {
			
			CGPoint ptOffset = calcOffsetForChild(sprite, spriteChild,
					nChildID);
			
			point = calcCB(
					CGPoint.ccp(x, y + ptOffset.y), spriteChild);
			spriteChild.setPosition(point);
			
			spriteChild.visit(gl);
		}
		
		// Position updates happen after drawing, so they show on the next frame. While falling,
		// each call drops 9.6·t with t growing by 0.25, giving steps of 2.4, 4.8 and 7.2, so 14.4
		// after three calls. Otherwise the drawn position is stored so getFrame and a later fall
		// start from it.
		if (m_bFall) {
			m_nFallTime += 0.25f;
			m_fY -= (9.6 * m_nFallTime);
		} else {
			m_fX = x;
			m_fY = y;
		}
	}

	/**
	 * Changes the given point in place and returns it. It raises y by half the sprite's scaled
	 * height, so a centre-anchored sprite sits with its bottom on the original y. For example,
	 * height 58 at scale 1.5 adds 43.5.
	 */
	public CGPoint calcCB(CGPoint ptCB, CCSprite sprite) {
		CGSize size = sprite.getContentSize();
		float scaleY = sprite.getScaleY();
		ptCB.y += size.height * scaleY / 2;
		return ptCB;
	}

	/**
	 * Returns the child's vertical offset: the parent's scaled height minus the row's y and the
	 * child's height, all scaled. For example, at scale 1, parent height 58, row 3 (y 21) and
	 * child height 20 give 58 - 41 = 17.
	 */
	public CGPoint calcOffsetForChild(CCSprite sprite, CCSprite spriteChild,
			int childId) {
		CGSize size = sprite.getContentSize();
		CGSize sizeChild = spriteChild.getContentSize();

		CGPoint retPoint = new CGPoint();
		retPoint.x = g_coordinate1[childId][0][0]*scale_x;
		retPoint.y = size.height * scale_y - 
				(g_coordinate1[childId][0][1]*scale_y + sizeChild.height*scale_y);

		return retPoint;
	}
	
	/**
	 * Same calculation as calcOffsetForChild, but reading g_coordinate2, so childId must be 0..4.
	 */
	public CGPoint calcOffsetForChild2(CCSprite sprite, CCSprite spriteChild,
			int childId) {
		CGSize size = sprite.getContentSize();
		CGSize sizeChild = spriteChild.getContentSize();

		CGPoint retPoint = new CGPoint();
		retPoint.x = g_coordinate2[childId][0][0] * scale_x;
		retPoint.y = size.height * scale_y - 
				(g_coordinate2[childId][0][1] * scale_y + sizeChild.height * scale_y);

		return retPoint;
	}

	/**
	 * Reads pair 2 without screen scaling: x is halved and the row's y is multiplied by 1.5. Row 0
	 * gives x = -14 and y = h - (43.5 + side height).
	 */
	public CGPoint calcOffsetForSide(CCSprite sprite, CCSprite spriteSide,
			int sideId) {
		CGSize size = sprite.getContentSize();
		CGSize sizeSide = spriteSide.getContentSize();

		CGPoint retPoint = new CGPoint();
		retPoint.x = g_coordinate1[sideId][2][0] / 2;
		retPoint.y = (float) (size.height - (g_coordinate1[sideId][2][1] * 1.5 + sizeSide.height));

		return retPoint;
	}

	/**
	 * Same as calcOffsetForSide on g_coordinate2, with the row's y taken at factor 1.
	 */
	public CGPoint calcOffsetForSide2(CCSprite sprite, CCSprite spriteSide,
			int sideId) {
		CGSize size = sprite.getContentSize();
		CGSize sizeSide = spriteSide.getContentSize();

		CGPoint retPoint = new CGPoint();
		retPoint.x = g_coordinate2[sideId][2][0] / 2;
		retPoint.y = size.height - (g_coordinate2[sideId][2][1] * 1.0f + sizeSide.height);

		return retPoint;
	}
	
	
	/**
	 * Draws a named sprite at the base scale with its bottom centre on point. The point is changed
	 * in place by calcCB.
	 */
	public void drawSpriteToCB(GL10 gl, String spriteName, CGPoint point){
		CCSprite sprite = resManager.getSpriteWithName(spriteName);
        sprite.setScaleX(scale_x);
        sprite.setScaleY(scale_y);
        CGPoint pointCB = calcCB(point, sprite);
        sprite.setPosition(pointCB);
        sprite.visit(gl);
	}
	
	/**
	 * Same as drawSpriteToCB, plus a rotation given in degrees.
	 */
	public void drawAngleSpriteToCB(GL10 gl, String spriteName, CGPoint point, float angle){
		CCSprite sprite = resManager.getSpriteWithName(spriteName);
        sprite.setScaleX(scale_x);
        sprite.setScaleY(scale_y);
        CGPoint pointCB = calcCB(point, sprite);
        sprite.setPosition(pointCB);
        sprite.setRotation(angle);
        sprite.visit(gl);
	}
	
	/**
	 * Frames 0–5, 6–10, 11–15 and 16–20 draw stages 1 to 4, with the left/right pair spread ±35,
	 * 40, 45 and 50 scaled units. From frame 21 on, nothing is drawn.
	 */
	public void drawCrashEffect1(GL10 gl){
		float fBaseY = GameLogic.getBaseLineY();
		float fCrashCycle = m_aniEffect.m_nCurFrame;
		
		if(fCrashCycle >= 0 && fCrashCycle <= 5){
			drawSpriteToCB(gl, "bcrashleft1", CGPoint.ccp(m_fX - scale_x*35, m_fY + fBaseY));
			drawSpriteToCB(gl, "bcrashright1", CGPoint.ccp(m_fX + scale_x*35, m_fY + fBaseY));
		}
		else if(fCrashCycle >= 6 && fCrashCycle <= 10){
			drawSpriteToCB(gl, "bcrashleft2", CGPoint.ccp(m_fX - scale_x*40, m_fY + fBaseY));
			drawSpriteToCB(gl, "bcrashright2", CGPoint.ccp(m_fX + scale_x*40, m_fY + fBaseY));
		}
		else if(fCrashCycle >= 11 && fCrashCycle <= 15){
			drawSpriteToCB(gl, "bcrashleft3", CGPoint.ccp(m_fX - scale_x*45, m_fY + fBaseY));
			drawSpriteToCB(gl, "bcrashright3", CGPoint.ccp(m_fX + scale_x*45, m_fY + fBaseY));
		}
		else if(fCrashCycle >= 16 && fCrashCycle <= 20){
			drawSpriteToCB(gl, "bcrashleft4", CGPoint.ccp(m_fX - scale_x*50, m_fY + fBaseY));
			drawSpriteToCB(gl, "bcrashright4", CGPoint.ccp(m_fX + scale_x*50, m_fY + fBaseY));
		}
	}
	
	/**
	 * Through frame 50 it draws two sprites at ±35. From 40 to 100 it draws three more, so frames
	 * 40–50 show five. Each sprite's rotation in degrees equals the frame number.
	 */
	public void drawCrashEffect2(GL10 gl){
		float fBaseY = GameLogic.getBaseLineY();
		float fCrashCycle = m_aniEffect.m_nCurFrame;
		
		if(fCrashCycle <= 50){
			drawAngleSpriteToCB(gl, "btink3", CGPoint.ccp(m_fX - scale_x*35, m_fY + fBaseY), fCrashCycle);
			drawAngleSpriteToCB(gl, "btink4", CGPoint.ccp(m_fX + scale_x*35, m_fY + fBaseY), fCrashCycle);
		}
		
		if(fCrashCycle >= 40 && fCrashCycle <= 100){
			drawAngleSpriteToCB(gl, "btink3", CGPoint.ccp(m_fX, m_fY + fBaseY + 20*scale_y), fCrashCycle);
			drawAngleSpriteToCB(gl, "btink1", CGPoint.ccp(m_fX - scale_x*35, m_fY + fBaseY), fCrashCycle);
			drawAngleSpriteToCB(gl, "btink1", CGPoint.ccp(m_fX + scale_x*35, m_fY + fBaseY + scale_y*40), fCrashCycle);
		}
	}
	
	/**
	 * Runs only for frames below 30. The radius is (frame + 20)·2, so 40 at frame 0 and 98 at
	 * frame 29. Each piece sits on an ellipse around the block base at its own angle, with half
	 * the radius vertically, and spins at its own rate.
	 */
	public void drawBubbleEffect(GL10 gl) {
		if (m_aniEffect.m_nCurFrame < 30) {
			float fBaseY = GameLogic.getBaseLineY();
			float fCrashCycle = (m_aniEffect.m_nCurFrame + 20) * 2;

			// Through frame 20, a grey shadow widens (x scale 1 + 0.4·frame, y at a third of that)
			// and fades from opacity 255 to 195. It is centred on the base point, not placed by
			// calcCB.
			if (m_aniEffect.m_nCurFrame <= 20) {
				CCSprite sprite = ResourceManager.sharedResourceManager().getSpriteWithName("c73");
				sprite.setColor(ccColor3B.ccc3(100, 100, 100));
				
				sprite.setOpacity(255 - m_aniEffect.m_nCurFrame * 3);
				
				sprite.setPosition(CGPoint.ccp(m_fX, m_fY + fBaseY));
				float fScale = (float) (m_aniEffect.m_nCurFrame*0.4 + 1.0);
				sprite.setScaleX(fScale);
				sprite.setScaleY(fScale / 3);
				sprite.visit(gl);
			}
			
			float x = (float) (m_fX + Math.cos(0) * (fCrashCycle));
			float y = (float) (m_fY + Math.sin(0) * (fCrashCycle) / 2);
			drawAngleSpriteToCB(gl, "b134", CGPoint.ccp(x, fBaseY+y), (float)(2.5*fCrashCycle));

			x = (float) (m_fX + Math.cos(-PI / 3.0) * (fCrashCycle) );
			y = (float) (m_fY + Math.sin(-PI / 3.0) * (fCrashCycle) / 2);
			drawAngleSpriteToCB(gl, "b135", CGPoint.ccp(x, fBaseY+y), (float)(0.8*fCrashCycle));

			// Some pieces subtract from the radius. At frame 0 the b153 piece at -π/4.5 uses 40 -
			// 25 = 15.
			x = (float) (m_fX + Math.cos(-PI / 2.0) * (fCrashCycle - 20));
			y = (float) (m_fY + Math.sin(-PI / 2.0) * (fCrashCycle - 20) / 2);
			drawAngleSpriteToCB(gl, "b136", CGPoint.ccp(x, fBaseY+y), (float)(1.2*fCrashCycle));

			x = (float) (m_fX + Math.cos(-PI * 2.0 / 3.0) * (fCrashCycle - 10));
			y = (float) (m_fY + Math.sin(-PI * 2.0 / 3.0) * (fCrashCycle - 10) / 2);
			drawAngleSpriteToCB(gl, "b136", CGPoint.ccp(x, fBaseY+y), (float)(0.5*fCrashCycle));

			x = (float) (m_fX + Math.cos(-PI) * (10 + fCrashCycle));
			y = (float) (m_fY + Math.sin(-PI) * (10 + fCrashCycle) / 2);
			drawAngleSpriteToCB(gl, "b136", CGPoint.ccp(x, fBaseY+y), (float)(0.6*fCrashCycle));

			x = (float) (m_fX + Math.cos(-PI / 2.5) * (fCrashCycle - 15));
			y = (float) (m_fY + Math.sin(-PI / 2.5) * (fCrashCycle - 15) / 2);
			drawAngleSpriteToCB(gl, "b152", CGPoint.ccp(x, fBaseY+y), (float)(0.6*fCrashCycle));

			x = (float) (m_fX + Math.cos(-PI / 4.5) * (fCrashCycle - 25));
			y = (float) (m_fY + Math.sin(-PI / 4.5) * (fCrashCycle - 25) / 2);
			drawAngleSpriteToCB(gl, "b153", CGPoint.ccp(x, fBaseY+y), (float)(0.6*fCrashCycle));

			x = (float) (m_fX + Math.cos(PI / 3.0) * (fCrashCycle - 5));
			y = (float) (m_fY + Math.sin(PI / 3.0) * (fCrashCycle - 5) / 2);
			drawAngleSpriteToCB(gl, "b153", CGPoint.ccp(x, fBaseY+y), (float)(0.6*fCrashCycle));

			x = (float) (m_fX + Math.cos(3.0 * PI / 2) * (fCrashCycle - 5));
			y = (float) (m_fY + Math.sin(3.0 * PI / 2) * (fCrashCycle - 5) / 2);
			drawAngleSpriteToCB(gl, "b154", CGPoint.ccp(x, fBaseY+y), (float)(0.6*fCrashCycle));

			x = (float) (m_fX + Math.cos(-3.0 * PI / 2) * (fCrashCycle - 5));
			y = (float) (m_fY + Math.sin(-3.0 * PI / 2) * (fCrashCycle - 5) / 2);
			drawAngleSpriteToCB(gl, "btink3", CGPoint.ccp(x, fBaseY+y), (float)(0.6*fCrashCycle));
		}
	}
	
	/**
	 * Returns true only when the absolute frame meets the full scaled reference screen according
	 * to CrashDetectUtils.
	 */
	public boolean visibleInViewport() {
		CGRect rtAbsolute = getAbsoluteFrame();
		CGRect rtScreen = CGRect.make(0, 0, 320*scale_x, 480*scale_y);
				
		if(CrashDetectUtils.DetectRectAndRect(rtAbsolute, rtScreen) == CrashDetectUtils.CRASH_WAY.CRASH_YES){
			return true;
		}
		return false;
	}
	
	
	/**
	 * The order of steps matters. First the swing offset is set; the destroy motion then replaces
	 * it; the wobble adds to it; the bubble is drawn under the house; then the body and child are
	 * drawn; and the crash sprites go on top.
	 */
	public void drawFloor(GL10 gl, int nFloor) {

		CCSprite sprite = resManager.getSpriteWithName("dp24");
		sprite.setScaleX(scale_x);
		sprite.setScaleY(scale_y);
		
		CCSprite spriteChild = resManager
				.getSpriteWithName("dc24");
		spriteChild.setScaleX(scale_x);
		spriteChild.setScaleY(scale_y);
		
		if(m_bFocus == true)
		{
			sprite.setColor(ccColor3B.ccc3(164, 231, 255));
			spriteChild.setColor(ccColor3B.ccc3(164, 231, 255));
		}
		else
		{
			sprite.setColor(ccColor3B.ccc3(255, 255, 255));
			spriteChild.setColor(ccColor3B.ccc3(255, 255, 255));
		}
		

		float fOffsetX = 0;
		float fOffsetY = 0;
		
		//1.加上摇摆的动画效果，X轴
		float fSwingAngle = GameLogic.getSwingAngle();
		fOffsetX += (float)(m_fSwingWidth * Math.cos(fSwingAngle));
		
		// The destroy timer bobs the block through frame 8, then sets rotation and horizontal
		// offset from the sine of its angle. Note that it assigns the offset, which drops the
		// swing offset.
		if (m_aniDestroy.isValid()) {
			System.out.println("qqqqqqqqqqqqqq");
			m_aniDestroy.updateFrame();

			float fCrashCycle = m_aniDestroy.m_nCurFrame;
			float fCrashAngleCycle = m_aniDestroy.m_fCurValue;
			if(fCrashCycle <= 8){
				fOffsetY = (float) (Math.cos(fCrashAngleCycle) * 10*scale_y);
			}
			
			sprite.setRotation((float)(Math.sin(fCrashAngleCycle)*m_fAngleWidth));
			spriteChild.setRotation((float)(Math.sin(fCrashAngleCycle)*m_fAngleWidth));
			
			 
			fOffsetX = (float)(Math.sin(fCrashAngleCycle) * 200*scale_y);
			
			// From frame 8 to 50, the sinking is written into m_fY, so it lasts after the
			// animation ends.
			if(fCrashCycle >= 8 && fCrashCycle <= 50){
				m_fY -= (10*scale_y);
			}
			
			if(!visibleInViewport()){
				m_bNeedDestroy = true;
			}
			
		}
		
		if (m_aniHouse.isValid()) {
			System.out.println("vvvvvvvvvvvvvvvvvvvvvv");
			m_aniHouse.updateFrame();
			float fCrashCycle = m_aniHouse.m_nCurFrame;
			float fCrashAngleCycle = m_aniHouse.m_fCurValue;
			// For the first 20 frames it tilts the block and pulses its uniform scale around
			// scale_x by 0.3·cos(frame)/frame, which shrinks as frames grow.
			if (fCrashCycle <= 20) {
				sprite.setRotation((float)(Math.sin(fCrashAngleCycle)*m_fAngleWidth));
				sprite.setScale((float)(scale_x+0.3f*Math.cos(fCrashCycle)/fCrashCycle));
				
				spriteChild.setRotation((float)(Math.sin(fCrashAngleCycle)*m_fAngleWidth));
				spriteChild.setScale((float)(scale_x+0.3f*Math.cos(fCrashCycle)/fCrashCycle));
				
				
				fOffsetX += (Math.sin(fCrashAngleCycle) * m_fAngleWidth);
				// The angle passed to sine is never positive, so for angles within π this offset
				// only lowers the block.
				fOffsetY += (Math.sin(-Math.abs(fCrashAngleCycle)) * m_fAngleWidth / 2);
			}
		}
		else if(!m_aniDestroy.isValid()){
			System.out.println("ddddddddddddddddddd");
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			
			spriteChild.setScaleX(scale_x);
			spriteChild.setScaleY(scale_y);
		}
		
		// Drawn before the body so the house covers the bubble. It needs m_bPerfect from
		// startCrashAnimation.
		if (m_aniEffect.isValid()) {
			System.out.println("cccccccccc");
			if (m_bPerfect) {
				drawBubbleEffect(gl);
			}
			m_aniEffect.updateFrame();
		}

		System.out.println("xxxxxxxxxxxxxxxxxxxxxxxx");
		float fBaseY = GameLogic.getBaseLineY();
		//房子的绘制
		float fX = m_fX + fOffsetX;
		float fY = m_fY + fBaseY + fOffsetY;
		CGPoint point = calcCB(CGPoint.ccp(fX, fY), sprite);
		sprite.setPosition(point);
		sprite.visit(gl);
		// The child uses row 3 of g_coordinate2 and is rescaled to base size, so it does not
		// follow the body's scale pulse.
		if (m_houseType == HOUSETYPE.HOUSETYPE_FA) {
			 System.out.println("bbbbbbbbbbbb");
			CGPoint ptOffset = calcOffsetForChild2(sprite, spriteChild, 3);
			point = calcCB(CGPoint.ccp(fX, fY + ptOffset.y), spriteChild);
			spriteChild.setScaleX(scale_x);
			spriteChild.setScaleY(scale_y);
			spriteChild.setPosition(point);
			spriteChild.visit(gl);
		}
		
		if (m_aniEffect.isValid()) {
			System.out.println("aaaaaaaaaaaaaa");
			m_aniEffect.updateFrame();
			drawCrashEffect1(gl);
			drawCrashEffect2(gl);
	    }
		
		drawDebugLine(gl);
	}
	
	public boolean canDestroyFloor(){
		return m_bNeedDestroy;
	}
	
	public void setX(float x){
		m_fX = x;
	}
	
	public void setFocus(boolean bFocus){
		m_bFocus = bFocus;
	}
	
	/**
	 * Resetting the fall time makes each new drop start slowly again.
	 */
	public void fallHouse(boolean bFall){
		m_nFallTime = 0f;
		m_bFall = bFall;
	}
	
	/**
	 * Only the sign of fAngle chooses the ±0.157 direction. The amplitude is twice |fAngle|, or 0
	 * when |fAngle| < 2. For example, -5 gives -0.157 and amplitude 10, while 1.5 keeps the scale
	 * pulse but removes tilt and offset.
	 */
	public void startCrashAnimation(float fAngle, boolean bEffect){
		if(fAngle < 0)
			m_fAngle = -0.157f;	
		else
			m_fAngle = 0.157f;
		
		m_fAngleWidth = Math.abs(fAngle)*2;
		
		if(Math.abs(fAngle) < 2)
			m_fAngleWidth = 0;
		
		m_aniHouse.startAnimation(20, 0, 0, m_fAngle);
		m_aniEffect.startAnimation(100, 0, 0, 1);
		m_bPerfect = bEffect;
		
	}
	
	public void setSwingData(float fWidth, float fAngle){
		m_fSwingWidth = fWidth;
		m_fAngle = fAngle;
	}
	
	/**
	 * Same as startDestroyAnimation, but the direction comes from the sign of m_fFallAngle.
	 */
	public void startDestroyAnimation2(){
		if(m_fFallAngle < 0)
			m_fAngle = -0.03925f;	
		else
			m_fAngle = 0.03925f;
		
		m_fAngleWidth = 100;

		m_aniDestroy.startAnimation(100, 0, 0, m_fAngle);
	}
	
	/**
	 * The sign of fAngle picks the ±0.03925 direction. The amplitude of 100 sets a 100-degree
	 * rotation swing and a 200·scale_y horizontal sway in drawFloor.
	 */
	public void startDestroyAnimation(float fAngle){
		if(fAngle < 0)
			m_fAngle = -0.03925f;	
		else
			m_fAngle = 0.03925f;
		
		m_fAngleWidth = 100;
		
		m_aniDestroy.startAnimation(100, 0, 0, m_fAngle);
	}

}
