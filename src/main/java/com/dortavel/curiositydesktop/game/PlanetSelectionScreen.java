/*
 * Animates a clickable solar system view: planets read from planet_icon.json circle a fixed screen
 * centre and spin, saved orbiters circle their planet with a pulsing ring, and a comet moves on
 * its own. Clicking a planet or the comet pans and zooms the view toward it, shows its figures in
 * a text block and offers a missions button; clicking empty space, the same planet or a back key
 * zooms out again. update moves everything and advances the camera, and render draws that state,
 * so both need onFadeInStart to have loaded the icons, comet and text first. The atlas is reloaded
 * on fade-in and resume and freed on pause and fade-out.
 */
package com.dortavel.curiositydesktop.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortavel.curiositydesktop.Constants;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.LocalStorage;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.RL_Text;
import com.dortavel.curiositydesktop.RL_ui.RL_TextManager;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.basicBlock.GameObject;
import com.dortavel.curiositydesktop.spaceship.OrbiterSavedData;
import com.dortavel.curiositydesktop.ui.ScreenManager;
import com.dortavel.curiositydesktop.ui.StaticImage;

import java.util.ArrayList;
import java.util.List;

public class PlanetSelectionScreen extends RL_Screen_libgdx
{
    /**
     * Also used to put the button label back after it was set to "No Missions".
     */
    public static final String SELECT_A_MISSION = "Select a Mission";

    /**
     * Built by Gson from one planet_icon.json entry, matched by field name; gameObject, orgPos,
     * angle, rotation and satelliteList are set afterwards in loadResources.
     */
    private class PlanetIcon
    {
        GameObject gameObject;
        /**
         * Unscaled distance from the solar centre; multiplied by the zoom factor and scale when
         * placing the planet and drawing its ring.
         */
        int orbit_radius;
        /**
         * Orbit position in degrees, as Vector2.rotate takes degrees; advanced by speed on each
         * update call.
         */
        float angle;
        float speed;
        /**
         * Spin added to the sprite angle on each update call, derived in loadResources.
         */
        float rotation;
        /**
         * Offset from the solar centre before scale, recomputed in place on each update.
         */
        Vector2 orgPos;
        /**
         * getIconAt skips these, so the sun can never be selected.
         */
        boolean isSun;

        float scale;

        /**
         * Stays null for a planet with no saved orbiters; render checks for that before drawing
         * satellites.
         */
        List<SatelliteIcon> satelliteList;
        String name;
        /**
         * Atlas region name; the value "comet" makes loadResources build the comet instead of a
         * planet icon.
         */
        String icon;

        float escapeVelocity;
        float rotationPeriod;
        float phyOrbitalRadius;
        float orbitalPeriod;
        float albedo;
    }

    /**
     * One per saved orbiter of a planet; the nth orbiter (counting from 1) gets radius 5n and
     * speed 2/n.
     */
    private class SatelliteIcon
    {
        float speed;
        String name;
        float angle;
        /**
         * Alpha of the expanding ring, lowered on each draw and reset to 1 once it drops below 0.
         */
        float rfWaveAlpha;
        float rfRadius;
        /**
         * Distance beyond half the planet's width, so the satellite circles outside the planet
         * image.
         */
        float orbitRadius;
    }


    /**
     * Freed before each reload and on pause and fade-out, so regions taken from it are only usable
     * until then.
     */
    TextureAtlas textureAtlas;

    private List<PlanetIcon> planetIcons;
    private RL_TextManager textManager;

    // Rendering Settings
    private Vector2 solarCenter = new Vector2();
    /**
     * Camera offset added to the solar centre for every planet, orbit ring and the comet; moved
     * toward zoomCenter on each update.
     */
    private Vector2 center;
    private Vector2 zoomCenter;
    /**
     * Only x is read as the zoom factor; y starts at 1 and every target keeps it at 1.
     */
    private Vector2 zoomVector;
    /**
     * Null until the first zoom starts; update only reads it while inTransit, which only
     * startZoomIn and startZoomOut set.
     */
    private Vector2 zoomTargetVector;
    private float zoomInLevel = 8.0f;
    private float zoomOutLevel = 1.0f;
    /**
     * Lerp factor for the pan; it starts at 0, so before any zoom the else branch of update leaves
     * center at zero.
     */
    private float transitValue;
    private float zoomTransitValue;
    private float transitRate = 0.001f;
    private float zoomTransitRate = 0.0005f;
    private boolean inTransit;
    /**
     * scale is read here as the instance fields are initialised, after the superclass constructor
     * has run.
     */
    private float orbitWidth = 5 * scale;
    private float rfWaveWidth = 1 * scale;

