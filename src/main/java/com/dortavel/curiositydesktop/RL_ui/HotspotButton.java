/*
 * An invisible clickable rectangle that adds itself to the UI manager when built and sends clicks
 * to the listener given. A touch listener can also be set. Its size is fixed at construction
 * because setBound does nothing, and setPosition moves it. It only draws, as a half-transparent
 * red fill, when debug is on.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.ui.ScreenManager;

/**
 * implements a clickable hotspot area
 */


public class HotspotButton extends UIelement {

    public static final float DIM_LEVEL = 0.25f;
    private float alpha = 1;
    private String colorTeal = "32cfd7";
    private String colorRed = "ff1007";
    private boolean debug = false;
    private static float fontSize =Curiosity.fontScale * 0.45f;

    public HotspotButton(RL_Screen_libgdx screen, float x, float y, float width, float height, OnClickListener listener, Context context) {
        super(1, context);
        bound = new Rectangle(x,y, width, height);
        // The click area starts as a copy of the bound; setPosition later offsets it.
        clickBound = new Rectangle(bound);
        uiManager.addElement(this);
        clickListener = listener;
        screenID = screen.id;
    }

    public void setOnTouchListener(OnTouchListener listener) {
        this.touchListener = listener;
    }
    /**
     * The click area is shifted 5*scale left and down but not widened; with scale 2 and x 100 its
     * x is 90. The font ends at the normal scale.
     */
    @Override
    public void setPosition(float x, float y) {
        Curiosity.font.getData().setScale(ScreenManager.scale * fontSize);
        bound.x = x;
        bound.y = y;
        clickBound.x = x - ScreenManager.scale * 5;
        clickBound.y = y - ScreenManager.scale * 5;
        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * Only clears active; the hotspot stays visible.
     */
    @Override
    public void disable() {
        active = false;
    }
    @Override
    public void enable() {
        active = true;
    }

    @Override
    public void dispose() {

    }

    @Override
    protected void setBound(float x, float y, float width, float height) {

    }

    @Override
    public void render(SpriteBatch batch) {
        // With debug off nothing is drawn.
        if (debug) {
            ShapeRenderer shapeRenderer = Curiosity.screenMan.getShapeRenderer();
            Gdx.gl.glEnable(GL20.GL_BLEND);
            shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            shapeRenderer.setColor(1, 0, 0, 0.5f);
            shapeRenderer.rect(bound.x, bound.y, bound.width, bound.height);
            shapeRenderer.end();
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }

}
