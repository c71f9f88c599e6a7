/*
 * Drives the destinations screen, the spacecraft selector and orbiter cruises by touches on the
 * game's view. LandingTest.field reads private fields by reflection to find buttons and bodies and
 * to check state. Bounds are in pixels while taps take layout units, so tapPx divides by
 * ScreenManager.scale. flyIntoOrbit steers with burn, which computes the craft's orbit about the
 * target planet and picks the slower or faster half of the speed arrows until the game reports the
 * craft in orbit. Some tests first save an orbiter to local storage to see how the selector and
 * cruise treat a craft already in orbit.
 */
package com.dortavel.curiositydesktop.game;

import static com.dortavel.curiositydesktop.game.LandingTest.cruise;
import static com.dortavel.curiositydesktop.game.LandingTest.field;
import static com.dortavel.curiositydesktop.game.LandingTest.speedArrows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ArrayMap;
import com.dortavel.curiosity.GameTest;
import com.dortavel.curiosity.WebViewActivity;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.LocalStorage;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.basicBlock.GameObject;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.remoteSensing.MapScreen;
import com.dortavel.curiositydesktop.spaceship.Orbiter;
import com.dortavel.curiositydesktop.spaceship.OrbiterSavedData;
import com.dortavel.curiositydesktop.spaceship.RocketStage;
import com.dortavel.curiositydesktop.statistics.HiScoreData;
import com.dortavel.curiositydesktop.ui.BurnMsgManager;
import com.dortavel.curiositydesktop.ui.LaunchControl;
import com.dortavel.curiositydesktop.ui.ScreenManager;
import com.dortavel.curiositydesktop.ui.UpDownControl;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;

import static org.robolectric.Shadows.shadowOf;

/** The destinations, the spacecraft selector, orbiter cruises, the map and the trip editor. */
public class OrbitalTest extends GameTest {

    /**
     * Pixel bounds become layout units by dividing both coordinates by the scale.
     */
    private void tapPx(Vector2 point) {
        tap(point.x / ScreenManager.scale, point.y / ScreenManager.scale);
    }

    /**
     * Taps the centre of the button's bound.
     */
    private void tapButton(Button button) {
        Rectangle bound = button.getBound();
        tapPx(new Vector2(bound.x + bound.width / 2, bound.y + bound.height / 2));
    }

    /**
     * Returns null while nothing is selected, as after back zooms out. Otherwise it reads the name
     * field declared by the selected object's own class.
     */
    private String selectedName() {
        Object selected = field(Curiosity.screenMan.getCurrentScreen(), PlanetSelectionScreen.class, "selectedPlanet");
        return selected == null ? null : (String) field(selected, selected.getClass(), "name");
    }

    /** Taps the body where it is now, again if it moved away first, until the screen says it is picked. */
    private void tapBody(Object body, BooleanSupplier picked) {
        // At most 20 tries, 60 frames apart. The bound is read afresh each time because the body
        // keeps moving.
        for (int tries = 0; tries < 20 && !picked.getAsBoolean(); tries++) {
            frames(60);
            tapPx(((Rectangle) field(body, GameObject.class, "bound")).getCenter(new Vector2()));
        }
    }

    private void tapPlanet(String name) {
        // Taps only the icon whose name matches; a name with no icon taps nothing.
        for (Object icon : (List<?>) field(Curiosity.screenMan.getCurrentScreen(), PlanetSelectionScreen.class, "planetIcons")) {
            if (name.equals(field(icon, icon.getClass(), "name"))) {
                tapBody(field(icon, icon.getClass(), "gameObject"), () -> name.equals(selectedName()));
            }
        }
    }

    private static Button missionsButton() {
        return (Button) field(Curiosity.screenMan.getCurrentScreen(), PlanetSelectionScreen.class, "btn_missions");
    }

    private void openDestinations() {
        launchToMenu();
        tapMenu(559, 70);
        waitFor("destinations", 20);
        frames(120);
    }

