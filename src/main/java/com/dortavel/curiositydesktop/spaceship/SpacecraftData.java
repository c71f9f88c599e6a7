/*
 * Plain record of one spacecraft's orbit timing, counts, position, velocity and display strings,
 * with no behaviour.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.math.Vector2;

public class SpacecraftData {
	public long orbitStartDate;
	public long orbitalPeriod;
	public String callSign;
	public String name;
	public String destination;
	public String imageName;
	public String insertionTimeString = "----";
	public Vector2 phyPosition;
	public Vector2 velocity;
	public int orbitCount;
}
