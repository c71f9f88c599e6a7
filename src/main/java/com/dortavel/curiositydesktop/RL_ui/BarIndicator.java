/*
 * Draws a horizontal gauge with a text label on its left and a bar filling the remaining width.
 * The constructor measures the label with the shared font at the indicator's scale and reserves
 * that width plus 10 scaled units as barOffset. setValue turns a value into a fraction of the
 * min..max range. render draws the label, a filled rectangle of that fraction of the bar width,
 * then the bar's full outline.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;

public class BarIndicator extends RL_Layout {

    private static float fontSize = Curiosity.fontScale * 0.7f;
    private String label;
    private float value;
    private BitmapFont font;
    private Context context;
    private GlyphLayout layout;
    private float minValue = 0;
    private float maxValue = 100;
    private float barRatio;
    private float barOffset;
    private Rectangle barBound;

    public BarIndicator(float width, float height, String label, float value, BitmapFont font, Context context) {

        this.context = context;
        bound = new Rectangle(0, 20, width, height);

        this.label = label;
        this.value = value;
        this.font = font;

        layout = new GlyphLayout();
        // The scale must be set before measuring, since the layout width depends on the current
        // font scale.
        Curiosity.font.getData().setScale(context.scale * fontSize);
        layout.setText(Curiosity.font, label);
        // For example, a label 80 wide at scale 1 gives barOffset 90, and a bound 300 wide leaves
        // a bar 210 wide.
        barOffset = layout.width + context.scale * 10;

        barBound = new Rectangle(0, 0, bound.width - barOffset, bound.height);
        // At this point the ratio uses the default 0..100 range.
        setValue(value);
    }

    @Override
    public void setPosition(float x, float y) {
        setBound(x, y);
    }

    @Override
    protected void setBound(float x, float y, float width, float height) {

        bound.set(x, y, width, height);
        // The bar starts barOffset to the right of the bound and keeps the bound's y and height.
        barBound.set(x + barOffset, y, bound.width - barOffset, bound.height);
    }

    public void setRange(float min, float max) {
        minValue = min;
        // The ratio is not recomputed here, so call setValue after setRange for the new range to
        // show.
        maxValue = max;
    }

    public void setValue(float value) {
        this.value = value;
        float range = maxValue - minValue;
        // The ratio is not clamped. With range 0..100 and value 25 it is 0.25, a quarter-width
        // bar. Values outside the range give a ratio outside 0..1, and min == max divides by zero.
        barRatio = (value - minValue) / range;
    }

    public void render(SpriteBatch batch) {
        Curiosity.font.getData().setScale(context.scale * fontSize);
        batch.begin();
        // Adding the layout height to y lifts the label so its text box sits above bound.y.
        font.draw(batch, label, bound.x + margins[Margin.LEFT.ordinal()], bound.y + layout.height, 0, 10, true);
        batch.end();

        // The fill is drawn before the outline, so the unfilled part of the bar still shows as a
        // frame.
        context.shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        context.shapeRenderer.rect(barBound.x + margins[Margin.LEFT.ordinal()], barBound.y,
                barBound.width * barRatio, barBound.height);
        context.shapeRenderer.end();

        context.shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        context.shapeRenderer.rect(barBound.x + margins[Margin.LEFT.ordinal()], barBound.y, barBound.width, barBound.height);
        context.shapeRenderer.end();

    }
}
