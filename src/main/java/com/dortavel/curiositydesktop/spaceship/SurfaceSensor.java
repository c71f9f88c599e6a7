/*
 * Draws a flickering yellow scan beam from a moving craft down to a target planet. setTargetPlanet
 * fixes the planet centre and the depth the beam reaches, update recomputes where the beam meets
 * that depth from the craft's position, and render draws an outlined, semi-transparent fan from
 * the craft to that point. All work in update and render is skipped while the sensor is inactive.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class SurfaceSensor{
    private boolean active;
    private Vector2 planetCenter;
    private float effectiveRadius;
    private Vector2 surface;
    private float[] scanArea = new float[8];
    private Vector2 position = new Vector2();
    private float rotation;
    private float dstToSurface;
    private float localScale;
    
    public SurfaceSensor() {
    	localScale = ScreenManager.scale * Curiosity.missionControl.getImageScaleMultiplier();
    }
    
    public void setTargetPlanet(Terrestrial_planet planet) {
        planetCenter = planet.getPosition();
        // The beam stops inside the planet image by scanDepth of its radius; for example, width
        // 200 and scanDepth 0.1 give r 100 and an effective radius of 90.
        float r = planet.getScaledImageWidth()/2;
        effectiveRadius = r - planet.getPlanetData().scanDepth * r;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
    
    public boolean getActive() {
        return active;
    }

    public void update(Vector2 position) {
        if(active) {
            // Holds the caller's vector itself, so later changes to it show in render.
            this.position = position;
            dstToSurface = planetCenter.dst(this.position) - effectiveRadius;
            // Angle in degrees of the direction from the craft to the planet centre.
            rotation = planetCenter.cpy().sub(this.position).angle();
            // Walks dstToSurface along that direction from the craft, landing on the
            // effective-radius circle.
            surface =  new Vector2(dstToSurface, 0).rotate(rotation).add(this.position);
        }
    }

    public void render(SpriteBatch sb) {
        if(active) {
            // The sprite batch is ended so the shape renderer can draw, and begun again at the
            // end, so the caller must have the batch begun.
            sb.end();
            // Corners 0/1 and 6/7 lie 25 scaled units either side of the beam's end, square to the
            // beam.
            scanArea[0] = surface.x + MathUtils.cosDeg(rotation + 90) * (localScale * 25);
            scanArea[1] = surface.y + MathUtils.sinDeg(rotation + 90) * (localScale * 25);
            scanArea[6] = surface.x + MathUtils.cosDeg(rotation - 90) * (localScale * 25);
            scanArea[7] = surface.y + MathUtils.sinDeg(rotation - 90) * (localScale * 25);
            
            // Corners 2/3 and 4/5 lie 15 scaled units out at 100 degrees, slightly past the end,
            // giving the polygon a curved far edge.
            scanArea[2] = surface.x + MathUtils.cosDeg(rotation + 100) * (localScale * 15);
            scanArea[3] = surface.y + MathUtils.sinDeg(rotation + 100) * (localScale * 15);
            scanArea[4] = surface.x + MathUtils.cosDeg(rotation - 100) * (localScale * 15);
            scanArea[5] = surface.y + MathUtils.sinDeg(rotation - 100) * (localScale * 15);
            ShapeRenderer sr = Curiosity.screenMan.getShapeRenderer();
            // Blending is needed for the random alpha to show; it changes each frame, so the beam
            // flickers.
            Gdx.gl.glEnable(GL20.GL_BLEND);
            sr.setColor(1, 1, 0, MathUtils.random(0.2f, 0.5f));
            sr.begin(ShapeType.Line);
            sr.polygon(scanArea);
            sr.end();
        	
            sr.begin(ShapeType.Filled);
            // Two filled triangles from the craft to the wide and narrow edges form the beam body.
            sr.triangle(position.x, position.y, scanArea[0], scanArea[1], scanArea[6], scanArea[7]);
            sr.triangle(position.x, position.y, scanArea[2], scanArea[3], scanArea[4], scanArea[5]);
            sr.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
            sb.begin();
        }
    }
}