    /**
     * Per-draw growth of the ring radius and drop of its alpha; with scale 1 the ring fades out
     * after about 50 draws, by then 5 units wide.
     */
    private float rfWaveSpeed = 0.1f * scale;
    private float rfWaveAlphaSpeed = 0.02f * scale;
    private float rotationSpeedScale = 0.03f;

    private int baseSatelliteOrbitRadius = 5;
    private int baseSatelliteRadius = 1;
    private float baseSatelliteSpeed = 2.0f;
    /**
     * Satellite label scale is min(0.4 * zoom / 1.5, 1.2): about 0.27 at zoom 1, capped at 1.2 at
     * zoom 8.
     */
    private float baseFontScale = 0.4f;

    // Comets
    private float cometScale = 0.03f;
    /**
     * Created only when planet_icon.json has an entry whose icon is "comet"; update and render
     * call it without a null check.
     */
    private Comet comet;

    // States
    private boolean isZoomed = false;
    /**
     * Null when nothing is selected and also while the comet is tracked.
     */
    private PlanetIcon selectedPlanet;
    private GameObject trackTarget;
    /**
     * Hidden until a selection fades it in; onClick switches screens when it is pressed.
     */
    private Button btn_missions;


    /**
     * The solar centre is fixed at the screen centre as known at construction; every drawn
     * position is that centre plus the camera offset.
     */
    public PlanetSelectionScreen()
    {
        super();
        title = "destinations";
        id = Constants.PLANET_SELECT;

        planetIcons = new ArrayList<>();

        solarCenter.x = ScreenManager.width / 2;
        solarCenter.y = ScreenManager.height / 2;

        center = new Vector2();
        zoomCenter = new Vector2();
        zoomVector = new Vector2(1, 1);
        btn_missions = new Button(this, SELECT_A_MISSION, 120 * scale, 40 * scale, 670 * scale, 360 * scale, new Color(Color.BLUE));
        btn_missions.hide();
    }

    @Override
    public void dispose()
    {
    }

    @Override
    public void mouseUp(int x, int y)
    {
        if (!btn_missions.isInside(x, y))
        {
            PlanetIcon icon = getIconAt(x, y);

            boolean isComet = isCometClicked(x, y);

            if (isComet == false && (icon == null || icon == selectedPlanet))
            {
                fade_out_detail_text();
                selectedPlanet = null;
                trackTarget = null;
                startZoomOut();
            }
            else
            {
                if (isComet)
                {
                    selectedPlanet = null;
                    trackTarget = comet;
                    updateCometDetail(comet);
                    startZoomIn();
                    fade_in_detail_text();
                }
                else
                {
                    selectedPlanet = icon;
                    trackTarget = selectedPlanet.gameObject;
                    // Stores the planet's data for the mission screens before the missions button
                    // is faded in.
                    MissionControl.selectedPlanetData = Curiosity.planetMan.getPlanetData(selectedPlanet.name);
                    updatePlanetDetail(selectedPlanet);

                    startZoomIn();
                    fade_in_detail_text();
                }
            }
        }
    }

    @Override
    public void keyPressed(int keycode)
    {
        if ((keycode == Input.Keys.BACK) || (keycode == Input.Keys.BACKSPACE) || (keycode == Input.Keys.ESCAPE))
        {
            if (isZoomed)
            {
                fade_out_detail_text();
                selectedPlanet = null;
                trackTarget = null;
                startZoomOut();
            }
            else
            {
                Curiosity.screenMan.navBack();
            }
        }
    }

    @Override
    public void onTouch(UIelement ui, float cursorX, float cursorY)
    {
    }

