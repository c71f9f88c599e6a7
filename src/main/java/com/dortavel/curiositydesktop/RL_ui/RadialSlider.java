/*
 * Draws a dial: a fixed center image, and a slider image turned around the middle of the bounds by
 * the current angle. The constructor loads both textures, sizes the bounds from the center image
 * and registers the element with the UImanager through the super constructor. While the mouse is
 * held inside clickBound, the base class calls the touch listener set here, which turns the
 * pointer position into an angle, stores it and reports it to the OnSlideListener. render then
 * draws the slider at that angle, and dispose frees both textures.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Render;

public class RadialSlider extends UIelement {

    public interface OnSlideListener {
        void onSlide(UIelement element, float angle);
    }

    private Vector2 center = new Vector2();
    private float angle;
    private OnSlideListener listener;
    private Texture centerImage;
    private Texture sliderImage;

    public RadialSlider(float x, float y, String centerImagePath, String sliderImagePath, float scale, final OnSlideListener listener, Context context) {
        super(scale, context);
        this.listener = listener;
        centerImage = Curiosity.resourceMan.loadTexture(centerImagePath, true);
        sliderImage = Curiosity.resourceMan.loadTexture(sliderImagePath, false);
        // Size is the center image's pixel size times both the element scale and the context
        // scale; clickBound copies it, so touches count anywhere over the center image.
        bound = new Rectangle(x, y, centerImage.getWidth() * scale * context.scale, centerImage.getHeight() * scale * context.scale);
        clickBound = new Rectangle(bound);
        bound.getCenter(center);
        // Starts from a point one unit left of center: atan2(1, 0) is 90°, and negated this gives
        // an initial angle of -90.
        angle = getAngle(center.x - 1, center.y);

        touchListener = new OnTouchListener() {
            @Override
            public void onTouch(UIelement element, float x, float y) {
                // x and y come from ScreenManager's pointer position, so the angle follows the
                // pointer for as long as it stays pressed inside the bounds.
                angle = getAngle(x, y);
                listener.onSlide(element, angle);
            }
        };
    }

    @Override
    public void dispose() {
        centerImage.dispose();
        sliderImage.dispose();
    }

    @Override
    protected void setBound(float x, float y, float width, float height) {
    }

    @Override
    protected void setPosition(float x, float y) {
        bound.setPosition(x, y);
        clickBound.setPosition(x, y);
        // center has to be refreshed on each move, because both the rotation pivot and getAngle
        // measure from it.
        bound.getCenter(center);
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
    void render(SpriteBatch batch) {
        RL_Render.image(batch, centerImage, bound.x, bound.y, scale);
        float originX = sliderImage.getWidth()/2;
        // Moves the pivot below the slider image's middle by half the dial width, divided by the
        // total scale to get back to texture pixels. A 200-wide bound at a total scale of 2 shifts
        // it by 50, so the slider turns around the dial center.
        float originY = sliderImage.getHeight()/2 - bound.width / 2.f / (scale * context.scale);
        RL_Render.image(batch, sliderImage, center.x, center.y, originX, originY, scale, angle);
    }

    // angle in degrees of the point relative to the slider center
    private float getAngle(float x, float y) {
        // The x difference goes in as atan2's first argument. A point straight below the center
        // gives 0, one to the right gives 90, one to the left gives -90, and one straight above
        // gives ±180.
        return -MathUtils.atan2(center.x - x, center.y - y) * MathUtils.radiansToDegrees;
    }

}
