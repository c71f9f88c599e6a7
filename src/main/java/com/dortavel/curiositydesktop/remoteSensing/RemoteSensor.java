/*
 * Base for the orbiter sensors. It draws an 800x480 film region scaled against the screen top,
 * dots each artifact in yellow, and blacks out what is not yet scanned. Subclass constructors set
 * the film, captureSize and ySectorCount, and setSector moves the scan front.
 */
package com.dortavel.curiositydesktop.remoteSensing;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.celestrial.ArtifactData;
import com.dortavel.curiositydesktop.game.MissionControl;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public abstract class RemoteSensor {
    protected TextureRegion filmRegion;
    protected String filmName;
    protected Texture filmTexture;
    protected int captureSize = 128;
    protected int sectorX = 0;
    protected int sectorY = 0;
    protected int ySectorCount;
    protected float scale = ScreenManager.scale;
    /**
     * Makes the scaled 480-pixel film end exactly at ScreenManager.height.
     */
    protected int filmY = (int) (ScreenManager.height - 480 * scale);


    public void update(float delta) {
    }

    public void setFilm(String filmName) {
        filmTexture = new Texture(Gdx.files.internal(filmName));
        filmTexture.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
        filmRegion = new TextureRegion(filmTexture, 0, 0, 800, 480);
        this.filmName = filmName;
    }

    public void reactivate() {
        // Reloads only when a film was set earlier and has since been disposed.
        if (filmName != null && filmTexture == null)
            setFilm(filmName);
    }


    protected void removefilm() {
        if (filmTexture != null) {
            filmTexture.dispose();
            filmTexture = null;
        }
    }

    public void setSector(int x, int y) {
        sectorX = x;
        sectorY = y;
    }

    public void render(SpriteBatch spriteBatch) {
        // The caller's batch must be active. It is ended so the ShapeRenderer can draw on top,
        // then begun again for the caller.
        spriteBatch.draw(filmRegion, 0, filmY, 0, 0, 800, 480, scale, scale, 0);
        spriteBatch.end();
        renderInterest();
        renderExposure();
        spriteBatch.begin();
    }

    // Blacks out the rows not yet scanned, and the part of the current row beyond sectorX
    public void renderExposure() {
        ShapeRenderer shapeRenderer = Curiosity.screenMan.getShapeRenderer();
        shapeRenderer.setColor(0, 0, 0, 1);
        // Rows count downward from the film's top. With height 480, scale 1 and captureSize 240,
        // row 0 sits at y 240 and row 1 at y 0. With sectorY 0 and sectorX 300, row 0 goes black
        // from x 300 onward and row 1 goes black entirely.
        for (int y = sectorY; y < ySectorCount; y++) {
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            if (y == sectorY)
                shapeRenderer.rect(sectorX, filmY + (ySectorCount - y - 1) * captureSize, ScreenManager.width, captureSize);
            else
                shapeRenderer.rect(0, filmY + (ySectorCount - y - 1) * captureSize, ScreenManager.width, captureSize);
            shapeRenderer.end();
        }

    }

    public void renderInterest() {
        if (MissionControl.currentPlanet != null) {
            ShapeRenderer shapeRenderer = Curiosity.screenMan.getShapeRenderer();
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(1, 1, 0, 1);
            for (ArtifactData artifact : MissionControl.currentPlanet.rawData.artifact) {
                // Artifact y is flipped against the screen height, the same conversion MapScreen
                // uses for clicks.
                shapeRenderer.circle(artifact.location.x, ScreenManager.height - artifact.location.y, scale * 6);
            }
            shapeRenderer.end();
        }

    }

    public void dispose() {
        if (filmTexture != null) {
            filmTexture.dispose();
            // Nulling the field lets reactivate detect that the texture was freed.
            filmTexture = null;
        }
    }
}
