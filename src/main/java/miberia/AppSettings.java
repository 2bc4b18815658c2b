/*
 * Stores and reads the background-music and sound-effect volumes in the game activity's private
 * SharedPreferences, under the keys "music" and "effect". defineUserDefaults seeds each key with
 * 0.5 only when it is absent, so values the user already saved are kept. The getters fall back to
 * 0.0 when a key is missing.
 */
package miberia;

import android.content.Context;
import android.content.SharedPreferences;

import kcc.com.mgict.TowerGame;

public class AppSettings {
   
	static public void defineUserDefaults()
	{
		SharedPreferences settingsActivity = TowerGame.app.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settingsActivity.edit();
		
		if (!settingsActivity.contains("music")) 
			prefEditor.putFloat("music", 0.5f);
		if (!settingsActivity.contains("effect")) 
			prefEditor.putFloat("effect", 0.5f);
		// commit writes synchronously, and it runs even when neither key was added.
		prefEditor.commit();
	}
	
	static public void setBackgroundVolume(float fVolume)
	{
		SharedPreferences settingsActivity = TowerGame.app.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settingsActivity.edit();
		prefEditor.putFloat("music", fVolume);
		prefEditor.commit();
	}
	
	static public void setEffectVolume(float fVolume)
	{
		SharedPreferences settingsActivity = TowerGame.app.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor prefEditor = settingsActivity.edit();
		prefEditor.putFloat("effect", fVolume);
		prefEditor.commit();
	}
	
	static public float backgroundVolume()
	{   
		SharedPreferences settingsActivity = TowerGame.app.getPreferences(Context.MODE_PRIVATE);
		float defValue_music = 0.0f;
		return settingsActivity.getFloat("music", defValue_music);
	}
	
	static public float effectVolume()
	{
		SharedPreferences settingsActivity = TowerGame.app.getPreferences(Context.MODE_PRIVATE);
		float defValue_effect = 0.0f;
		return settingsActivity.getFloat("effect", defValue_effect);
	}
}