    @Override
    public void onFadeInStart()
    {
        // Clear the list
        planetIcons.clear();
        // loadResources builds the icons and the comet; updateSatellites then rebuilds each
        // planet's satellite list from local storage, replacing the one just built.
        loadResources();
        updateSatellites();

        // A new text manager is made on every fade-in, so detail text never carries over between
        // visits.
        setupText();
    }

    @Override
    public void onFadeoutEnd()
    {
        // The next visit starts fully zoomed out with no selection.
        resetZoom();
        btn_missions.hide();
        if (textureAtlas != null)
        {
            textureAtlas.dispose();
        }
    }

    @Override
    public void onClick(UIelement ui, float cursorX, float cursorY)
    {
        if (ui == btn_missions)
        {
            Curiosity.screenMan.switchTo("spacecraft_selector", true, 0.0f);
        }
    }

    @Override
    public void update(float dt)
    {
        // Comet tracking is checked first; picking the comet clears selectedPlanet. The comet is
        // shifted a sixth of the screen width to one side of centre.
        if (trackTarget == comet)
        {
            // Scales the comet's offset from the solar centre by the current zoom, so the target
            // follows the zoom as it grows.
            zoomCenter.x = (solarCenter.x - comet.getLocalPosition().x) * zoomVector.x * scale - (ScreenManager.width / 6);
            zoomCenter.y = (solarCenter.y - comet.getLocalPosition().y) * zoomVector.x * scale;
        }
        else if (selectedPlanet != null)
        {
            // The getPosition terms cancel: x is half the bound width minus solarCenter.x minus
            // orgPos.x * scale, and y is -orgPos.y * scale, so once center gets there the planet
            // is drawn at x = half its bound width and y = solarCenter.y.
            zoomCenter.x = trackTarget.getPosition().x - solarCenter.x + (trackTarget.bound.getWidth() / 2) - (selectedPlanet.orgPos.x * scale + trackTarget.getPosition().x);
            zoomCenter.y = trackTarget.getPosition().y - solarCenter.y - (selectedPlanet.orgPos.y * scale - (solarCenter.y - trackTarget.getPosition().y));
        }
        else
        {
            zoomCenter.x = 0;
            zoomCenter.y = 0;
        }

        // Progress is counted per update call, not per second, because dt is never used.
        // transitValue reaches 1.0 after about 1000 calls (0.001 each). By then zoomTransitValue has
        // only reached about 0.5, so the zoom eases in more slowly than the pan.
        if (inTransit)
        {
            transitValue += transitRate;
            zoomTransitValue += zoomTransitRate;

            // Lerping again from the new position with a growing factor eases out: the first call
            // moves 0.1% of the remaining distance, later calls move more.
            center.lerp(zoomCenter, transitValue);
            zoomVector.lerp(zoomTargetVector, zoomTransitValue);

            if (transitValue >= 1.0)
            {
                inTransit = false;
            }
        }
        else
        {
            // Outside a transit the factor stays at its last value, near 1 after a zoom, so center
            // keeps following the tracked target as it moves.
            center.lerp(zoomCenter, transitValue);
        }

        for (PlanetIcon icon : planetIcons)
        {
            icon.gameObject.setAngle(icon.gameObject.getAngle() + icon.rotation);
            // Rebuilt from the radius along x and rotated, so zoom stretches the orbit: radius 100
            // at zoom 8 and angle 90 gives (0, 800) before scale.
            icon.orgPos.x = icon.orbit_radius * zoomVector.x;
            icon.orgPos.y = 0;
            icon.orgPos.rotate(icon.angle);

            icon.gameObject.setPosition(icon.orgPos.x * scale + solarCenter.x + center.x, icon.orgPos.y * scale + solarCenter.y + center.y);
            // The sprite grows by the same zoom factor as the orbit.
            icon.gameObject.setScale(icon.scale * zoomVector.x, icon.scale * zoomVector.x);

            icon.angle += icon.speed;
        }

        // The comet is given the same centre, camera offset and combined scale as the planets.
        comet.updateCenterAndZoom(solarCenter, center, scale * zoomVector.x);
        comet.update(1);

        textManager.update();
    }

