package com.dortavel.curiosity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dortavel.curiosity.stubs.Start;

import org.junit.Test;
import org.robolectric.annotation.Config;

public class StartTest extends GameTest {

    @Test
    public void showsTheSplashThenTheMenu() {
        launch();
        waitFor("splash", 20);
        waitFor("menu", 30);
    }

    @Test
    @Config(qualifiers = "w640dp-h480dp-land-mdpi")
    public void aNarrowDisplayShowsTheTooSmallScreenWhoseExitEndsTheActivity() {
        launch();
        waitFor("toSmall", 20);
        frames(10);
        tap(730, 385);
        Start.run(200);
        assertTrue(app.get().isFinishing());
        assertEquals("toSmall", Start.screenTitle());
    }
}
