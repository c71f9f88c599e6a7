/*
 * Combines a speed up/down control and a radial angle slider into one launch panel, forwarding
 * each control's callback to a LaunchControlListener as a speed or angle change. The slider is
 * positioned upward from the speed control by that control's height plus 40, and render draws the
 * speed control.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.RL_ui.RadialSlider;
import com.dortavel.curiositydesktop.RL_ui.UIelement;

public class LaunchControl implements RadialSlider.OnSlideListener, UpDownControl.UpDownTouchListener
{
    public interface LaunchControlListener
    {
        void onAngleChange(float angle);
        void onSpeedChange(float speed);
    }

    private RadialSlider angleSlider;
    private UpDownControl speedControl;
    private LaunchControlListener listener;

    public LaunchControl(float x, float y, float scale, LaunchControlListener listener, Context context)
    {
        this.listener = listener;

        speedControl = new UpDownControl("ui/speed_control.png", 0, 0, 0.4f, this, context);
        speedControl.setPosition(x, y);
        angleSlider = new RadialSlider(x, y + speedControl.getBound().height + 40, "wireframe_globe.png", "rocket_icon.png", 0.5f, this, context);
    }

    public void dispose()
    {
        angleSlider.dispose();
        speedControl.dispose();
    }

    public void render(SpriteBatch batch)
    {
        speedControl.render(batch);
    }

    /**
     * True when the point lies in either control's bound, so a touch anywhere on the panel counts.
     */
    public boolean isInBound(float xPos, float yPos)
    {
        return speedControl.getBound().contains(xPos, yPos) || angleSlider.getBound().contains(xPos, yPos);
    }

    /**
     * The slider's angle is passed through unchanged; the element argument is not used to tell
     * sliders apart.
     */
    @Override
    public void onSlide(UIelement element, float angle)
    {
        listener.onAngleChange(angle);
    }

    /**
     * The value from the up/down control is passed through unchanged as the new speed.
     */
    @Override
    public void onTouch(UpDownControl upDownControl, float value)
    {
        listener.onSpeedChange(value);
    }
}
