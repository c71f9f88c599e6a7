/*
 * Marks a landing target on the ground for the entry and landing screen. The zone is kept as a
 * world distance along the ground and a bound in screen units. update must run each frame before
 * isInZone and render, because it re-centres the bound on that distance using the screen's current
 * offset and scale.
 */
package com.dortavel.curiositydesktop.celestrial;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.game.EDLScreen;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class LandingZone {

    private Rectangle bound;
    private float distance;
    private Vector2 beacon;
    private float beamOffset;

    public LandingZone (float x, float y, float width, float height) {
        // Only the width is divided by the physics scale; x becomes the distance, and the beacon
        // sits at the planet radius, which is the ground height.
        bound = new Rectangle(0,y,width/EDLScreen.phyScale,height);
        this.distance = x;
        beacon = new Vector2(distance,EDLScreen.planet.getRadius());
    }

    public void update () {
        // For example, distance 1000, offset 600, scale 2 and width 50 put the left edge at 175,
        // keeping the bound centred on the beacon.
        bound.x = ((distance-EDLScreen.locOffset.x)/EDLScreen.phyScale)-(bound.width/2);
        bound.y =0;

    }

    public boolean isInZone (float x, float y) {
        // The world point is converted to screen units the same way the bound was placed, so both
        // are compared in one space.
        return bound.contains((x-EDLScreen.locOffset.x)/EDLScreen.phyScale, (y-EDLScreen.locOffset.y)/EDLScreen.phyScale);
    }

    /**
     * Draws the zone as an ellipse on the ground, its width that of the bound, with the beacon at
     * its centre sending a beam up that climbs and restarts at the top of the bound.
     */
    public void render () {
        ShapeRenderer shapes = Curiosity.screenMan.getShapeRenderer();
        float beaconX = (beacon.x - EDLScreen.locOffset.x) / EDLScreen.phyScale;
        float beaconY = (beacon.y - EDLScreen.locOffset.y) / EDLScreen.phyScale;
        // The beam grows 4 scaled units per frame and wraps at the bound height.
        beamOffset = (beamOffset + 4 * ScreenManager.scale) % bound.height;
        shapes.begin(ShapeRenderer.ShapeType.Line);
        shapes.setColor(Color.GREEN);
        shapes.ellipse(bound.x, beaconY - 10 * ScreenManager.scale, bound.width, 20 * ScreenManager.scale);
        shapes.line(beaconX, beaconY, beaconX, beaconY + beamOffset);
        shapes.end();
        shapes.begin(ShapeRenderer.ShapeType.Filled);
        shapes.circle(beaconX, beaconY, 4 * ScreenManager.scale);
        shapes.end();
    }

    public void setDistance(float distance) {
        this.distance = distance;
        // The beacon follows the distance so the drawn marker stays at the zone centre.
        beacon.x=this.distance;
    }
}
