package com.dortavel.curiositydesktop.audio;

import com.badlogic.gdx.audio.Sound;

/**
 * Sound wrapper that contains metadata for a sound.
 */
public class SoundItem {
	
	Sound audio;
	
	float volume = 1.0f;
	
	/** Sound Identifier, Not for user to worry about */
	long audioId = -1; 
	
	public SoundItem(Sound audio)
	{
		this.audio = audio;
	}
	
	public void dispose()
	{
		audio.dispose();
	}

	public void setVolume(float volume)
	{
		this.volume = volume;
		audio.setVolume(audioId, volume);
	}

	public void syncVolume()
	{
		audio.setVolume(audioId, volume);
	}
	
	public boolean isPlaying()
	{
		// Only reports whether play or loop gave an id since the last stop; a one-shot sound that
		// has finished still reports true.
		return audioId != -1;
	}
	
	protected void stop()
	{
		// The id is cleared first so isPlaying is false as soon as stop begins.
		audioId = -1;
		audio.stop();
	}
}
