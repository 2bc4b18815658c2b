// Stand-in for the cocos2d-android engine (no registry serves it): sound playback. A device's
// speaker is not rebuilt: the raw resource is opened (a missing one fails, as on a device) and
// what plays, and at which volume, is remembered.
package org.cocos2d.sound;

import android.content.Context;

import java.io.IOException;

public class SoundEngine {
	private static SoundEngine _sharedEngine;
	private float soundsVolume = 1f;
	private float effectsVolume = 1f;
	private Integer playingSound;
	private boolean soundLooping;
	private Integer lastEffect;

	public static SoundEngine sharedEngine() {
		if (_sharedEngine == null)
			_sharedEngine = new SoundEngine();
		return _sharedEngine;
	}

	private static void open(Context context, int resId) {
		try {
			context.getResources().openRawResource(resId).close();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public void playSound(Context context, int resId, boolean loop) {
		open(context, resId);
		playingSound = resId;
		soundLooping = loop;
	}

	public void playEffect(Context context, int resId) {
		open(context, resId);
		lastEffect = resId;
	}

	public void stopSound() {
		playingSound = null;
	}

	public void realesAllSounds() {
		playingSound = null;
		lastEffect = null;
	}

	/** The looping or one-shot sound playing, or null. */
	public Integer getPlayingSound() {
		return playingSound;
	}

	public boolean isSoundLooping() {
		return soundLooping;
	}

	/** The last effect started, or null once sounds are released. */
	public Integer getLastEffect() {
		return lastEffect;
	}

	public void setSoundVolume(float volume) {
		soundsVolume = volume;
	}

	public float getSoundsVolume() {
		return soundsVolume;
	}

	public void setEffectsVolume(float volume) {
		effectsVolume = volume;
	}

	public float getEffectsVolume() {
		return effectsVolume;
	}
}
