/*
 * Holds the per-spacecraft settings as public mutable fields, with no constructor or methods.
 * Every field therefore starts at Java's default (null, 0, 0.0f or false) until other code assigns
 * it. Gameplay and sprite-sheet values come first and descriptive info after. The nested
 * SensorType enum lists the three sensor kinds a craft can use.
 */
package com.dortavel.curiositydesktop;

public class SpacecraftParam 
{
	//gameplay
	public String  name;
	public String  leaderboardID;
	public String  description;
	public String  callSign;
	public float   reconOrbitRadius;
	public float   operational_angle;//angle of operation when on surface
	public String  texture_Image;//ID of texture on spritesheet
	public int     texture_x,texture_y,texture_width,texture_height;
	public int     TCMfuel;
	public int     environment;
	public int     orbiter_texture_x,orbiter_texture_y;
	public float   descent_retro_rocket_exhaust_decay_rate;
	public float   descent_retro_rocket_offset_x,descent_retro_rocket_offset_y;
	public int     deorbit_rocket_offset;
	public float   descent_retro_rocket_angleOfAttack_L,descent_retro_rocket_angleOfAttack_R;
	public boolean sky_crane;
	public boolean panel_inline;
	public int     texture_originX,texture_originY;
	public int     texture_startX,texture_startY;
	public int     boom_texture_startX,boom_texture_startY;
	public int     boom_texture_originX,boom_texture_originY;
	public int     boom_texture_width,boom_texture_height;
	public int     orbiter_texture_startX,orbiter_texture_startY;
	public int     orbiter_texture_originX,orbiter_texture_originY;
	public int     orbiter_texture_width,orbiter_texture_height;
	public int     panel_texture_startX,panel_texture_startY;
	public int     panel_texture_originX,panel_texture_originY;
	public int     panel_texture_width,panel_texture_height;
	/**
	 * Stays null until assigned; otherwise it is one of VISIBLE, RADAR or INFRARED.
	 */
	public SensorType sensorType;//sensor type
	public boolean    nearSideSensing;
	//info
	public String  agency_location;//Name of launch agency
	public String  link;//Link about 
	public int     science;//science mission or manned 
	
	/**
	 * Nested public enum, referenced from other classes as SpacecraftParam.SensorType.
	 */
	public enum SensorType{VISIBLE,RADAR,INFRARED};
}
