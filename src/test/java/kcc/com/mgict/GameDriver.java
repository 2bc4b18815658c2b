/*
 * Drives TowerGame under Robolectric the way a user would. launch builds the activity through
 * onResume and keeps its database reachable. step turns one script word into a looper wait,
 * synthetic touches on the content view, a dialog edit or click, a boot broadcast or a lifecycle
 * change, then drains the main looper. startMode and playUntilGameOver chain steps into common
 * routes. The read-back helpers walk the running cocos2d scene breadth-first and the director's
 * last drawn frame to report classes, sprite names, digits and sound. The controller and activity
 * fields are shared with subclasses, set by launch and torn down by finish after each test.
 */
package kcc.com.mgict;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.OutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import game.GameOverDialog;
import game.QuickGame;

import miberia.scoremanager.SQLDatabase;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.sound.SoundEngine;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Starts TowerGame under Robolectric and plays the steps of a script on it. */
public abstract class GameDriver {
	protected ActivityController<TowerGame> controller;
	protected TowerGame activity;
	/**
	 * Captured when the instance is built, before quiet() swaps System.out, so loud() can restore
	 * it and PlayScript can still print through it.
	 */
	protected final PrintStream console = System.out;

	/** The game's own debug prints are kept out of the output. */
	@Before
	public void quiet() {
		System.setOut(new PrintStream(OutputStream.nullOutputStream()));
	}

	@After
	public void loud() {
		System.setOut(console);
	}

	/**
	 * On a device onDestroy kills the process, so an old SQLDatabase is never finalized. Here the
	 * tests share one JVM, and its finalize() would close the database of a later launch.
	 */
	private static final List<SQLDatabase> databases = new ArrayList<SQLDatabase>();

	protected void launch() {
		controller = Robolectric.buildActivity(TowerGame.class).setup();
		activity = controller.get();
		// The static list keeps every launch's database reachable for the whole JVM, so none of
		// them is finalized while later tests run.
		databases.add(activity.gameDatabase);
	}

	@After
	public void finish() {
		// Skips teardown when a test never launched, or when it already destroyed the activity
		// itself, as the lifecycle test does.
		if (controller != null && !activity.isDestroyed())
			controller.pause().stop().destroy();
	}

