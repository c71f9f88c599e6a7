/*
 * Builds an entry-descent-landing control panel: a background image with image buttons laid out
 * around it, in one of two layouts chosen by Mode. Each setup method releases the previous
 * layout's textures and rebuilds the buttons at offsets scaled from a unit size. It also grows
 * bound to cover them and stores in offset how far drawing must shift. render draws the background
 * and buttons and refreshes each button's hit rectangle, and mousePressed tests those rectangles
 * to report presses to the ActionListener. Callers enable, disable, show or hide buttons by label,
 * and every button starts disabled after each layout change.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Render;
import com.dortavel.curiositydesktop.RL_ui.RL_Layout;

import java.util.ArrayList;
import java.util.List;

 public class EDL_Control extends RL_Layout
 {
    /**
     * Multiplier applied on top of ScreenManager.scale to every texture size and layout offset.
     */
    private float scale;
    private Texture background;

    public enum BtnLabel
    {
        PARACHUTE,
        COUNTER_CLOCKWISE,
        CLOCKWISE,
        PAYLOAD,
        HEAT_SHIELD,
        LEFT,
        RIGHT,
        SKY_CRANE,
        CUT_CABLE,
        RETRO,
    }

    public interface ActionListener
    {
        void onButtonPress(BtnLabel id);
    }

    public enum Mode
    {
        AERO_SHELL, DESCENT_STAGE
    }

    private Context context;
    private ActionListener touchListener;
    private List<SubButton> buttons = new ArrayList<>();
    /**
     * Shift from the panel origin to where the background and buttons are drawn, so that buttons
     * placed at negative offsets still fall inside bound.
     */
    private Vector2 offset = new Vector2();
    private float xPos;
    private float yPos;


    public EDL_Control(float xPos, float yPos, float scale, ActionListener listener, Context context)
    {
        this.scale = scale;
        this.context = context;
        this.touchListener = listener;
        this.xPos = xPos;
        this.yPos = yPos;
        // Starts in the aeroshell layout; switching to DESCENT_STAGE later rebuilds everything at
        // the same xPos and yPos.
        setUIPhase(Mode.AERO_SHELL);
    }

    /**
     * Rebuilds the whole button set, so enabled and visible flags set before the call are lost and
     * all new buttons start disabled.
     */
    public void setUIPhase(Mode mode)
    {
        switch (mode)
        {
            case AERO_SHELL:
                setupAeroShellUI(xPos, yPos);
                break;

            case DESCENT_STAGE:
                setupDescentStageUI(xPos, yPos);
                break;
        }
    }

    @Override
    protected void setPosition(float x, float y)
    {
        orgBound.setPosition(x, y);
        setBound(x, y);
    }

    @Override
    protected void setBound(float x, float y, float width, float height)
    {
        bound.setPosition(x, y);
    }

    /**
     * One image button; btBound holds its offset from the panel and its scaled size, while hotspot
     * holds the on-screen rectangle from the last render.
     */
    private class SubButton
    {
        private BtnLabel id;
        private Texture texture;
        private boolean enabled = false;
        private boolean visible = true;
        private Rectangle btBound;
        private Rectangle hotspot = new Rectangle();
        private String path;

        public SubButton(BtnLabel id, String path, float xOff, float yOff)
        {
            this.id = id;
            this.path = path;
            this.texture = Curiosity.resourceMan.loadTexture(path, true);
            // Size is texture size × ScreenManager.scale × panel scale; for example, a 40 px
            // texture at scales 2 and 0.5 gives 40.
            btBound = new Rectangle(xOff, yOff, texture.getWidth() * ScreenManager.scale * scale, texture.getHeight() * ScreenManager.scale * scale);
        }

        public void setEnable(boolean enabled)
        {
            this.enabled = enabled;
        }

        public void render(SpriteBatch batch)
        {
            if(visible == true)
            {
                // Disabled buttons are still drawn, at quarter opacity.
                batch.setColor(1, 1, 1, enabled == true ? 1 : 0.25f);

                float xPos = btBound.x + bound.x + margins[Margin.LEFT.ordinal()] * ScreenManager.scale + offset.x;
                float yPos = btBound.y + bound.y + margins[Margin.BOTTOM.ordinal()] * ScreenManager.scale + offset.y;
                // The hit area is refreshed on each draw, so contains reflects the position from
                // the latest render; before the first render it is the default zero rectangle.
                hotspot.set(xPos, yPos, btBound.width, btBound.height);
                RL_Render.image(batch, texture, xPos, yPos, scale);
            }
        }

        public boolean contains(float x, float y)
        {
            // Hidden or disabled buttons never take a press.
            if(visible == false || enabled == false)
                return false;

            return hotspot.contains(x, y);
        }

        private void showBound(float xPos, float yPos)
        {
            Curiosity.screenMan.getShapeRenderer().begin(ShapeRenderer.ShapeType.Line);
            Curiosity.screenMan.getShapeRenderer().rect(xPos, yPos, btBound.width, btBound.height);
            Curiosity.screenMan.getShapeRenderer().end();
        }
    }

    private void setupAeroShellUI(float x, float y)
    {
        // Textures are released before the list is cleared, because disposeUIControl walks the
        // buttons to find their paths.
        disposeUIControl();
        buttons.clear();

        // Layout grid unit; the offsets below are multiples of it, so the whole panel scales
        // together.
        float unit = ScreenManager.scale * 3.76f * scale;

        background = Curiosity.resourceMan.loadTexture("ui/edl_ui.png", true);
        orgBound = new Rectangle(x, y, background.getWidth() * scale * ScreenManager.scale, background.getHeight() * scale * ScreenManager.scale);
        bound = new Rectangle(orgBound);

        SubButton button = new SubButton(BtnLabel.PARACHUTE, "ui/parachute.png", unit * 35, unit * 93);
        // Merging each button's rectangle lets bound cover buttons that stick out past the
        // background.
        bound.merge(button.btBound);
        buttons.add(button);

        button = new SubButton(BtnLabel.COUNTER_CLOCKWISE, "ui/clockwise.png", unit * 83, unit * 51);
        bound.merge(button.btBound);
        buttons.add(button);

        button = new SubButton(BtnLabel.PAYLOAD, "ui/payload.png", unit * 61, unit * -8);
        bound.merge(button.btBound);
        buttons.add(button);

        button = new SubButton(BtnLabel.HEAT_SHIELD, "ui/heat_shield.png", unit * 2, unit * -7);
        bound.merge(button.btBound);
        buttons.add(button);

        button = new SubButton(BtnLabel.CLOCKWISE, "ui/counter_clockwise.png", unit * -13, unit * 56);
        bound.merge(button.btBound);
        buttons.add(button);

        // For example, with x = 0 the clockwise button at -13 units moves bound.x to -13 × unit,
        // so offset.x becomes 13 × unit and everything is drawn shifted right by that amount;
        // bound then returns to (x, y) and keeps its enlarged size.
        offset.set(x - bound.x, y - bound.y);
        bound.setPosition(x, y);
    }

    private void setupDescentStageUI(float x, float y)
    {
        // Same steps as the aeroshell setup, with the descent-stage background and buttons.
        disposeUIControl();
        buttons.clear();

        float unit = ScreenManager.scale * 3.76f * scale;

        background = Curiosity.resourceMan.loadTexture("ui/edl_ui2.png", true);
        orgBound = new Rectangle(x, y, background.getWidth() * scale * ScreenManager.scale, background.getHeight() * scale * ScreenManager.scale);
        bound = new Rectangle(orgBound);

        SubButton button = new SubButton(BtnLabel.CUT_CABLE, "ui/cut_cable.png", unit * 4, unit * 78);
        bound.merge(button.btBound);
        buttons.add(button);

        button = new SubButton(BtnLabel.SKY_CRANE, "ui/release.png", unit * 60, unit * 80);
        bound.merge(button.btBound);
        buttons.add(button);

        button = new SubButton(BtnLabel.RIGHT, "ui/right.png", unit * 88, unit * 39);
        bound.merge(button.btBound);
        buttons.add(button);

        // At -18 units this is the lowest button in the layout, so it sets how far offset.y shifts
        // drawing upward.
        button = new SubButton(BtnLabel.RETRO, "ui/retro_rocket.png", unit * 34, unit * -18);
        bound.merge(button.btBound);
        buttons.add(button);

        button = new SubButton(BtnLabel.LEFT, "ui/left.png", unit * -20, unit * 36);
        bound.merge(button.btBound);
        buttons.add(button);

        offset.set(x - bound.x, y - bound.y);
        bound.setPosition(x, y);
    }

    /**
     * Tests every button against the hotspots from the last render; if hotspots overlap, one press
     * can trigger more than one listener call.
     */
    public void mousePressed(float xPos, float yPos)
    {
        for(int i = 0; i < buttons.size(); ++i)
        {
            SubButton button = buttons.get(i);

            if(button.enabled == true && button.contains(xPos, yPos))
                touchListener.onButtonPress(button.id);
        }
    }

    public void render(SpriteBatch batch)
    {
        batch.setColor(1, 1, 1, 1);
        // Margins come from RL_Layout and are scaled by ScreenManager.scale; buttons add the same
        // margins and offset, so they stay aligned with the background.
        float xPos = bound.x + offset.x + margins[Margin.LEFT.ordinal()] * ScreenManager.scale;
        float yPos = bound.y + offset.y + margins[Margin.BOTTOM.ordinal()] * ScreenManager.scale;
        RL_Render.image(batch, background, xPos, yPos, scale);

        for(int i = 0; i < buttons.size(); ++i)
        {
            buttons.get(i).render(batch);
        }
    }

    /**
     * Has no effect if the current layout lacks that label, for example RETRO while in AERO_SHELL.
     */
    public void setEnable(BtnLabel id, boolean enabled)
    {
       for(int i = 0; i < buttons.size(); ++i)
       {
           if(buttons.get(i).id == id)
               buttons.get(i).setEnable(enabled);
       }
    }

    /**
     * Returns false for labels absent from the current layout, the same as for a disabled button.
     */
    public boolean isEnabled(BtnLabel id)
    {
        for(int i = 0; i < buttons.size(); ++i)
        {
            if(buttons.get(i).id == id)
                return buttons.get(i).enabled;
        }
        return false;
    }

    public void setVisible(BtnLabel id, boolean visible)
    {
        for(int i = 0; i < buttons.size(); ++i)
        {
            if(buttons.get(i).id == id)
                buttons.get(i).visible = visible;
        }
    }

    /**
     * Buttons start visible, so this returns true for any label in the current layout until it is
     * hidden; absent labels give false.
     */
    public boolean isVisible(BtnLabel id)
    {
        for(int i = 0; i < buttons.size(); ++i)
        {
            if(buttons.get(i).id == id)
                return buttons.get(i).visible;
        }
        return false;
    }

    public void dispose()
    {
        disposeUIControl();
    }

    /**
     * Called before each rebuild and on dispose; the background texture is disposed directly,
     * while button textures are released through the resource manager by their load path.
     */
    public void disposeUIControl()
    {
        if(background != null)
            background.dispose();

        for(SubButton button : buttons)
            Curiosity.resourceMan.removeTexture(button.path);
    }

    private void showBound(float xPos, float yPos)
    {
        Curiosity.screenMan.getShapeRenderer().begin(ShapeRenderer.ShapeType.Line);
        Curiosity.screenMan.getShapeRenderer().rect(xPos - offset.x, yPos - offset.y, bound.width, bound.height);
        Curiosity.screenMan.getShapeRenderer().end();
    }
}
