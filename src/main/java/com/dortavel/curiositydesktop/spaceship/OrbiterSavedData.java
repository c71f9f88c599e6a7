/*
 * Plain holder of an orbiter's saved state; loadData copies position, velocity, period, insertion
 * time string, orbit start date, call sign and mission ID from it.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.math.Vector2;

public class OrbiterSavedData {

    public int orbitCount;
    public String imageName;
    public boolean withoutPath;
    public Vector2 phyPosition;
    public boolean withoutTrajectory;
    public Vector2 velocity;
    public long orbitalPeriod;
    public String insertionTimeString = "----";
    public long orbitStartDate;
    public String planetName;
    public String callSign;
    public String missionID;
    public boolean withoutGrid;    
}
