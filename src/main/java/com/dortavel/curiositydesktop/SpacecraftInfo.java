/*
 * Public fields only, including a Texture image; the empty constructor leaves every field null for
 * callers to fill.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.graphics.Texture;

//stores information about a spacecraft
public class SpacecraftInfo {

    public String callSign;
    public String link;
    public String description;
    public String name;
    public String startDate;
    public String destination;
    public Texture image;
    public String arrival_year;

    public SpacecraftInfo() {
    }
}
