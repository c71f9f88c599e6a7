/*
 * A modal box with OK and Cancel buttons that slides down by its own height as it opens and back
 * up as it closes. show() registers it with the UI manager and starts the opening. Each update()
 * call moves transStep by transitDelta, and setOpenness turns that progress into the box, click
 * area, button and text positions. hide() starts the closing and clears the modal group. Text set
 * while the box is open or moving is held in tempText; when the close ends, update applies it and
 * reopens with the same mode. The listener hears onOpened when fully open and onClosed(contentID)
 * when fully closed.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.ui.ScreenManager;

/**
 * Implements a dialog box with two buttons
 */

public class Dialog extends UIelement {


    /**
     * Closed position and size; the slide is worked out from its y and height.
     */
    protected Rectangle orgBound;
    protected String text = " ";
    /**
     * Text waiting to replace text after the current close ends; null when nothing is waiting.
     */
    protected String tempText = null;
    /**
     * Progress from 0 (closed) to 1 (open); adding 0.03 per update means 34 calls to go from 0 to
     * 1.
     */
    protected float transStep = 0;
    protected float transitDelta = 0.03f;
    protected int modeIndex;
    protected Button btn_ok, btn_cancel;
    protected float bgAlpha = 0.5f;
    ShapeRenderer shapeRender = Curiosity.screenMan.getShapeRenderer();
    protected float margin;
    protected float textX;
    protected float textY;
    protected Color textColor;
    protected Color borderColor;
    protected boolean hasCancel;
    private OnAnimationListener animationListener;
    /**
     * Extra wrap width used by render; setText resets any positive value to zero.
     */
    protected float widthAdjust = 0f;

    public interface OnAnimationListener {
        void onOpened();
        void onClosed(int id);
    }

    public Dialog(RL_Screen_libgdx screen, float x, float y, float width, float height, float margin, Color color, boolean hasCancel) {
        this.hasCancel = hasCancel;
        bound = new Rectangle(x, y, width, height);
        orgBound = new Rectangle(bound);
        clickBound = new Rectangle(orgBound);
        this.color = color;
        // The given Color object itself gets alpha 0.5, and borderColor below refers to that same
        // object.
        this.color.a = 0.5f;
        this.margin = margin;
        textX = bound.x + margin;
        textY = bound.y + bound.height - margin;
        // OK is 40x30 scaled, in the bottom-right corner inside the margin; Cancel is 110 wide,
        // and its x of right edge minus 170*scale minus margin leaves a 20*scale gap before OK
        // (170-110-40).
        btn_ok = new Button(screen, "OK", ScreenManager.scale * 40, ScreenManager.scale * 30, bound.x + bound.width - ScreenManager.scale * 40 - margin, bound.y + margin, new Color(Color.BLACK) );
        btn_cancel = new Button(screen, "CANCEL", ScreenManager.scale * 110, ScreenManager.scale * 30, bound.x + width - ScreenManager.scale * 170 - margin, bound.y + margin, new Color(Color.BLACK) );
        // Cancel is always built and only hidden, so enableCancel can bring it back.
        if (!this.hasCancel) disableCancel();
        textColor = new Color(Color.WHITE);
        borderColor = color;
        this.visible = false;
        screenID = screen.id;
        uiManager.setDialog(this);
    }
    public void setModeIndex(int index) {
        modeIndex = index;
    }
    public void setAnimationListener(OnAnimationListener listener) {
        this.animationListener = listener;
    }

    /**
     * Re-anchors OK to the right edge at its new width, then puts Cancel to its left with one more
     * margin as a gap; the local bound hides the field, so this.bound is the dialog.
     */
    public void setOkButtonText(String text) {
        btn_ok.setText(text);
        Rectangle bound =   btn_ok.getBound();
        btn_ok.setPosition(this.bound.x + this.bound.width - bound.width - margin, this.bound.y + margin);
        bound =   btn_cancel.getBound();
        btn_cancel.setPosition(this.bound.x + this.bound.width - bound.width - btn_ok.getBound().width - (margin * 2), this.bound.y + margin);
    }

    public int getModeIndex() {
        return modeIndex;
    }
    public void enableCancel() {
        btn_cancel.visible = true;
    }
    public void disableCancel() {
        btn_cancel.visible = false;
    }

    /**
     * Resets the mode to 0 and opens if closed and idle; otherwise it starts a close when text is
     * queued, which reopens with that text, or else just clears the modal group.
     */
    @Override
    public void show() {
        uiManager.setDialog(this);
        setModeIndex(0);
        if (!visible && !inTransit) {
           inTransit = true;
           visible = true;
        } else {
            if (tempText != null) {
                hide();
            } else {
                clearModal();
            }
        }
    }

    /**
     * Like show() but keeps the given mode, and leaves the modal group alone when already open.
     */
    public void show(int mode) {
        uiManager.setDialog(this);
        setModeIndex(mode);
        if (!visible && !inTransit) {
            inTransit = true;
            visible = true;
        } else {
            if (tempText != null) {
                hide();
            }
        }
    }

    @Override
    public void reset() {
        bound = new Rectangle(orgBound);
    }

    @Override
    public void hide() {
        hide(null);
    }
    /**
     * Replaces the listener, so hide() with no argument drops one set by setAnimationListener and
     * no onClosed follows.
     */
    public void hide(OnAnimationListener listener) {
        animationListener = listener;
        if (visible) {
            inTransit = true;
            visible = false;
            clearModal();
        }
    }

    /**
     * With transStep at 0, update(-1) finishes the close in one call: it applies any queued text
     * and reopens, fires onClosed and snaps to orgBound.y.
     */
    @Override
    public void hideImmediate() {
        if (visible) {
            inTransit = true;
            visible = false;
            clearModal();
            transStep = 0;
            update(-1);
        }
    }

