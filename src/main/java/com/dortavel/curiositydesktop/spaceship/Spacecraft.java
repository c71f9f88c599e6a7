/*
 * Holds a call sign, name, link and description for one spacecraft.
 */
package com.dortavel.curiositydesktop.spaceship;

public class Spacecraft {
	String callSign;
	String name;
	String link;
	String description;
	
	public Spacecraft() {

	}
}
