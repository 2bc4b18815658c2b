/*
 * Calls the game's own methods directly where a rule needs exact inputs: addFloor with chosen
 * laps, procGameOver, changePlayerDone and the database's top-ten insert. Each test first launches
 * or starts a mode through GameDriver, then checks score, sound, tower size, view offset, clock or
 * stored rows.
 */
package kcc.com.mgict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import game.GameOverDialog;
import game.QuickGame;

import java.util.Arrays;
import java.util.Vector;

import miberia.SoundManager;
import miberia.scoremanager.SQLDatabase;
import miberia.scoremanager.ScoreManager;

import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The rules the jobs rest on, through the game's own code. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest extends GameDriver {
	/**
	 * Checks addFloor's return value, the running score after it and the last effect played.
	 */
	private void assertLanding(boolean landed, long score, int sound, boolean result) {
		assertEquals(landed, result);
		assertEquals(score, QuickGame.m_lScore);
		assertEquals(Integer.valueOf(sound), SoundEngine.sharedEngine().getLastEffect());
	}

	@Test
	public void landingsScorePerfectNormalAndCrashWithTheScoreNeverBelowZero() {
		QuickGame game = startMode(285);
		// On an empty tower even a lap under 5 is a normal landing.
		assertLanding(true, 2, R.raw.normal, game.addFloor(0, 3));
		// Score climbs 2, 7, 9: a lap of -4 scores 5 as perfect and a lap of 39 scores 2. A lap of
		// -40 crashes and drops the score to 0, not below.
		assertLanding(true, 7, R.raw.perfect, game.addFloor(1, -4));
		assertLanding(true, 9, R.raw.normal, game.addFloor(2, 39));
		assertLanding(false, 0, R.raw.crash, game.addFloor(3, -40));
		// All four calls count in the tower, and the fall count reads 2 after the one crash.
		assertEquals(4, QuickGame.mApartment.size());
		assertEquals(2, QuickGame.m_nFallFloorCount);
	}

	@Test
	public void savedResultIsTheStandingFloorsAfterTheFallenOnesAreGone() {
		QuickGame game = startMode(225);
		for (int i = 0; i < 3; i++)
			game.addFloor(i, 0);
		// A lap of 50 on three stacked houses. After game over and 3 s, two houses stand, and that
		// count is what is saved.
		game.addFloor(3, 50);
		game.procGameOver();
		idle(3000);
		assertEquals(2, QuickGame.mApartment.size());
		step("type Al");
		step("press yes");
		assertEquals(Arrays.asList("Al", "2"), ScoreManager.sharedScoreManager().loadAllQuickScore());
	}

	@Test
	@Config(qualifiers = "w320dp-h640dp-mdpi")
	public void viewFollowsTheTowerAfterCrashesOnATallerWindow() {
		launch();
		idle(1500);
		tap(160, 300);
		idle(1500);
		tap(160, 460);
		idle(500);
		// The taps are the 320x480 positions scaled by 4/3 (300, 460, 533). A floor is 58 scaled
		// the same way, about 77.33, and the base must drop one floor for each house beyond two.
		float floor = 58 * 640 / 480f;
		for (int i = 0; i < 40 && find(GameOverDialog.class) == null; i++) {
			assertEquals(-floor * Math.max(0, QuickGame.mApartment.size() - 2), QuickGame.mfAnimateBaseY, 0.01);
			tap(160, 533);
			idle(1500);
		}
		assertNotNull(find(GameOverDialog.class));
	}

	private double clock() {
		return Double.parseDouble(digitsAt(50).replace(',', '.'));
	}

	@Test
	public void perfectLandingAddsTwoSecondsToTheTimeAttackClock() {
		QuickGame game = startMode(345);
		game.addFloor(0, 0);
		double before = clock();
		game.addFloor(1, 0);
		// The second zero-lap landing is perfect and adds 2 s. The 0.06 tolerance covers the 34 ms
		// that run before the clock is read.
		idle(34);
		assertEquals(before + 2, clock(), 0.06);
	}

	@Test
	public void topTenKeepsTheTenBestAndDropsTheLowest() {
		launch();
		SQLDatabase db = SQLDatabase.m_sqlManager;
		String table = SQLDatabase.db_quickscore_name;
		for (int i = 1; i <= 10; i++)
			assertTrue(db.addScoreHistory(table, "P" + i, i * 10));
		assertFalse(db.addScoreHistory(table, "Low", 10));
		assertTrue(db.addScoreHistory(table, "High", 200));
		Vector rows = db.lookupAllForSQL(table);
		assertEquals(20, rows.size());
		assertTrue(rows.contains("High") && !rows.contains("P1") && !rows.contains("Low"));
	}

	@Test
	public void emptyNameIsSavedAsNoNameInTheScoreAttackTable() {
		launch();
		// An empty field is put in place of the dialog's, so the name read by changePlayerDone is
		// blank and is saved as NoName.
		TowerGame.username_edit = new EditText(activity);
		QuickGame.m_nGameType = QuickGame.GAMETYPE.GAMETYPE_SCOREATTACK;
		QuickGame.m_lScore = 7;
		QuickGame.changePlayerDone();
		assertEquals(Arrays.asList("NoName", "7"), ScoreManager.sharedScoreManager().loadAllScore());
		assertTrue(ScoreManager.sharedScoreManager().loadAllQuickScore().isEmpty());
	}

	@Test
	public void resultBelowTheTenBestAsksForNoName() {
		QuickGame game = startMode(225);
		for (int i = 0; i < 10; i++)
			ScoreManager.sharedScoreManager().submitQuickScore("P", 100);
		game.procGameOver();
		idle(100);
		assertNotNull(find(GameOverDialog.class));
		// Ten scores of 100 leave a zero-floor result outside the ten best, so the panel appears
		// but no name dialog does.
		assertNull(dialog());
	}

	@Test
	public void sliderStopsAtBothEndsOfItsBar() {
		launch();
		idle(1500);
		tap(160, 345);
		idle(100);
		// Dragging past either end clamps the knob: to 400 it stops at x 288 with volume 1, and to
		// -50 the volume is 0.
		step("drag 158 208 400 208");
		assertEquals(1f, SoundManager.sharedSoundManager().backgroundVolume(), 0.001);
		idle(20);
		assertTrue(drawn().contains("sliderbar.png (288,208)"));
		step("drag 288 208 -50 208");
		assertEquals(0f, SoundManager.sharedSoundManager().backgroundVolume(), 0.001);
	}
}