    @Override
    public void render(SpriteBatch spriteBatch)
    {
        ShapeRenderer shapeRenderer = Curiosity.screenMan.getShapeRenderer();
        // Layers go background, orbit rings, planets, comet, text, then satellites, so satellites
        // and their labels draw on top.
        Curiosity.screenMan.renderBlackBackground();

        ShapeRenderer orbitRenderer = Curiosity.screenMan.getShapeRenderer();

        shapeRenderer.setColor(1, 1, 1, 0.1f);
        // Set on each frame because drawSatellite leaves the line width at rfWaveWidth.
        Gdx.gl20.glLineWidth(orbitWidth);

        // Blending must be on for the 0.1 alpha to make the orbit rings faint.
        Curiosity.screenMan.setBlend(true);

        // Render the orbits
        for (PlanetIcon icon : planetIcons)
        {
            drawOrbit(icon, shapeRenderer);
        }

        shapeRenderer.setColor(1, 1, 1, 1);
        Curiosity.screenMan.setBlend(false);

        // Render the planets
        spriteBatch.begin();
        for (PlanetIcon icon : planetIcons)
        {
            icon.gameObject.render(spriteBatch);
        }
        spriteBatch.end();

        Curiosity.screenMan.setBlend(true);

        shapeRenderer.setColor(1, 1, 1, 0.1f);

        // Render the comet
        comet.render(spriteBatch, orbitRenderer);

        shapeRenderer.setColor(1, 1, 1, 1);
        Curiosity.screenMan.setBlend(false);

        // Render the text
        textManager.render(spriteBatch);

        for (PlanetIcon icon : planetIcons)
        {
            if (icon.satelliteList != null)
            {
                drawSatellites(icon, Curiosity.screenMan.getShapeRenderer(), spriteBatch);
            }
        }
    }

    @Override
    public void onResume()
    {
        // loadResources replaces the comet object, so comet tracking is noted before the reload
        // and restored after it.
        boolean trackComet = trackTarget == comet;
        // Clear the list
        planetIcons.clear();
        loadResources();
        // The reload builds new icons and a new comet, so the selection and tracking follow them.
        for (PlanetIcon icon : planetIcons)
        {
            // The selection is matched by name and moved onto the rebuilt icon, so tracking
            // continues after resuming.
            if (selectedPlanet != null && icon.name.equals(selectedPlanet.name))
            {
                selectedPlanet = icon;
                trackTarget = icon.gameObject;
            }
        }
        if (trackComet) trackTarget = comet;
        // The text manager is kept across pause; its entries are only pointed at the current
        // Curiosity.font.
        updateFontInText();
    }

    @Override
    public void onPause()
    {
        // Frees the atlas textures; onResume reloads them before icons are drawn again.
        if (textureAtlas != null)
        {
            textureAtlas.dispose();
        }
    }


    /**
     * base - 1 always equals i, so each satellite takes the call sign of the orbiter at the same
     * index.
     */
    private void updateSatellites()
    {
        for (PlanetIcon icon : planetIcons)
        {
            List<OrbiterSavedData> orbiterList = LocalStorage.getInstance().getOrbiterDataForPlanet(icon.name);
            int base = 1;
            if (orbiterList.size() > 0)
            {
                List<SatelliteIcon> satellites = new ArrayList<>();

                for (int i = 0; i < orbiterList.size(); i++)
                {
                    SatelliteIcon satellite = new SatelliteIcon();
                    satellite.speed = baseSatelliteSpeed / base;
                    satellite.orbitRadius = baseSatelliteOrbitRadius * base;
                    satellite.name = orbiterList.get(base - 1).callSign;
                    satellites.add(satellite);
                    base++;
                }

                icon.satelliteList = satellites;

            }
        }
    }