    @Test
    public void tappedBodiesShowTheirFactsAndBackZoomsOut() {
        openDestinations();
        tapPlanet("Mars");
        // Picking Mars fills selectedPlanetData and enables the missions button. Earth, picked
        // next, leaves the button disabled.
        assertEquals("Mars", MissionControl.selectedPlanetData.name);
        assertTrue(missionsButton().isEnabled());
        key(KeyEvent.KEYCODE_BACK);
        assertNull(selectedName());
        tapPlanet("Earth");
        assertFalse(missionsButton().isEnabled());
        key(KeyEvent.KEYCODE_BACK);
        Object screen = Curiosity.screenMan.getCurrentScreen(), comet = field(screen, PlanetSelectionScreen.class, "comet");
        // For the comet, being picked shows as the screen's trackTarget, not as a selection.
        tapBody(comet, () -> field(screen, PlanetSelectionScreen.class, "trackTarget") == comet);
        assertSame(comet, field(screen, PlanetSelectionScreen.class, "trackTarget"));
        key(KeyEvent.KEYCODE_BACK);
        key(KeyEvent.KEYCODE_BACK);
        waitFor("menu", 20);
    }

    /** The selector's buttons for Mars' craft: 0 Prepare, 1 Restart, 2 Wiki Info, 3 Slingshot mode, then the next craft's. */
    private Button[] openSelector() {
        openDestinations();
        tapPlanet("Mars");
        Button missions = missionsButton();
        // Taps the missions button every 60 frames, at most 10 times, until the destinations
        // screen is no longer current.
        for (int tries = 0; tries < 10 && Curiosity.screenMan.getCurrentScreen() instanceof PlanetSelectionScreen; tries++) {
            frames(60);
            tapButton(missions);
        }
        waitFor("spacecraft_selector", 20);
        frames(30);
        // Four buttons per craft, so index 4 is the second craft's Prepare, which
        // theOrbiterButtons test uses.
        return (Button[]) field(Curiosity.screenMan.getCurrentScreen(), MissionSelectionScreen.class, "buttonArray");
    }

    /** Taps the OK of a dialog once it has slid in. */
    private void tapOk(Dialog dialog) {
        // Sixty frames pass first so the tap lands after the dialog has slid in.
        frames(60);
        tapButton((Button) field(dialog, Dialog.class, "btn_ok"));
    }

    private Dialog selectorDialog() {
        return (Dialog) field(Curiosity.screenMan.getCurrentScreen(), MissionSelectionScreen.class, "dialog");
    }

    private static Terrestrial_planet planet() {
        return (Terrestrial_planet) field(cruise(), CruiseScreen.class, "planet");
    }

    /** A craft saved in a circular orbit 2000 km above Mars, as the cruise saves one. */
    private static void saveOrbiter(String callSign) {
        OrbiterSavedData saved = new OrbiterSavedData();
        saved.callSign = callSign;
        saved.missionID = Curiosity.missionControl.getMissionFromCallSign(callSign).id;
        saved.planetName = "mars";
        // The velocity is stored in cruise units, scaled by CruiseScreen.timeFactor; burn divides
        // that factor back out. orbitStartDate is 3600000 ms before now, with a 600000 ms period:
        // six periods ago.
        saved.phyPosition = new Vector2(1e8f - 5389500, 0);
        saved.velocity = new Vector2(0, -2819 * CruiseScreen.timeFactor);
        saved.orbitStartDate = System.currentTimeMillis() - 3600000;
        saved.orbitalPeriod = 600000;
        LocalStorage.getInstance().saveOrbiterData(saved);
    }

