package com.dortavel.curiositydesktop.game;

import static com.dortavel.curiositydesktop.game.LandingTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiosity.GameTest;
import com.dortavel.curiosity.WebViewActivity;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.basicBlock.GameObject;
import com.dortavel.curiositydesktop.ui.ScreenManager;

import java.util.List;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The destinations, the spacecraft selector and the trip editor. */
public class OrbitalTest extends GameTest {

    private void tapPx(Vector2 point) {
        tap(point.x / ScreenManager.scale, point.y / ScreenManager.scale);
    }

    private void tapButton(Button button) {
        Rectangle bound = button.getBound();
        tapPx(new Vector2(bound.x + bound.width / 2, bound.y + bound.height / 2));
    }

    private String selectedName() {
        Object selected = field(Curiosity.screenMan.getCurrentScreen(), PlanetSelectionScreen.class, "selectedPlanet");
        return selected == null ? null : (String) field(selected, selected.getClass(), "name");
    }

    /** Taps the planet of that name where it is on its orbit now, again if it moved away first. */
    private void tapPlanet(String name) {
        PlanetSelectionScreen screen = (PlanetSelectionScreen) Curiosity.screenMan.getCurrentScreen();
        for (int tries = 0; tries < 20 && !name.equals(selectedName()); tries++) {
            frames(60);
            for (Object icon : (List<?>) field(screen, PlanetSelectionScreen.class, "planetIcons")) {
                if (name.equals(field(icon, icon.getClass(), "name"))) {
                    Rectangle bound = (Rectangle) field(field(icon, icon.getClass(), "gameObject"), GameObject.class, "bound");
                    tapPx(bound.getCenter(new Vector2()));
                }
            }
        }
    }

    private void openDestinations() {
        launchToMenu();
        tapMenu(559, 70);
        waitFor("destinations", 20);
        frames(120);
    }

    @Test
    public void aTappedPlanetShowsItsFactsAndBackZoomsOut() {
        openDestinations();
        tapPlanet("Mars");
        assertEquals("Mars", selectedName());
        assertEquals("Mars", MissionControl.selectedPlanetData.name);
        key(KeyEvent.KEYCODE_BACK);
        assertNull(selectedName());
        key(KeyEvent.KEYCODE_BACK);
        waitFor("menu", 20);
    }

    @Test
    public void wikiInfoOpensTheCraftsLinkInTheWebView() {
        openDestinations();
        tapPlanet("Mars");
        Button missions = (Button) field(Curiosity.screenMan.getCurrentScreen(), PlanetSelectionScreen.class, "btn_missions");
        for (int tries = 0; tries < 10 && Curiosity.screenMan.getCurrentScreen() instanceof PlanetSelectionScreen; tries++) {
            frames(60);
            tapButton(missions);
        }
        waitFor("spacecraft_selector", 20);
        frames(30);
        Button[] buttons = (Button[]) field(Curiosity.screenMan.getCurrentScreen(), MissionSelectionScreen.class, "buttonArray");
        tapButton(buttons[2]);
        Intent started = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://example.org/mro", started.getStringExtra("uri"));
    }

    @Test
    public void theTripEditorOpensByItsPublicStartAndBackReturnsToTheMenu() {
        launchToMenu();
        com.badlogic.gdx.Gdx.app.postRunnable(() -> Curiosity.missionControl.startMission(0, true));
        waitFor("tripEditor", 20);
        frames(30);
        hold(40, 210, 60);
        key(KeyEvent.KEYCODE_BACK);
        waitFor("menu", 20);
    }
}
