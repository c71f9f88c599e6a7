package com.dortavel.curiosity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiosity.stubs.Start;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.LocalStorage;
import com.dortavel.curiositydesktop.game.MissionControl;
import com.dortavel.curiositydesktop.ui.ScreenManager;
import com.dortavel.curiositydesktop.ui.UpDownControl;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Starts the game as the start does and drives it with a finger on its view. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public abstract class GameTest {
    protected ActivityController<CuriosityActivity> app;
    private long downTime;
    private boolean stalled;

    protected void launch() {
        // A new process starts without the game of the test before.
        LocalStorage.instance = null;
        Curiosity.screenMan = null;
        MissionControl.useEditor = false;
        System.setProperty("stubs.fps", "600");
        app = Start.launch();
    }

    protected void launchToMenu() {
        launch();
        waitFor("menu", 30);
        frames(60);
    }

    @After
    public void stop() {
        // libGDX's pause waits for a GL thread that is gone once the game stopped drawing.
        if (app != null && !stalled) app.pause().stop().destroy();
    }

    protected View view() {
        return ((com.badlogic.gdx.backends.android.AndroidGraphics) app.get().getGraphics()).getView();
    }

    /** Waits for the given number of frames, serving the main thread meanwhile; fails if the game stops drawing. */
    protected void frames(int count) {
        long end = Gdx.graphics.getFrameId() + count;
        long deadline = System.currentTimeMillis() + 10000 + count * 100L;
        while (Gdx.graphics.getFrameId() < end) {
            stalled = System.currentTimeMillis() > deadline;
            if (stalled) throw new AssertionError("the game stopped drawing");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    protected void waitFor(String title, int seconds) {
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (!Start.screenTitle().equals(title) && System.currentTimeMillis() < end) Start.run(20);
        assertEquals(title, Start.screenTitle());
    }

    private void touch(int action, float x, float y) {
        if (action == MotionEvent.ACTION_DOWN) downTime = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action,
                x * ScreenManager.scale, ScreenManager.height - y * ScreenManager.scale, 0);
        view().dispatchTouchEvent(event);
        event.recycle();
    }

    /** The layout y of an element placed from the top of the display, given at 800x480 in JOBS.md. */
    protected float top(float y) {
        return ScreenManager.height / ScreenManager.scale - (480 - y);
    }

    /** The layout point of a hold-control's left (down) or right (up) half, where its hotspots lie. */
    protected static Vector2 half(UpDownControl control, boolean down) {
        Rectangle bound = control.getBound();
        return new Vector2(bound.x + bound.width * (down ? 0.2f : 0.8f), bound.y + bound.height * 0.6f).scl(1 / ScreenManager.scale);
    }

    /** Taps a point of the menu's 1024x512 artwork (y from its bottom), which fills the display. */
    protected void tapMenu(float x, float y) {
        float fill = Curiosity.screenMan.getFillScale(1024, 512);
        tap((ScreenManager.width / 2f + (x - 512) * fill) / ScreenManager.scale,
                (ScreenManager.height / 2f + (y - 256) * fill) / ScreenManager.scale);
    }

    /** Taps a point of the menu's mission dialog, laid out as in JOBS.md for 800x480. */
    protected void tapMenuDialog(float x, float y) {
        float fill = Curiosity.screenMan.getFillScale(1024, 512) / 0.9375f / ScreenManager.scale;
        frames(40);
        tap(x * fill, y * fill);
    }

    protected void key(int keycode) {
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keycode));
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keycode));
        frames(3);
    }

    /** Puts a finger down at (x, y) of the 800x480 layout, origin at the bottom left. */
    protected void press(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frames(2);
    }

    protected void release(float x, float y) {
        touch(MotionEvent.ACTION_UP, x, y);
        frames(3);
    }

    protected void hold(float x, float y, int frameCount) {
        press(x, y);
        frames(frameCount);
        release(x, y);
    }

    protected void tap(float x, float y) {
        hold(x, y, 1);
    }

    protected String nextActivity() {
        return shadowOf(app.get()).getNextStartedActivity().getComponent().getClassName();
    }
}
