/*
 * A base class for positioning that holds a current and an original bound plus four margins.
 * Screen-relative helpers compute coordinates and call the subclass's setPosition. Helpers
 * relative to another layout call setBound. Subclasses decide what to do with these calls, so a
 * helper has no effect where they are ignored.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public abstract class RL_Layout {

    protected Rectangle orgBound;  // original bounds
    protected Rectangle bound;

    /**
     * Indexed by Margin ordinal: 0 top, 1 left, 2 bottom, 3 right.
     */
    protected int[] margins = new int[4];


    /**
     * alignment options
     */
    public enum Alignment {
        TOP, LEFT, BOTTOM, RIGHT, CENTER, CENTER_H, CENTER_V
    }


    /*
    margin settings
     */
    public enum Margin {
        TOP, LEFT, BOTTOM, RIGHT
    }

    public RL_Layout() {
        orgBound = new Rectangle();
        bound = new Rectangle();
    }

    protected abstract void setBound(float x, float y, float width, float height);

    /**
     * Moves while keeping the current size.
     */
    protected void setBound(float x, float y) {
        setBound(x, y, bound.width, bound.height);
    }

    public Rectangle getBound() {
        return bound;
    }

    protected abstract void setPosition(float x, float y);


    /**
     * Y grows upward, so TOP gives y = screen height minus own height. The vertical step runs
     * first and the horizontal step reads the bound it left; CENTER and CENTER_V do nothing here.
     */
    public void align(Alignment horiz, Alignment vert) {
        if (vert == Alignment.TOP) setPosition(bound.x, ScreenManager.height - bound.height);
        if (vert == Alignment.BOTTOM) setPosition(bound.x, 0);
        if (horiz == Alignment.LEFT) setPosition(0, bound.y);
        if (horiz == Alignment.RIGHT) setPosition(ScreenManager.width - bound.width, bound.y);
        if (horiz == Alignment.CENTER_H) setPosition(ScreenManager.width / 2 - bound.width / 2f, bound.y);
    }

    public void setMargins(int top, int left, int bottom, int right) {
        margins[Margin.TOP.ordinal()] = top;
        margins[Margin.LEFT.ordinal()] = left;
        margins[Margin.BOTTOM.ordinal()] = bottom;
        margins[Margin.RIGHT.ordinal()] = right;
    }

    /**
     * Puts the top edge padding below the item's bottom edge; with item y 300, own height 40 and
     * padding 10, y is 250.
     */
    public void below(RL_Layout item, float padding) {
        setBound(bound.x, item.bound.y - bound.height - padding);
    }

    public void leftAlign(RL_Layout item) {
        setBound(item.bound.x, bound.y);
    }

    public void matchWidth(RL_Layout parent) {
        // Width is the parent's width less the left and right margins; x is not shifted by the
        // left margin.
        setBound(bound.x, bound.y, parent.bound.width - (margins[Margin.LEFT.ordinal()]) - margins[Margin.RIGHT.ordinal()], bound.height);
    }

    /**
     * When both are asked for, the vertical step keeps the x that the horizontal step just set.
     */
    public void centerInside(RL_Layout parent, boolean horizontal, boolean vertical) {
        if (horizontal) setBound(parent.bound.x + parent.bound.width / 2 - bound.width / 2, bound.y);
        if (vertical) setBound(bound.x, parent.bound.y + parent.bound.height / 2 - bound.height / 2);
    }
}
