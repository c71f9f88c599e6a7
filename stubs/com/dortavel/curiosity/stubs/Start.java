// The start, the host's part: launches CuriosityActivity under Robolectric on a 1280x720
// landscape mdpi display, lets it run for -Dstart.seconds seconds, and prints the game's log and
// the title of the screen on show.
package com.dortavel.curiosity.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dortavel.curiosity.CuriosityActivity;
import com.dortavel.curiositydesktop.Curiosity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {

    /** Launches the game's activity as a user does, with the host's audio answering. */
    public static ActivityController<CuriosityActivity> launch() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        return Robolectric.buildActivity(CuriosityActivity.class).setup();
    }

    /** Lets the game run for the given time while the main thread serves its messages. */
    public static void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static String screenTitle() {
        return Curiosity.screenMan == null || Curiosity.screenMan.getCurrentScreen() == null
                ? "(none)" : Curiosity.screenMan.getCurrentScreen().getTitle();
    }

    @Test
    public void start() {
        ShadowLog.stream = System.out;
        launch();
        long end = System.currentTimeMillis() + 1000L * Integer.getInteger("start.seconds", 10);
        String shown = null;
        while (System.currentTimeMillis() < end) {
            run(100);
            if (!screenTitle().equals(shown)) {
                shown = screenTitle();
                System.out.println("Screen on show: " + shown);
            }
        }
    }
}
