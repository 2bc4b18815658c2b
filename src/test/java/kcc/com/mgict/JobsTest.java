/*
 * Plays each job of the program end to end through GameDriver taps and waits: loading and title,
 * the menus, all three modes, name entry and score tables, the pause menu, settings, the activity
 * lifecycle and the boot receiver. Checks read what the last frame drew, the running scene's
 * classes, the sound engine, stored preferences and the score manager. Taps use window coordinates
 * with y growing downward. Waits of 100 to 1500 ms give transitions, zooms and landings time to
 * finish before each assert.
 */
package kcc.com.mgict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.MotionEvent;
import android.widget.TextView;

import game.GameOverDialog;
import game.QuickGame;

import java.util.Arrays;
import java.util.List;

import miberia.AppSettings;
import miberia.CCSlider.CCSlider;
import miberia.SoundManager;
import miberia.scoremanager.ScoreManager;

import org.cocos2d.events.CCTouchDispatcher;
import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCSprite;
import org.cocos2d.sound.SoundEngine;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** One test per job of the program, each started the way a user starts it. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest extends GameDriver {
	/**
	 * Used both to seed tables before a screen opens and to read back what name entry or reset
	 * left behind.
	 */
	private final ScoreManager scores = ScoreManager.sharedScoreManager();

	private Integer lastEffect() {
		return SoundEngine.sharedEngine().getLastEffect();
	}

	@Test
	public void launchShowsLoadingThenTitleWithSheetsMusicAndDefaultVolumes() {
		launch();
		// At 40 ms the loading scene is still up, and by 540 ms the title has replaced it.
		idle(40);
		assertEquals(Arrays.asList("LoadScene"), sceneClasses());
		idle(500);
		assertEquals(Arrays.asList("TitleScene"), sceneClasses());
		assertTrue(drawn().contains("back.png (160,240)"));
		for (String frame : new String[] { "back.png", "pause.png", "option_btn.png" })
			assertNotNull(CCSprite.sprite(frame, true));
		SharedPreferences prefs = activity.getPreferences(Context.MODE_PRIVATE);
		// With 0 as the fallback, a missing key fails the test, so both volumes must have been
		// stored as 0.5 on first launch.
		assertEquals(0.5f, prefs.getFloat("music", 0), 0);
		assertEquals(0.5f, prefs.getFloat("effect", 0), 0);
		SoundEngine sound = SoundEngine.sharedEngine();
		assertEquals(Integer.valueOf(R.raw.back), sound.getPlayingSound());
		assertTrue(sound.isSoundLooping());
		assertEquals(0.5f, sound.getSoundsVolume(), 0);
	}

	@Test
	public void titleMenuOpensModesScoresAndSettings() {
		launch();
		idle(1500);
		tap(160, 225);
		idle(100);
		assertEquals(Arrays.asList("BeginScene"), sceneClasses());
		idle(1000);
		// (60,420) is the back button. After each return, 1500 ms lets the title buttons zoom in
		// again before the next row is tapped.
		tap(60, 420);
		idle(1500);
		tap(160, 285);
		idle(100);
		// The score scene carries its three table pages as child nodes, listed outermost first.
		assertEquals(Arrays.asList("ScoreScene", "QuickScore", "TimeAttack", "ScoreAttack"), sceneClasses());
		tap(60, 420);
		idle(1500);
		tap(160, 345);
		idle(100);
		assertEquals(Arrays.asList("SettingScene"), sceneClasses());
	}

	@Test
	public void modeSelectStartsEachModeOrGoesBack() {
		int[] rows = { 225, 285, 345 };
		for (int i = 0; i < 3; i++) {
			assertNotNull(startMode(rows[i]));
			// Row i must start the mode at position i of GAMETYPE.
			assertEquals(QuickGame.GAMETYPE.values()[i], QuickGame.m_nGameType);
			// Tears down each launch so the next startMode starts fresh. The @After finish then
			// finds the activity destroyed and skips it.
			finish();
		}
		launch();
		idle(1500);
		tap(160, 225);
		idle(1500);
		assertTrue(drawn().contains("backbutton.png (60,420)"));
		tap(60, 420);
		idle(100);
		assertEquals(Arrays.asList("TitleScene"), sceneClasses());
	}

	@Test
	public void quickGameStacksLosesLivesAndEnds() {
		startMode(225);
		// Quick mode starts with four b80.png life sprites.
		assertEquals(4, count("b80.png"));
		tap(160, 400);
		idle(1500);
		assertEquals(1, QuickGame.mApartment.size());
		assertEquals(Integer.valueOf(R.raw.normal), lastEffect());
		int lives = 4;
		for (int i = 0; i < 40 && find(GameOverDialog.class) == null; i++) {
			tap(160, 400);
			idle(1500);
			int now = count("b80.png");
			// Each drop may cost at most one life.
			assertTrue(now == lives || now == lives - 1);
			lives = now;
		}
		assertEquals(0, lives);
		GameOverDialog over = (GameOverDialog) find(GameOverDialog.class);
		// The game-over panel draws the floor count as a label centred at (160,220).
		assertTrue(drawn().contains("\"" + over.m_nFloor + "\" (160,220)"));
		// Declining name entry leaves the panel's own buttons to take taps: (160,280) restarts
		// with an empty tower and four lives, and (160,330) returns to the title.
		step("press no");
		tap(160, 280);
		idle(100);
		assertNull(find(GameOverDialog.class));
		assertEquals(0, QuickGame.mApartment.size());
		assertEquals(4, count("b80.png"));
		playUntilGameOver();
		step("press no");
		tap(160, 330);
		idle(100);
		assertEquals(Arrays.asList("TitleScene"), sceneClasses());
	}

	@Test
	public void scoreAttackDrawsSixDigitScoreAndEndsWithIt() {
		startMode(285);
		// Score attack shows its score as six zero-padded digits on row y 50.
		assertEquals("000000", digitsAt(50));
		GameOverDialog over = null;
		for (int i = 0; i < 40 && over == null; i++) {
			tap(160, 400);
			idle(1500);
			assertTrue(QuickGame.m_lScore >= 0);
			// Example: a score of 9 must be drawn as 000009.
			assertEquals(String.format("%06d", QuickGame.m_lScore), digitsAt(50));
			over = (GameOverDialog) find(GameOverDialog.class);
		}
		assertNotNull(over);
		assertTrue(drawn().contains("\"Score\" (160,270)"));
		assertTrue(drawn().contains("\"" + QuickGame.m_lScore + "\" (160,220)"));
	}

	private static double seconds(String clock) {
		return Double.parseDouble(clock.replace(',', '.'));
	}

	@Test
	public void timeAttackCountsDownWithoutLivesAndEndsAtZero() {
		startMode(345);
		double start = seconds(digitsAt(50));
		// The clock starts in the range (45, 46] seconds, drawn with a comma as the decimal mark,
		// and time attack shows no lives.
		assertTrue(start > 45 && start <= 46);
		assertEquals(0, count("b80.png"));
		idle(10000);
		// Ten seconds of looper time must take ten seconds off within 0.05, so the clock follows
		// the looper clock.
		assertEquals(start - 10, seconds(digitsAt(50)), 0.05);
		assertNull(find(GameOverDialog.class));
		// 46 s in all passes any start value, so by now the game must have ended with 00,00 shown.
		idle(36000);
		assertNotNull(find(GameOverDialog.class));
		assertEquals("00,00", digitsAt(50));
		step("type Tim");
		step("press yes");
		// Names and scores come back as alternating strings, so this is one entry: Tim with 0.
		assertEquals(Arrays.asList("Tim", "0"), scores.loadAllTimeScore());
	}

	@Test
	public void nameEntrySavesCutNameInQuickTableAndCancelSavesNothing() {
		startMode(225);
		GameOverDialog over = playUntilGameOver();
		assertEquals("Enter your name", shadowOf(dialog()).getTitle());
		assertEquals("Name:", ((TextView) dialog().findViewById(R.id.username_view)).getText().toString());
		// Twelve letters go in and nine are saved, so names are cut to nine characters. The floor
		// count goes into the quick table only.
		step("type ABCDEFGHIJKL");
		step("press yes");
		assertEquals(Arrays.asList("ABCDEFGHI", String.valueOf(over.m_nFloor)), scores.loadAllQuickScore());
		assertTrue(scores.loadAllScore().isEmpty());
		tap(160, 280);
		playUntilGameOver();
		step("type Bob");
		// Pressing no after typing saves nothing, so the table still holds only the first entry.
		step("press no");
		assertEquals(2, scores.loadAllQuickScore().size());
	}

	@Test
	public void pauseMenuStopsDropsSetsVolumeAndConfirmsExit() {
		startMode(225);
		// (285,70) opens the pause menu with two volume sliders. While it is open, a tap at
		// (160,400) must drop no house.
		tap(285, 70);
		idle(100);
		List<String> shown = drawn();
		assertTrue(shown.contains("\"Pause\" (160,145)") && shown.contains("\"Resume\" (160,290)"));
		assertEquals(2, count("sliderbar.png"));
		tap(160, 400);
		idle(1000);
		assertEquals(0, QuickGame.mApartment.size());
		// Dragging the music knob from 158 to 288 changes the live volume during the move, but the
		// stored setting only on release.
		touch(MotionEvent.ACTION_DOWN, 158, 208);
		touch(MotionEvent.ACTION_MOVE, 288, 208);
		assertEquals(1f, SoundManager.sharedSoundManager().backgroundVolume(), 0.001);
		assertEquals(0.5f, AppSettings.backgroundVolume(), 0);
		touch(MotionEvent.ACTION_UP, 288, 208);
		assertEquals(1f, AppSettings.backgroundVolume(), 0.001);
		tap(160, 340);
		idle(100);
		assertTrue(drawn().contains("\"Please confirm\" (160,150)"));
		// (240,310) answers no to the exit confirmation, closing it, and (120,310) answers yes,
		// which returns to the title.
		tap(240, 310);
		idle(100);
		assertFalse(drawn().contains("\"Please confirm\" (160,150)"));
		// (160,290) resumes play, after which a drop lands again.
		tap(160, 290);
		tap(160, 400);
		idle(1000);
		assertEquals(1, QuickGame.mApartment.size());
		tap(285, 70);
		tap(160, 340);
		tap(120, 310);
		idle(100);
		assertEquals(Arrays.asList("TitleScene"), sceneClasses());
	}

	@Test
	public void scoreTablesSwipeThroughThreePagesAndGoBack() {
		launch();
		idle(1500);
		// Seeds one entry per table before opening the score scene. Empty rows show NoName, as row
		// 10 at y 330 does.
		scores.submitQuickScore("Ann", 5);
		scores.submitTimeScore("Tom", 3);
		scores.submitScore("Sam", 40);
		tap(160, 285);
		idle(100);
		assertTrue(drawn().containsAll(Arrays.asList("\"Quick Score\" (160,80)", "\"Ann\" (100,150)", "\"5F\" (220,150)",
				"\"10.\" (50,330)", "\"NoName\" (100,330)")));
		// A right-to-left swipe moves to the next page and left-to-right moves back. 200 ms lets
		// the page slide finish.
		step("drag 300 240 20 240");
		idle(200);
		assertTrue(drawn().containsAll(Arrays.asList("\"Time Attack\" (160,80)", "\"Tom\" (100,150)")));
		step("drag 300 240 20 240");
		idle(200);
		assertTrue(drawn().containsAll(Arrays.asList("\"Score Attack\" (160,80)", "\"Sam\" (100,150)", "\"40F\" (220,150)")));
		step("drag 20 240 300 240");
		idle(200);
		assertTrue(drawn().contains("\"Time Attack\" (160,80)"));
		tap(60, 420);
		idle(100);
		assertEquals(Arrays.asList("TitleScene"), sceneClasses());
	}

	@Test
	public void settingsSaveVolumeAndResetScoresOnYesOnly() {
		launch();
		idle(1500);
		scores.submitQuickScore("Ann", 5);
		scores.submitScore("Sam", 40);
		tap(160, 345);
		idle(100);
		assertTrue(drawn().containsAll(Arrays.asList("sliderbar.png (158,208)", "sliderbar.png (158,248)")));
		// Dragging the effect knob to the left end at x 28 sets both the live and the stored
		// effect volume to 0.
		step("drag 158 248 28 248");
		assertEquals(0f, SoundManager.sharedSoundManager().effectVolume(), 0.001);
		assertEquals(0f, AppSettings.effectVolume(), 0.001);
		tap(160, 340);
		// Leaving and reopening settings must show the knob still at 28 and the slider tagged 101
		// at 0, so the value is read back from storage.
		idle(1500);
		tap(160, 345);
		idle(100);
		assertTrue(drawn().contains("sliderbar.png (28,248)"));
		assertEquals(0f, ((CCSlider) find(SettingScene.class).getChildByTag(101)).value(), 0.001);
		tap(160, 290);
		// Reset asks through an Android dialog: no keeps both tables, and yes empties them.
		assertEquals("Are you reset game?", shadowOf(dialog()).getMessage());
		step("press no");
		assertEquals(2, scores.loadAllQuickScore().size());
		tap(160, 290);
		step("press yes");
		assertTrue(scores.loadAllQuickScore().isEmpty() && scores.loadAllScore().isEmpty());
		tap(160, 340);
		idle(100);
		assertEquals(Arrays.asList("TitleScene"), sceneClasses());
	}

	@Test
	public void lifecycleStopsAndRestartsFramesAndEndsOnDestroy() {
		launch();
		idle(1500);
		List<CCDirector.Drawn> frame = CCDirector.sharedDirector().lastFrame();
		step("pause");
		idle(500);
		// No frame runs while paused, so the very same frame list remains. Resume must produce a
		// new one.
		assertSame(frame, CCDirector.sharedDirector().lastFrame());
		assertNull(SoundEngine.sharedEngine().getPlayingSound());
		step("resume");
		idle(100);
		assertNotSame(frame, CCDirector.sharedDirector().lastFrame());
		controller.pause().stop().destroy();
		// Destroy must unregister every targeted touch handler, clear the running scene and close
		// the database, so loading scores then throws.
		assertTrue(CCTouchDispatcher.sharedDispatcher().targetedHandlers.isEmpty());
		assertNull(CCDirector.sharedDirector().getRunningScene());
		assertThrows(IllegalStateException.class, () -> scores.loadAllQuickScore());
	}

	@Test
	public void bootAsksTheAdStandInForItsNotification() {
		// The boot broadcast must reach the app's receiver, which makes the ad controller log
		// loadNotification with its section id.
		step("boot");
		assertTrue(ShadowLog.getLogsForTag("AdController").stream()
				.anyMatch(log -> log.msg.equals("loadNotification LEADBOLT_SECTION_ID")));
	}
}
