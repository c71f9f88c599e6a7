/*
 * Draws a half-transparent white grid over a screen area, with longitude labels along the columns
 * and latitude labels along the rows, in degrees. The constructor turns the split counts into
 * pixel spacing and degree steps. render draws the lines with the shared ShapeRenderer and then
 * the labels with the given batch, which must not already be begun.
 */
package com.dortavel.curiositydesktop.remoteSensing;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class MapGrid {
    private int posX;
    private int posY;
    private int height;
    private int width;
    private int hSpacing;
    private int vSpacing;

    private ShapeRenderer shapeRender;
    private int latIncrement;
    private int lonIncrement;
    private float scale;

    public MapGrid(int posX, int posY, int width, int height, int vSplit, int hSplit) {
        this.posX = posX;
        this.posY = posY;
        this.height = height;
        this.width = width;
        // vSplit counts rows and hSplit counts columns. Both must be non-zero, and neither spacing
        // may round down to zero, or the loops in render never advance. Example: width 805 with
        // hSplit 10 gives spacing 80, so lines fall at 0 through 800 and an eleventh label reads
        // 180.
        hSpacing = height / vSplit;
        vSpacing = width / hSplit;
        shapeRender = Curiosity.screenMan.getShapeRenderer();
        latIncrement = 180 / vSplit;
        lonIncrement = 360 / hSplit;
        scale = ScreenManager.scale;
    }

    void render(SpriteBatch spriteBatch) {
        shapeRender.begin(ShapeRenderer.ShapeType.Line);
        shapeRender.setColor(1f, 1f, 1f, 0.5f);

        for (int i = posX; i < width; i += vSpacing) {
            shapeRender.line(i, posY, i, height);
        }

        for (int i = posY; i < height; i += hSpacing) {
            shapeRender.line(posX, i, width, i);
        }

        shapeRender.end();

        spriteBatch.begin();
        int j = 0;
        for (int i = posX; i < width; i += vSpacing) {
            // Longitude labels sit at a fixed height of 25*scale, and latitude labels at x 0
            // beside each row line.
            Curiosity.font.draw(spriteBatch, "" + (((lonIncrement * j) - 180)), i, 25 * scale);
            j++;
        }
        j = 0;
        for (int i = posY; i < height; i += hSpacing) {
            Curiosity.font.draw(spriteBatch, "" + (((latIncrement * j) - 90)), 0, i);
            j++;
        }
        spriteBatch.end();


    }

    void update() {

    }

}
