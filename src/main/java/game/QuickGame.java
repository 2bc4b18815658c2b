/*
 * Runs one round of a tower-stacking game as a cocos2d layer: a house swings on a rope, a touch
 * drops it, and each frame's draw both renders the scene and advances the game. draw first paints
 * the scene, then calls crashDetect, which tests the falling house against the stacked floors and
 * hands any hit to addFloor for placement and scoring. It then calls removeDestroyedFloor to prune
 * floors whose destroy animation has finished, and last eases GameLogic's baseline toward
 * mfAnimateBaseY. mPauseDialog gates touches and crashDetect, and the time-attack clock is
 * wall-clock time measured from m_lStartTime, which is shifted on resume and on perfect drops. The
 * static score, stack and game-type fields are also read by the static changePlayerDone.
 */
package game;

import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;

import miberia.AppSettings;
import miberia.BBTimer;
import miberia.CC3PartButton;
import miberia.CCButton;
import miberia.CCSlider.CCSlider;
import miberia.CCSlider.CCSliderThumb;
import miberia.CCSlider.CCSliderTouchLogic;
import miberia.CrashDetectUtils;
import miberia.ResourceManager;
import miberia.SoundManager;
import miberia.scoremanager.ScoreManager;

import java.util.ArrayList;

import javax.microedition.khronos.opengles.GL10;

