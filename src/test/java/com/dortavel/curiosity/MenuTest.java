/*
 * Drives the game's menu with taps on its artwork and checks where each area leads: the settings
 * activity, the film page, the EDL chart and the spaceflight lessons. For settings, the difficulty
 * presets and help boxes are compared with what Curiosity.settingsMan stores afterwards.
 * openSettings builds the SettingsActivity from the intent the menu started, so that activity runs
 * in its own controller beside the game's. Start.screenTitle tells which game screen is current.
 */
package com.dortavel.curiosity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.RadioGroup;

import com.badlogic.gdx.graphics.Texture;
import com.dortavel.curiositydesktop.Curiosity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MenuTest extends GameTest {

    /**
     * Point (304, 70) of the artwork, y from its bottom, is the settings area. The assert fails if
     * any other activity was started.
     */
    private ActivityController<SettingsActivity> openSettings() {
        tapMenu(304, 70);
        Intent intent = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(SettingsActivity.class, intent).setup();
    }

    private boolean checked(SettingsActivity settings, int id) {
        return ((CheckBox) settings.findViewById(id)).isChecked();
    }

    @Test
    public void settingsApplyPresetsMapCombinationsAndSaveWhatTheGameReads() {
        launchToMenu();
        ActivityController<SettingsActivity> controller = openSettings();
        SettingsActivity settings = controller.get();
        RadioGroup difficulty = settings.findViewById(R.id.rag_difficulty);
        assertEquals(R.id.dif_normal, difficulty.getCheckedRadioButtonId());

        // The impossible preset sets the boxes together: half fuel on, in-game and path help off.
        settings.findViewById(R.id.dif_impossible).performClick();
        assertTrue(checked(settings, R.id.chb_halfFuel));
        assertFalse(checked(settings, R.id.chb_ingameHelp));
        assertFalse(checked(settings, R.id.chb_pathHelp));

        // Toggling one box leaves no matching preset, so the group clears to -1. Toggling half
        // fuel and grid help then matches the hard preset again, and the group checks it by
        // itself.
        settings.findViewById(R.id.chb_trajectorHelp).performClick();
        assertEquals(-1, difficulty.getCheckedRadioButtonId());
        settings.findViewById(R.id.chb_halfFuel).performClick();
        settings.findViewById(R.id.chb_gridHelp).performClick();
        assertEquals(R.id.dif_hard, difficulty.getCheckedRadioButtonId());
        settings.findViewById(R.id.chb_ingameHelp).performClick();
        assertEquals(-1, difficulty.getCheckedRadioButtonId());
        // The asserts below read the values through settingsMan only after the activity has been
        // destroyed.
        settings.findViewById(R.id.btn_exit).performClick();
        controller.pause().stop().destroy();

        assertEquals("true", Curiosity.settingsMan.getSetting("help_ingame"));
        assertEquals("false", Curiosity.settingsMan.getSetting("half_fuel"));
        assertEquals("true", Curiosity.settingsMan.getSetting("help_trajectory"));
        assertEquals("-1", Curiosity.settingsMan.getSetting("difficulty"));

        String[] stored = Curiosity.settingsMan.getSettings();
        // Blanks entry 5 of the stored array. On reopening, no preset is selected while the
        // in-game help box stays checked as saved.
        stored[5] = "";
        Curiosity.settingsMan.saveSettings(stored);
        controller = openSettings();
        assertEquals(-1, ((RadioGroup) controller.get().findViewById(R.id.rag_difficulty)).getCheckedRadioButtonId());
        assertTrue(checked(controller.get(), R.id.chb_ingameHelp));
        controller.pause().stop().destroy();
    }

    @Test
    public void theFilmAreaStartsTheFilm() {
        launchToMenu();
        tapMenu(771, 68);
        assertEquals(ReflectiveFilmActivity.class.getName(), nextActivity());
    }

    @Test
    public void theEdlChartShowsAndLeavesByExitOrBackAndTheMenuKeepsNoTextureOfEarlierVisits() {
        launchToMenu();
        // The texture count is taken before the first visit. Two visits, one left by the exit tap
        // and one by the back key, must leave it unchanged.
        int textures = Texture.getNumManagedTextures();
        tapMenu(306, 120);
        waitFor("edl_chart", 10);
        tap(745, 450);
        waitFor("menu", 10);
        tapMenu(306, 120);
        waitFor("edl_chart", 10);
        key(KeyEvent.KEYCODE_BACK);
        waitFor("menu", 10);
        frames(10);
        assertEquals(textures, Texture.getNumManagedTextures());
    }

    /**
     * Taps the band at layout x 400 and height y, waits for its lesson, then taps (745, 450) to
     * get back to the lesson list.
     */
    private void lesson(float y, String title) {
        tap(400, y);
        waitFor(title, 10);
        tap(745, 450);
        waitFor("space_flight_101", 10);
    }

    @Test
    public void eachSpaceflightBandOpensItsLesson() {
        launchToMenu();
        tapMenu(344, 170);
        waitFor("space_flight_101", 10);
        lesson(130, "space_flight_101_aerobraking");
        lesson(190, "space_flight_101_lift");
        lesson(290, "space_flight_101_orbital");
        // This band is left by the back key instead of the exit tap, so both ways back to the list
        // are covered.
        tap(400, 400);
        waitFor("space_flight_101_hohman", 10);
        key(KeyEvent.KEYCODE_BACK);
        waitFor("space_flight_101", 10);
        tap(745, 450);
        waitFor("menu", 10);
    }
}
