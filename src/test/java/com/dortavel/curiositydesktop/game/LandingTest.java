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

import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiosity.stubs.Start;
import com.dortavel.curiositydesktop.LandingScreen;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.statistics.HiScoreData;
import com.dortavel.curiositydesktop.ui.TrajectoryControl;
import com.dortavel.curiositydesktop.ui.UpDownControl;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;

/** The EDL and DL trainings and the EDL screen's controls, flown by touches on the panel. */
public class LandingTest extends GameTest {

    /** A new process starts with the entry speed of the full entry, which a training run changes. */
    @Before
    public void freshEntrySpeed() {
        EDLScreen.entrySpeed = 5900f;
    }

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
        for (int i = 0; i < 100000 && !done.getAsBoolean() && !MissionControl.gameOver; i++) frames(1);
        if (!done.getAsBoolean()) frames(1);
        assertTrue(dialogText(), done.getAsBoolean());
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
                // Released once the speed is down to 0.3 m/s or has crossed zero, as frames may pass between looks.
                float towards = Math.signum(sidewaysSpeed());
                holdUntil(towards > 0 ? 20 : 162, 93, () -> sidewaysSpeed() * towards <= 0.3f || done.getAsBoolean());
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

    /** Lifts the craft up or down with the rotation icons to keep it on the white line, until the chute may open. */
    private void followTheLine() {
        List<Vector2> line = (List<Vector2>) field(edl(), EDLScreen.class, "flightPathPoints");
        while (!enabled(BtnLabel.PARACHUTE) && !MissionControl.gameOver) {
            Vector2 at = craft().getPhyPosition();
            int next = 1;
            while (next < line.size() - 1 && line.get(next).x < at.x) next++;
            Vector2 a = line.get(next - 1), b = line.get(next);
            boolean low = at.y < a.y + (b.y - a.y) * (at.x - a.x) / (b.x - a.x);
            hold(low ? 20 : 146, low ? 104 : 98, 10);
        }
    }

    private void brake() {
        float towards = Math.signum(sidewaysSpeed());
        holdUntil(towards > 0 ? 20 : 162, 93, () -> sidewaysSpeed() * towards < 0.5f);
    }

    /** Flies the descent stage sideways towards x until it must brake or, before the retro, reaches 2 km. */
    private void flyTowards(float x) {
        float towards = Math.signum(x - craft().descentStage.getPhyPosition().x);
        holdUntil(towards > 0 ? 162 : 20, 93, () -> {
            float speed = Math.max(0, sidewaysSpeed() * towards);
            return (x - craft().descentStage.getPhyPosition().x) * towards < speed * speed / 24 + 5
                    || !craft().descentStage.isRetroEngaged() && altitude(craft().descentStage) < 2000;
        });
    }

    /**
     * Stays on the white line, then parachute, heat shield and payload; the descent stage flies
     * sideways to the landing zone, 300 m from the backshell's side, with the retro on from 2 km,
     * stops there, releases the rover, touches down level and cuts the cable.
     */
    void flyToTouchdown() {
        followTheLine();
        holdUntil(83, 153, () -> craft().chute.phase != 0);
        holdUntil(40, 21, () -> craft().heatShield.isDetached);
        holdUntil(117, 20, () -> craft().descentStage.isDetached);
        float zone = (float) field(edl(), EDLScreen.class, "dstLZ");
        float target = zone + (zone >= craft().getPhyPosition().x ? 300 : -300);
        flyTowards(target);
        waitUntil(() -> altitude(craft().descentStage) < 2000);
        holdUntil(91, 20, () -> craft().descentStage.isRetroEngaged());
        flyTowards(target);
        brake();
        holdUntil(125, 149, () -> craft().descentStage.rover.isDetached);
        steerUntil(() -> enabled(BtnLabel.CUT_CABLE) || MissionControl.gameOver);
        holdUntil(52, 146, () -> MissionControl.gameOver);
    }

    private void assertTrainingLanded() {
        assertTrue(dialogText(), dialogText().contains("Training is"));
        assertFalse(dialogText(), dialogText().contains("CRASHED"));
        assertEquals("edl", Start.screenTitle());
        assertTrue(LocalStorage.getInstance().getHiScoreDataArray().isEmpty());
    }

    static CruiseScreen cruise() {
        return Curiosity.missionControl.getCruiseScreen();
    }

    /** The cruise's trajectory control: its left half slows the probe, its right half speeds it up. */
    static UpDownControl speedArrows() {
        return (UpDownControl) field(field(cruise(), CruiseScreen.class, "reactionControl"), TrajectoryControl.class, "speedControl");
    }

