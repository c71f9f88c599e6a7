/*
 * Loads planet definitions from planets.json and builds configured planets from them. loadPlanets
 * must run before any lookup. getPlanet creates a Terrestrial_planet and sets its sprite, physics,
 * atmosphere, sky, surface and moon from the stored entry. setPlanetArtifact places or removes an
 * artifact on a planet's surface.
 */
package com.dortavel.curiositydesktop.celestrial;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.ui.ScreenManager;

import java.util.HashMap;

public class PlanetManager {

    private float scale;
    private HashMap<String, PlanetData> planets = new HashMap<String, PlanetData>();

    public PlanetManager () {
        scale = ScreenManager.scale;
    }

    public void loadPlanets () {
        String json = Curiosity.resourceMan.loadTextFile("planets.json");
        JsonParser parser = new JsonParser();
        JsonArray planets = parser.parse(json).getAsJsonArray();
        Gson gson = new Gson();
        PlanetData pd;
        for (JsonElement p : planets) {
            pd = gson.fromJson(p,PlanetData.class);
            // Keys are lowercased so lookups ignore case; a later entry with the same name
            // replaces an earlier one.
            this.planets.put(pd.name.toLowerCase(),pd);
        }
    }

    public PlanetData getPlanetData (String name) {return planets.get(name.toLowerCase());}

    public Terrestrial_planet getPlanet (String which, Boolean atOrigin, boolean preloaded) {
        // The name must match a loaded entry, because p is used without a null check.
        PlanetData p = planets.get(which.toLowerCase());
        Terrestrial_planet planet = new Terrestrial_planet();
        planet.setPlanetData(p);
        // preloaded passes an already loaded texture; otherwise init receives the image name.
        if (preloaded) {
            planet.init(0,0, Curiosity.resourceMan.loadTexture(p.image,true),
                    p.img_size, p.img_size,p.img_size/2, p.img_size/2, 0, 0, p.local_scale);
        } else {
            planet.init(0, 0, p.image, p.img_size, p.img_size, p.img_size / 2, p.img_size / 2, 0, 0, p.local_scale);
        }
        planet.initPhysical(atOrigin?  new Vector2():p.phyPosition,p.radius,p.mass);
        planet.setAtmosphere(p.atm_altitude,p.atm_density);
        planet.setSky(p.sky_color,p.sky_altitude*0.7f);
        planet.setIconColor(p.icon_color);
        planet.setSurface(p.img_surface);
        planet.name = p.name;
        // The moon region is cut from the surface texture; setSky must run first so sky exists.
        planet.sky.setMoon(new TextureRegion(Curiosity.resourceMan.getTexture(p.img_surface),
                (int)p.img_moon_textureOrigin.x,(int)p.img_moon_textureOrigin.y,p.img_moon_width,p.img_moon_height));
        // The position is rotated after initPhysical. For example, (1000, 0) at 90 degrees becomes
        // (0, 1000), and an origin position stays at zero.
        planet.setPhyPosition(planet.getPhyPosition().rotate(p.angle_from_earth));
        planet.rawData = p;
        return  planet;
    }

    public void setPlanetArtifact (int which, Planet p) {
        // An index of -1 clears both the surface artifact and the reference to it.
        if (which==-1) {
            p.surface.clearArtifact();
            p.artifact = null;
        } else {
            PlanetData planetData = planets.get(p.name.toLowerCase());
            // Tiles sit two per row, so index 3 maps to column 1, row 1, the tile at pixel (64,
            // 64).
            int x = which % 2;
            int y = which / 2;
            p.surface.setArtifact(new TextureRegion(Curiosity.resourceMan.getTexture(planetData.img_artifact), x * 64, y * 64,
                            64, 64), 0, p.getPositionAboveSurface(50));
            // The index must lie within the planet's artifact array, and the surface takes that
            // artifact's condition.
            p.surface.setSurfaceCondition(planetData.artifact[which].surfaceCondition);
            p.artifact = planetData.artifact[which];
        }
    }
}