    /**
     * Slower (-1), faster (1) or coast (0), once the target planet alone pulls: slower near the
     * closest approach until captured, then near an apsis the arrows move the opposite apsis onto
     * the yellow orbit's radius.
     */
    private static int burn(Orbiter craft, float target) {
        // Gives no advice before the craft separates or before 90% of the trip, as the coast is
        // not yet under the target planet alone.
        if (!craft.isDetached() || (int) field(cruise(), CruiseScreen.class, "travelPercent") < 90) return 0;
        Terrestrial_planet planet = planet();
        Vector2 r = craft.getPhyPosition().cpy().sub(planet.getPhyPosition());
        // Dividing by timeFactor puts the speed in the same units as mu.
        Vector2 v = craft.getVelocity().cpy().scl(1f / CruiseScreen.timeFactor);
        double mu = EDLScreen.gConstant * planet.getMass(), distance = r.len(), speed = v.len();
        PhysicalObject earth = (PhysicalObject) field(cruise(), CruiseScreen.class, "earth");
        // Earth pulls again short of 90% of the trip, so a captured orbit stays closer than this.
        double zone = planet.getRadius() + 0.1 * (earth.getPhyPosition().dst(planet.getPhyPosition()) - earth.getRadius() - planet.getRadius());
        // Vis-viva: a = -mu / (v² - 2mu/r). It is positive for a bound orbit and negative on an
        // escape path. For a circular orbit, v² = mu/r gives a = r.
        double a = -mu / (speed * speed - 2 * mu / distance);
        // From h = r × v, e = sqrt(1 - h²/(mu a)), clamped at zero so rounding cannot give NaN.
        // For a circular orbit, h² = mu r and a = r give e = 0.
        double e = Math.sqrt(Math.max(0, 1 - r.crs(v) * (double) r.crs(v) / (mu * a)));
        // Captured means bound, with the far point a(1+e) inside the zone.
        boolean captured = a > 0 && a * (1 + e) < zone;
        // |r·v| / (|r||v|) is zero exactly at an apsis. Before capture, burns are allowed while it
        // is at most 0.5. After capture, it must be at most min(0.1, e/3), so a near-circular
        // orbit waits for an apsis very closely. Otherwise the advice is to coast.
        if (Math.abs(r.dot(v)) / distance / speed > (captured ? Math.min(0.1, e / 3) : 0.5)) return 0;
        // Near the closest approach while still uncaptured, slowing down brings capture.
        if (!captured) return -1;
        // Below a the craft is at the near apsis, so the opposite one is a(1+e). Otherwise it is
        // at the far apsis and the opposite one is a(1-e).
        double opposite = distance < a ? a * (1 + e) : a * (1 - e);
        // Within 50000 of the target the advice is to coast. For example, opposite = target +
        // 80000 gives -1, and slowing lowers the opposite apsis.
        return opposite > target + 50000 ? -1 : opposite < target - 50000 ? 1 : 0;
    }

    /** The booster at 155 degrees of the parking orbit, for a counter-clockwise capture, then the arrows until the orbit locks. */
    private void flyIntoOrbit() {
        Dialog dialog = (Dialog) field(cruise(), CruiseScreen.class, "dialog");
        tapOk(dialog);
        PhysicalObject stage = (PhysicalObject) field(cruise(), CruiseScreen.class, "centaur");
        while (stage.getPhyPosition().angle() < 155 || stage.getPhyPosition().angle() > 200) frames(1);
        // The loop above waits frame by frame until the parked stage's angle lies between 155 and
        // 200 degrees before this booster tap.
        tap(75, top(405));
        Orbiter craft = cruise().getCruiser();
        // The target is measured from the planet's centre: its radius plus target_orbit_radius
        // with the sign dropped.
        float target = planet().getRadius() + Math.abs(MissionControl.currentMission.target_orbit_radius);
        while (!craft.isInOrbit()) {
            // Each pass fails the test if the game ends or the attitude fuel runs out before the
            // orbit locks.
            assertFalse(MissionControl.gameOver);
            assertTrue(craft.getAtcFuelPercent() > 0);
            int burn = burn(craft, target);
            // An open dialog is dismissed before any advice is followed.
            if (dialog.isOpen()) {
                tapOk(dialog);
            } else if (burn == 0) {
                frames(5);
            } else {
                // Negative advice holds the left (slower) half and positive the right. The finger
                // stays down only while burn repeats the same sign and no dialog opens.
                Vector2 arrow = half(speedArrows(), burn < 0);
                press(arrow.x, arrow.y);
                while (burn(craft, target) == burn && !dialog.isOpen()) frames(1);
                release(arrow.x, arrow.y);
            }
        }
        frames(10);
    }

    private void launch(Button prepare) {
        tapButton(prepare);
        tapOk(selectorDialog());
        waitFor("cruise", 20);
    }

