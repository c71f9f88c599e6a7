package com.dortavel.curiositydesktop.audio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.dortavel.curiositydesktop.Debug;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Manages all sounds and music. Example usage: 
 * 
 * SoundManager.addMusic(path string)
 * Music lastMusicPlayed = SoundManager.playMusic("gameScreenMusic.mp3", true);
 * SoundManager.setMusicVolume("cruiseScreenMusic.mp3");  
 * 
 * Call play or loop to fire sound:
 * 				SoundManager.play(nextSound);
 * Change volume:
 * 				nextSound.setVolume(0.3f);
 * 
 * To stop a sound:
 * 				SoundManager.stop(nextSound);
 * 
 * To mute all sound: 
 * 				SoundManager.mute = true;
 * 				SoundManager.syncSoundVolume(nextSound);
 */
public class SoundManager {	
	
	public final static float MUSIC_VOL = 0.5f;	
	
	public static Map<String,Music> musicMap = new HashMap<String,Music>();
	
	public static boolean mute;
	public static boolean musicMute;
	
	public static boolean inSaveMode;

	/**
	 * Copy-on-write lets stop remove items while restoreSounds is iterating, without a
	 * ConcurrentModificationException.
	 */
	public static CopyOnWriteArrayList<SoundItem> activeSounds = new CopyOnWriteArrayList<SoundItem>();

	/** Sets the sound to active
	 * @param sound
	 */
	public static void play(SoundItem sound)
	{
		// Unlike loop, play does not add the item to activeSounds, so restoreSounds never restarts
		// one-shot sounds.
		sound.audioId = sound.audio.play();
		syncSoundVolume(sound);
	}

	/** Stops the sound and remove it from active sounds 
	 * @param sound
	 */
	public static void stop(SoundItem sound)
	{
		// In save mode the item stays in activeSounds so restoreSounds can find it again; it is
		// still stopped.
		if(!inSaveMode)
		activeSounds.remove(sound);
		sound.stop();
	}

	
	/** Call this method when saving and loading active sounds */
	public static void restoreSounds()
	{
		for (SoundItem item : activeSounds) 
		{
			if(item == null)
			{
				continue;
			}
			// loop skips listed items, so one stopped in save mode is taken off the list first.
			if(!item.isPlaying()) activeSounds.remove(item);
				 loop(item);
		}
		Debug.print(activeSounds.size());
	}

	
	//============================== Music =======================================//
	
	/** Loads the music for later use */
	public static boolean addMusic(String musicFileName) 
	{
		// Each file is loaded once per name; the result is always true.
		if(musicMap.get(musicFileName) == null)
		{
			Music music;
			music = Gdx.audio.newMusic(Gdx.files.internal(musicFileName)); 
			musicMap.put(musicFileName,music);
		}	
		
		return true;
	}

	/** Calls playMusic indirectly  */
	public static Music playMusic(String musicFileName, boolean loop)
	{
		return playMusic(musicFileName,loop,null);
	
	}
	
	/** Loads if necessary and plays music */
	public static Music playMusic(String musicFileName, boolean loop, Music.OnCompletionListener listener)
	{
		Music m = musicMap.get(musicFileName);
			
		// A name not yet in the map is loaded on demand.
		if(m == null)
		{
			addMusic(musicFileName);
			m = musicMap.get(musicFileName);
		}
		
		try {
				m.setLooping(loop);
				m.play();
				// Volume is set after play; either mute flag forces 0, otherwise MUSIC_VOL.
				m.setVolume(mute || musicMute ? 0:MUSIC_VOL);
				m.setOnCompletionListener(listener);
				
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return m;
	}	
	
	/** Stops and disposes the music if it is playing and removes it from the map, so playMusic loads it again */
	public static void stopMusic(String fileName)
	{
		Music m = musicMap.get(fileName);
		try {
			// Music that is neither playing nor looping is left undisposed.
			if(m != null && (m.isPlaying() || m.isLooping()))
			{
				m.stop();
				m.dispose();
				musicMap.remove(fileName);

			}			
		} catch (Exception e) {
			e.printStackTrace();
		}	

	}
	
	/** Adjust the music volume */
	public static void setMusicVolume(String musicFileName)
	{
		Music m = musicMap.get(musicFileName);
		try {
			if(m!=null)
				m.setVolume(mute || musicMute ? 0:MUSIC_VOL);				
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/** This method frees the resources it is safe and necessary for memory management */
	public static void disposeMusic(String musicFileName) 
	{
		Music m = musicMap.get(musicFileName);
		if(m != null)
		{
			m.dispose();
			musicMap.remove(musicFileName);
		}		
	}
	
	//============================================================================//

	/** Adds the sound to active sounds and loops it; pair with stop(sound) */
	public static void loop(SoundItem sound)
	{
		// A sound already in activeSounds is ignored, so repeated calls never start overlapping
		// loops.
		if(!activeSounds.contains(sound))
		{
			activeSounds.add(sound);
			sound.audioId = sound.audio.loop();
			syncSoundVolume(sound);
		}
	}
	
	public static void syncSoundVolume(SoundItem sound)
	{
		// Mute plays at 0 and keeps the volume set earlier through setVolume for unmuting.
		sound.audio.setVolume(sound.audioId, mute ? 0:sound.volume);
	}

	

}
