/*
 * A button drawn from a texture loaded through the resource manager and added to the UI manager
 * when built. Its size comes from the texture's pixels times ScreenManager.scale, times the extra
 * scale passed to setImage, which the constructor also sets to ScreenManager.scale. It draws only
 * while visible, and at alpha 0.25 when inactive.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.ui.ScreenManager;

/**
 * implements a button drawn from an image
 *
 */


public class ImageButton extends UIelement {

    protected Texture texture;
    public static final float DIM_LEVEL = 0.25f;
    private float alpha = 1;
    private String colorTeal = "32cfd7";
    private String colorRed = "ff1007";
    private static float fontSize = Curiosity.fontScale * 0.45f;

    public ImageButton(RL_Screen_libgdx screen, String name, float x, float y, OnClickListener listener) {
        // The position is set first so setImage keeps x and y when it resizes the bound.
        bound.setPosition(x, y);
        setImage(name, ScreenManager.scale);
        clickBound = new Rectangle(bound);
        uiManager.addElement(this);
        clickListener = listener;
        screenID = screen.id;
    }
    /**
     * Moves the click area 5*scale left and below the image, keeping its size.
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
    public void setImage(String name, float scale) {
        texture = Curiosity.resourceMan.loadTexture(name, true);
        // A 64-pixel texture loaded by the constructor at scale 1.5 gets 64*1.5*1.5 = 144 units.
        bound.set(bound.x, bound.y, texture.getWidth() * ScreenManager.scale * scale, texture.getHeight() * ScreenManager.scale * scale);
        // Replaces the click area, dropping any offset that setPosition gave it.
        clickBound = new Rectangle(bound);
    }

    @Override
    void dispose() {
        if (texture != null) texture.dispose();
    }

    @Override
    public void disable() {
        active = false;
    }

    @Override
    public void enable() {
        active = true;
    }
    @Override
    protected void setBound(float x, float y, float width, float height) {
    }

    protected void renderImage(SpriteBatch b) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // Inactive buttons draw at DIM_LEVEL alpha.
        b.setColor(1,1,1,active ? 1 : DIM_LEVEL);
        b.draw(texture, bound.x, bound.y, bound.width, bound.height);
        // The batch tint is reset so later draws are not dimmed.
        b.setColor(1,1,1,1);
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    @Override
    public void render(SpriteBatch batch) {
        if (visible) {
            renderImage(batch);
        }
    }

}
