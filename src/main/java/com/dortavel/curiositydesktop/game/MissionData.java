/*
 * Plain data holder that Gson fills from one missions.json entry by field name; MissionControl
 * later sets missionStartPhase from type and sets isSlingshot at each start.
 */
package com.dortavel.curiositydesktop.game;

public class MissionData {
    public String id;

    public int type;

    public String name;

    public String description;

    public String spacecraft_callSign;

    public String destination;

    public String arrival_year;

    public int science;

    public float launch_angle;

    public float launch_speed;

    public int missionStartPhase;

    public boolean can_slingshot;

    public boolean isSlingshot;
    public float target_orbit_radius;
    public float target_capture_orbit_adjustment;
    public float circular_orbit_offset_speed;
    public float target_orbit_rotation;
    public float target_orbit_speed;
}
