/*
 * Draws a labeled readout. A small header sits at the top-left and a larger value is centered near
 * the bottom, optionally over a half-transparent filled box with an outline. It shares the global
 * Curiosity.font, and the public methods that change its scale put it back to ScreenManager.scale
 * times Curiosity.fontSizeNorm afterward. The title position is cached and recomputed by
 * updateTextLocation. The object is not registered with UImanager, so the caller must call render
 * itself.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class UnitDisplay {

    /**
     * These static sizes are read from Curiosity.fontScale once, when the class loads.
     */
    private static float headerFontSize = Curiosity.fontScale * 0.5f;

    private static float fontSize = Curiosity.fontScale * 1.f;
    /**
     * Multiplied by ScreenManager.scale wherever it is used.
     */
    private       float margin    = Curiosity.fontScale * 5f;
    private ShapeRenderer shapeRender;
    private float         fontScale = 1.0f;
    private float         titleX;
    private float         titleY;
    private float         headerX;
    private float         headerY;
    private String        header;
    private String        title;
    private Rectangle     bound;

    private boolean active;
    private Color color;
    private Color color2;
    private float orgAlpha2;
    GlyphLayout layout;
    private float orgAlpha;

    public UnitDisplay(String header, float width, float height, float x, float y, Color color) {
        float scale = ScreenManager.scale;
        Curiosity.font.getData().setScale(fontSize * scale);

        shapeRender = Curiosity.screenMan.getShapeRenderer();
        this.header = header;
        title = "65";

        layout = new GlyphLayout();
        layout.setText(Curiosity.font, title);

        // With a null color, both color fields stay null; enable, disable and render check for
        // that.
        if(color != null) {
            // The caller's own Color object is kept, so the alpha changes made by disable and
            // enable also show for anyone else holding it.
            this.color = color;
            orgAlpha = this.color.a;
            // color2 copies color with all four components halved: (1, 0.8, 0.4, 1) becomes (0.5,
            // 0.4, 0.2, 0.5).
            color2 = new Color(this.color).mul(.5f);
            orgAlpha2 = color2.a;
        }

        bound = new Rectangle(x, y, width, height);
        updateTextLocation();
        headerX = bound.x + margin * scale;
        // BitmapFont.draw takes y as the top of the text, so the header's top sits one scaled
        // margin below the box's top edge.
        headerY = bound.y + bound.height - margin * scale;

        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
    }

    public void setFontScale(float scale) {

        // renderText uses the new value at once, but the cached title position only changes on the
        // next setPosition or setText.
        fontScale = scale;
    }


    public void setPosition(float x, float y) {
        Curiosity.font.getData().setScale(ScreenManager.scale * fontSize * fontScale);
        bound.x = x;
        bound.y = y;

        updateTextLocation();
        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
    }

    public void setText(String title) {
        this.title = title;

        updateTextLocation();
        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);

    }

    public void disable() {
        active = false;
        if(color != null) {
            // Saved alphas from construction let enable restore both colors.
            color2.a = 0.25f;
            color.a = 0.25f;
        }
    }

    public void enable() {
        active = true;
        if(color != null) {
            color2.a = orgAlpha2;
            color.a = orgAlpha;
        }
    }

    void renderBox(SpriteBatch batch) {
        // The shape drawing sits inside the batch's begin and end, so callers must not have the
        // batch already begun.
        batch.begin();
        // Alpha is fixed at 0.5 here, so only color2's red, green and blue are used.
        shapeRender.setColor(color2.r, color2.g, color2.b, 0.5f);
        shapeRender.begin(ShapeRenderer.ShapeType.Filled);
        // x, y, width, height
        shapeRender.rect(bound.x, bound.y, bound.width, bound.height);
        shapeRender.end();
        batch.end();
    }

    void renderBorder(SpriteBatch batch) {
        batch.begin();
        shapeRender.setColor(color);
        shapeRender.begin(ShapeRenderer.ShapeType.Line);
        // x, y, width, height
        shapeRender.rect(bound.x, bound.y, bound.width, bound.height);
        shapeRender.end();
        batch.end();
    }

    void renderText(SpriteBatch batch) {
        batch.begin();

        // The header uses only headerFontSize, while the title below also applies fontScale.
        Curiosity.font.getData().setScale(ScreenManager.scale * headerFontSize);
        Curiosity.font.draw(batch, header, headerX, headerY);

        // title
        Curiosity.font.getData().setScale(ScreenManager.scale * fontSize * fontScale);
        Curiosity.font.draw(batch, title, titleX, titleY);
        batch.end();
    }


    public void render(SpriteBatch batch) {

        Gdx.gl.glEnable(GL20.GL_BLEND);
        // A display made without a color has no box or border.
        if(color != null) {
            renderBox(batch);
            renderBorder(batch);
        }
        renderText(batch);

        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    private void updateTextLocation() {
        // The font is scaled the same way renderText draws the title, so the measured width and
        // height match what is drawn.
        Curiosity.font.getData().setScale(ScreenManager.scale * fontSize * fontScale);
        layout.setText(Curiosity.font, title);

        // Centers the title horizontally: x 100, width 200 and text width 60 give 170.
        titleX = bound.x + (bound.width - layout.width) / 2;
        // Puts the title's bottom one scaled margin above the box bottom: y 50, text height 30,
        // margin 5 and scale 2 give a top at 90.
        titleY = bound.y  + layout.height + margin * ScreenManager.scale;
    }
}
