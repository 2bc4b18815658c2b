/*
 * Draws a ten-row quick-mode leaderboard with a title, a Name and Floor header, rank numbers, and
 * one row per stored score, padding the remaining rows with placeholders. Scores are loaded once
 * at construction. On every frame, draw repositions the title and redraws the table by reusing a
 * single label, changing its text, scale and position before each visit.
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

public class QuickScore extends CCLayer{
	
	/** =========================================================
	 *  Member Variable Declation
	 */
	private CGSize     size;
	
	private CCLabel mLabel;
	private CCLabel	font30;
	
	/**
	 * Ratio of the window to a 320 by 480 layout. Every position is written in those units and
	 * multiplied by it, so a 640 by 960 window gives 2 on both axes.
	 */
	private float scale_x;
	private float scale_y;
	/**
	 * Flat list alternating name and floor strings, so entry n sits at indexes 2n and 2n+1.
	 */
	Vector 	mScoreArray;
	
	public QuickScore(){
		size = CCDirector.sharedDirector().winSize();
		init();
	}
	
	public static CCScene scene() {
		CCScene scene = CCScene.node();
		QuickScore layer = new QuickScore();
		scene.addChild(layer);
		return scene;
	}
	
	private void init(){
		scale_x = size.width / 320;
		scale_y = size.height / 480;
		
		mLabel = CCLabel.makeLabel("Quick Score", CGSize.make(200, 30), CCLabel.TextAlignment.CENTER, "Arial", 25);
		
		font30 = CCLabel.makeLabel("NoName", CGSize.make(50, 10), CCLabel.TextAlignment.CENTER, "Arial", 10);
		
		mLabel.setScaleX(scale_x);
		mLabel.setScaleY(scale_y);
		mLabel.setPosition(CGPoint.ccp(scale_x * 100, scale_y * 100));
		font30.setColor(ccColor3B.ccc3(43, 77, 121));
		
		mScoreArray = ScoreManager.sharedScoreManager().loadAllQuickScore();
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
			// Rows run top-down from rank 1 at y 330 (150 + 9*20) to rank 10 at y 150.
			font30.setPosition(CGPoint.ccp(50 * scale_x, (150 + (9 - i) * 20) * scale_y));
			font30.visit(gl);
		}
		
		// An odd trailing element is ignored by the integer halving, and with ten or more pairs
		// the placeholder loop below runs zero times.
		for (int n = 0; n < nCount / 2; n++) {
			String strName = (String)mScoreArray.get(n * 2);
			String strFloor = (String)mScoreArray.get(n * 2 + 1);

			font30.setString(strName);
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(100 * scale_x, (150 + (9 - n) * 20) * scale_y));
			font30.visit(gl);
			
			// The floor string must parse as an integer, or NumberFormatException is thrown from
			// draw.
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
