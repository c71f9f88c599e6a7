/*
 * Stores a named artifact's location and converts its integer condition code into the planet
 * surface condition shown at that site.
 */
package com.dortavel.curiositydesktop.celestrial;

import com.badlogic.gdx.math.Vector2;

public class ArtifactData {

    public ArtifactData (String name, Vector2 location, int condition) {
        this.name = name;
        this.location = location;
        // Codes 0, 1 and 2 map to normal, dust storm and static discharge; any other code leaves
        // the condition null.
        switch (condition) {
            case 0: surfaceCondition = Terrestrial_planet.SurfaceCondition.NORMAL;
                break;
            case 1 : surfaceCondition = Terrestrial_planet.SurfaceCondition.DUST_STORM;
                break;
            case 2 : surfaceCondition = Terrestrial_planet.SurfaceCondition.STATIC_DISCHARGE;
                break;
        }
    }

    public String name;
    public Vector2 location;
    public Terrestrial_planet.SurfaceCondition surfaceCondition;
}
