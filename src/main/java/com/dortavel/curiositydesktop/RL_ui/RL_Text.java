/*
 * A text label measured with a GlyphLayout on the shared font and placed through RL_Layout. fadeIn
 * and fadeOut start a fade, and each update call then moves alpha by fadeIncrement until it
 * reaches 1 or 0. Render centres the measured text in the bound and, when a context exists and the
 * background alpha is above 0, fills the bound first. setText and setScale do not resize the
 * bound, so updateBound must follow them.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;

public class RL_Text extends RL_Layout {
    public enum TextFadeDirection {
        IN, OUT
    }

    int alignment;
    /**
     * Starts at 0 for the constructors without a context, so that text stays invisible until
     * fadeIn or setAlpha.
     */
    float alpha;
    Context context;
    float maxWidth;
    int group;
    boolean inTransit;
    private static float fontSize = Curiosity.fontScale * 0.45f;
    TextFadeDirection fadeDirection;
    float scale;
    Color textColor = new Color(Color.WHITE);
    Color backgroundColor = new Color(Color.BLACK);
    /**
     * At 0.01 per update a full fade takes 100 calls.
     */
    float fadeIncrement = 0.01f;
    BitmapFont font;
    GlyphLayout layout;
    String id;
    String text;


    /**
     * @param text  rendering text
     * @param x     x location
     * @param y     y location
     */
    public RL_Text(String text, String id, float x, float y, BitmapFont font, float scale) {
        this.text = text;
        this.id = id;
        this.scale = scale;
        this.font = font;
        layout = new GlyphLayout();
        // Measured on the shared font at scale times fontSize, and the bound is sized to that
        // text.
        Curiosity.font.getData().setScale(scale * fontSize);
        layout.setText(Curiosity.font, text);
        orgBound = new Rectangle(x, y, layout.width, layout.height);
        bound = new Rectangle(orgBound);
        alignment = Align.topLeft;
    }
    public RL_Text(String text, float x, float y , BitmapFont font, float scale) {
        this(text, "", x, y, font, scale);
    }
    /**
     * The ints are packed RGBA8888 values. The background starts opaque black, so a context label
     * fills its bound unless that alpha is 0.
     */
    public void setColors(int textColor, int backgroundColor) {
        this.textColor.set(textColor);
        this.backgroundColor.set(backgroundColor);
    }

    public RL_Text(String text, float x, float y , BitmapFont font, float scale, Context context) {
        // The context scale is multiplied into the label's scale.
        this(text, "", x, y, font, context.scale * scale);
        alpha = 1;
        alignment = Align.topLeft;
        this.context = context;
    }
    public void setSize(float width, float height) {
        bound.setSize(width, height);
    }

    public void setId(String id, int groupId) {
        this.id = id;
        group = groupId;
    }

    /**
     * Without a context the layout is not measured again, and in both cases the bound keeps its
     * old size.
     */
    public void setScale(float scale) {
        this.scale = scale;
        if (context != null) {
            // As in the constructor, the context scale is folded into scale.
            this.scale = context.scale * scale;
            Curiosity.font.getData().setScale(this.scale * fontSize);
            layout.setText(Curiosity.font, text);
        }
    }

    /**
     * fadeDirection is always set together with inTransit, so the switch never sees null here.
     */
    public void update() {
        if (inTransit) {
            switch (fadeDirection) {
                case IN:
                    alpha += fadeIncrement;
                    if (alpha >= 1) {
                        alpha = 1;
                        inTransit = false;
                    }
                    break;
                case OUT:
                    alpha -= fadeIncrement;
                    if (alpha <= 0) {
                        alpha = 0;
                        inTransit = false;
                    }
                    break;
            }
        }
    }

    public void setMaxWidth(float width) {
        maxWidth = width;
    }

    public void fadeIn() {
        inTransit = true;
        fadeDirection = TextFadeDirection.IN;
    }
    public void fadeOut() {
        inTransit = true;
        fadeDirection = TextFadeDirection.OUT;
    }
    /**
     * The layout is not measured again; call updateBound so render centres the new text.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * New Rectangle objects keep the position but take the new text size; a reference taken
     * earlier from getBound keeps the old one.
     */
    public void updateBound() {
        Curiosity.font.getData().setScale(scale * fontSize);
        layout.setText(Curiosity.font, text);
        orgBound = new Rectangle(bound.x, bound.y, layout.width, layout.height);
        bound = new Rectangle(orgBound);
    }

    /**
     * Takes whole numbers only; 0 and 1 are the values inside the fade range.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setFont(BitmapFont font) {
        this.font = font;
    }

    /**
     * Moves both the original and current bound and keeps the size.
     */
    @Override
    public void setPosition(float x, float y) {
        orgBound.setPosition(x, y);
        setBound(x, y);
    }

    @Override
    protected void setBound(float x, float y, float width, float height) {
        bound.set(x, y ,width, height);
    }

    /**
     * The font's line height, not the measured height of the text.
     */
    public float getHeight() {
        return font.getLineHeight();
    }

    public void render(SpriteBatch batch) {
        // The scale is set on the shared font; the draw below uses the font field, which has that
        // scale only when it is the same object.
        Curiosity.font.getData().setScale(scale * fontSize);

        if (context != null && backgroundColor.a > 0) {
            context.shapeRenderer.setColor(backgroundColor);
            context.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
            context.shapeRenderer.rect(bound.x,bound.y,bound.width,bound.height);
            context.shapeRenderer.end();
        }
        batch.begin();
        // Blending lets the faded alpha show.
        Curiosity.screenMan.setBlend(true);
        font.setColor(textColor.r, textColor.g, textColor.b, textColor.a * alpha);
        // With bound x 100 and width 200 and text width 80, x is 160; y is half the text height
        // above the centre because draw takes the top of the text.
        font.draw(batch, text, bound.x + bound.width /2 - layout.width/2, bound.y + bound.height /2 + layout.height/2, maxWidth, alignment, true);
        Curiosity.screenMan.setBlend(false);
        batch.end();
    }
}
