/*
 * Draws a trail behind a moving target as a green polyline. update samples the target position at
 * most once every 31 frames into a list capped at 100 points, dropping the oldest. render connects
 * consecutive samples after subtracting the mission's local offset and scaling by the physics
 * scale. Sampling runs whether or not the trail is active; only drawing depends on active.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.game.CruiseScreen;
import com.dortavel.curiositydesktop.game.MissionControl;

import java.util.ArrayList;
import java.util.Iterator;

public class OrbitUI
{
    private ArrayList<Vector2> path = new ArrayList<>();
    /**
     * Position sampled by update; render draws nothing while it is null.
     */
    private Vector2 target;
    private boolean active = false;
    private int updateFrame;
    private float alpha;
    /**
     * Copied once at construction, so later changes to ScreenManager.scale do not affect the line
     * width.
     */
    float scale = ScreenManager.scale;

    public OrbitUI()
    {
        setDim(false);
    }

    public void setTarget(Vector2 target)
    {
        this.target = target;
    }

    public void setActive(boolean state)
    {
        active = state;
    }

    public boolean isActive()
    {
        return active;
    }

    public void update()
    {
        if(ScreenManager.frameCount - updateFrame > 30 && target != null )
        {
            // A copy is stored because target is held by reference, and otherwise every stored
            // point would move with it.
            path.add(target.cpy());
            updateFrame = ScreenManager.frameCount;
            // Keeps the trail to the latest 100 samples.
            if(path.size() > 100)
                path.remove(0);
        }
    }

    public void clearPath()
    {
        path.clear();
    }

    public void setDim(boolean dim)
    {
        // A dimmed trail uses 0.2 alpha, a normal one 0.5.
        alpha = dim ? 0.2f : 0.5f;
    }

    public void render(SpriteBatch batch, ShapeRenderer shapeRender)
    {
        if(active == false || target == null)
            return;

        Vector2 lastPos = null;
        Vector2 curPos;
        Iterator<Vector2> iterator;

        shapeRender.setColor(0, 1, 0, alpha);
        Curiosity.screenMan.setBlend(true);
        Gdx.gl20.glLineWidth(3 * scale);
        shapeRender.begin(ShapeRenderer.ShapeType.Line);
        iterator = path.iterator();
        while(iterator.hasNext())
        {
            curPos = iterator.next();
            // Each segment needs two points, so a path with fewer than two samples draws nothing.
            if(lastPos != null)
            {
                shapeRender.line((lastPos.x - MissionControl.getLocalOffset().x) * CruiseScreen.phyScale,
                        (lastPos.y - MissionControl.getLocalOffset().y)* CruiseScreen.phyScale,
                        (curPos.x - MissionControl.getLocalOffset().x)* CruiseScreen.phyScale,
                        (curPos.y - MissionControl.getLocalOffset().y)* CruiseScreen.phyScale);
            }
            lastPos = curPos;
        }
        shapeRender.end();
        // Line width, blending and colour are reset so that later shape drawing is unaffected.
        Gdx.gl20.glLineWidth(1);
        Curiosity.screenMan.setBlend(false);
        shapeRender.setColor(1, 1, 1, 1);
    }
}
