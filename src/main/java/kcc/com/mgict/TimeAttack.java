/*
 * Draws a ten-row time-attack score table each frame from name and floor pairs that ScoreManager
 * loads once, when the layer is built. Rows are filled from the loaded pairs first, and the
 * remaining rows up to ten get placeholder text. One label object is reused for every cell by
 * resetting its text, scale and position before each visit.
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

/**
 * Time attack high score table
 */
public class TimeAttack extends CCLayer {
	private CGSize size;
	private float scale_x;
	private float scale_y;
	private CCLabel mLabel;
	private CCLabel font30;
	/**
	 * A flat list that alternates player name and result strings: index 2k holds the name for row
	 * k and index 2k+1 its floor count.
	 */
	Vector mScoreArray;

	public TimeAttack() {
		size = CCDirector.sharedDirector().winSize();

		init();
	}

	public static CCScene scene() {
		CCScene scene = CCScene.node();

		TimeAttack layer = new TimeAttack();
		scene.addChild(layer);

		return scene;
	}

	private void init() {
		scale_x = size.width / 320;
		scale_y = size.height / 480;
		mLabel = CCLabel.makeLabel("Time Attack", CGSize.make(200, 30),
				CCLabel.TextAlignment.CENTER, "Arial", 25);
		font30 = CCLabel.makeLabel("NoName", CGSize.make(50, 10),
				CCLabel.TextAlignment.CENTER, "Arial", 10);

		mLabel.setScaleX(scale_x);
		mLabel.setScaleY(scale_y);
		mLabel.setPosition(CGPoint.ccp(100 * scale_x, 100 * scale_y));
		font30.setColor(ccColor3B.ccc3(0x2b, 0x4d, 0x79));

		// Loaded only once, so scores saved after this layer is built do not appear until a new
		// layer is created.
		mScoreArray = ScoreManager.sharedScoreManager().loadAllTimeScore();
	}

	@SuppressWarnings("unchecked")
	private void drawScoreTable(GL10 gl) {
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
		// Row y is 150 + 20 × (9 − i) design units, which puts rank 1 at 330 and rank 10 at 150.
		for (int i = 0; i < 10; ++i) {
			font30.setString(String.format("%d.", i + 1));
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(50 * scale_x, (150 + 20 * (9 - i))
					* scale_y));
			font30.visit(gl);
		}

		// Integer division pairs the entries, so 7 entries draw three rows and the seventh entry
		// is skipped.
		for (int i = 0; i < nCount / 2; ++i) {
			String player = (String) mScoreArray.get(i * 2);
			String result = (String) mScoreArray.get(i * 2 + 1);

			font30.setString(player);
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(100 * scale_x, (150 + 20 * (9 - i))
					* scale_y));
			font30.visit(gl);

			// The result must parse as an integer, or parseInt throws NumberFormatException; a
			// result of 12 is shown as 12F.
			font30.setString(String.format("%dF", Integer.parseInt(result)));
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(220 * scale_x, (150 + 20 * (9 - i))
					* scale_y));
			font30.visit(gl);
		}

		// Starts where the data rows ended, so with three pairs, ranks 4 to 10 show NoName and
		// dashes.
		for (int i = nCount / 2; i < 10; ++i) {
			font30.setString("NoName");
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(100 * scale_x, (150 + 20 * (9 - i))
					* scale_y));
			font30.visit(gl);

			font30.setString("----");
			font30.setScaleX(scale_x);
			font30.setScaleY(scale_y);
			font30.setPosition(CGPoint.ccp(220 * scale_x, (150 + 20 * (9 - i))
					* scale_y));
			font30.visit(gl);
		}

	}

	public void draw(GL10 gl) {
		// Setting the title position here every frame replaces the 100, 100 set in init.
		mLabel.setScaleX(scale_x);
		mLabel.setScaleY(scale_y);
		mLabel.setPosition(CGPoint.ccp(160 * scale_x, 400 * scale_y));
		mLabel.visit(gl);

		drawScoreTable(gl);
	}
}
