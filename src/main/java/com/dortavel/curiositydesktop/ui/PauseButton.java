/*
 * Button with an empty label that draws a pause symbol over the box from the base button.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.Color;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;

public class PauseButton extends Button
{
    public PauseButton(RL_Screen_libgdx screen, float width, float height, float xPos, float yPos, Color bgColor)
    {
        super(screen, "", width, height, xPos, yPos, bgColor);
    }

    @Override
    protected void renderBox()
    {
        super.renderBox();
        // Two bars, each 20% of the width and 75% of the height, start 10% above the bottom at
        // 20–40% and 60–80% across, leaving a 20% gap.
        float bandYOff = bound.y + bound.height * 0.1f;
        float bandWidth = bound.width * 0.2f;
        float bandHeight = bound.height * 0.75f;
        shapeRender.rect(bound.x + bound.width * 0.2f, bandYOff, bandWidth, bandHeight);
        shapeRender.rect(bound.x + bound.width * 0.6f, bandYOff, bandWidth, bandHeight);
    }

}
