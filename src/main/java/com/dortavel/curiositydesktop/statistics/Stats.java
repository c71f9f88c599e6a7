/*
 * Keeps static, game-wide figures for the cruise, circular-orbit and EDL stages, formats their
 * durations, and writes them into a dialog. The counters are shared by every caller with no
 * instance needed; reset clears the start times and counters between runs.
 */
package com.dortavel.curiositydesktop.statistics;

import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class Stats {
	//cruise
	public static float startTimeCruise;
	public static float endTimeCruise;
	public static int tcmCount;
	//circular orbit
	public static float startTimeOrbit;
	public static float endTimeOrbit;
	public static int countOrbit;
	//EDL
	public static float startTimeEDL;
	public static float endTimeEDL;
	public static int descentFuel;
	public static float EDLSpeed;
	public static float maxG;
	
	public Stats() {
	}
	
	public static String getCruiseLength() {
		return secToString(endTimeCruise - startTimeCruise);
	}
	
	public static String getEDLLength() {
		return secToString(endTimeEDL - startTimeEDL);
	}
	
	public static String getOrbitLength() {
		return secToString(endTimeOrbit - startTimeOrbit);
	}
	
	public static float getFormatedMaxG() {
		// Multiplies by 10, then truncates to two decimals; maxG 0.53217 gives 532 hundredths, so
		// 5.32.
		return ((int)(maxG * 10 * 100))/100f;
	}
	
	public static void reset() {
		Stats.startTimeCruise = 0f;
		Stats.startTimeOrbit = 0f;
		Stats.countOrbit = 0;
		Stats.startTimeEDL = 0f;
		Stats.descentFuel = 0;
		Stats.EDLSpeed = 0f;
		Stats.maxG = 0f;
		Stats.tcmCount = 0;
	}	
	
	private static String secToString(float timeInS) {
		// The cast binds before the modulo, so 125.7 seconds gives S 5 and minutes 2, so "2:05".
		int S = (int)timeInS % 60;
		String SString = S < 10 ? "0" + S: "" + S;
		return (int)(timeInS / 60) + ":" + SString ;
	}
	
	public static void showDialog(String title, Dialog dialog) {
		// Default height of 400, which the other overload multiplies by the screen scale.
		showDialog(title, 400, dialog);
	}
	
	public static void showDialog(String title, int height, Dialog dialog) {
    	String text = "TRAJECTORY ADJUSTMENTS: " + Stats.tcmCount + "\n";
    	text += "CIRCULAR ORBIT TIME: " + Stats.getOrbitLength() + "\n";
    	text += "CIRCULAR ORBIT COUNT :" + Stats.countOrbit + "\n";
    	text += "EDL VELOCITY: " + (int)(Stats.EDLSpeed) + "m/s\n";
    	text += "EDL TIME: " + Stats.getEDLLength() + "\n";
    	text += "DESCENT FUEL: " + Stats.descentFuel + "%\n";
    	text += "MAX G-FORCE: " + Stats.getFormatedMaxG() + "\n";

    	dialog.setHeight(height * ScreenManager.scale);
    	// Title and text are joined directly, so any separator must be part of the title.
    	dialog.setText(title + text);
    	dialog.show();
	}
}