    private void updatePlanetDetail(PlanetIcon icon)
    {
        // Restores the name size that updateCometDetail shrinks.
        textManager.findTextByID("planetName").setScale(Curiosity.fontSizeBig * 10);
        textManager.findTextByID("planetName").setText(icon.name);
        textManager.findTextByID("planetOrbitRadius").setText("Orbit Radius: " + icon.phyOrbitalRadius + " km");
        textManager.findTextByID("planetEscapeVelocity").setText("Escape Velocity: " + icon.escapeVelocity + " km/s");
        textManager.findTextByID("planetRotationPeriod").setText("Rotation Period: " + icon.rotationPeriod + " days");
        textManager.findTextByID("planetOrbitalPeriod").setText("Orbital Period: " + icon.orbitalPeriod + " days");
        // Figures are joined as plain float text, such as "Albedo: 0.3".
        textManager.findTextByID("planetAlbedo").setText("Albedo: " + icon.albedo);
    }

    private void updateCometDetail(Comet comet)
    {
        RL_Text textName = textManager.findTextByID("planetName");
        textName.setScale(0.5f);
        textName.setText(comet.getName());
        // The comet reuses the orbit-radius line for its period and blanks the remaining lines.
        // updatePlanetDetail sets the name scale back.
        textManager.findTextByID("planetOrbitRadius").setText("Orbital Period: " + comet.getPeriod() + " years");
        textManager.findTextByID("planetEscapeVelocity").setText("");
        textManager.findTextByID("planetRotationPeriod").setText("");
        textManager.findTextByID("planetOrbitalPeriod").setText("");
        textManager.findTextByID("planetAlbedo").setText("");
    }

    private void fade_in_detail_text()
    {
        // Fades in every text in group 0, then relabels the button for the current selection.
        for (RL_Text text : textManager.findTextByGroup(0))
        {
            text.fadeIn();
        }

        int missions = 0;
        if (selectedPlanet != null)
        {
            // Missions are looked up by the lowercased planet name; with the comet selected the
            // count stays 0, so the button shows "No Missions" and is disabled.
            missions = Curiosity.missionControl.getMissionsForPlanet(selectedPlanet.name.toLowerCase()).size();
        }

        if (missions == 0)
        {
            btn_missions.setText("No Missions");
            btn_missions.disable();
        }
        else
        {
            btn_missions.setText(SELECT_A_MISSION);
            btn_missions.enable();
        }

        btn_missions.fadeIn();
    }

    private void fade_out_detail_text()
    {
        for (RL_Text text : textManager.findTextByGroup(0))
        {
            text.fadeOut();
        }
        btn_missions.fadeOut();
    }

    private void drawOrbit(PlanetIcon icon, ShapeRenderer shape)
    {
        shape.begin(ShapeRenderer.ShapeType.Line);
        // Centred on the camera-shifted solar centre with the same radius, zoom and scale used to
        // place the planet, so each planet sits on its ring.
        shape.circle(solarCenter.x + center.x, solarCenter.y + center.y, icon.orbit_radius * zoomVector.x * scale);
        shape.end();
    }

    private void drawSatellites(PlanetIcon planet, ShapeRenderer shapeRenderer, SpriteBatch spriteBatch)
    {
        for (SatelliteIcon satellite : planet.satelliteList)
        {
            drawSatellite(planet, satellite, shapeRenderer, spriteBatch);
        }
        // drawSatellite turns blending on for the ring, so it is switched off once all satellites
        // are drawn.
        Curiosity.screenMan.setBlend(false);
    }

    /**
     * Satellite angle and ring advance here in render, so their speed follows draw calls rather
     * than update calls.
     */
    private void drawSatellite(PlanetIcon planet, SatelliteIcon satellite, ShapeRenderer shapeRenderer, SpriteBatch spriteBatch)
    {
        // Position around the planet
        Vector2 orgPos = new Vector2(planet.gameObject.bound.width / 2 + (satellite.orbitRadius * zoomVector.x * scale), 0);
        satellite.angle += satellite.speed;

        orgPos.rotate(satellite.angle);
        orgPos.add(planet.gameObject.getPosition());

        // Draw the shape dot
        shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);
        shapeRenderer.setColor(1, 1, 1, 1);
        shapeRenderer.circle(orgPos.x, orgPos.y, (baseSatelliteRadius * zoomVector.x * scale));
        shapeRenderer.end();

