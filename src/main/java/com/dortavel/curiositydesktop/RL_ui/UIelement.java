/*
 * Base for on-screen widgets that belong to one screen. The scale-and-context constructor stores
 * the screen id and registers the element with the shared uiManager. Each update clears isPressed.
 * For elements with listeners it reads ScreenManager's static pointer state and fires click or
 * touch when the element is active, visible and under the pointer. It then moves any running fade
 * on by one step. Subclasses set bound and clickBound and provide render and dispose.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public abstract class UIelement extends RL_Layout {

    enum FadeDirection {IN, OUT}

    /**
     * Shared by every element; the two-argument constructor calls it, so it must be assigned
     * before any element is built that way.
     */
    public static UImanager uiManager;

    float          alpha;
    public int     id;
    protected Rectangle      clickBound;
    /**
     * -1 until setContentID is called.
     */
    protected int   contentID      = -1;
    protected boolean active         = true;
    protected boolean visible        = true;
    protected boolean isPressed;
    protected OnClickListener clickListener;
    protected OnTouchListener touchListener;
    protected boolean inTransit;
    FadeDirection     fadeDirection;
    float              fadeAlpha     = 1.0f;
    /**
     * Added or taken away once per update call whatever the delta, so a full fade from 0 to 1
     * takes 100 updates.
     */
    float              fadeIncrement = 0.01f;
    float              scale;
    protected int     screenID;
    Context            context;


    protected static GlyphLayout glyphLayout    = new GlyphLayout();
    protected ShapeRenderer      shapeRender;
    protected String title;

    protected Color  color;
    /**
     * Set by UImanager.setModalGroup. Those groups start at 1, so the default 0 never matches an
     * active modal group.
     */
    protected int    modalGroup;


    /**
     * Skips registration and leaves screenID at 0 and context null.
     */
    UIelement() {

    }

    UIelement(float scale, Context context) {
        this.screenID = context.screen.id;
        this.scale = scale;
        this.context = context;
        uiManager.addElement(this);
    }

    @Override
    public Rectangle getBound() {
        return bound;
    }

    /**
     * show and hide snap fadeAlpha without touching inTransit, so a running fade carries on from
     * the new value.
     */
    public void show() {
        visible = true;
        fadeAlpha = 1.0f;
    }

    public void hide() {
        visible = false;
        fadeAlpha = 0.0f;
    }

    public void hideImmediate() {
        visible = false;
    }

    public void setOnClickListeners(OnClickListener onClickListener) {
        clickListener = onClickListener;
    }

    public boolean isInside(int x, int y) {
        return isInside(x, y, false);
    }

    public boolean isInside(int x, int y, boolean disableCheck) {
        // The non-short-circuit operators give the same result here. disableCheck lets a disabled
        // element count as hit, but an invisible one never does.
        return (active | disableCheck) & visible ? clickBound.contains(x, y):false;


    }

    public void disable() {
        active = false;
    }

    public boolean isEnabled() {
        return active;
    }

    public void enable() {
        active = true;

    }

    public int getContentID() {
        return contentID;
    }

    public void setContentID(int contentID) {
        this.contentID = contentID;
    }

    public void update(float delta) {
        // Cleared every frame, so it is true only on frames where the pressed mode was seen over
        // this element.
        isPressed = false;

        // Elements with neither listener skip pointer handling, so their isPressed stays false.
        if(clickListener != null || touchListener != null) {
           processTouchListener();
        }


        if(inTransit) {
            updateFade();
        }

    }

    private void processTouchListener() {

        if(active & visible) {
            if(clickBound.contains(ScreenManager.x, ScreenManager.y)) {
                // MOUSE_UP fires the click listener, and MOUSE_PRESSED fires the touch listener
                // and marks the element pressed on every such frame. MOUSE_DOWN does nothing.
                switch (ScreenManager.mouseMode) {
                    case ScreenManager.MOUSE_UP:
                        if(clickListener != null) clickListener.onClick(this, ScreenManager.x, ScreenManager.y);
                        break;
                    case ScreenManager.MOUSE_DOWN:
                        break;
                    case ScreenManager.MOUSE_PRESSED:
                        if(touchListener != null) touchListener.onTouch(this, ScreenManager.x, ScreenManager.y);
                        isPressed = true;
                        break;
                }
            }
        }
    }

    public void updateFade() {
        // Only reached while inTransit is true, which only fadeIn and fadeOut set, and each of
        // them also sets fadeDirection first.
        switch (fadeDirection) {

            case IN:          //fade in
                fadeAlpha += fadeIncrement;
                // Clamps the overshoot: 0.995 + 0.01 = 1.005 becomes 1.0 and the transition ends.
                if (fadeAlpha >= 1.0f) {
                    fadeAlpha = 1.0f;
                    inTransit = false;
                }
                break;
            case OUT:
                fadeAlpha -= fadeIncrement;
                if (fadeAlpha <= 0.0f) {
                    fadeAlpha = 0.0f;
                    // A finished fade-out also hides the element, which stops its pointer
                    // handling.
                    visible = false;
                    inTransit = false;
                }
                break;
        }
    }

    public void fadeIn() {
        inTransit = true;
        // fadeAlpha is not reset, so the fade starts from its current value; after hide() it
        // climbs from 0. fadeOut leaves visible true until alpha reaches 0.
        visible = true;
        fadeDirection = FadeDirection.IN;
    }

    public void fadeOut() {
        inTransit = true;
        fadeDirection = FadeDirection.OUT;
    }


    abstract void render(SpriteBatch batch);

    abstract void dispose();

    public interface OnClickListener {
        void onClick(UIelement element, float x, float y);
    }

    public interface OnTouchListener {
        void onTouch(UIelement element, float x, float y);
    }

    public void reset() {

    }
}
