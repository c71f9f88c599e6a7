/*
 * Converts a velocity into a fuel mass at a one-to-one ratio.
 */
package com.dortavel.curiositydesktop.spaceship;

public class RocketUtil {
	
	public static float getFuelMassFromVelocity(float velocity){
		return 1f * velocity;
	}
	
}