        // Draw the shape wave
        Curiosity.screenMan.setBlend(true);
        Gdx.gl20.glLineWidth(rfWaveWidth);

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
        shapeRenderer.setColor(1, 1, 1, satellite.rfWaveAlpha);
        shapeRenderer.circle(orgPos.x, orgPos.y, (baseSatelliteRadius + satellite.rfRadius) * zoomVector.x * scale);
        shapeRenderer.end();

        // Alpha falls and radius grows on each draw; when alpha goes below 0 the ring restarts at
        // full alpha and zero radius.
        satellite.rfWaveAlpha -= rfWaveAlphaSpeed;
        satellite.rfRadius += rfWaveSpeed;

        if (satellite.rfWaveAlpha < 0)
        {
            satellite.rfWaveAlpha = 1;
            satellite.rfRadius = 0;
        }

        // Draw the satellite text
        spriteBatch.begin();
        float newFontScale = Math.min(baseFontScale * zoomVector.x / 1.5f, baseFontScale * 3);
        // Sets the scale on the shared Curiosity.font, which keeps that scale after this call.
        Curiosity.font.getData().setScale(newFontScale, newFontScale);
        Curiosity.font.draw(spriteBatch, satellite.name, orgPos.x, orgPos.y);
        spriteBatch.end();
    }

    /**
     * isZoomed is set at once, so a back key during the transit already zooms out; both progress
     * values restart from 0.
     */
    private void startZoomIn()
    {
        zoomTargetVector = new Vector2(zoomInLevel, 1);
        transitValue = 0;
        zoomTransitValue = 0;
        inTransit = true;
        isZoomed = true;
    }

    private void startZoomOut()
    {
        zoomTargetVector = new Vector2(zoomOutLevel, 1);
        transitValue = 0;
        zoomTransitValue = 0;
        inTransit = true;
        isZoomed = false;
    }

    /**
     * Jumps straight to the zoomed-out state without animation; transitValue 1 makes the next
     * update snap center onto zoomCenter.
     */
    private void resetZoom()
    {
        // Go with default
        zoomVector.set(zoomOutLevel, 1);
        zoomCenter.set(0, 0);
        transitValue = 1;
        zoomTransitValue = 1;

        // reset the flag
        isZoomed = false;
        selectedPlanet = null;
        inTransit = false;
    }

    private boolean isCometClicked(float x, float y)
    {
        return comet.isScaledHit(x, y, 3);
    }

    private void loadResources()
    {
        // A previous atlas is freed before loading, so repeated fade-ins and resumes do not keep
        // old textures.
        if (textureAtlas != null)
        {
            textureAtlas.dispose();
        }

        textureAtlas = Curiosity.resourceMan.loadTextureAtlas("solar_system.txt");

        String filename = "planet_icon.json";
        String json = Curiosity.resourceMan.loadTextFile(filename);

        JsonArray jsonArray = new JsonParser().parse(json).getAsJsonArray();
        Gson gson = new Gson();

        for (JsonElement element : jsonArray)
        {
            // Fields absent from the JSON entry keep Java defaults, such as isSun false.
            PlanetIcon icon = gson.fromJson(element, PlanetIcon.class);

            if (icon.icon.equals("comet"))
            {
                // Only the icon name of the comet entry is used; its other fields are ignored.
                comet = createComet();
            }
            else
            {
                icon.orgPos = new Vector2();

                // findRegion returns null for a name missing from the atlas, and the next line
                // then throws.
                TextureRegion region = textureAtlas.findRegion(icon.icon);
                icon.gameObject = new StaticImage();
                icon.gameObject.init(region, region.getRegionWidth() / 2, region.getRegionHeight() / 2, 0, 0);
                icon.gameObject.setScale(icon.scale, icon.scale);
                // Random whole-degree start angle from 0 to 359 inclusive, so planets do not start
                // in a line.
                icon.angle = MathUtils.random(0, 359);
                // Example: speed 0.1, orbital period 365, rotation period 1 gives 0.1 * 365 * 0.03
                // = 1.095 degrees per update; a rotation period of 0 makes this infinite.
                icon.rotation = icon.speed * (icon.orbitalPeriod / icon.rotationPeriod) * rotationSpeedScale;
                planetIcons.add(icon);

                // Check for satellites
                List<OrbiterSavedData> orbiterList = LocalStorage.getInstance().getOrbiterDataForPlanet(icon.name);
                int base = 1;
                if (orbiterList.size() > 0)
                {
                    List<SatelliteIcon> satellites = new ArrayList<>();

                    for (int i = 0; i < orbiterList.size(); i++)
                    {
                        SatelliteIcon satellite = new SatelliteIcon();
                        satellite.speed = baseSatelliteSpeed / base;
                        satellite.orbitRadius = baseSatelliteOrbitRadius * base;
                        // Random start alpha up to 0.5 staggers the satellites' rings.
                        satellite.rfWaveAlpha = MathUtils.random(0.5f);
                        satellite.name = orbiterList.get(base - 1).callSign;
                        satellites.add(satellite);
                        base++;
                    }

                    icon.satelliteList = satellites;
                }
            }
        }
    }

    private Comet createComet()
    {
        Comet comet = new Comet(cometScale);
        comet.init(0, 0, "asteroid.png", 256, 256, 128, 128, 0, 0, 1);
        comet.setCenter(solarCenter.x, solarCenter.y);
        return comet;
    }

    /**
     * Each line is placed from getCursorPosNextLine after the line before it is added, so the
     * order of adds fixes the layout; the name line sits 50 * scale below the top, centred on the
     * screen's half width.
     */
    private void setupText()
    {
        textManager = new RL_TextManager();

        RL_Text text = new RL_Text("", "planetName", 0, 0, Curiosity.font, Curiosity.fontSizeBig * 10);
        float y = textManager.getYforAlignToTop(text) - 50 * scale;
        float x = ScreenManager.width / 2;
        text.setPosition(x, y);
        textManager.addText(text);

        text = new RL_Text("", "planetOrbitRadius", 0, 0, Curiosity.font, Curiosity.fontSizeSmall * 10);
        y = textManager.getCursorPosNextLine().y;
        text.setPosition(x, y);
        textManager.addText(text);

        text = new RL_Text("", "planetEscapeVelocity", 0, 0, Curiosity.font, Curiosity.fontSizeSmall * 10);
        y = textManager.getCursorPosNextLine().y;
        text.setPosition(x, y);
        textManager.addText(text);

        text = new RL_Text("", "planetRotationPeriod", 0, 0, Curiosity.font, Curiosity.fontSizeSmall * 10);
        y = textManager.getCursorPosNextLine().y;
        text.setPosition(x, y);
        textManager.addText(text);

        text = new RL_Text("", "planetOrbitalPeriod", 0, 0, Curiosity.font, Curiosity.fontSizeSmall * 10);
        y = textManager.getCursorPosNextLine().y;
        text.setPosition(x, y);
        textManager.addText(text);

        text = new RL_Text("", "planetAlbedo", 0, 0, Curiosity.font, Curiosity.fontSizeSmall * 10);
        y = textManager.getCursorPosNextLine().y;
        text.setPosition(x, y);
        textManager.addText(text);

        Vector2 nextLine = textManager.getCursorPosNextLine();

        // Position the missions button
        btn_missions.setPosition(nextLine.x, nextLine.y - btn_missions.getBound().getHeight());
    }

    /**
     * IDs must match those given in setupText.
     */
    private void updateFontInText()
    {
        textManager.findTextByID("planetName").setFont(Curiosity.font);
        textManager.findTextByID("planetOrbitRadius").setFont(Curiosity.font);
        textManager.findTextByID("planetEscapeVelocity").setFont(Curiosity.font);
        textManager.findTextByID("planetRotationPeriod").setFont(Curiosity.font);
        textManager.findTextByID("planetOrbitalPeriod").setFont(Curiosity.font);
        textManager.findTextByID("planetAlbedo").setFont(Curiosity.font);
    }

    /**
     * Returns the first non-sun icon in list order whose sprite contains the point, or null when
     * none does.
     */
    private PlanetIcon getIconAt(float x, float y)
    {
        for(PlanetIcon icon : planetIcons)
        {
            if(!icon.isSun)
            {
                if(icon.gameObject.isHit(x, y))
                {
                    return icon;
                }
            }
        }

        // Nothing
        return null;
    }
}
