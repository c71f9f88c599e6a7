/*
 * Holds one rectangular cell with a bound, a drawing offset, colors, alignment and text, and draws
 * it with a screen-wide shape renderer and a caller's sprite batch. render fills the background
 * when bgColor is set, outlines it when borderColor is set, then begins and ends the sprite batch
 * for the title, so neither the batch nor the shape renderer may already be drawing when render is
 * called. isInside tests a point against the same offset-plus-bound rectangle that is drawn.
 */
package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Align;
import com.dortavel.curiositydesktop.Curiosity;

public class RL_Cell {
    private float fontSize;
    float orgAlpha2;
    private boolean verticalCenter;
    Rectangle bound;
    Vector2 offset;
    String text;
    BitmapFont font;
    Color color,bgColor;
    private int alignment = Align.left;
    Color borderColor;
    float orgAlpha;
    boolean isSelected;
    ShapeRenderer shapeRender;
    int leftMargin;
    float textX;
    float textY;


    public RL_Cell(float x,float y, float width,  float height, BitmapFont font) {
        // create cell with rectangle bound
        leftMargin = 10;
        // The drawn rectangle is offset plus bound: the constructor's x,y place the bound and
        // setOffset calls move it.
        bound = new Rectangle(x,y,width, height);

        // The shape renderer is fetched from the screen manager once, when the cell is built.
        shapeRender = Curiosity.screenMan.getShapeRenderer();
        // Text and border default to white and bgColor stays null, so a fresh cell draws a border
        // but no fill.
        color = Color.WHITE;
        borderColor = Color.WHITE;
        this.font = font;
        offset = new Vector2();


    }

    public void setAlignment(int alignment, boolean verticalCenter) {
        this.alignment = alignment;
        this.verticalCenter = verticalCenter;
    }




    /**
     * Any of the three may be null; a null border or background makes render skip that pass, as
     * RL_Table's init does by passing a null background.
     */
    public void setColors ( Color color, Color borderColor, Color bgColor)
    {
        this.color = color;
        this.borderColor = borderColor;
        this.bgColor = bgColor;
    }


    /**
     * Only the width changes and x stays put, which is why RL_Table moves the neighbouring columns
     * through setOffset after resizing one.
     */
    public void setWidth(int width) {
        bound.setWidth(width);
    }

    public float getWidth() {
        return bound.getWidth();
    }

    public float getHeight() {
        return bound.getHeight();
    }

    /**
     * The offset is kept, so the cell is drawn at the new x,y plus the current offset.
     */
    public void setPosition(float x, float y) {
        bound.x = x;
        bound.y = y;
        setText(text);
    }


    public void setOffset(float x, float y) {
        offset.x = x;
        offset.y = y;
        setText(text);


    }

    public void setText ( String text)
    {
        this.text = text;

    }


    public void setupFont(BitmapFont font) {

        this.font = font;

    }

    /**
     * Order matters: the fill goes first so the border line lands on top of it, and the text is
     * drawn last over both.
     */
    public void render(SpriteBatch spriteBatch) {

        if (bgColor != null) {
            renderBackground();
        }
        if (borderColor != null) {
            renderBorder();
        }
        renderTitle(spriteBatch);


    }

    private void renderBackground() {

        shapeRender.begin(ShapeRenderer.ShapeType.Filled);
        shapeRender.setColor(bgColor);
        shapeRender.rect(offset.x + bound.x, offset.y + bound.y, bound.width, bound.height);

        shapeRender.end();
    }

    private void renderBorder() {
        shapeRender.begin(ShapeRenderer.ShapeType.Line);
        // The width is set on the GL context itself, so it stays in effect for later line drawing,
        // not only for this border.
        Gdx.gl20.glLineWidth(1);
        shapeRender.setColor(borderColor);

        shapeRender.rect(offset.x + bound.x, offset.y + bound.y, bound.width, bound.height);

        shapeRender.end();


    }

    private void renderTitle(SpriteBatch spriteBatch) {

        spriteBatch.begin();
        font.setColor(color);
        font.setColor(1f, 1f, 1f, 1f);



        spriteBatch.end();


    }

    private void update(float x, float y) {


    }

    /**
     * The rectangle is rebuilt from offset plus bound on each call, matching what is drawn;
     * Rectangle.contains includes the edges, so a point on an edge shared by two cells is inside
     * both.
     */
    public boolean isInside(float x, float y) {
        Rectangle rect = new Rectangle(offset.x + bound.x, offset.y + bound.y, bound.width, bound.height);

        return rect.contains(x, y);

    }


}