    @Test
    public void aLaunchFromTheSelectorLocksIntoTheYellowOrbitAndSavesIt() {
        launch(openSelector()[0]);
        flyIntoOrbit();
        // The preferences hold the orbiting craft as a string in which the call sign appears in
        // quotes.
        assertTrue(Gdx.app.getPreferences(LocalStorage.APP_PREF_ID).getString(LocalStorage.ORBITING_SPACECRAFT).contains("\"mro\""));
        HiScoreData record = LocalStorage.getInstance().getHiScoreDataArray().get(0);
        assertEquals("mro", record.callSign);
        assertEquals(MissionControl.MissionStatus.SUCCESFULL, record.missionStatus);
        assertEquals("nationalAnthems/us.ogg", field(cruise(), CruiseScreen.class, "anthemPath"));
    }

    @Test
    public void theMapOfAnOrbiterPicksAnArtifactAndStartsTheRoverMission() {
        launch(openSelector()[0]);
        flyIntoOrbit();
        // The dialog shown after the orbit locks is closed before the map button is tapped.
        tapOk((Dialog) field(cruise(), CruiseScreen.class, "dialog"));
        tapButton((Button) field(cruise(), CruiseScreen.class, "btn_map"));
        waitFor("map", 20);
        Dialog dialog = (Dialog) field(Curiosity.screenMan.getCurrentScreen(), MapScreen.class, "dialog");
        tapOk(dialog);
        frames(60);
        // Site A's dot, drawn at its location in pixels, y from the top.
        tapPx(new Vector2(250, ScreenManager.height - 200));
        tapOk(dialog);
        waitFor("cruise", 20);
        frames(60);
        // Picking the site starts the rover mission: msl is now the cruiser and the EDL planet
        // carries the chosen artifact.
        assertEquals("msl", cruise().getCruiser().callSign);
        assertEquals("Site A", EDLScreen.planet.artifact.name);
        // The cruise music, stopped for the anthem, plays again once the lander separates.
        tapOk((Dialog) field(cruise(), CruiseScreen.class, "dialog"));
        tap(75, top(405));
        RocketStage stage = (RocketStage) field(cruise(), CruiseScreen.class, "centaur");
        // Waits at most 1000 ten-frame steps for the stage to lose its payload, then 10 frames
        // more.
        for (int i = 0; i < 1000 && stage.getPayload() != null; i++) frames(10);
        frames(10);
        assertTrue(SoundManager.musicMap.get(CruiseScreen.bgdMusic).isPlaying());
    }

    @Test
    public void slingshotModeLaunchesWithAThirdOfTheBoosterAndCountsTheBurnOrbits() {
        Button[] buttons = openSelector();
        tapButton(buttons[3]);
        tapOk(selectorDialog());
        frames(60);
        tapOk(selectorDialog());
        waitFor("cruise", 20);
        assertTrue(MissionControl.currentMission.isSlingshot);
        PhysicalObject stage = (PhysicalObject) field(cruise(), CruiseScreen.class, "centaur");
        // Worked number: (10550 - 7700) / 3 / 30 × 16 = 2850 / 3 / 30 × 16 ≈ 506.7, with a
        // tolerance of 1.
        assertEquals((10550 - 7700) / 3f / 30 * 16, (float) field(stage, RocketStage.class, "propellantMass"), 1);
        tapOk((Dialog) field(cruise(), CruiseScreen.class, "dialog"));
        tap(75, top(405));
        Object markers = field(cruise(), CruiseScreen.class, "burnMsgManager");
        // Waits until firstSlingshotOrbit is no longer negative, then expects exactly two burn
        // messages.
        for (int i = 0; i < 1000 && (int) field(markers, BurnMsgManager.class, "firstSlingshotOrbit") < 0; i++) frames(10);
        assertEquals(2, ((List<?>) field(markers, BurnMsgManager.class, "burnMsgs")).size());
    }

    @Test
    public void restartForgetsACraftInOrbitAndPrepareComesBack() {
        launchToMenu();
        saveOrbiter("mro");
        Button[] buttons = openSelector();
        // With mro saved in orbit, its Prepare starts disabled. Restart deletes the saved data and
        // the preferences entry, and Prepare is enabled again at once.
        assertFalse(buttons[0].isEnabled());
        tapButton(buttons[1]);
        assertNull(LocalStorage.getInstance().loadOrbiterData("mro"));
        assertFalse(Gdx.app.getPreferences(LocalStorage.APP_PREF_ID).getString(LocalStorage.ORBITING_SPACECRAFT).contains("\"mro\""));
        assertTrue(buttons[0].isEnabled());
    }