import kcc.com.mgict.R;
import kcc.com.mgict.TowerGame;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.opengl.CCDrawingPrimitives;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGRect;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class QuickGame extends CCLayer {
	public enum GAMETYPE {
		GAMETYPE_QUICK, 
		GAMETYPE_SCOREATTACK, 
		GAMETYPE_TIMEATTACK,
		GAMETYPE_COUNT
	};
	//-----------------------------------------------------------------------
	enum DIALOG {
		DIALOG_NONE,
		DIALOG_PAUSE,
		DIALOG_OVER
	};
	
	//-----------------------------------------------------------------------

	final int kTagMusicSlider = 100;
	final int kTagSFXSlider = 101;
	private CC3PartButton mbtnResume;
	private CC3PartButton mbtnMenu;
	private CCButton mbtnPause;
	private CCLabel mLabel;
	private CCLabel mSmallLabel;
	private CCSlider mMusicSlider;
	private CCSlider mSFXSlider;
	/**
	 * Factors from the 320x480 layout all coordinates are written in to the real window, e.g. a
	 * 480x800 window gives scale_x 1.5 and scale_y about 1.667.
	 */
	private float scale_x, scale_y;
	private BBTimer mSwingTimer;
	/**
	 * Target baseline offset; draw moves GameLogic's baseline toward it a step per frame and
	 * clamps it to 0 or below.
	 */
	public static float mfAnimateBaseY;
	/**
	 * Stacked floors from bottom to top; addFloor appends them and removeDestroyedFloor drops them
	 * once their destroy animation allows it.
	 */
	public static ArrayList mApartment;
	private House mHouse;
	/**
	 * Swing angle in radians, raised by 0.1 on each swing timer tick; being static it keeps its
	 * value across new QuickGame instances.
	 */
	private static float fAlpha = 0;
	private int  m_nLifeCount;
	/**
	 * Floors in mApartment that are being destroyed, so mApartment.size() minus this is the count
	 * of standing floors used for floor scores.
	 */
	public static int  m_nFallFloorCount;
	private DIALOG mPauseDialog;
	/**
	 * m_lPastTime is only refreshed by crashDetect in time attack, and resumeGame rebuilds
	 * m_lStartTime from it so paused time is not counted.
	 */
	private long m_lStartTime;
	private long m_lPastTime;
	private int MAX_LIFE = 4;
	/**
	 * Time-attack limit in milliseconds, i.e. 46 seconds.
	 */
	private int MAX_TIME = 46000;
	public static GAMETYPE m_nGameType;
	private CGSize size;
	public static long m_lScore;
	/**
	 * Score steps for a perfect landing, a normal landing and a crash; addFloor keeps m_lScore
	 * from going below 0.
	 */
	private int SCORE_PERFECT = 5;
	private int SCORE_NORMAL = 2;
	private int SCORE_FALL = -10;

	public QuickGame() {
		super();
		// size must be set before init, which derives the scale factors from it.
		size = CCDirector.sharedDirector().winSize();
		init();
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();
		CCLayer layer = new QuickGame();
		scene.addChild(layer);
		return scene;
	}

	/**
	 * Digit sprite names indexed by digit value, used by drawTime and drawScore to draw each
	 * decimal place.
	 */
	static String[] rNumImage = { "brnum0", "brnum1", "brnum2", "brnum3",
			"brnum4", "brnum5", "brnum6", "brnum7", "brnum8", "brnum9" };

	private void init() {
		scale_x = size.width / 320;
		scale_y = size.height / 480;
		System.out.println("scale_x = " + scale_x);
		System.out.println("scale_y = " + scale_y);
		mLabel = CCLabel.makeLabel("test", CGSize.make(200, 30),
				CCLabel.TextAlignment.CENTER, "Arial", 20);
		mLabel.setPosition(CGPoint.ccp(100, 100));

		mSmallLabel = CCLabel.makeLabel("test", CGSize.make(100, 30),
				CCLabel.TextAlignment.CENTER, "Arial", 15);

		// Turns on the ccTouches callbacks below, which drop the swinging house.
		isTouchEnabled_ = true;
		isAccelerometerEnabled_ = true;
		// Each new layer replaces the static list, so a new game starts with no floors.
		mApartment = new ArrayList(10);
		mHouse = new House();
		mHouse.m_houseType = HOUSETYPE.HOUSETYPE_FA;
		mfAnimateBaseY = 0;
		GameLogic.setBaseLineY(0);
		mPauseDialog = DIALOG.DIALOG_NONE;
		CCButton btnPause = new CCButton();
		// The button calls back by method name, so renaming actionPause (or resumeGame,
		// confirmExitGame below) requires changing these strings too.
		btnPause.initWithTarget(this, "actionPause", "pause",
				"pause1", "", CGPoint.make(260, 50));
		mbtnPause = btnPause;
		addChild(mbtnPause);


		//game-pause 
		
		CC3PartButton btnResume = new CC3PartButton();
		btnResume.initWithTarget(this, "resumeGame", "option_btn",
				"option_btn1", "Resume", CGPoint.make(50,270));
		addChild(btnResume);
		mbtnResume = btnResume;
		mbtnResume.setVisible(false);
		
		CC3PartButton btnMenu = new CC3PartButton();
		btnMenu.initWithTarget(this, "confirmExitGame", "option_btn",
				"option_btn1", "MENU", CGPoint.make(50,320));
		addChild(btnMenu);
		mbtnMenu = btnMenu;
		mbtnMenu.setVisible(false);
		
		createMusicSlider();
		createSFXSlider();

		mSwingTimer = new BBTimer();
		// Drives the swing: drawRope advances fAlpha only when this repeating timer reports a
		// tick.
		mSwingTimer.SetTimer(BBTimer.BBTimer_TIMER.TIMER0, 10, true);
		m_nLifeCount = MAX_LIFE;
		m_lScore = 0;
		m_lStartTime = GetCurrentTime();
		GameLogic.sharedGameLogic();

	}

	//--------------------------------------------------------------------------
	private void submitMyScore()
	{
		// Posts a message carrying result 1 to the activity's handler; what that result triggers
		// is decided by the handler's code.
		Message msg = TowerGame.handler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("result", 1);
		msg.setData(b);
		TowerGame.handler.sendMessage(msg);
	}
	
	/**
	 * Reads the player name from the edit field, falls back to "NoName" when it is empty and cuts
	 * names longer than 10 characters to their first 9. Score attack submits m_lScore; quick and
	 * time attack submit the standing floor count.
	 */
	public static void changePlayerDone()
	{
		String currentPlayer = TowerGame.username_edit.getText().toString();
		if (currentPlayer == null || currentPlayer.length() == 0)
			currentPlayer = "NoName";
		else if (currentPlayer.length() > 10)
			currentPlayer = currentPlayer.substring(0, 9);
		if (m_nGameType == GAMETYPE.GAMETYPE_SCOREATTACK)
		{
			ScoreManager.sharedScoreManager().submitScore(currentPlayer, (int)m_lScore);
		}
		else
		{
			int floor = (mApartment.size() - m_nFallFloorCount);
			if (m_nGameType == GAMETYPE.GAMETYPE_QUICK)
				ScoreManager.sharedScoreManager().submitQuickScore(currentPlayer, floor);
			else
			{
				ScoreManager.sharedScoreManager().submitTimeScore(currentPlayer, floor);
			}
		}
	}

	/**
	 * The sender may be the slider, its touch logic or its thumb; matching is by exact class, so
	 * any other sender leaves value at 0. The value sets the music volume and clips the bar to
	 * that fraction of its width, e.g. 0.5 on a 200 wide bar shows 100.
	 */
	public void musicSliderMessage(Object sender) {
		if (sender == null)
			return;

		float value = 0;
		CCNode node = null;

		if (sender.getClass() == CCSlider.class) {
			value = ((CCSlider) sender).thumb().value();
		} else if (sender.getClass() == CCSliderTouchLogic.class) {
			value = ((CCSliderTouchLogic) sender).thumb().value();
		} else if (sender.getClass() == CCSliderThumb.class) {
			value = ((CCSliderThumb) sender).value();
		}

		SoundManager.sharedSoundManager().setBackgroundVolume(value);

		// The slider is looked up by tag because the sender may be only the thumb or touch logic.
		node = getChildByTag(kTagMusicSlider);

		CCSlider mySlider = (CCSlider) node;

		// Clip the bar image
		mySlider.clippingBar(CGSize.make(
				mySlider.barImage_.getContentSize().width * (value),
				mySlider.barImage_.getContentSize().height));

	}

	/**
	 * Dragging only changes SoundManager; the volume is stored in AppSettings once the touch ends.
	 */
	public void musicSliderTouchEnd(Object sender) {
		float fVolume = SoundManager.sharedSoundManager().backgroundVolume();
		AppSettings.setBackgroundVolume(fVolume);
	}

	public void createMusicSlider() {
		CCSlider slider = CCSlider.sliderWithTarget(this, "musicSliderMessage");
		slider.setPosition(CGPoint.ccp(158 * scale_x, 272 * scale_y));
		// Live dragging makes musicSliderMessage fire while the thumb moves, not just on release.
		slider.setLiveDragging(true);

		// Set sprites
		CCSprite spr_sel = CCSprite.sprite("sliderbar1.png");
		CCSprite spr_nor = CCSprite.sprite("sliderbar.png");
		CCSprite spr_bar = CCSprite.sprite("slider.png");
		spr_bar.setScaleX(scale_x);
		spr_bar.setScaleY(scale_y);

		// Set sprite images to slider thumb
		slider.thumb().setSelectedImage(spr_sel);
		slider.thumb().setScaleX(scale_x);
		slider.thumb().setScaleY(scale_y);
		slider.thumb().setNormalImage(spr_nor);
		slider.thumb().setScaleX(scale_x);
		slider.thumb().setScaleY(scale_y);
		// The thumb's content size is taken from the selected image so its touch area matches the
		// drawn sprite.
		slider.thumb().setContentSize(
				CGSize.make(
						slider.thumb().getSelectedImage()
								.getContentSize().width,
						slider.thumb().getSelectedImage()
								.getContentSize().height));

		// Set sprite image to slider bar
		slider.setBarImage(spr_bar);

		addChild(slider);
		// The tag has to be set before the call below, since musicSliderMessage finds the slider
		// by this tag.
		slider.setTag(kTagMusicSlider);
		slider.setValue(AppSettings.backgroundVolume());
		// Applies the stored volume to SoundManager and clips the bar to match the initial value.
		musicSliderMessage(slider);
		// Hidden until the pause menu is opened by actionPause.
		slider.setVisible(false);

		slider.setTouchEndSelector("musicSliderTouchEnd");
	}

	/**
	 * Same flow as musicSliderMessage, but for the effect volume and the slider tagged
	 * kTagSFXSlider.
	 */
	public void sfxSliderMessage(Object sender) {
		if (sender == null)
			return;

		float value = 0;
		CCNode node = null;

		if (sender.getClass() == CCSlider.class) {
			value = ((CCSlider) sender).thumb().value();
		} else if (sender.getClass() == CCSliderTouchLogic.class) {
			value = ((CCSliderTouchLogic) sender).thumb().value();
		} else if (sender.getClass() == CCSliderThumb.class) {
			value = ((CCSliderThumb) sender).value();
		}

		SoundManager.sharedSoundManager().setEffectVolume(value);

		node = getChildByTag(kTagSFXSlider);

		CCSlider mySlider = (CCSlider) node;

		// Clip the bar image
		mySlider.clippingBar(CGSize.make(
				mySlider.barImage_.getContentSize().width * (value),
				mySlider.barImage_.getContentSize().height));

	}

	public void sfxSliderTouchEnd(Object sender) {
		float fVolume = SoundManager.sharedSoundManager().effectVolume();
		AppSettings.setEffectVolume(fVolume);
	}

	public void createSFXSlider() {
		CCSlider slider = CCSlider.sliderWithTarget(this, "sfxSliderMessage");
		// Placed 40 layout units below the music slider, matching the track sprites drawn in
		// drawPauseMenu.
		slider.setPosition(CGPoint.ccp(158 * scale_x, 232 * scale_y));
		slider.setLiveDragging(true);

		// Set sprites
		CCSprite spr_sel = CCSprite.sprite("sliderbar1.png");
		CCSprite spr_nor = CCSprite.sprite("sliderbar.png");
		CCSprite spr_bar = CCSprite.sprite("slider.png");

		spr_bar.setScaleX(scale_x);
		spr_bar.setScaleY(scale_y);

		// Set sprite images to slider thumb
		slider.thumb().setSelectedImage(spr_sel);
		slider.thumb().setScaleX(scale_x);
		slider.thumb().setScaleY(scale_y);
		slider.thumb().setNormalImage(spr_nor);
		slider.thumb().setScaleX(scale_x);
		slider.thumb().setScaleY(scale_y);
		slider.thumb().setContentSize(
				CGSize.make(
						slider.thumb().getSelectedImage()
								.getContentSize().width,
						slider.thumb().getSelectedImage()
								.getContentSize().height));

		// Set sprite image to slider bar
		slider.setBarImage(spr_bar);

		addChild(slider);
		slider.setTag(kTagSFXSlider);
		slider.setValue(AppSettings.effectVolume());
		sfxSliderMessage(slider);
		slider.setVisible(false);

		slider.setTouchEndSelector("sfxSliderTouchEnd");
	}

	//--------------------------------------------------------------------------
	public void resumeGame(Object sender) {
		// Shifts the start so elapsed time resumes from m_lPastTime, e.g. paused at 20000 ms
		// elapsed and resumed at time T gives a start of T - 20000.
		m_lStartTime = GetCurrentTime() - m_lPastTime;
		mPauseDialog = DIALOG.DIALOG_NONE;
		mbtnPause.setVisible(true);
		mbtnResume.setVisible(false);
		mbtnMenu.setVisible(false);
		CCNode node = getChildByTag(kTagSFXSlider);
		// Both sliders exist because init always creates them before any button can call this.
		node.setVisible(false);
		
		node = getChildByTag(kTagMusicSlider);
		node.setVisible(false);
	}
	//--------------------------------------------------------------------------
	private long GetCurrentTime()
	{
		return System.currentTimeMillis();
	}
	//--------------------------------------------------------------------------
	public void confirmExitGame(Object sender) {
		// The pause state is not changed here.
		confirmDialog dialog = new confirmDialog();
		addChild(dialog);
	}
	//--------------------------------------------------------------------------
	public void actionPause(Object sender) {
		// Once mPauseDialog is not DIALOG_NONE, crashDetect returns early, so the clock and
		// falling stop until resumeGame.
		mPauseDialog = DIALOG.DIALOG_PAUSE;
		mbtnPause.setVisible(false);
		mbtnResume.setVisible(true);
		mbtnMenu.setVisible(true);
		CCNode node = getChildByTag(kTagSFXSlider);
		node.setVisible(true);
		
		node = getChildByTag(kTagMusicSlider);
		node.setVisible(true);
	}
	//--------------------------------------------------------------------------
	@Override
	public boolean ccTouchesBegan(MotionEvent event) {
		// Touches are ignored while any dialog is open or while the house is hidden after a crash,
		// waiting for removeDestroyedFloor to reveal it.
		if (mPauseDialog != DIALOG.DIALOG_NONE)
			return false;
		if (mHouse.hidden)
			return false;
		mHouse.setFocus(true);
		mHouse.fallHouse(true);
		return true;
	}

	@Override
	public boolean ccTouchesEnded(MotionEvent event) {
		if (mPauseDialog != DIALOG.DIALOG_NONE)
			return false;
		// Only releases focus; the drop started in ccTouchesBegan carries on.
		mHouse.setFocus(false);
		return true;
	}
	//--------------------------------------------------------------------------
	@Override
	public boolean ccTouchesCancelled(MotionEvent event) {
		if (mPauseDialog != DIALOG.DIALOG_NONE)
			return false;
		mHouse.setFocus(false);
		return true;
	}
	//--------------------------------------------------------------------------
	public CGPoint calcLB(CGPoint ptLB, CCSprite sprite) {
		CGSize size = sprite.getContentSize();
		ptLB.x += size.width / 2 * scale_x;
		ptLB.y += size.height / 2 * scale_y;
		return ptLB;
	}

	public void drawSprite(GL10 gl, String strSprite, CGPoint position) {
		ResourceManager resManager = ResourceManager.sharedResourceManager();
		// Sprites come from the ResourceManager by name and are drawn directly with visit rather
		// than added as children.
		CCSprite sprite = resManager.getSpriteWithName(strSprite);
		sprite.setPosition(calcLB(position, sprite));
		sprite.setScaleX(scale_x);
		sprite.setScaleY(scale_y);
		sprite.visit(gl);
	}

	/**
	 * Scales only X by fScale, while calcLB still offsets by scale_x.
	 */
	private void drawScaleXSprite(GL10 gl, String strSprite, CGPoint position, float fScale) {
		ResourceManager resManager = ResourceManager.sharedResourceManager();
		CCSprite sprite = resManager.getSpriteWithName(strSprite);
		sprite.setScaleX(fScale);
		sprite.setPosition(calcLB(position, sprite));
		sprite.visit(gl);
	}

	/**
	 * Unlike drawSprite, the position here is the sprite's centre.
	 */
	public void drawSpriteToCenter(GL10 gl, String strSprite, CGPoint position) {
		ResourceManager resManager = ResourceManager.sharedResourceManager();
		CCSprite sprite = resManager.getSpriteWithName(strSprite);
		sprite.setScaleX(scale_x);
		sprite.setScaleY(scale_y);
		sprite.setPosition(position);
		sprite.visit(gl);
	}

	public CGSize calcSpriteSize(String strSprite) {
		ResourceManager resManager = ResourceManager.sharedResourceManager();
		CCSprite sprite = resManager.getSpriteWithName(strSprite);
		return sprite.getContentSize();
	}

	/**
	 * The house moves on an ellipse: x = 160*sx + cos(alpha)*50*sy and y = base +
	 * sin(alpha)*20*sy. The base height grows with the stack, 300, 370, 420, then 440 from three
	 * floors up (times scale_y). At alpha 0 the house sits at 160*sx + 50*sy, base.
	 */
	public void drawRope(GL10 gl) {

		if (mSwingTimer.CallTimerFunc()) {
			fAlpha += 0.1;
		}

		float fCenterX = 160 * scale_x;
		float fCenterY = 100 * scale_y;
		float fBaseY = 300 * scale_y;
		if (mApartment.size() == 1)
			fBaseY = 370 * scale_y;
		else if (mApartment.size() == 2)
			fBaseY = 420 * scale_y;
		else if (mApartment.size() >= 3) {
			fBaseY = 440 * scale_y;
		}

		float x = (float) (scale_x * 160 + Math.cos(fAlpha) * 50 * scale_y);
		float y = (float) (fBaseY + Math.sin(fAlpha) * 20 * scale_y);

		// The house swings around the center of screen x position
		mHouse.draw(gl, x, y, fAlpha);

		// Rope
		gl.glDisable(GL10.GL_LINE_SMOOTH);
		gl.glLineWidth(1f * scale_x);
		gl.glColor4f((191f / 255f), (143f / 255f), (128f / 255f), 1);
		CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(x - 1f * scale_x, y),
				CGPoint.ccp(158 * scale_x, 600 * scale_y));
		gl.glDisable(GL10.GL_LINE_SMOOTH);
		gl.glLineWidth(2f * scale_x);
		gl.glColor4f((128f / 255f), (80f / 255f), (32f / 255f), 1);
		CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(x, y),
				CGPoint.ccp(160 * scale_x, 600 * scale_y));

		gl.glDisable(GL10.GL_LINE_SMOOTH);
		gl.glLineWidth(1f * scale_x);
		gl.glColor4f((191f / 255f), (143f / 255f), (128f / 255f), 1);
		CCDrawingPrimitives.ccDrawLine(gl, CGPoint.ccp(x + 1f * scale_x, y),
				CGPoint.ccp(162 * scale_x, 600 * scale_y));
		// Width and colour are reset to 1 and white so later drawing is not tinted by the rope
		// colour.
		gl.glLineWidth(1.0f);
		gl.glColor4f(1f, 1f, 1f, 1f);

		// Draw the sprite at the rope end
		drawSpriteToCenter(gl, "b16", CGPoint.ccp(x, y));

		// Drawn while the house is falling or hidden
		if (mHouse.m_bFall || mHouse.hidden) {
			drawSpriteToCenter(gl, "b74", CGPoint.ccp(x + 1, y - 18));
		}

		// With no floors yet, an extra sprite marks the ground below the house at 50*scale_y.
		if (mApartment.size() == 0)
			drawSpriteToCenter(gl, "c25", CGPoint.ccp(x, 50 * scale_y));

	}

	public void drawApartment(GL10 gl) {
		int nCount = mApartment.size();

		for (int i = 0; i < nCount; i++) {
			// Draw each apartment
			House house = (House) mApartment.get(i);
			if (house.visibleInViewport())
				house.drawFloor(gl, i);
		}

	}

	public void drawStatus(GL10 gl) {
		// The count shown is mApartment.size(), which still includes floors being destroyed.
		drawSprite(gl, "c16", CGPoint.make(4 * scale_x, 13 * scale_y));

		// Draw height of Apartment
		mLabel.setScaleX(scale_x);
		mLabel.setScaleY(scale_y);
		mLabel.setString(String.format("%d", mApartment.size()));
		mLabel.setPosition(CGPoint.ccp(35 * scale_x, 28 * scale_y));
		mLabel.setColor(ccColor3B.ccc3(238, 170, 174));
		mLabel.visit(gl);

		// Lives are shown as icons stacked 15*scale_y apart from 50*scale_y up, except in time
		// attack, which has no lives.
		if ( m_nGameType != GAMETYPE.GAMETYPE_TIMEATTACK) {
			
			float fOffsetY = 50 * scale_y;
			float fDiff = 15 * scale_y;
			for (int i = 0; i < m_nLifeCount; i++)
				drawSprite(gl, "b80", CGPoint.make(28 * scale_x, i * fDiff
						+ fOffsetY));
		}

	}

	//--------------------------------------------------------------------------
	public void setSwingWidth() {
		// Passes a swing width of 0 and 0 to every floor except the bottom one.
		int count = mApartment.size();
		float fSwingWidth = 0;

		for (int i = 1; i < count; i++) {
			House preHouse = (House) mApartment.get(i);
			preHouse.setSwingData(fSwingWidth, 0);
		}
	}

	/**
	 * Places a floor at the swinging house's x and at 60*sy + 58*sy*nFloor, 58 being the floor
	 * height. A lap width under 40 is a landing: under 5 with earlier floors it is perfect
	 * (perfect sound, 2 s added to the clock, +5), else +2. Otherwise it crashes, scores -10
	 * clamped at 0, and returns false.
	 */
	public boolean addFloor(int nFloor, float fLapWidth) {
		// Create house and add to apartment
		House house = new House();
		house.m_fX = mHouse.m_fX;
		house.m_fY = 60 * scale_y + 58 * scale_y * nFloor;
		house.m_bFall = true;
		house.m_houseType = mHouse.m_houseType;
		// The fall or crash angle is a quarter of the lap width, e.g. a lap of 20 gives 5.
		house.m_fFallAngle = fLapWidth / 4;
		House prevfloor = null;
		if (mApartment.size() > 0)
			prevfloor = (House) mApartment.get(mApartment.size() - 1);

		mApartment.add(house);
		setSwingWidth();
		// Reset on every new floor, so the count only covers the floors destroyed by this drop.
		m_nFallFloorCount = 0;

		// Make animate for building falling
		if (Math.abs(fLapWidth) < 40) {
			boolean bEffect = false;
			
			if (mApartment.size() > 1 && Math.abs(fLapWidth) < 5)
			{
				bEffect = true;
				SoundManager.sharedSoundManager().playEffect(R.raw.perfect,true);
				// Moving the start later adds 2000 ms to the remaining time-attack clock.
				m_lStartTime += 2000;
			}else
				SoundManager.sharedSoundManager().playEffect(R.raw.normal,true);
			
			house.startCrashAnimation(fLapWidth / 4, bEffect);
			
			if (bEffect)
				m_lScore += SCORE_PERFECT;
			else
				m_lScore += SCORE_NORMAL;
			return true;

		} else {
			SoundManager.sharedSoundManager().playEffect(R.raw.crash,true);
			// With more than two floors after adding, prevfloor is never null here. When the top
			// floor was hit, crashDetect passes nFloor = old size and the loop below runs zero
			// times, so only the previous floor and the new one fall.
			if (mApartment.size() > 2) {
				prevfloor.startDestroyAnimation2();
				m_nFallFloorCount++;

				for (int i = nFloor; i < mApartment.size() - 2; i++) {
					House floor = (House) mApartment.get(i);
					floor.startDestroyAnimation2();
					m_nFallFloorCount++;
				}

			}
			house.startDestroyAnimation(fLapWidth / 4);
			m_nFallFloorCount++;
			m_lScore += SCORE_FALL;
			if(m_lScore < 0)
				m_lScore = 0;
			return false;
		}
	}

	/**
	 * Each removal lowers the destroyed-floor count and shows the swinging house again, then the
	 * scan restarts from the front because removal shifts later indexes.
	 */
	public void removeDestroyedFloor(GL10 gl) {
		for (int i = 0; i < mApartment.size(); i++) {
			House house = (House) mApartment.get(i);

			if (house.canDestroyFloor()) {
				mApartment.remove(i);
				m_nFallFloorCount--;
				mHouse.hidden = false;
				i = 0;
			}

		}
	}

	/**
	 * Runs once per frame from draw and does nothing while a dialog is open. The falling house is
	 * tested against floors from the top down, and the first overlap decides the drop. With an
	 * empty stack the first floor is placed when the house reaches 60*scale_y.
	 */
	public void crashDetect() {
		if (mPauseDialog != DIALOG.DIALOG_NONE)
			return;

		if ( m_nGameType == GAMETYPE.GAMETYPE_TIMEATTACK)
		{
			// Elapsed time ends the round when it reaches MAX_TIME; the perfect bonus in addFloor
			// pushes this moment later.
			m_lPastTime = GetCurrentTime() - m_lStartTime;
			if(MAX_TIME - m_lPastTime <= 0)
				procGameOver();
		}
		
		if (mHouse.m_bFall) {
			// Get the apartment count
			int nCount = mApartment.size();

			// Verify the crash with the other floor
			if (nCount > 0) {

				for (int i = 0; i < nCount; i++) {
					// i counts from the top, so nCount - i - 1 is the floor index and nCount - i
					// the floor the new house would occupy.
					House house = (House) mApartment.get(nCount - i - 1);
					CGRect rtTopHouse = house.getAbsoluteFrame();
					float fLapWidth = CrashDetectUtils.CalcLapRectAndRect(
							mHouse.getFrame(), rtTopHouse);

					// 1000 means no overlap
					if (fLapWidth != 1000.0f) {
						// Create house and add to apartment
						boolean bSuccess = addFloor(nCount - i, fLapWidth);

						// House down
						mHouse.fallHouse(false);
						mHouse.m_houseType = HOUSETYPE.HOUSETYPE_ONE;

						if (bSuccess) {
							// Set properly the base Y
							if (nCount > 1)
								mfAnimateBaseY = mfAnimateBaseY - 58 * scale_y;

							// The new stack size is nCount + 1, so e.g. landing with 9 floors
							// makes 10 and the next house gets HOUSETYPE_VE.
							if ((nCount + 1) % 10 == 0)
								mHouse.m_houseType = HOUSETYPE.HOUSETYPE_VE;
							GameLogic.drawWithBaseLine = true;
						} else {

							// Add destroyed building count
							if (nCount > 1 && GameLogic.getBaseLineY() < 0)
								mfAnimateBaseY += 58 * scale_y * (m_nFallFloorCount - 1);

							// The focus house becomes invisible
							mHouse.hidden = true;
							if ( m_nGameType != GAMETYPE.GAMETYPE_TIMEATTACK)
							{
								m_nLifeCount--;
								if (m_nLifeCount < 1) {
									m_nLifeCount = 0;
									procGameOver();
								}
							}
						}

						// Swing will be stop and next houses will be launched
						return;
					}
				}

				// A house that falls below 50*scale_y without touching any floor is a miss and
				// costs a life, but adds no floor.
				if (mHouse.m_fY < 50 * scale_y) {
					mHouse.fallHouse(false);
					mHouse.m_houseType = HOUSETYPE.HOUSETYPE_ONE;

					if ( m_nGameType != GAMETYPE.GAMETYPE_TIMEATTACK)
					{
						m_nLifeCount--;
						if (m_nLifeCount < 1) {
							m_nLifeCount = 0;
							procGameOver();
						}
					}
				}

			} else {
				if (mHouse.m_fY <= 60 * scale_y) {
					// A lap width of 0 counts as a landing, and with one floor it is scored as
					// normal, not perfect.
					addFloor(0, 0);
					mHouse.fallHouse(false);
					mHouse.m_houseType = HOUSETYPE.HOUSETYPE_ONE;
				}

			}

		}
	}

	public void drawPauseMenu(GL10 gl) {
		// Only the backdrop, slider tracks and labels are drawn here; the buttons and sliders are
		// children that actionPause makes visible. mSmallLabel is reused, so each string is set
		// right before its visit.
		if (mPauseDialog == DIALOG.DIALOG_PAUSE) {
			

			drawSprite(gl, "option_back", CGPoint.ccp(10 * scale_x, 90 * scale_y));
			drawSprite(gl, "slider1", CGPoint.ccp(28 * scale_x, 265 * scale_y));
			drawSprite(gl, "slider1", CGPoint.ccp(28 * scale_x, 225 * scale_y));
			
			mSmallLabel.setString("Music Volume");
			mSmallLabel.setScaleX(scale_x);
			mSmallLabel.setScaleY(scale_y);
			mSmallLabel.setPosition(CGPoint.ccp(160 * scale_x, 285 * scale_y));
			mSmallLabel.visit(gl);
			
			mSmallLabel.setString("SFX Volume");
			mSmallLabel.setScaleX(scale_x);
			mSmallLabel.setScaleY(scale_y);
			mSmallLabel.setPosition(CGPoint.ccp(160 * scale_x, 245 * scale_y));
			mSmallLabel.visit(gl);
			
			mLabel.setString("Pause");
			mLabel.setScaleX(scale_x);
			mLabel.setScaleY(scale_y);
			mLabel.setPosition(CGPoint.ccp((160) * scale_x, 335 * scale_y));
			mLabel.visit(gl);

		}
	}

	/**
	 * Target of the game-over dialog; restores the values init sets while keeping this layer, its
	 * buttons and mHouse.
	 */
	public void actionGameAgain(Object sender) {
		mfAnimateBaseY = 0;
		GameLogic.setBaseLineY(0);
		mPauseDialog = DIALOG.DIALOG_NONE;
		mbtnPause.setVisible(true);
		m_nLifeCount = MAX_LIFE;
		mApartment.clear();
		mHouse.hidden = false;
		m_lPastTime = 0;
		m_lStartTime = GetCurrentTime();
		m_lScore = 0;
	}

	public void procGameOver() {
		// DIALOG_OVER stops touches and crashDetect until actionGameAgain resets it.
		mPauseDialog = DIALOG.DIALOG_OVER;
		mfAnimateBaseY = 0;
		mbtnPause.setVisible(false);
		
	    
		GameOverDialog dialog = new GameOverDialog();
	    dialog.setTarget(this, "actionGameAgain");
	    
	    // Score attack shows and ranks m_lScore, the other modes the standing floor count;
	    // submitMyScore is only posted when the value ranks in the top 10.
	    if (m_nGameType == GAMETYPE.GAMETYPE_SCOREATTACK)
	    {
	    	dialog.m_bScoreAttack = true;
	    	dialog.m_nFloor = (int)m_lScore;
	    	
	    	if (ScoreManager.sharedScoreManager().isTop10ForScore((int)m_lScore) == true)
	    		submitMyScore();
	    }
	    else 
	    {
	    	dialog.m_bScoreAttack = false;
	    	dialog.m_nFloor = (mApartment.size() - m_nFallFloorCount);
	    	
	        
	    	//check top10 db
	    	if (ScoreManager.sharedScoreManager().isTop10ForScore(mApartment.size() - m_nFallFloorCount) == true)
	    		submitMyScore();
	    }

	    addChild(dialog);
	}

	/**
	 * Shows the remaining time, clamped at 0, as tens of seconds, seconds, comma, tenths and
	 * hundredths, e.g. 23456 ms left draws 2, 3, comma, 4, 5.
	 */
	public void drawTime(GL10 gl) {
		if ( m_nGameType == GAMETYPE.GAMETYPE_TIMEATTACK)
		{
			float fBaseX = 120 * scale_x;
			long lRemain = MAX_TIME - m_lPastTime;
			if(lRemain < 0)
				lRemain = 0;
			int nTime =(int)(lRemain/10000);
			
			ResourceManager resManager = ResourceManager.sharedResourceManager();
			CCSprite sprite = resManager.getSpriteWithName(rNumImage[nTime]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX, 430 * scale_y));
			sprite.visit(gl);
			
			nTime =(int)(lRemain/1000%10);
			sprite = resManager.getSpriteWithName(rNumImage[nTime]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX + 20*scale_x, 430 * scale_y));
			sprite.visit(gl);
			
			sprite = resManager.getSpriteWithName("bcomma");
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX + 40*scale_x, 430 * scale_y));
			sprite.visit(gl);
			
			nTime =(int)(lRemain/100%10);
			
			sprite = resManager.getSpriteWithName(rNumImage[nTime]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX + 60*scale_x, 430 * scale_y));
			sprite.visit(gl);
			
			nTime =(int)(lRemain/10%10);
			sprite = resManager.getSpriteWithName(rNumImage[nTime]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX + 80*scale_x, 430 * scale_y));
			sprite.visit(gl);
			
			
			GameLogic.sharedGameLogic();
		}
	}
	
	/**
	 * Draws the score as six digits from hundred-thousands down to units, 20*scale_x apart, e.g.
	 * 1234 shows as 001234.
	 */
	public void drawScore(GL10 gl) {
		if ( m_nGameType == GAMETYPE.GAMETYPE_SCOREATTACK)
		{
			float fBaseX = 110 * scale_x;
			long lScore = m_lScore;
			if(lScore < 0)
				lScore = 0;
			int nScore =(int)(lScore/100000);
			
			ResourceManager resManager = ResourceManager.sharedResourceManager();
			CCSprite sprite = resManager.getSpriteWithName(rNumImage[nScore]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX, 430 * scale_y));
			sprite.visit(gl);
			
			nScore =(int)(lScore/10000%10);
			sprite = resManager.getSpriteWithName(rNumImage[nScore]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX + 20*scale_x, 430 * scale_y));
			sprite.visit(gl);
			
			nScore =(int)(lScore/1000%10);
			sprite = resManager.getSpriteWithName(rNumImage[nScore]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX + 40*scale_x, 430 * scale_y));
			sprite.visit(gl);
			
			nScore =(int)(lScore/100%10);
			
			sprite = resManager.getSpriteWithName(rNumImage[nScore]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX + 60*scale_x, 430 * scale_y));
			sprite.visit(gl);
			
			nScore =(int)(lScore/10%10);
			sprite = resManager.getSpriteWithName(rNumImage[nScore]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX + 80*scale_x, 430 * scale_y));
			sprite.visit(gl);
			
			nScore =(int)(lScore%10);
			sprite = resManager.getSpriteWithName(rNumImage[nScore]);
			sprite.setScaleX(scale_x);
			sprite.setScaleY(scale_y);
			sprite.setPosition(CGPoint.ccp(fBaseX + 100*scale_x, 430 * scale_y));
			sprite.visit(gl);
			

		}
	}
	@Override
	public void draw(GL10 gl) {
		// Order matters: the scene is drawn first, crashDetect then changes state for the next
		// frame, removeDestroyedFloor follows it, and the pause menu is drawn last so it sits
		// above the game sprites.
		GameLogic.sharedGameLogic().draw(gl);

		drawStatus(gl);
		drawRope(gl);
		drawApartment(gl);
		drawTime(gl);
		drawScore(gl);
		crashDetect();
		removeDestroyedFloor(gl);
		drawPauseMenu(gl);

		// Animation
		float fBaseY = GameLogic.getBaseLineY();

		// The target baseline is never above 0, so the view never scrolls below the ground.
		if (mfAnimateBaseY >= 0){
			mfAnimateBaseY = 0;
		}
			
		// Rising moves a flat 2 per frame; descending moves 58*scale_y/29 per frame, so one floor
		// height takes 29 frames.
		if (mfAnimateBaseY > fBaseY) {
			fBaseY += 2.0;
			
		} else if (mfAnimateBaseY < fBaseY) {
			fBaseY -= (58 * scale_y / 29f);
			
			if (mfAnimateBaseY >= fBaseY){
				// This takes back the step just made. The baseline then never passes below
				// mfAnimateBaseY and stays within one step above it.
				fBaseY += 58 * scale_y / 29f;
			}
		} 
		
		GameLogic.setBaseLineY(fBaseY);
	}


}
