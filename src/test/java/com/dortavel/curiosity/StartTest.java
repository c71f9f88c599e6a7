/*
 * Starts the game from scratch and checks its first screens. A 1280x720 display shows splash then
 * menu with a physics scale taken from the display size. A 640x480 display shows the too-small
 * screen, whose exit finishes the activity.
 */
package com.dortavel.curiosity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.dortavel.curiosity.stubs.Start;
import com.dortavel.curiositydesktop.game.EDLScreen;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends GameTest {

    @Test
    public void showsTheSplashThenTheMenuWithTheDisplaysPhysicsScale() {
        launch();
        waitFor("splash", 20);
        waitFor("menu", 30);
        // 720 px at 160 dpi are 4.5 inches.
        assertEquals(720f / 160 / 2.0425532f, EDLScreen.phyScale, 1e-5f);
    }

    @Test
    @Config(qualifiers = "w640dp-h480dp-land-mdpi")
    public void aNarrowDisplayShowsTheTooSmallScreenWhoseExitEndsTheActivity() {
        launch();
        // A touch while the first screen slides in, which lasts 50 frames at a phone's rate.
        System.setProperty("stubs.fps", "60");
        while (Gdx.input.getInputProcessor() == null) Start.run(1);
        // The loop above runs single steps until an input processor exists, so this tap lands
        // while the first screen is still sliding in.
        tap(400, 240);
        waitFor("toSmall", 20);
        frames(10);
        tap(730, 385);
        Start.run(200);
        assertTrue(app.get().isFinishing());
        assertEquals("toSmall", Start.screenTitle());
    }
}