    @Test
    public void theOrbiterButtonsChooseTheCraftTheCameraFollows() {
        launchToMenu();
        saveOrbiter("mro");
        // Index 4 launches the second craft while mro stays saved in orbit.
        launch(openSelector()[4]);
        tapOk((Dialog) field(cruise(), CruiseScreen.class, "dialog"));
        ArrayMap<String, Button> orbiters = (ArrayMap<String, Button>) field(cruise(), CruiseScreen.class, "orbiterButtons");
        // msl's button stays disabled. mro's button selects the saved orbiter and makes
        // trackingPosition the very same vector object, as assertSame requires. ody's button
        // brings the selection back to the cruiser.
        assertFalse(orbiters.get("msl").isEnabled());
        tapButton(orbiters.get("mro"));
        assertEquals("mro", cruise().getSelectedOrbiter().callSign);
        assertSame(cruise().getSelectedOrbiter().getPhyPosition(), CruiseScreen.trackingPosition);
        tapButton(orbiters.get("ody"));
        assertSame(cruise().getCruiser(), cruise().getSelectedOrbiter());
    }

    @Test
    public void wikiInfoOpensTheCraftsLinkInTheWebView() {
        tapButton(openSelector()[2]);
        Intent started = shadowOf(app.get()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // The uri extra, the key WebViewActivity reads, carries mro's link.
        assertEquals("https://example.org/mro", started.getStringExtra("uri"));
    }

    /** Holds a finger on the left (down) half of a hold-control. */
    private void holdControl(Object control) {
        // Holds the left half for 60 frames, long enough for the value to change.
        Vector2 down = half((UpDownControl) control, true);
        hold(down.x, down.y, 60);
    }

    @Test
    public void theTripEditorOpensByItsPublicStartRedrawsThePathByItsControlsAndBackReturnsToTheMenu() {
        launchToMenu();
        // postRunnable runs the call on libGDX's render thread between frames. Mission 0 with true
        // as the second argument opens the trip editor.
        Gdx.app.postRunnable(() -> Curiosity.missionControl.startMission(0, true));
        waitFor("tripEditor", 20);
        frames(30);
        Object editor = Curiosity.screenMan.getCurrentScreen();
        List<Vector2> path = (List<Vector2>) field(editor, TripEditor.class, "hohmannPoints");
        // The end point is copied, so a change to that same point object also counts as a
        // difference.
        Vector2 end = path.get(path.size() - 1).cpy();
        float speed = (float) field(editor, TripEditor.class, "orgSpeed");
        holdControl(field(field(editor, TripEditor.class, "launchControl"), LaunchControl.class, "speedControl"));
        // A delta of 0 means any change at all passes.
        assertNotEquals(speed, (float) field(editor, TripEditor.class, "orgSpeed"), 0);
        assertNotEquals(end, path.get(path.size() - 1));
        float angle = (float) field(editor, TripEditor.class, "orgAngle");
        holdControl(field(editor, TripEditor.class, "timeControl"));
        assertNotEquals(angle, (float) field(editor, TripEditor.class, "orgAngle"), 0);
        angle = (float) field(editor, TripEditor.class, "orgAngle");
        Rectangle dial = ((UIelement) field(field(editor, TripEditor.class, "launchControl"), LaunchControl.class, "angleSlider")).getBound();
        // Taps 90% across the angle slider at its vertical middle, with the pixel bound turned
        // into layout units.
        tap((dial.x + dial.width * 0.9f) / ScreenManager.scale, (dial.y + dial.height / 2) / ScreenManager.scale);
        assertNotEquals(angle, (float) field(editor, TripEditor.class, "orgAngle"), 0);
        // phyScale is static, so the zoom is read from the class.
        float zoom = TripEditor.phyScale;
        holdControl(field(editor, TripEditor.class, "zoomControl"));
        assertNotEquals(zoom, TripEditor.phyScale, 0);
        key(KeyEvent.KEYCODE_BACK);
        waitFor("menu", 20);
    }
}
