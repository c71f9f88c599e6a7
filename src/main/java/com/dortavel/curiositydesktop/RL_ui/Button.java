/*
 * A rectangular UI button with a filled box, a border and a centered title, registered with the UI
 * manager. The screen that creates it becomes its click and touch listener. Layout methods set the
 * shared font to the button's scale before measuring the title, then restore the normal scale for
 * other users of that font. The border uses the given color, and the box uses a copy with every
 * component halved. disable and enable switch both alphas between DIM_LEVEL and the alphas
 * captured at construction. render draws only when a color was given and the button is visible.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class Button extends UIelement {

    public static final float DIM_LEVEL = 0.25f;
    private static float fontSize = Curiosity.fontScale * 0.45f;
    protected Texture texture;
    private float alpha = 1f;
    private boolean isSelected;
    private Color color2;
    private float orgAlpha2;
    private float orgAlpha;
    private float titleX;
    private float titleY;


    GlyphLayout layout;

    public Button(RL_Screen_libgdx screen, String title, float width, float height, float x, float y, Color color) {

        float scale = ScreenManager.scale;

        layout = new GlyphLayout();
        Curiosity.font.getData().setScale(scale * fontSize);
        layout.setText(Curiosity.font, title);

        orgBound = new Rectangle(x, y, width, height);
        // Copied so that later changes to bound leave the original rectangle untouched.
        bound = new Rectangle(orgBound);
        clickBound = new Rectangle(bound);
        shapeRender = Curiosity.screenMan.getShapeRenderer();

        this.title = title;

        if (color != null) {
            // The Color is kept by reference, so disable and enable also change the alpha of the
            // caller's object.
            this.color = color;
            orgAlpha = this.color.a;
            // mul(float) scales alpha as well, so color2 is also half as opaque. orgAlpha2 records
            // that halved value.
            color2 = new Color(this.color).mul(0.5f);
            orgAlpha2 = color2.a;
        }
        // For example, x 100, width 200 and title width 60 give titleX 170. With y 50, height 40
        // and text height 10, titleY is 75. The font draws downward from y, so the text spans 65
        // to 75, which centers it vertically.
        titleX = bound.x + (bound.width / 2.0f - layout.width / 2.0f);
        titleY = bound.y + (bound.height - layout.height) / 2.0f + layout.height;

        uiManager.addButton(this);
        clickListener = screen;
        touchListener = screen;
        screenID = screen.id;
        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
    }

    @Override
    public void setPosition(float x, float y) {
        Curiosity.font.getData().setScale(ScreenManager.scale * fontSize);
        orgBound.x = x;
        orgBound.y = y;
        bound.x = orgBound.x;
        bound.y = orgBound.y;
        layout.setText(Curiosity.font, title);
        // Only the click area's origin is moved, 5 scaled units down and left. Its width and
        // height stay as last set.
        clickBound.x = x - ScreenManager.scale * 5;
        clickBound.y = y - ScreenManager.scale * 5;
        titleX = bound.x + (bound.width - layout.width) / 2.0f;
        titleY = bound.y + (bound.height - layout.height) / 2.0f + layout.height;

        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
    }

    public void addPosition(Vector2 offset) {
        // The offset is relative to the current position, not to orgBound.
        setPosition(bound.x + offset.x, bound.y + offset.y);
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public void setText(String title) {
        this.title = title;
        Curiosity.font.getData().setScale(ScreenManager.scale * fontSize);
        layout.setText(Curiosity.font, this.title);
        // The width only grows, with 10 scaled units of padding. At scale 1, a 120-wide title on a
        // 100-wide button makes it 130 wide, and titleX becomes x + 5.
        if (layout.width > bound.width) {
            bound.width = layout.width + ScreenManager.scale * 10;
        }
        titleX = bound.x + (bound.width - layout.width) / 2.0f;
        titleY = bound.y + (bound.height - layout.height) / 2.0f + layout.height;
        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
        // Rebuilding the click area from bound drops the 5-unit offset applied by setPosition.
        clickBound = new Rectangle(bound);
    }

    public void setImage(String name, float factor) {

        this.texture = Curiosity.resourceMan.getTexture(name);
        // The size becomes the texture's pixels times scale times factor. The title position is
        // not recomputed.
        bound.set(bound.x, bound.y, texture.getWidth() * ScreenManager.scale * factor, texture.getHeight() * ScreenManager.scale * factor);
        clickBound.set(bound);
    }

    @Override
    void dispose() {
        if (texture != null) texture.dispose();
    }

    @Override
    public void disable() {
        active = false;
        if (color != null) {
            // Both colors are dimmed. enable restores the alphas recorded in the constructor.
            color2.a = DIM_LEVEL;
            color.a = DIM_LEVEL;
        }
    }

    @Override
    public void enable() {
        active = true;
        if (color != null) {
            color2.a = orgAlpha2;
            color.a = orgAlpha;
        }
    }

    protected void setBound(float x, float y, float width, float height) {

    }

    protected void renderBox() {

        float filter = 1f;
        float c = 1f;
        // A pressed box darkens RGB to a quarter and is fully opaque, and a selected box is also
        // opaque. Otherwise the box uses color2's alpha, which is half the original or DIM_LEVEL
        // when disabled. fadeAlpha scales every case.
        if (isPressed) {
            filter = 0.25f;
        }
        if (!isPressed && !isSelected) {
            c = color2.a;
        }
        shapeRender.setColor(color2.r * filter, color2.g * filter, color2.b * filter, c * fadeAlpha);
        shapeRender.rect(bound.x, bound.y, bound.width, bound.height);

    }


    protected void renderBorder() {
        Gdx.gl20.glLineWidth(1);
        shapeRender.setColor(color.r, color.g, color.b, color.a * fadeAlpha);
        shapeRender.rect(bound.x, bound.y, bound.width, bound.height);
    }

    protected void renderTitle(SpriteBatch batch) {

        Curiosity.font.getData().setScale(ScreenManager.scale * fontSize);
        // An inactive title is drawn at half alpha. The color is reset to white afterwards, but
        // the font scale is left at the button size.
        Curiosity.font.setColor(1, 1, 1, (active ? 1f : 0.5f) * fadeAlpha);
        Curiosity.font.draw(batch, title, titleX, titleY);
        Curiosity.font.setColor(1, 1, 1, 1);
    }

    protected void renderImage(SpriteBatch batch) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        batch.setColor(1, 1, 1, active ? 1.0f : DIM_LEVEL);
        batch.draw(texture, bound.x, bound.y, bound.width, bound.height);
        batch.setColor(1, 1, 1, 1);
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    public void render(SpriteBatch batch) {

        // A button built with a null color draws nothing here.
        if (color != null && visible) {

            // Blending lets the alpha values take effect and is switched off again at the end.
            Gdx.gl.glEnable(GL20.GL_BLEND);

            // The order is box, then border, then title, so the text ends up on top.
            shapeRender.begin(ShapeRenderer.ShapeType.Filled);
            renderBox();
            shapeRender.end();

            shapeRender.begin(ShapeRenderer.ShapeType.Line);
            renderBorder();
            shapeRender.end();

            batch.begin();
            renderTitle(batch);
            batch.end();

            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }
}