    @Override
    void dispose() {
        if (btn_ok != null) btn_ok.dispose();
        if (btn_cancel != null) btn_cancel.dispose();
    }

    public boolean isOpen() {
        return visible;
    }
    public UIelement[] setModal() {
        UIelement[] ui = {this, btn_ok, btn_cancel};
        Curiosity.screenMan.getUIman().setModalGroup(ui);
        return ui;
    }

    private void clearModal() {
        Curiosity.screenMan.getUIman().clearModalGroup();
    }

    public void setBackgroundAlpha(float alpha) {
        this.bgAlpha = alpha;
    }
    public void setTextColor(Color color) {
        this.textColor = color;
    }
    public void setBorderColor(Color color) {
        this.borderColor = color;
    }

    /**
     * Sets alpha 0.5 on the given object; borderColor keeps its old value.
     */
    public void setColor(Color color) {
        this.color = color;
        this.color.a = 0.5f;
    }

    /**
     * Changes size only; the buttons are not moved, so set them again after resizing.
     */
    public void setSize(float width, float height) {
        bound.width = width;
        bound.height = height;
        orgBound.width = bound.width;
        orgBound.height = bound.height;
        clickBound.setSize(bound.width, bound.height);
        textX = bound.x + margin;
        textY = bound.y + bound.height - margin;
    }
    public void setHeight(float height) {
        bound.height = height;
        orgBound.height = bound.height;
        clickBound.height = bound.height;
        textX = bound.x + margin;
        textY = bound.y + bound.height - margin;
    }
    @Override
    public void setPosition(float x, float y) {
        // position changes are ignored
    }

    /**
     * Applied at once only when fully closed and idle, otherwise queued; the glyph layout is
     * measured with the new text either way, wrapped at the inner width.
     */
    public void setText(String text) {
        if (!visible && !inTransit) {
            this.text = text;
        } else {
            tempText = text;
        }
       glyphLayout.setText(Curiosity.font, text, Color.WHITE, bound.width - (margin * 2), Align.left, true);
        if (widthAdjust > 0) {
            widthAdjust = 0;
        }
    }
    @Override
    protected void setBound(float x, float y, float width, float height) {
        // size changes are ignored
    }

    /**
     * The argument is ignored; transStep drives it. With orgBound.y 500, height 200 and step 0.5,
     * opening (pow2Out, 0.75) gives y 350 and closing (pow2In, 0.25) gives y 450.
     */
    protected void setOpenness(float open) {
        if (visible) {
            bound.y = Interpolation.pow2Out.apply(orgBound.y, orgBound.y - orgBound.height, transStep);
        } else {
            bound.y = Interpolation.pow2In.apply(orgBound.y, orgBound.y - orgBound.height, transStep);
        } clickBound.x = bound.x - ScreenManager.scale * 5;
        clickBound.y = bound.y - ScreenManager.scale * 5;
        btn_ok.setPosition(btn_ok.getBound().x, bound.y +  margin);
        btn_cancel.setPosition(btn_cancel.getBound().x, bound.y +  margin);
        textX = bound.x + margin;
        textY = bound.y + bound.height - margin;
    }

    /**
     * visible turns false as soon as a close starts, so during the close neither button matches.
     */
    public boolean overButton(int id) {
        return visible && btn_ok.id == id;
    }
    public boolean overCancelButton(int id) {
        return visible && btn_cancel.id == id;
    }

    @Override
    public void update(float dt) {
        // dt is not used; speed depends on how often update is called.
        if (inTransit) {
            if (visible) {
                transStep = Math.min(1, transStep + transitDelta);
                if (transStep == 1) {
                    inTransit = false;
                    if (animationListener != null) animationListener.onOpened();
                }
            } else {
                transStep = Math.max(0, transStep - transitDelta);
                if (transStep == 0) {
                    inTransit = false;
                    // setText now sees the box idle and applies the text at once; show(modeIndex)
                    // starts reopening before onClosed fires.
                    if (tempText != null) {
                        setText(tempText);
                        tempText = null;
                        show(modeIndex);
                    }
                    if (animationListener != null) animationListener.onClosed(contentID);

                }
            }
            setOpenness(transStep);
        }
    }

    @Override
    public void render(SpriteBatch b) {
       if (visible || inTransit) {
            Gdx.gl.glEnable(GL20.GL_BLEND);
           Gdx.gl20.glLineWidth(1);
            // The background fill uses bgAlpha, then alpha goes back to 1 so the border draws
            // opaque when it shares this Color.
            color.a = bgAlpha;
            shapeRender.setColor(color);
            shapeRender.begin(ShapeRenderer.ShapeType.Filled);
            shapeRender.rect(bound.x, bound.y, bound.width, bound.height);
            shapeRender.end();
            color.a = 1f;
           shapeRender.setColor(borderColor);
           shapeRender.begin(ShapeRenderer.ShapeType.Line);
           shapeRender.rect(bound.x, bound.y, bound.width, bound.height);
           shapeRender.end();

            b.begin();
            // The font is shared, so its scale is set again on every draw.
            Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
            Curiosity.font.setColor(textColor.r, textColor.g, textColor.b, 1);
            Curiosity.font.draw(b, text, textX, textY, bound.width - (margin * 2) + widthAdjust , Align.left, true);
            b.end();
            // Blending is off again before the buttons render.
            Gdx.gl.glDisable(GL20.GL_BLEND);
            btn_ok.render(b);
            btn_cancel.render(b);
        }
    }

}
