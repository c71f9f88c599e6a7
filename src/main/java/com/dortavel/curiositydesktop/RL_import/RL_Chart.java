/*
 * Draws a line chart with a grey horizontal grid, y labels in a right-hand margin, a white frame,
 * x labels along the bottom and one polyline per added data series. The constructor computes the
 * layout values eHeight and xSpacing from the size it is given. render keeps the given shape
 * renderer and sprite batch while it draws the legend and then the data. Each step begins and ends
 * the renderer or batch itself, so neither may already be active when render is called.
 */
package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;

import java.util.ArrayList;
import java.util.List;

public class RL_Chart {

    private String[] xLegend;
    private String[] yLegend;
    private float xPos;
    private float yPos;
    private int segmentCount = 10;
    /**
     * tMargin keeps a strip at the top free of grid lines; rMargin reserves room on the right
     * where the y labels are written.
     */
    private float tMargin = 25, rMargin = 100;
    private float xSpacing;
    private float lineWidth = 3;
    private float width;
    private float height;
    /**
     * Values are scaled by dividing by yMax, so with yMin 0 a value of 100 lands halfway up
     * eHeight.
     */
    private float yMax = 200;
    private float yMin = 0;
    private float eHeight;
    private BitmapFont font;
    private float frameLineWidth  = 10;
    private List<GraphData> dataList = new ArrayList<GraphData>();
    private ShapeRenderer sr;
    private SpriteBatch sb;
    private GlyphLayout layout;

    /*
    Create the coordinatesystem using an x and y legend
     */

    public RL_Chart(float xPos, float yPos, float width, float height, String[] xLegend, String[] yLegend, int segmentCount, BitmapFont font) {
        this.xPos = xPos;
        this.yPos = yPos;
        this.xLegend = xLegend;
        this.yLegend = yLegend;
        this.segmentCount = segmentCount;
        this.width = width;
        this.height = height;
        this.font = font;
        // Scaling the font data changes the font that was passed in, so anything else drawing with
        // the same BitmapFont also draws at half size.
        font.getData().setScale(0.5f);
        layout = new GlyphLayout();

        // calculate the effective height
        eHeight = height - tMargin;
        // calculate the xspacing
        xSpacing = (width - rMargin) / segmentCount;


    }

    public void addData(GraphData graphData) {
        dataList.add(graphData);

    }

    public void update() {

    }

    public void render(ShapeRenderer sr, SpriteBatch sb) {
        this.sr = sr;
        this.sb = sb;
        renderLegend();
        renderData();
        this.sr = null;

    }
    private void drawLine(float lx, float ly, float mx, float my) {


       sr.rectLine(lx, ly, mx, my, lineWidth);

    }

    private void renderLegend() {
        sr.begin(ShapeRenderer.ShapeType.Filled);
        sr.setColor(0.2f,0.2f,0.2f,1f);

        // horizontal grid lines, one per y legend entry
        if (yLegend != null) {
            for (int i = 0; i < yLegend.length; i++) {
                // Lines are spread evenly from yPos to yPos + eHeight; with 5 labels the fractions
                // i/(5-1) are 0, 0.25, 0.5, 0.75 and 1.
                drawLine(xPos, yPos + i / (float) (yLegend.length - 1) * eHeight, xPos + width - rMargin, yPos + i / (float) (yLegend.length - 1) * eHeight);
            }
        }
        sr.setColor(1f,1f,1f,1f);



            // The frame is drawn in white after the grid so it sits on top. It has a bottom edge,
            // a top edge at the full height above the tMargin strip, and a vertical divider where
            // the right margin starts.
            drawLine(xPos, yPos, xPos + width, yPos);

            drawLine(xPos, yPos + height, xPos + width, yPos + height);

            drawLine(xPos + width - rMargin, yPos, xPos + width - rMargin, yPos + height);


         sr.end();


        if (yLegend != null) {
            // Only the first label is measured. Its height lifts that label above the bottom line,
            // because BitmapFont.draw treats y as the top of the text.
            layout.setText(font, yLegend[0]);
            sb.begin();
            for (int i = 0; i < yLegend.length; i++) {

                float xpos = xPos + width - rMargin;
                float yPosH = (i == 0) ? layout.height : 0;
                font.draw(sb, yLegend[i], xpos, yPos + i / (float) (yLegend.length - 1) * eHeight + yPosH);

            }
            sb.end();
        }
            /*
            render the x legend
             */

        if (xLegend != null) {
            sb.begin();
            for (int i = 0; i < xLegend.length; i++) {
                // x labels are spread across the plot width, without the right margin, using the
                // same i/(n-1) fraction as the y grid.
                float xpos = xPos + i / (float) (xLegend.length - 1) * (width - rMargin);
                font.draw(sb, xLegend[i], xpos, yPos );

            }
            sb.end();
        }
    }

    private void renderData() {


            Vector2 nP = new Vector2();
            Vector2 oP = new Vector2();
            // A single Filled batch covers all series, so rectLine draws each segment as a solid
            // band lineWidth thick.
            sr.begin(ShapeRenderer.ShapeType.Filled);
            for (GraphData lData : dataList) {
                sr.setColor(lData.color);
                int ind = 0;
                for (float val : lData.data) {
                    // xSpacing is (width - rMargin) / segmentCount; with width 500 and 10
                    // segments, each point sits 40 units right of the one before.
                    float xp = xPos + xSpacing * ind;
                    // Example: val 50 with yMin 0, yMax 200 and a height of 200 (eHeight 175)
                    // gives 50/200*175 = 43.75 above yPos.
                    float yp = ((val - yMin) / (yMax ) * eHeight) + yPos;
                    // The first value only seeds oP. Each later value draws a segment from the
                    // previous point and then becomes the new start, so n values give n-1 segments
                    // and a single value draws nothing.
                    if (ind == 0) {
                        oP.set(xp, yp);
                    } else {
                        nP.set(xp, yp);

                        sr.rectLine(oP,nP,lineWidth);



                        oP.set(nP);
                    }
                    ind++;
                }
            }
            sr.end();

    }

    private void drawText(String text, float xPos, float yPos) {


    }


    /**
     * One series: its values are placed left to right by index and drawn in color.
     */
    public static class GraphData {
        public float[] data; // curve data for x axis
        public Color color;

        public GraphData(float[] data, Color color) {
            this.data = data;
            this.color = color;

        }
    }
}
