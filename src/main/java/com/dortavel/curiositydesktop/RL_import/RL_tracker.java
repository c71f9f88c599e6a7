/*
 * Follows a physical object's position, with jolt() starting a lunge along its direction of
 * motion. Each update() call first advances the jolt state, then places the tracked point at the
 * target's position shifted along its normalized velocity. During ATTACK the offset falls by 3
 * scaled units per call until it passes -550 scaled units. At scale 1 that takes 184 calls,
 * reaching -552. RELEASE then climbs back by 0.3 per call, about 1840 calls, and resets to zero.
 */
package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class RL_tracker {

    static final int ATTACK = 1;
    static final int RELEASE = 2;

    PhysicalObject target;
    Vector2 position;
    boolean onTarget;

    int mode;
    float joltOffset;
    float maxDeltaSpeed = 0.01f;

    public RL_tracker(PhysicalObject target) {
        this.target = target;
        position = this.target.getPhyPosition().cpy();
    }

    public void jolt() {
        mode = ATTACK;
    }

    public void update() {
        switch (mode) {
            case ATTACK:
                joltOffset -= ScreenManager.scale * 3.0f;
                if (joltOffset < -550.0f * ScreenManager.scale) mode = RELEASE;
                break;
            case RELEASE:
                joltOffset += ScreenManager.scale * 0.3f;
                if (joltOffset >= 0) {
                    mode = 0;
                    joltOffset = 0;
                }
                break;
        }
        // A zero velocity stays zero after nor(), so the point then sits exactly on the target.
        Vector2 targetSpeed = target.getVelocity().cpy().nor();
        // Subtracting a negative offset moves the point ahead of the target along its motion.
        position.x = target.getPhyPosition().x - joltOffset * targetSpeed.x;
        position.y = target.getPhyPosition().y - joltOffset * targetSpeed.y;
    }

    public float getX() {
        return position.x;
    }

    public float getY() {
        return position.y;
    }
}
