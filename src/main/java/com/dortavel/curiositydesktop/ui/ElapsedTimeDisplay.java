/*
 * Shows a mission clock as T+DD:HH:MM:SS in a horizontally centered text element. It counts whole
 * seconds of wall time since construction plus a starting offset. The time is recomputed and the
 * text replaced on every render, so getElapsedTime returns the value from the most recent render.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_ui.RL_Layout;
import com.dortavel.curiositydesktop.RL_ui.RL_Text;

public class ElapsedTimeDisplay
{
    /**
     * In seconds; stays 0 until the first render.
     */
    private long elapsedTime;
    private float posX;
    private float posY;
    private final long dayLength = 60*60*24;
    private final long hourLength = 60*60;
    private final long minLength = 60;
    private long startTime;
    /**
     * Seconds added to the measured time, letting the clock start above zero.
     */
    private long offsetTime;
    private RL_Text displayText;

    public ElapsedTimeDisplay(Context context)
    {
        this(0, context);
    }
    public ElapsedTimeDisplay(long offset, Context context)
    {
        startTime = System.nanoTime();
        offsetTime = offset;
        displayText = new RL_Text("T+00:00:00:00", 0, 0, Curiosity.font, context.scale * 3.5f * Curiosity.fontSizeBig);
        displayText.align(RL_Layout.Alignment.CENTER_H, null);
        displayText.setAlpha(1);
    }

    public void setPosition(float x, float y)
    {
        displayText.setPosition(x, y);
    }

    public void setPosition(RL_Layout view)
    {
        // Places the text 10 scaled pixels below the given view.
        displayText.below(view, 10 * ScreenManager.scale);
    }

    public long getElapsedTime()
    {
        return elapsedTime;
    }

    public Rectangle getBound()
    {
        return displayText.getBound();
    }

    public void render(SpriteBatch batch)
    {
        // Integer division drops the fraction, so the shown second advances only after a full
        // second of nanoTime has passed.
        elapsedTime = ((System.nanoTime() - startTime)/1000000000) + offsetTime;
        displayText.setText(formatTime(elapsedTime));
        displayText.render(batch);
    }

    /**
     * Example: 93784 s gives 1 day (86400), 7384 s left gives 2 h, and 184 s left gives 3 min and
     * 4 s, so the result is T+01:02:03:04. Each field is zero-padded to two digits, but 100 days
     * or more print three digits.
     */
    public String formatTime(long seconds)
    {
        String formattedTime = "T+";
        long days;
        long hours;
        long minutes;
        long remainders;

        days = seconds/dayLength;
        formattedTime = formattedTime + (days < 10 ? "0"+ days : days) + ":";
        remainders =  seconds%dayLength;

        hours = remainders/hourLength;
        formattedTime = formattedTime + (hours < 10 ? "0"+ hours : hours) + ":";
        remainders = remainders%hourLength;

        minutes = remainders/minLength;
        formattedTime = formattedTime + (minutes < 10 ? "0"+ minutes : minutes) + ":";
        remainders = remainders%minLength;

        formattedTime = formattedTime + (remainders < 10 ? "0"+ remainders : remainders);

        return formattedTime;
    }
}
