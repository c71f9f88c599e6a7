package com.dortavel.curiositydesktop.game;

import static org.junit.Assert.assertTrue;

import com.dortavel.curiosity.GameTest;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.spaceship.Aeroshell;
import com.dortavel.curiositydesktop.ui.EDL_Control;
import com.dortavel.curiositydesktop.ui.EDL_Control.BtnLabel;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.Test;

public class LandingTest extends GameTest {

    private EDLScreen edl() {
        return Curiosity.missionControl.getEDLScreen();
    }

    private Object field(String name) {
        try {
            Field f = EDLScreen.class.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(edl());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private String dialogText() {
        try {
            Object dialog = field("dialog");
            Field f = com.dortavel.curiositydesktop.RL_ui.Dialog.class.getDeclaredField("text");
            f.setAccessible(true);
            return String.valueOf(f.get(dialog)).replace('\n', ' ');
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Aeroshell craft() {
        return (Aeroshell) field("aeroshell");
    }

    private boolean enabled(BtnLabel label) {
        return ((EDL_Control) field("edlControl")).isEnabled(label);
    }

    /** Holds a finger on (x, y) until the condition holds. */
    private void holdUntil(float x, float y, int maxFrames, BooleanSupplier done) {
        press(x, y);
        for (int i = 0; i < maxFrames && !done.getAsBoolean(); i++) {
            frames(1);
            if (i % 600 == 0) dump();
        }
        release(x, y);
        assertTrue(done.getAsBoolean());
    }

    private float altitude(com.dortavel.curiositydesktop.basicBlock.PhysicalObject o) {
        return o.getPhyPosition().y - EDLScreen.planet.getRadius();
    }

    private void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 100000 && !done.getAsBoolean(); i++) {
            frames(1);
            if (i % 600 == 0) dump();
        }
        assertTrue(done.getAsBoolean());
    }

    private void dump() {
        Aeroshell a = craft();
        System.out.println("alt=" + (a.getPhyPosition().y - EDLScreen.planet.getRadius()) + " v=" + a.getVelocity().cpy().scl(60)
                + " chute=" + a.chute.phase + " shield=" + a.heatShield.isDetached + " ds=" + a.descentStage.isDetached
                + " dsPhase=" + a.descentStage.getPhase() + " dsv=" + a.descentStage.getVelocity().cpy().scl(60)
                + " rover=" + a.descentStage.rover.isDetached + " apart=" + apart() + " over=" + MissionControl.gameOver + " " + dialogText());
    }

    private float vx() {
        return craft().descentStage.getVelocity().x / EDLScreen.timeFactor;
    }

    private float apart() {
        return craft().descentStage.getPhyPosition().x - craft().getPhyPosition().x;
    }

    /** Keeps the descent stage's sideways speed near zero with the LEFT and RIGHT engines. */
    private void steerUntil(BooleanSupplier done) {
        for (int i = 0; i < 100000 && !done.getAsBoolean(); i++) {
            if (Math.abs(vx()) > 0.8f) {
                float x = vx() > 0 ? 20 : 162, y = vx() > 0 ? 91 : 95;
                press(x, y);
                while (Math.abs(vx()) > 0.3f && !done.getAsBoolean()) frames(1);
                release(x, y);
            }
            frames(1);
            if (i % 600 == 0) dump();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void descentAndLandingTrainingLands() {
        launchToMenu();
        tapMenu(344, 220);
        tapMenuDialog(552, 130);
        waitFor("edl", 20);
        dump();
        holdUntil(83, 153, 20000, () -> craft().chute.phase != 0);
        holdUntil(40, 21, 20000, () -> craft().heatShield.isDetached);
        waitUntil(() -> altitude(craft()) < 1500);
        holdUntil(117, 20, 600, () -> craft().descentStage.isDetached);
        waitUntil(() -> altitude(craft().descentStage) < 900);
        holdUntil(91, 20, 600, () -> craft().descentStage.isRetroEngaged());
        holdUntil(162, 95, 6000, () -> apart() > 150);
        dump();
        holdUntil(20, 91, 6000, () -> vx() < 1);
        dump();
        holdUntil(125, 149, 6000, () -> craft().descentStage.rover.isDetached);
        steerUntil(() -> enabled(BtnLabel.CUT_CABLE) || MissionControl.gameOver);
        holdUntil(52, 146, 600, () -> MissionControl.gameOver);
        dump();
    }
}
