package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.ui.ScreenManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <h1>Custom screen base class</h1>
 * This class is used for implementing the screens
 */

public abstract class RL_Screen_libgdx implements UIelement.OnClickListener, UIelement.OnTouchListener {
    /**
     * Static and shared by every screen, and RL_Render reads it. It is not set in this class.
     */
    public static float scale;
    /**
     * My screen ID
     */
    public int id;
    /**
     * Screen title
     */
    protected String title;
    /**
     * String for inter scene communication
     */
    protected String transferData;
    // the screen offset according to a root class
    private Vector2 translateOffset = new Vector2();
    // list of registered touch listeners
    private List<OnTouchListener> touchListeners = new ArrayList<OnTouchListener>();

    public RL_Screen_libgdx() {

    }

    public abstract void render(SpriteBatch spriteBatch);

    public abstract void update(float deltaTime);

    public String getTitle() {
        return title;
    }

    /**
     * Reteturns data transfered in a screen chain
     */
    public String getTransferData() {
        return transferData;
    }

    /**
     * sets data transfered in a screen chain
     */
    public void setTransferData(String transferData) {
        this.transferData = transferData;
    }



    /**
     * offset the scene for root layouts
     */
    public void setTranslateOffset(float x, float y) {
        translateOffset.x = x;
        translateOffset.y = y;
    }

    public Vector2 getTranslateOffset() {
        // Returns the internal vector, so a caller changing it moves this screen's offset.
        return translateOffset;
    }

    public abstract void onResume();

    /**
     * will be called when the screen is paused
     */
    public abstract void onPause();

    /**
     * will be called after end of fade in animationId
     */
    public void onFadeInEnd() {

    }

    /**
     * will be called at start of fade in animationId
     */
    public void onFadeInStart() {

    }

    /**
     * will be called after end of fade out animationId
     */
    public void onFadeoutEnd() {

    }

    /**
     * will be called after start of fade out animationId
     */
    public void onFadeoutStart() {

    }

    /**
     * Register a touch listener implementing the touch interface OnTouchListener
     * which can be activated for each screen
     **/
    public void registerTouchListener(OnTouchListener touchListener) {
        // Duplicates are allowed. A listener added twice gets every event twice, and one
        // unregister removes only one entry.
        this.touchListeners.add(touchListener);
    }

    protected void clearListener() {
        this.touchListeners.clear();
    }

    /**
     * Unregister a touch listener implementing the touch interface OnTouchListener
     **/
    public void unregisterTouchListener(OnTouchListener touchListener) {
        this.touchListeners.remove(touchListener);
    }

    protected Context getContext() {

        // Builds a new Context on every call from the current ScreenManager values.
        return new Context(this, ScreenManager.scale, ScreenManager.width, ScreenManager.height);
    }

    /**
     * Listeners run in registration order. Registering or unregistering from inside a callback
     * throws ConcurrentModificationException.
     */
    public void mouseDown(int x, int y) {
        for (RL_Screen_libgdx.OnTouchListener touchListener : touchListeners) {
            touchListener.onMouseDown(x, y);
        }
    }

    public void mouseMove(int x, int y) {
        for (RL_Screen_libgdx.OnTouchListener touchListener : touchListeners) {
            touchListener.onMouseMove(x, y);
        }

    }

    public void mouseUp(int x, int y) {
        for (RL_Screen_libgdx.OnTouchListener touchListener : touchListeners) {
            touchListener.onMouseUp(x, y);
        }

    }

    public void keyPressed(int keyCode) {

    }

    public void mousePressed(int x, int y) {

    }



    public abstract void dispose();

    public interface OnTouchListener {

        public void onMouseDown(float x, float y);

        public void onMouseMove(float x, float y);

        public void onMouseUp(float x, float y);

    }
}
