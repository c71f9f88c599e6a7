/*
 * Stores seven game options as strings in the same preferences file as LocalStorage, read and
 * written as one fixed-order array. The constructor reads the settings, which writes defaults on
 * first run, then writes them straight back, so all seven keys exist afterwards.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class SettingsManager {
	
	private static final String PREFS_NAME = "curiosity";
	/**
	 * Index order: help_ingame, help_pause, help_trajectory, help_path, half_fuel, difficulty,
	 * help_grid; getSettings returns this same array rather than a copy.
	 */
	private String[] prefArray;
	
	public SettingsManager(){
		prefArray= new String[7];
		String[] prefs = getSettings();
		saveSettings(prefs);
		
	}
	
	protected Preferences getPrefs(){
		return Gdx.app.getPreferences(PREFS_NAME);
	}
	
	public String[] getSettings(){
		Preferences prefs = getPrefs();
		// A missing help_ingame reads as an empty string, as it does after LocalStorage.clear, and
		// triggers the defaults, which are saved before being read back below.
		if(prefs.getString("help_ingame").equals("")){
			setDefaults();
		}
		
		
	    prefArray[0]=prefs.getString("help_ingame");
	    prefArray[1]=prefs.getString("help_pause");
	    prefArray[2]=prefs.getString("help_trajectory");
	    prefArray[3]=prefs.getString("help_path");
	    prefArray[4]=prefs.getString("half_fuel");
	    prefArray[5]=prefs.getString("difficulty");
		// Only help_grid has its own fallback, "true", for when the key is absent.
		prefArray[6]=prefs.getString("help_grid","true");

	    
		return prefArray;
		
	}
	
	private void setDefaults(){
		
		prefArray[0]="true";//ingame
		prefArray[1]="false";//pause
		prefArray[2]="true";//trajectory

		prefArray[3]="true";//path
		prefArray[4]="false";//half fuel
		prefArray[5]="0";//difficulty
		prefArray[6]="true";//grid
		
		saveSettings(prefArray);
	}

	
	private void setDefaults_debug(){
		
		prefArray[0]="false";//ingame
		prefArray[1]="false";//pause
		prefArray[2]="true";//trajectory

		prefArray[3]="false";//path
		prefArray[4]="false";//half fuel
		prefArray[5]="0";//difficulty
		prefArray[6]="false";//grid
		
		saveSettings(prefArray);
	}
	
	/**
	 * Needs at least seven entries, in the same order as prefArray.
	 */
	public void saveSettings(String[] prefs){

	    Preferences p = getPrefs();
	    
	    p.putString("help_ingame", prefs[0]);
	    p.putString("help_pause", prefs[1]);
	    p.putString("help_trajectory", prefs[2]);
	    p.putString("help_path", prefs[3]);
	    p.putString("half_fuel", prefs[4]);
	    p.putString("difficulty", prefs[5]);
		p.putString("help_grid", prefs[6]);

	    p.flush();
	    
	}

	public String getSetting(String keyname){
		return getPrefs().getString(keyname);
	}
	

}
