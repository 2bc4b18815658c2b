/*
 * Holds one shared SoundManager that wraps the shared SoundEngine. Two mute flags gate new
 * background and effect playback. Volume getters and setters pass straight to the engine, and
 * files are played with TowerGame.app as the context.
 */
package miberia;

import android.media.AudioManager;

import kcc.com.mgict.R;
import kcc.com.mgict.TowerGame;

import org.cocos2d.sound.SoundEngine;

public class SoundManager {
	
	//声音缓存数组
	public static enum eBackground{	
		kBBack,
		kBackgroundCount,
		};
		
	public static enum eEffects{ 
		// Effect
		kEPerfect,
		kENormal,
		kECrash,
		// Effect Count
		kEffectCount,
	};	
	public static eEffects effect;
	/**
	 * File names listed in the same order as kEPerfect, kENormal and kECrash.
	 */
	static String[] strEffectFiles = 
	{
		
		"perfect.wav",
		"normal.wav",
		"crash.wav"
	};
	
	static String[] strSoundFiles = 
	{
		"back.mp3",
		
	};
	//SoundCache数据成员
	public static SoundManager _sharedSoundManager = null;	
	AudioManager   audioManager;//声音管理器
    SoundEngine soundEngine;//SoundEngine引擎
	boolean mbEffectMute = false;
	boolean mbBackgroundMute = false;
	
	
	public SoundManager()
	{
		// Every instance drives the same shared engine, so volume and stop calls affect all users.
		soundEngine = SoundEngine.sharedEngine();
	}
	/**
	 * 1.0 构造共有函数 ===========================================================================
	 */
	public static SoundManager sharedSoundManager () {
		
		// Locking on the class means two threads calling at once still get the same instance.
		synchronized (SoundManager.class) {
			
			if( SoundManager._sharedSoundManager == null ) {

				SoundManager._sharedSoundManager = new SoundManager();

			}

			return SoundManager._sharedSoundManager;
		}
	}
	
	/**
	 * Not synchronized, and it clears only the reference; loaded sounds stay in the engine until
	 * releaseSound is called.
	 */
	public static void releaseSoundManager()
	{
		if( SoundManager._sharedSoundManager != null ) {

			SoundManager._sharedSoundManager = null;

		}
	}

	public void loadData(){
		
	
	}
	/**
	 * 2.0 释放Sound
	 */
	public void releaseSound()
	{
		soundEngine.realesAllSounds();
	}

	
	public void playRandomBackground()
	{

		// Plays the single raw resource back every time.
		int soundId = R.raw.back;
		playBackgroundMusic(soundId);
	}
	
	/**
	 * 4.0 播放指定的背景音乐
	 */
	public void playBackgroundMusic(int soundId)
	{
		System.out.println("this is " + soundId);
		// Checked only when playback starts; muting later does not stop a track that is already
		// playing.
		if(!mbBackgroundMute)
		{
			soundEngine.playSound(TowerGame.app, soundId, true);			
		}		
	}
	
	/**
	 * 7.0 停止指定的背景音乐
	 */
	public void stopBackgroundMusic(int soundId)
	{
		// soundId is not passed on; this stops whatever sound the engine is playing.
		soundEngine.stopSound();
	}
	
	
	
	/**
	 * 5.0 获取当前时间
	 */
	public static long GetCurrentTime()
	{
		  return System.currentTimeMillis();//获取系统当前时间
	}
	
	 /**
	 * 8.0 播放音效
	 */
	 public void playEffect(int effectId,boolean tag)
	 {
		 // effectId is a raw resource id. When effects are muted the call does nothing.
		 if(!mbEffectMute)
		 {
            soundEngine.playEffect(TowerGame.app, effectId);
		 }		 
	 }		 
	
	 /**
	 * 10.0 设置背景音乐静音
	 */	
	 public void setBackgroundMusicMute(boolean flag)
	 {
		 // Only affects later playBackgroundMusic calls.
		 mbBackgroundMute = flag;
	 }
	 
	/**
	 * 11.0 设置效果音乐静音
	 */	 
	 public void setEffectMute(boolean flag)
	 {
		 mbEffectMute = flag;
	 }
	 
	 public boolean getBackgroundMusicMuted()
	 {
		 return mbBackgroundMute ;
	 }
	 
	 public boolean getEffectMuted(){
		 return mbEffectMute;
	 }
	/**
	 * 14.0 玩家部分
	 */	
	 
	public float backgroundVolume()
	{
		// Background volume is the engine's sound volume, separate from its effects volume.
		return soundEngine.getSoundsVolume();
	}
	
	public void setBackgroundVolume(float fVolume)
	{		
		soundEngine.setSoundVolume(fVolume);
	}
	
	//设置游戏中的音效量
	public void setEffectVolume(float fVolume)
	{
		soundEngine.setEffectsVolume(fVolume);

	}
	public float effectVolume()
	{		
		return soundEngine.getEffectsVolume();
	}
}
