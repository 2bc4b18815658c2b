// Stand-in for the cocos2d-android engine (no registry serves it): the director. It runs one frame
// every animation interval on the main looper, swaps scenes at the start of a frame, steps the
// running actions and visits the running scene with a GL10 that does nothing, recording what the
// frame drew instead of drawing pixels.
package org.cocos2d.nodes;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;

import java.lang.reflect.Array;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.cocos2d.actions.interval.CCMoveTo;
import org.cocos2d.layers.CCScene;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	/** A sprite (by frame or file name) or a label (by its text in quotes) and its window centre. */
	public static class Drawn {
		public final String name;
		public final float x, y;

		Drawn(String name, float x, float y) {
			this.name = name;
			this.x = x;
			this.y = y;
		}

		public String toString() {
			return String.format("%s (%d,%d)", name, Math.round(x), Math.round(y));
		}
	}

	private static CCDirector _sharedDirector;

	Context context;
	private CCScene runningScene;
	private CCScene nextScene;
	private Handler handler;
	private boolean animating;
	private double animationInterval = 1.0 / 60.0;
	private boolean landscape;
	private boolean displayFPS;
	private final ArrayList<CCMoveTo> actions = new ArrayList<CCMoveTo>();
	private ArrayList<Drawn> drawing = new ArrayList<Drawn>();
	private List<Drawn> lastFrame = new ArrayList<Drawn>();
	private final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
			new Class<?>[] { GL10.class }, (proxy, method, args) -> {
				Class<?> type = method.getReturnType();
				return type.isPrimitive() && type != void.class ? Array.get(Array.newInstance(type, 1), 0) : null;
			});
	private final Runnable frame = new Runnable() {
		public void run() {
			if (!animating)
				return;
			drawScene();
			if (animating)
				handler.postDelayed(this, intervalMillis());
		}
	};

	public static CCDirector sharedDirector() {
		if (_sharedDirector == null)
			_sharedDirector = new CCDirector();
		return _sharedDirector;
	}

	/**
	 * The size comes from the whole display's metrics rather than from the attached view, and is
	 * never swapped for landscape; cocos2d reports the size of its GL surface.
	 */
	public CGSize winSize() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return CGSize.make(dm.widthPixels, dm.heightPixels);
	}

	public void attachInView(View view) {
		context = view.getContext();
		handler = new Handler(Looper.getMainLooper());
		startAnimation();
	}

	/**
	 * The flag is only stored: winSize() and convertToGL() never read it, while cocos2d rotates
	 * its coordinates for a landscape device.
	 */
	public void setLandscape(boolean on) {
		landscape = on;
	}

	/**
	 * The flag is only stored and no frame-rate counter is ever drawn, unlike cocos2d, which shows
	 * one while this is on.
	 */
	public void setDisplayFPS(boolean on) {
		displayFPS = on;
	}

	public void setAnimationInterval(double interval) {
		animationInterval = interval;
	}

	private long intervalMillis() {
		return Math.max(1, Math.round(animationInterval * 1000));
	}

	public void runWithScene(CCScene scene) {
		nextScene = scene;
	}

	public void replaceScene(CCScene scene) {
		nextScene = scene;
	}

	public CCScene getRunningScene() {
		return runningScene;
	}

	/** What the last frame drew, in drawing order. */
	public List<Drawn> lastFrame() {
		return lastFrame;
	}

	public void convertToGL(float x, float y, CGPoint out) {
		out.x = x;
		out.y = winSize().height - y;
	}

	private void startAnimation() {
		if (handler != null && !animating) {
			animating = true;
			handler.postDelayed(frame, intervalMillis());
		}
	}

	private void stopAnimation() {
		animating = false;
		if (handler != null)
			handler.removeCallbacks(frame);
	}

	public void onPause() {
		stopAnimation();
	}

	public void onResume() {
		startAnimation();
	}

	/**
	 * The sprite-frame cache singleton outlives this call, whereas cocos2d's end also purges its
	 * caches.
	 */
	public void end() {
		stopAnimation();
		if (runningScene != null)
			runningScene.onExit();
		runningScene = null;
		nextScene = null;
		actions.clear();
		_sharedDirector = null;
	}

	void addAction(CCMoveTo action) {
		actions.add(action);
	}

	void removeActions(CCNode target) {
		for (CCMoveTo action : new ArrayList<CCMoveTo>(actions))
			if (action.getTarget() == target)
				actions.remove(action);
	}

	void recordDrawn(String name, float x, float y) {
		drawing.add(new Drawn(name, x, winSize().height - y));
	}

	private void drawScene() {
		if (nextScene != null) {
			if (runningScene != null)
				runningScene.onExit();
			runningScene = nextScene;
			nextScene = null;
			runningScene.onEnter();
		}
		// Actions always advance by the fixed animation interval, not by the time that really
		// passed; cocos2d steps them by the measured frame delta.
		for (CCMoveTo action : new ArrayList<CCMoveTo>(actions))
			if (action.step((float) animationInterval))
				actions.remove(action);
		drawing = new ArrayList<Drawn>();
		CCNode.current = CCNode.identity();
		if (runningScene != null)
			runningScene.visit(gl);
		lastFrame = drawing;
	}
}
