/*
 * Holds one shared libGDX orange color built from a packed RGBA8888 integer.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.graphics.Color;

public class Colors {

	public static Color ORANGE = new Color(0xFC7227FF);
	
}
