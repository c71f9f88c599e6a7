/*
 * Base for planets: it adds a linear atmosphere model, surface, sky, recon orbit and aerobraking
 * to a physical body. PlanetManager fills it in through the setters after initPhysical has set its
 * radius and position. setPlanetData must come before getAeroBrakingForce or renderSphere. Screen
 * drawing converts world positions with the MissionControl offset and physics scale.
 */
package com.dortavel.curiositydesktop.celestrial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.game.MissionControl;

import java.util.List;

abstract class Planet extends PhysicalObject {
    public ArtifactData artifact;
    float worldScale = 1;
    String name;
    float atmHeight;
    float atmDensity;
    float atmDensityDelta;
    float reconOrbitRadius;
    float reconOrbitRadiusScaled;
    private PlanetData planetData;
    public PlanetData rawData;
    private List<Vector2> orbitPoints;
    private Color iconColor;
    /**
     * Caches the multiplier chosen by the last getDensityAt call; getDensityMultiplier reports
     * that last value.
     */
    private float densityMultiplier;

    public Surface surface;

    public Sky sky;
    public static final int AEROBRAKING_FORCE = 2000;

    public Planet () {
        super();
    }

    /**
     * Altitude is measured from the centre. Density falls linearly from z at the surface to zero
     * at atmHeight, clamped to between 0 and z. For example, density 1 and height 100000 give 9 at
     * 10000 above the surface (multiplier 10) and 0.5 at 50000 (multiplier 1).
     */
    public float getDensityAt (float altitude) {
        densityMultiplier = (altitude - _radius) > 20000? 1:10;
        float z = atmDensity*densityMultiplier;
        atmDensityDelta = z /atmHeight;
        return Math.min(z,Math.max(0, atmDensityDelta*(atmHeight - (altitude - _radius))));
    }
    public float getHeightFromCenter (float height) {
        return _radius+height;
    }

    public String getName() {return name;}

    public abstract void update (float delta);

    public float getDensityMultiplier() {
        return densityMultiplier;
    }

    /**
     * Assumes the point lies straight above the centre along y.
     */
    public float getPositionAboveSurface (float height) { return _phyPosition.y + _radius + height; }

    public void setAtmosphere (float height, float density) {
        atmHeight = height;
        atmDensity = density;
    }

    public void setPlanetData (PlanetData pd) {
        planetData = pd;
    }
    public PlanetData getPlanetData () {
        return planetData;
    }

    public void setSurface (String file) {
        surface = new Surface (_radius);
        surface.init(0,0,file,800*Curiosity.detailScale,128*Curiosity.detailScale,0,
                -20*Curiosity.detailScale,0,0);
    }

    public Terrestrial_planet.SurfaceCondition getSurfaceCondition () {
        return surface.getSurfaceCondition();
    }
    public void setSurfaceCondition (Terrestrial_planet.SurfaceCondition condition) {
        surface.setSurfaceCondition(condition);
    }

    public void setReconOrbitRadius (float radius) {
        reconOrbitRadius = radius;
        // The scaled radius uses the physics scale at call time and is not updated if that scale
        // changes later.
        reconOrbitRadiusScaled = reconOrbitRadius* MissionControl.getPhyScale();
    }
    public void setOrbitPoints (List <Vector2> points) {
        orbitPoints = points;
    }
    public float getReconOrbitRadius() {
        return reconOrbitRadius;
    }

    // inside the aerobraking radius a fixed braking force is applied, outside none.
    public float getAeroBrakingForce (Vector2 position) {
        // Squared distances are compared so no square root is needed.
        if (position.dst2(_phyPosition)< planetData.aerobraking_radius *planetData.aerobraking_radius) {
            return AEROBRAKING_FORCE;
        } else return 0;
    }

    /**
     * Returns the angle in degrees of the vector from the given position to the planet centre.
     */
    public float angleFromLocation(Vector2 myPosition) { return this._phyPosition.cpy().sub(myPosition).angle(); }

    public void setSky (Color color, float altitude) {
        // PlanetManager already passes sky_altitude times 0.7, so the sky receives 0.49 of the
        // loaded altitude.
        sky = new Sky (color,altitude*0.7f);
    }

    public void setIconColor (Color color) {
        iconColor = color;
    }
    public Color getIconColor() {
        return iconColor;
    }

    /**
     * The shape drawing happens outside batch begin and end. When reconOrbitRadius is positive,
     * setOrbitPoints must have been called first.
     */
    public void renderSphere(SpriteBatch batch) {
        if (planetData.aerobraking_radius >0) renderAtmosphere();

        batch.begin();
        _spMain.draw(batch);
        batch.end();
        if (reconOrbitRadius>0) renderOrbit();
    }

    private void renderOrbit () {

        ShapeRenderer sr = Curiosity.screenMan.getShapeRenderer();
        sr.begin(ShapeRenderer.ShapeType.Line);
        sr.setColor(1,1,0,1);
        Vector2 previous=null;
        int step=0;
        for (Vector2 v : orbitPoints) {
            if (previous!=null) {
                // Points are converted to screen space by subtracting the local offset and
                // multiplying by the physics scale. For example, with points p0 to p4, only the
                // segments p1 to p2 and p3 to p4 are drawn.
                float screenX = (v.x-MissionControl.getLocalOffset().x)*MissionControl.getPhyScale();
                float screenY = (v.y-MissionControl.getLocalOffset().y)*MissionControl.getPhyScale();
                float prevX = (previous.x - MissionControl.getLocalOffset().x)*MissionControl.getPhyScale();
                float prevY = (previous.y - MissionControl.getLocalOffset().y)*MissionControl.getPhyScale();
                // The first point only seeds previous. Drawing only even steps leaves gaps, giving a
                // dashed orbit.
                if (step % 2 ==0) {
                    sr.line(screenX, screenY, prevX, prevY);
                }
            }
            step++;
            previous=v;
        }
        sr.end();
    }

    private void renderAtmosphere () {
        ShapeRenderer sr = Curiosity.screenMan.getShapeRenderer();

        sr.setColor(Color.WHITE);
        sr.begin(ShapeRenderer.ShapeType.Line);
        // The ring marks the aerobraking radius, where getAeroBrakingForce starts to apply.
        sr.circle((_phyPosition.x-MissionControl.getLocalOffset().x)* MissionControl.getPhyScale(),
                (_phyPosition.y-MissionControl.getLocalOffset().y)* MissionControl.getPhyScale(),
                planetData.aerobraking_radius * MissionControl.getPhyScale());
        sr.end();
    }

    private void debug_renderPhyLimit(SpriteBatch batch, ShapeRenderer sr) {
        batch.end();
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.circle(_position.x,_position.y,_radius* MissionControl.getPhyScale()*0.75f);
        sr.end();
        batch.begin();
    }
}
