/*
 * Gson fills the public fields by name from each entry in planets.json. PlanetManager keys entries
 * by lowercased name and builds planets from them.
 */
package com.dortavel.curiositydesktop.celestrial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector2;

// data class to load planet data from resource file. public fields only.
public class PlanetData {
    /**
     * Angle in degrees by which phyPosition is rotated when a planet is built.
     */
    public int angle_from_earth;
    public String name;
    public float radius;
    public float mass;
    public float atm_altitude;
    public float atm_density;
    public float local_scale;
    public float scanDepth;
    public float aerobraking_radius;
    public String image;
    public int img_size;
    public Color icon_color;
    public String img_surface;
    public String img_artifact;
    public Vector2 phyPosition;
    public int img_moon_width;
    public int img_moon_height;
    public Vector2 img_moon_textureOrigin;
    public float sky_altitude;
    public Color sky_color;
    /**
     * Indexed by artifact number; the same index picks a 64-pixel tile, two per row, in
     * img_artifact.
     */
    public ArtifactData[] artifact;
}
