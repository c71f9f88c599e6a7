package com.dortavel.curiositydesktop.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.dortavel.curiosity.GameTest;
import com.dortavel.curiosity.ReflectiveFilmActivity;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.LocalStorage;
import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.spaceship.Aeroshell;
import com.dortavel.curiositydesktop.ui.EDL_Control;
import com.dortavel.curiositydesktop.ui.EDL_Control.BtnLabel;

import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.ui.ScreenManager;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;

/** The EDL and DL trainings and the EDL screen's controls, flown by touches on the panel. */
public class LandingTest extends GameTest {

    static Object field(Object owner, Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static EDLScreen edl() {
        return Curiosity.missionControl.getEDLScreen();
    }

    private static Aeroshell craft() {
        return (Aeroshell) field(edl(), EDLScreen.class, "aeroshell");
    }

    static String dialogText() {
        Dialog dialog = (Dialog) field(edl(), EDLScreen.class, "dialog");
        Object pending = field(dialog, Dialog.class, "tempText");
        return String.valueOf(pending != null ? pending : field(dialog, Dialog.class, "text"));
    }

    private static boolean enabled(BtnLabel label) {
        return ((EDL_Control) field(edl(), EDLScreen.class, "edlControl")).isEnabled(label);
    }

    private static float altitude(PhysicalObject body) {
        return body.getPhyPosition().y - EDLScreen.planet.getRadius();
    }

    private static float sidewaysSpeed() {
        return craft().descentStage.getVelocity().x / EDLScreen.timeFactor;
    }

    private void waitUntil(BooleanSupplier done) {
        for (int i = 0; i < 200000 && !done.getAsBoolean(); i++) frames(1);
        assertTrue(done.getAsBoolean());
    }

    /** Holds a finger on (x, y) until the condition holds. */
    private void holdUntil(float x, float y, BooleanSupplier done) {
        press(x, y);
        waitUntil(done);
        release(x, y);
    }

    /** Keeps the descent stage's sideways speed near zero with the LEFT and RIGHT engines. */
    private void steerUntil(BooleanSupplier done) {
        while (!done.getAsBoolean()) {
            if (Math.abs(sidewaysSpeed()) > 0.8f) {
                float x = sidewaysSpeed() > 0 ? 20 : 162;
                press(x, 93);
                while (Math.abs(sidewaysSpeed()) > 0.3f && !done.getAsBoolean()) frames(1);
                release(x, 93);
            }
            frames(1);
        }
    }

    private void train(float menuY) {
        launchToMenu();
        tapMenu(344, menuY);
        tapMenuDialog(552, 130);
        waitFor("edl", 20);
    }

    /**
     * Parachute, heat shield, payload at 1.5 km, retro at 0.9 km, a move aside from the falling
     * backshell, the rover's release, a level touchdown and the cable cut.
     */
    private void flyToTouchdown() {
        holdUntil(83, 153, () -> craft().chute.phase != 0);
        holdUntil(40, 21, () -> craft().heatShield.isDetached);
        waitUntil(() -> altitude(craft()) < 1500);
        holdUntil(117, 20, () -> craft().descentStage.isDetached);
        waitUntil(() -> altitude(craft().descentStage) < 900);
        holdUntil(91, 20, () -> craft().descentStage.isRetroEngaged());
        holdUntil(162, 95, () -> craft().descentStage.getPhyPosition().x - craft().getPhyPosition().x > 150);
        holdUntil(20, 91, () -> sidewaysSpeed() < 1);
        holdUntil(125, 149, () -> craft().descentStage.rover.isDetached);
        steerUntil(() -> enabled(BtnLabel.CUT_CABLE) || MissionControl.gameOver);
        holdUntil(52, 146, () -> MissionControl.gameOver);
    }

    private void assertTrainingLanded() {
        assertTrue(dialogText(), dialogText().contains("Training is"));
        assertFalse(dialogText(), dialogText().contains("CRASHED"));
        assertEquals("edl", com.dortavel.curiosity.stubs.Start.screenTitle());
        assertTrue(LocalStorage.getInstance().getHiScoreDataArray().isEmpty());
    }

    @Test
    public void descentAndLandingTrainingLands() {
        train(220);
        flyToTouchdown();
        assertTrainingLanded();
    }

    @Test
    public void entryDescentAndLandingTrainingLands() {
        train(270);
        flyToTouchdown();
        assertTrainingLanded();
    }

    @Test
    public void aTrainingLeftAloneCrashesAndItsMenuButtonShowsTheFilm() {
        train(220);
        waitUntil(() -> MissionControl.gameOver);
        assertTrue(dialogText(), dialogText().startsWith("YOU'VE CRASHED!!"));
        assertTrue(LocalStorage.getInstance().getHiScoreDataArray().isEmpty());
        frames(60);
        tap(597, top(362));
        tap(700, top(445));
        waitFor("menu", 20);
        frames(10);
        assertEquals(ReflectiveFilmActivity.class.getName(), nextActivity());
    }

    @Test
    public void pauseMutesSoundAndMusicThenResumes() {
        train(220);
        boolean mute = SoundManager.mute, musicMute = SoundManager.musicMute;
        tap(770, top(445));
        assertTrue(MissionControl.gamePause);
        frames(60);
        tap(280, top(452));
        tap(385, top(452));
        assertNotEquals(mute, SoundManager.mute);
        assertNotEquals(musicMute, SoundManager.musicMute);
        tap(597, top(452));
        assertFalse(MissionControl.gamePause);
        tap(280, top(452));
        assertNotEquals(mute, SoundManager.mute);
    }

    @Test
    public void abortAfterConfirmationReturnsToTheMenuSlidingDown() {
        train(220);
        tap(700, top(445));
        frames(120);
        RL_Screen_libgdx menu = ((Map<String, RL_Screen_libgdx>) field(Curiosity.screenMan, ScreenManager.class, "screenMap")).get("menu");
        tap(597, top(362));
        assertTrue(menu.getTranslateOffset().y > 0);
        waitFor("menu", 20);
        assertTrue(MissionControl.gameOver);
    }
}