    /** Where coasting under the target planet's pull alone first enters the entry triangle (0), else its closest approach. */
    private static float coast(PhysicalObject craft, Terrestrial_planet planet, List<Vector2> triangle) {
        Vector2 position = craft.getPhyPosition().cpy(), velocity = craft.getVelocity().cpy();
        float closest = Float.MAX_VALUE;
        for (int step = 0; step < 4000 && closest > planet.getRadius(); step++) {
            if (Intersector.isPointInTriangle(position, triangle.get(0), triangle.get(1), triangle.get(2))) return 0;
            Vector2 pull = planet.getPhyPosition().cpy().sub(position);
            float distance = pull.len();
            closest = Math.min(closest, distance);
            velocity.add(pull.nor().scl((float) (EDLScreen.gConstant * planet.getMass() / (distance * distance)
                    * CruiseScreen.timeFactor * CruiseScreen.timeFactor)));
            position.add(velocity);
        }
        return closest;
    }

    /**
     * Booster when the parked stage reaches the start of the white path; once Earth lets go, the
     * trajectory control arrows bring the coast into the entry triangle, 150 km below its apex.
     */
    private void cruiseToEntry() {
        Dialog dialog = (Dialog) field(cruise(), CruiseScreen.class, "dialog");
        frames(60);
        tap(597, top(362));
        PhysicalObject stage = (PhysicalObject) field(cruise(), CruiseScreen.class, "centaur");
        waitUntil(() -> stage.getPhyPosition().angle() > 176.5f && stage.getPhyPosition().angle() < 200);
        tap(75, top(405));
        PhysicalObject craft = (PhysicalObject) field(cruise(), CruiseScreen.class, "cruiser");
        Terrestrial_planet planet = (Terrestrial_planet) field(cruise(), CruiseScreen.class, "planet");
        List<Vector2> triangle = (List<Vector2>) field(cruise(), CruiseScreen.class, "entryTriangle");
        float aim = triangle.get(0).dst(planet.getPhyPosition()) - 150000;
        while (Start.screenTitle().equals("cruise") && !MissionControl.gameOver) {
            if (dialog.isOpen()) {
                frames(60);
                tap(597, top(362));
            } else if ((int) field(cruise(), CruiseScreen.class, "travelPercent") < 90 || coast(craft, planet, triangle) == 0) {
                frames(5);
            } else {
                Vector2 arrow = half(speedArrows(), coast(craft, planet, triangle) > aim);
                hold(arrow.x, arrow.y, 3);
            }
        }
    }

    @Test
    public void theRoverMissionFliesFromEarthToTheLandingScreen() {
        launchToMenu();
        tapMenu(561, 125);
        tapMenuDialog(552, 130);
        waitFor("cruise", 20);
        cruiseToEntry();
        waitFor("edl", 20);
        flyToTouchdown();
        waitFor("landing", 20);
        frames(60);
        Dialog stats = (Dialog) field(Curiosity.screenMan.getCurrentScreen(), LandingScreen.class, "dialog");
        String text = String.valueOf(field(stats, Dialog.class, "text"));
        assertTrue(text, text.startsWith("WELCOME to MARS!"));
        assertFalse(text, text.contains("EDL VELOCITY: 0m/s"));
        HiScoreData record = LocalStorage.getInstance().getHiScoreDataArray().get(0);
        assertEquals("msl", record.callSign);
        assertEquals(MissionControl.MissionStatus.SUCCESFULL, record.missionStatus);
        tap(597, top(142));
        tap(750, top(447));
        waitFor("menu", 20);
        stop();
        launchToMenu();
        assertEquals("msl", LocalStorage.getInstance().getHiScoreDataArray().get(0).callSign);
    }

    @Test
    public void descentAndLandingTrainingLands() {
        train(220);
        flyToTouchdown();
        assertTrainingLanded();
    }

    @Test
    public void theEntryTrainingLeftAloneCrashesAndItsMenuButtonShowsTheFilm() {
        train(270);
        // The crash ends the game a moment before its dialog text is set.
        waitUntil(() -> dialogText().startsWith("YOU'VE CRASHED!!"));
        assertTrue(MissionControl.gameOver);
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
    public void abortAfterConfirmationReturnsToTheMenuSlidingDownAndTheNextMissionEntersAt165Km() {
        train(220);
        tap(700, top(445));
        frames(120);
        RL_Screen_libgdx menu = ((Map<String, RL_Screen_libgdx>) field(Curiosity.screenMan, ScreenManager.class, "screenMap")).get("menu");
        tap(597, top(362));
        assertTrue(menu.getTranslateOffset().y > 0);
        waitFor("menu", 20);
        assertTrue(MissionControl.gameOver);
        frames(60);
        tapMenu(561, 125);
        // The mission dialog first ends the close it began when the training started.
        frames(40);
        tapMenuDialog(552, 130);
        waitFor("cruise", 20);
        assertEquals(165000, altitude(craft()), 1);
    }
}
