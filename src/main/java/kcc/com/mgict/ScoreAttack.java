/*
 * Renders the score attack leaderboard: a title label plus a table of up to ten ranked name and
 * floor rows. The rows are filled from scores loaded once when the layer is built and padded with
 * placeholder rows. A single small label is reused for every cell, so each cell sets text, scale
 * and position on it and visits it immediately. The order of those calls per cell matters because
 * the label holds only the last values set.
 */
package kcc.com.mgict;

import miberia.scoremanager.ScoreManager;

import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCLabel;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.cocos2d.types.ccColor3B;

public class ScoreAttack extends CCLayer{
	
	/** =========================================================
	 *  Member Variable Declation
	 */
	private CGSize     size;
	
	private CCLabel mLabel;
	private CCLabel	font30;
	
	/**
	 * Window size divided by the 320 by 480 design size, applied to all coordinates; a 480 by 800
	 * window gives 1.5 and about 1.67.
	 */
	private float scale_x;
	private float scale_y;
	/**
	 * Holds name, floor, name, floor and so on, read two at a time.
	 */
	Vector 	mScoreArray;
	
	public ScoreAttack(){
		size = CCDirector.sharedDirector().winSize();
		init();
	}
	
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		ScoreAttack layer = new ScoreAttack();
		scene.addChild(layer);
		return scene;
	}
	
	private void init(){
		scale_x = size.width / 320;
		scale_y = size.height / 480;
		
		mLabel = CCLabel.makeLabel("Score Attack", CGSize.make(200, 30), CCLabel.TextAlignment.CENTER, "Arial", 25);
		
		font30 = CCLabel.makeLabel("NoName", CGSize.make(50, 10), CCLabel.TextAlignment.CENTER, "Arial", 10);
		
		mLabel.setScaleX(scale_x);
		mLabel.setScaleY(scale_y);
		// This title position is replaced on every frame, where draw places it at (160, 400) in
		// design units.
		mLabel.setPosition(CGPoint.ccp(scale_x * 100, scale_y * 100));
		font30.setColor(ccColor3B.ccc3(43, 77, 121));
		mScoreArray = ScoreManager.sharedScoreManager().loadAllScore();
	}
	
	private void drawScoreTable(GL10 gl)
	{
		font30.setString("Name");
		
		font30.setScaleX(scale_x);
		font30.setScaleY(scale_y);
		font30.setPosition(CGPoint.ccp(100 * scale_x, 360 * scale_y));
		font30.visit(gl);
		
		font30.setString("Floor");
		
		font30.setScaleX(scale_x);
		font30.setScaleY(scale_y);
		font30.setPosition(CGPoint.ccp(220 * scale_x, 360 * scale_y));
		font30.visit(gl);
		
		int nCount = mScoreArray.size();
		for (int i = 0; i < 10; i++) {
			String strIdx = String.format("%d.", i + 1);
			font30.setString(strIdx);
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			// Each row sits 20 units below the previous one, so rank 1 is at y 330 and rank 10 at
			// y 150.
			font30.setPosition(CGPoint.ccp(50 * scale_x, (150 + (9 - i) * 20) * scale_y));
			font30.visit(gl);
		}
		
		for (int n = 0; n < nCount / 2; n++) {
			String strName = (String)mScoreArray.get(n * 2);
			String strFloor = (String)mScoreArray.get(n * 2 + 1);

			font30.setString(strName);
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(100 * scale_x, (150 + (9 - n) * 20) * scale_y));
			font30.visit(gl);
			
			// Floor text such as "7" becomes "7F"; a non-numeric string makes Integer.parseInt
			// throw during drawing.
			font30.setString(String.format("%dF", Integer.parseInt(strFloor)));
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(220 * scale_x, (150 + (9 - n) * 20) * scale_y));
			font30.visit(gl);
		}
		
		for (int m = nCount / 2; m < 10; m++) {
			font30.setString("NoName");
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(100 * scale_x, (150 + (9 - m) * 20) * scale_y));
			font30.visit(gl);
			
			font30.setString("----");
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(220 * scale_x, (150 + (9 - m) * 20) * scale_y));
			font30.visit(gl);
		}
	}
	
	@Override
	public void draw(GL10 gl){
		mLabel.setScaleX(scale_x);
		mLabel.setScaleY(scale_y);
		mLabel.setPosition(CGPoint.ccp(160 * scale_x, 400 * scale_y));
		mLabel.visit(gl);
		
		drawScoreTable(gl);
	}

}
