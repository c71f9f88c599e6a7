/*
 * Animates a radio pulse as a fan of expanding arcs aimed at a target. setTarget and setActive set
 * the state that update and render then read. update grows the radius and re-aims from the
 * position it is given, and render draws the arcs only while the pulse is active.
 */
package com.dortavel.curiositydesktop.basicBlock;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Shapes;
import com.dortavel.curiositydesktop.game.CruiseScreen;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class Radio_pulse {

    private boolean active;
    private float radius, angle;
    private Vector2 target, waveOrigin = new Vector2();
    private float x,y;

    public void setTarget (Vector2 t) {
        target = t.cpy();
    }

    public void setActive (boolean active) {
        this.active = active;
        radius=0;
    }
    public boolean getActive() {return this.active;}

    public void update(Vector2 pos) {
        if (active) {
            // The radius grows 10 units per update and drops back to zero once it passes twice the
            // screen width, so the pulse repeats.
            radius += 10;
            if (radius > ScreenManager.width*2) {
                radius = 0;
            }
            waveOrigin = pos.cpy();

            // setTarget must be called before an active update. The screen offset is added to the
            // origin only for this aim, not for drawing.
            angle = target.cpy().sub( waveOrigin.cpy().add(CruiseScreen.scrOffset)).angle();
        }


    }

    public void render () {

        ShapeRenderer sr = Curiosity.screenMan.getShapeRenderer();
            if (active) {
                for (int i = 0; i < 5; i++) {
                    // Five arcs trail the front at 20-unit steps and span ten degrees around the
                    // aim. For example, radius 50 gives 50, 30, 10, 0, 0 before scaling, and the
                    // radius is clamped so none goes negative.
                    RL_Shapes.arc(waveOrigin.x,waveOrigin.y,angle-5,angle+5, Math.max(0,(radius-(i*20))*ScreenManager.scale), 11, 1,sr);
                }
            }

    }
}
