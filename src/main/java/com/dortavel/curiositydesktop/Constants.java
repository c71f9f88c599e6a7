/*
 * Defines the integer ids that screens store in their id field, for example CHART for the EDL
 * chart and LANDING for the landing screen.
 */
package com.dortavel.curiositydesktop;

public class Constants {
	
	
	public static final int 
		SPLASH = 0,
		MENU = 1,
		CRUISE = 2,
		EDL = 3,
		SETTINGS = 4,
		MAP = 5,
		HELP = 7,
		CREDITS = 8,
		CHART = 9,
		SPACECRAFT_SELECTOR = 10,
		HISCORE_SCREEN = 11,
		HI_SCORE = 12,
		PLANET_SELECT = 13,
		MISSION_SELECT = 14,
		TRIP_EDITOR = 15,
		LANDING = 16,
		SPACEFLIGHT = 17,
		SPACEFLIGHT_HOHMAN = 18,
		SPACEFLIGHT_ORBITAL = 19,
		SPACEFLIGHT_LIFT = 20,
		SPACEFLIGHT_AEROBRAKING = 21;
	
}