	/** Plays one step: wait MS, tap X Y, drag X1 Y1 X2 Y2, type TEXT, press yes|no, boot, pause, resume. */
	protected void step(String line) {
		// Splits off the command word only. w[1] keeps the rest whole so type can enter text with
		// spaces, while a holds the whitespace-split arguments. Example: "drag 300 240 20 240"
		// gives w[0] "drag" and a = [300, 240, 20, 240].
		String[] w = line.trim().split("\\s+", 2);
		String[] a = w.length > 1 ? w[1].split("\\s+") : new String[0];
		switch (w[0]) {
		case "wait":
			// Moves the paused main looper's clock forward by the given milliseconds, running
			// every frame and scheduled task that falls due in that span.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Long.parseLong(a[0])));
			break;
		case "tap":
			touch(MotionEvent.ACTION_DOWN, f(a[0]), f(a[1]));
			touch(MotionEvent.ACTION_UP, f(a[0]), f(a[1]));
			break;
		case "drag":
			touch(MotionEvent.ACTION_DOWN, f(a[0]), f(a[1]));
			// Five evenly spaced moves end at the target. For drag 300 240 20 240 the x values are
			// 244, 188, 132, 76 and 20, all at y 240.
			for (int i = 1; i <= 5; i++)
				touch(MotionEvent.ACTION_MOVE, f(a[0]) + (f(a[2]) - f(a[0])) * i / 5, f(a[1]) + (f(a[3]) - f(a[1])) * i / 5);
			touch(MotionEvent.ACTION_UP, f(a[2]), f(a[3]));
			break;
		case "type":
			((TextView) dialog().findViewById(R.id.username_edit)).setText(w.length > 1 ? w[1] : "");
			break;
		case "press":
			// Any word other than yes presses the negative button.
			dialog().getButton(w[1].equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
			break;
		case "boot":
			RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
			break;
		case "pause":
			controller.pause();
			break;
		case "resume":
			controller.resume();
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
		// Every step ends by running whatever the main looper has queued, so the next step and the
		// asserts see its effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}

	protected void idle(long ms) {
		step("wait " + ms);
	}

	protected void tap(float x, float y) {
		step("tap " + x + " " + y);
	}

	/** Launches, lets the title's buttons zoom in, taps Play and then the mode at window y. */
	protected QuickGame startMode(int y) {
		launch();
		// The 1500 ms waits let the title buttons and then the mode buttons finish zooming in
		// before they are tapped. The tests use rows 225, 285 and 345.
		idle(1500);
		tap(160, 225);
		idle(1500);
		tap(160, y);
		idle(500);
		// Gives null when the running scene holds no QuickGame node.
		return (QuickGame) find(QuickGame.class);
	}

	/** Drops the house every 1.5 s until the game is over. */
	protected GameOverDialog playUntilGameOver() {
		// Capped at 40 drops, so a game that never ends makes this return null instead of looping.
		// The 1.5 s wait lets each dropped house settle before the next tap.
		for (int i = 0; i < 40 && find(GameOverDialog.class) == null; i++) {
			tap(160, 400);
			idle(1500);
		}
		return (GameOverDialog) find(GameOverDialog.class);
	}

	/** The running scene and all its nodes, outermost first. */
	private static List<CCNode> nodes() {
		ArrayList<CCNode> nodes = new ArrayList<CCNode>();
		if (CCDirector.sharedDirector().getRunningScene() != null)
			nodes.add(CCDirector.sharedDirector().getRunningScene());
		// The list grows while it is scanned, which makes this a breadth-first walk: each index
		// reaches the children appended by earlier nodes.
		for (int i = 0; i < nodes.size(); i++)
			nodes.addAll(nodes.get(i).getChildren());
		return nodes;
	}

	/** The running scene's node of this class, or null. */
	protected CCNode find(Class<?> type) {
		for (CCNode node : nodes())
			if (type.isInstance(node))
				return node;
		return null;
	}

	/** The digit sprites (and comma) drawn at window y, left to right. */
	protected String digitsAt(float y) {
		StringBuilder digits = new StringBuilder();
		for (CCDirector.Drawn d : CCDirector.sharedDirector().lastFrame())
			if (Math.round(d.y) == y && (d.name.startsWith("brnum") || d.name.equals("bcomma.png")))
				digits.append(d.name.equals("bcomma.png") ? "," : d.name.substring(5, 6));
		return digits.toString();
	}

	protected int count(String name) {
		int n = 0;
		for (CCDirector.Drawn d : CCDirector.sharedDirector().lastFrame())
			n += d.name.equals(name) ? 1 : 0;
		return n;
	}

	protected void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A one-pointer event stamped with the current uptime. It is recycled after dispatch
		// because MotionEvent objects are pooled.
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).dispatchTouchEvent(event);
		event.recycle();
	}

	/** The Android dialog showing, or null. */
	protected AlertDialog dialog() {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		// The latest dialog stays recorded after it is dismissed, so isShowing filters out closed
		// ones.
		return d != null && d.isShowing() ? d : null;
	}

	/** What the last frame drew inside the window. */
	protected List<String> drawn() {
		List<String> names = new ArrayList<String>();
		for (CCDirector.Drawn d : CCDirector.sharedDirector().lastFrame())
			if (d.x >= 0 && d.y >= 0 && d.x <= 320 && d.y <= 480)
				names.add(d.toString());
		return names;
	}

	/** The game's own nodes of the running scene, outermost first. */
	protected List<String> sceneClasses() {
		List<String> names = new ArrayList<String>();
		for (CCNode node : nodes()) {
			// Restricts the list to the game's packages, so engine layers and sprites are not
			// listed.
			String pkg = node.getClass().getPackage().getName();
			if (pkg.equals("game") || pkg.equals("kcc.com.mgict"))
				names.add(node.getClass().getSimpleName());
		}
		return names;
	}

	protected String soundName(Integer id) {
		// Maps a raw resource id to its entry name, such as back for R.raw.back.
		return id == null ? "none" : activity.getResources().getResourceEntryName(id);
	}

	/** What the screen shows: scene, drawing, dialog and sound. */
	protected String screen() {
		SoundEngine sound = SoundEngine.sharedEngine();
		AlertDialog d = dialog();
		// A missing title or message concatenates as the text null, so that text is removed and
		// the trim below drops the spare space.
		String shown = d == null ? "none" : (shadowOf(d).getTitle() + " " + shadowOf(d).getMessage()).replace("null", "");
		return "scene: " + String.join(" > ", sceneClasses()) + "\ndrawn: " + String.join(", ", drawn())
				+ "\ndialog: " + shown.toString().trim() + "\nsound: " + soundName(sound.getPlayingSound())
				+ (sound.isSoundLooping() ? " (looping)" : "") + " at " + sound.getSoundsVolume()
				+ ", last effect: " + soundName(sound.getLastEffect());
	}
}
