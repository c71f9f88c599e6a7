/*
 * Plans a launch from low Earth orbit: the user sets a launch speed and angle, and the code
 * predicts and draws the resulting path under the pull of Earth, the target planet and an optional
 * second body. initForMission loads the target and traces both the capture orbit and the launch
 * path. setOrbiter builds the rocket stage with its payload and fuels it from a vis-viva transfer
 * speed, and reset puts the stage back and loads the orbiters saved for the target. Both traces
 * borrow the shared stage: they save its position, velocity and the static timeFactor, step it
 * with updateGravityEffect, record spaced points, then restore it. Public static offsets and
 * phyScale map physical metres to screen pixels; panning, zooming and the launch controls change
 * them or the launch values and rerun the trace.
 */
package com.dortavel.curiositydesktop.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ArrayMap;
import com.dortavel.curiositydesktop.Constants;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.LocalStorage;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.RL_ui.RL_Layout;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.RL_ui.UnitDisplay;
import com.dortavel.curiositydesktop.SpacecraftParam;
import com.dortavel.curiositydesktop.audio.SoundItem;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.celestrial.PlanetData;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.remoteSensing.InfraRedSensor;
import com.dortavel.curiositydesktop.remoteSensing.RadarSensor;
import com.dortavel.curiositydesktop.remoteSensing.RemoteSensor;
import com.dortavel.curiositydesktop.remoteSensing.VisibleSensor;
import com.dortavel.curiositydesktop.spaceship.Orbiter;
import com.dortavel.curiositydesktop.spaceship.OrbiterSavedData;
import com.dortavel.curiositydesktop.spaceship.RocketStage;
import com.dortavel.curiositydesktop.statistics.Stats;
import com.dortavel.curiositydesktop.ui.ElapsedTimeDisplay;
import com.dortavel.curiositydesktop.ui.LaunchControl;
import com.dortavel.curiositydesktop.ui.QuickControls;
import com.dortavel.curiositydesktop.ui.ScreenManager;
import com.dortavel.curiositydesktop.ui.SpaceGrid;
import com.dortavel.curiositydesktop.ui.UpDownControl;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both control listeners; each callback changes the zoom or a launch value and then
 * reruns the trace.
 */
public class TripEditor
        extends RL_Screen_libgdx
        implements UpDownControl.UpDownTouchListener, LaunchControl.LaunchControlListener {
    /**
     * Added to Earth's radius to give the launch orbit radius; the constructor, setOrbiter and
     * reset place the stage on Earth's +x side, while computeHohmann places it on the side set by
     * orgAngle.
     */
    private static final float lowEarthOrbit = 403e3f; //403km altitude for low earth orbit
    /**
     * gConstant feeds both the per-step forces in updateGravityEffect and the vis-viva speed in
     * hohmannTransfer.
     */
    private static final int hlpWELCOME = 1;    private final double gConstant = 6.67428e-11; //G
    private static final int hlpSEPARATION = 2;
    private static final int hlpCRASH = 3;
    private static final int hlpORBIT = 4;
    private static final int hlpMOI = 5;
    private static final int hlpORBIT_ADJUST = 6;
    private static final int hlpEDL = 7;
    /**
     * Divisor in getTimeDistanceMultiplier, so the spacing of the trace points grows with the
     * stage's distance from the target.
     */
    private static final float indexDistance = 100000000f;
    private static boolean conformityMsgDisplayed = false;
    /**
     * Multiplier applied to stored velocities and to each step's forces; the traces change it and
     * then put the old value back, and setOrbiter divides by it to recover the unscaled speed.
     */
    public static int timeFactor = 5;

    /**
     * Fixed reference scale; getImageScaleMultiplier compares the zoomable phyScale against it,
     * and ScreenManager.scale cancels in that ratio, which starts at 0.000004 / 0.00005 = 0.08.
     */
    public static float indexPhyScale = ScreenManager.scale * 0.00005f;
    /**
     * Pixels per physical metre; the zoom control changes it and never lets it fall below 1e-8.
     */
    public static float phyScale = ScreenManager.scale * 0.000004f;


    public static String bgdMusic = "cruise_music.ogg";
    /**
     * Accumulated drag distance in physical metres, added to locOffset on each update.
     */
    public static Vector2 panOffset;
    /**
     * locOffset is the physical point drawn at the screen origin, recomputed in update; scrOffset
     * holds the same point in pixels.
     */
    public static Vector2 locOffset;
    public static Vector2 scrOffset;
    public static Vector2 trackingPosition;
    private final int mx = 1;
    /**
     * Earth's pull applies only while travelPercent is below this value; computeOrbit sets it to
     * 0, which drops Earth for any non-negative travelPercent, and then restores 90.
     */
    private int gravityLimit = 90;
    private int chatterUpdate = -1000;
    private ArrayMap<String, Button> orbiterButtons = new ArrayMap<>();
    private boolean targetPlanetAtFirst = false;
    private boolean missionAborted = false;
    private Terrestrial_planet earth;
    private Terrestrial_planet planet;
    private Terrestrial_planet planet2;
    private Terrestrial_planet planet3;
    private PlanetData planetData;
    /**
     * Launch speed along the launch direction, negative by default; onSpeedChange subtracts from
     * it, so a positive change makes it larger in magnitude.
     */
    private float orgSpeed = -10000;
    private float speedInc = -5;
    /**
     * Launch angle in degrees; computeHohmann rotates both the start point around Earth and the
     * start velocity by it.
     */
    private float orgAngle = 0;
    private float angleInc = 0.3f;
    private QuickControls audioPanel;
    private RocketStage centaur;
    private Orbiter cruiser;
    private Vector2 touchPosition = new Vector2();
    private SoundItem sndButton;
    private Orbiter selectedOrbiter;
    private ArrayList<Orbiter> orbiterList = new ArrayList<>();
    /**
     * Predicted path in physical metres, refilled by computeHohmann and drawn by renderHohmann.
     */
    private List<Vector2> hohmannPoints = new ArrayList<>();
    /**
     * Capture orbit around the target, filled by computeOrbit and handed to the planet.
     */
    private List<Vector2> orbitPoints = new ArrayList<>();
    /**
     * As an offset, this puts the physical origin at the screen centre for the phyScale in force
     * when it is computed.
     */
    private Vector2 center = new Vector2(-getContext().width / 2f / phyScale, -getContext().height / 2f / phyScale);
    private ElapsedTimeDisplay missionTimeDisplay;
    private MissionData missionData;
    private MissionControl.MissionStatus missionStatus;
    private int travelPercent;
    private int helpPhase;
    private float cenSpeed;
    private Vector2 entryPoint = null;
    private float scale = ScreenManager.scale;
    private List<Vector2> entryTriangle = new ArrayList<Vector2>();
    /**
     * Reused accumulator; updateGravityEffect scales it in place into an acceleration, so its
     * value means something only during that call.
     */
    private Vector2 force;
    private UpDownControl zoomControl;
    private UpDownControl timeControl;
    private SpaceGrid spaceGrid;
    private SoundItem sndOrbit;
    private SoundItem sndSeparation;
    private ShapeRenderer shapeRender;
    private Dialog dialog;

    /**
     * Builds a placeholder stage in low Earth orbit so that the traces have a stage before
     * setOrbiter replaces it, and loads the sounds, the dialog and the launch readouts; the zoom,
     * time and launch controls are made later, in onFadeInStart.
     */
    public TripEditor() {
        title = "tripEditor";
        id = Constants.TRIP_EDITOR;

        dialog = new Dialog(this, scale * 230, ScreenManager.height, scale * 400, scale * 150, scale * 10, new Color(Color.GREEN), false);
        dialog.setBorderColor(new Color(Color.GREEN));

        locOffset = new Vector2();
        scrOffset = new Vector2();
        panOffset = new Vector2();
        force = new Vector2();
        RocketStage.sndMain = Curiosity.resourceMan.getSound("mainEngine.ogg");
        RocketStage.sndAtc = Curiosity.resourceMan.getSound("atcEngine.ogg");

        Orbiter.sndAtc = Curiosity.resourceMan.getSound("atcEngine.ogg");
        earth = Curiosity.planetMan.getPlanet("Earth", false, true);

        centaur = new RocketStage();
        int dScale = Curiosity.detailScale;
        centaur.init(dScale*0, dScale*0, null, dScale*64, dScale*19, dScale*32, dScale*10, dScale*400, dScale*400);
        // Starts on Earth's +x side moving +y at 7700, stored scaled by timeFactor, which gives
        // 38500 at the default of 5.
        centaur.initPhysical(new Vector2(earth.getPhyPosition().x + earth.getRadius() + lowEarthOrbit, earth.getPhyPosition().y), new Vector2(0, 7700).scl(timeFactor));

        spaceGrid = new SpaceGrid();
        shapeRender = Curiosity.screenMan.getShapeRenderer();

        sndButton = Curiosity.resourceMan.getSound("chime.ogg");
        sndOrbit = Curiosity.resourceMan.getSound("orbit.ogg");
        sndSeparation = Curiosity.resourceMan.getSound("separation.ogg");

        display_launchSpeed = new UnitDisplay("Launch Speed",scale*130,scale*50,scale*660,ScreenManager.height-scale*155, new Color(0.5f, 0.5f,0.5f, 0.5f));
        display_launchSpeed.setFontScale(0.8f);
        display_launchAngle = new UnitDisplay("Launch Angle",scale*130,scale*50,scale*660,ScreenManager.height-scale*210, new Color(0.5f, 0.5f,0.5f, 0.5f));
    }

    private UnitDisplay display_launchSpeed;
    private UnitDisplay display_launchAngle;
    private LaunchControl launchControl;


    /**
     * Zoom relative to the reference scale: 0.08 before any zoom, and 0.16 once phyScale has
     * doubled.
     */
    public static float getImageScaleMultiplier(){
        return phyScale/indexPhyScale;
    }

    /**
     * Must run before setOrbiter, because it sets missionData and planetData, which
     * hohmannTransfer reads. The body loaded is "venus" in both the primary and the third slot,
     * while planetData comes from the mission's destination.
     */
    public void initForMission(MissionData missionData) {
        this.missionData = missionData;
        planetData = Curiosity.planetMan.getPlanetData(missionData.destination);
        setPlanet("venus", null, "venus");

        Curiosity.resourceMan.addTexture("rocket_" + missionData.spacecraft_callSign + ".png", true);

        // computeOrbit runs first because it reads planetData and planet; the launch path is then
        // traced with the current orgSpeed and orgAngle.
        computeOrbit(this.missionData);
        planet.setOrbitPoints(orbitPoints);
        computeHohmann();
    }

    /**
     * Replaces the stage with one built from the spacecraft's parameters, with a new Orbiter as
     * its payload, and fuels it for the transfer; it needs missionData, planetData and planet from
     * initForMission.
     */
    public void setOrbiter(String callSign) {
        SpacecraftParam sp = Curiosity.spacecraftMan.getSpacecraftParam(callSign);
        int dScale = Curiosity.detailScale;
        centaur = new RocketStage();
        centaur.init(sp.texture_startX, sp.texture_startY, sp.texture_Image, sp.texture_width*dScale, sp.texture_height*dScale, sp.texture_originX*dScale, sp.texture_originY*dScale, sp.texture_x, sp.texture_y);
        centaur.initPhysical(new Vector2(earth.getPhyPosition().x + earth.getRadius() + lowEarthOrbit, earth.getPhyPosition().y), new Vector2(0, 7700).scl(timeFactor));
        centaur.setDeorbit_rocket_offset(sp.deorbit_rocket_offset);

        cruiser = new Orbiter();
        cruiser.callSign = callSign;
        cruiser.missionID = MissionControl.currentMission.id;
        // Boolean.parseBoolean gives false for a missing or non-"true" value, which keeps the full
        // TCM fuel; "true" in any letter case cuts it to a quarter.
        cruiser.setTCMfuel(sp.TCMfuel*(Boolean.parseBoolean(Curiosity.settingsMan.getSetting("half_fuel"))? 0.25f:1f));
        cruiser.init(sp.orbiter_texture_startX*dScale, sp.orbiter_texture_startY*dScale, sp.texture_Image, sp.orbiter_texture_width*dScale, sp.orbiter_texture_height*dScale, sp.orbiter_texture_originX*dScale, sp.orbiter_texture_originY*dScale, sp.orbiter_texture_x, sp.orbiter_texture_y);
        cruiser.initSolarPanel(sp.texture_Image, sp.panel_texture_startX*dScale, sp.panel_texture_startY*dScale, sp.panel_texture_width*dScale, sp.panel_texture_height*dScale, sp.panel_texture_originX*dScale, sp.panel_texture_originY*dScale, sp.panel_inline);
        cruiser.initSensorBoom(sp.texture_Image, sp.boom_texture_startX*dScale, sp.boom_texture_startY*dScale, sp.boom_texture_width*dScale, sp.boom_texture_height*dScale, sp.boom_texture_originX*dScale, sp.boom_texture_originY*dScale);
        cruiser.initPhysical(new Vector2(), new Vector2());
        cruiser.setTargetPlanet(planet);
        cruiser.environment = sp.environment;
        cruiser.science = sp.science;
        cruiser.setNearSideSensing(sp.nearSideSensing);
        RemoteSensor sensor = null;
        // A null sensor type, or one that matches no case, leaves the cruiser with a null sensor.
        if(sp.sensorType != null)
            switch (sp.sensorType){
                case VISIBLE:
                    sensor = new VisibleSensor();
                    break;
                case INFRARED:
                    sensor = new InfraRedSensor();
                    break;
                case RADAR:
                    sensor = new RadarSensor();
                    break;
                default:
                    break;
            }
        cruiser.setSensor(sensor);
        centaur.setPayload(cruiser);
        missionStatus = MissionControl.MissionStatus.UNKOWN;
        // Propellant covers the gap between the transfer speed and the current speed; dividing by
        // timeFactor undoes the stored scaling, so 38500 / 5 = 7700 for the start orbit.
        double fuelRequired = hohmannTransfer();
        double velocity = centaur.getVelocity().len()/timeFactor;
        centaur.setPropellantMassFromDeltaSpeed(fuelRequired-velocity);

        Curiosity.missionControl.setCallSign(callSign);
        // Earth's position converted to pixels at the phyScale in force during this call.
        cruiser.setComTarget(earth.getPhyPosition().cpy().scl(phyScale));
    }

    /**
     * Loads bodies only when no current planet is set or its name differs from primaryPlanetName;
     * a null name keeps whatever planet2 or planet3 held before, and the target is published
     * through MissionControl.currentPlanet.
     */
    public void setPlanet(String primaryPlanetName, String secondPlanetName, String thirdPlanetName) {
        if(MissionControl.currentPlanet == null || MissionControl.currentPlanet.rawData.name != primaryPlanetName) {
            planet = Curiosity.planetMan.getPlanet(primaryPlanetName, false, true);

            if(secondPlanetName != null)
                planet2 = Curiosity.planetMan.getPlanet(secondPlanetName, false, true);

            if(thirdPlanetName != null)
                planet3 = Curiosity.planetMan.getPlanet(thirdPlanetName, false, true);

            MissionControl.currentPlanet = planet;
        }
    }


    /**
     * Puts the stage back at the launch orbit with its engines reset, stops the music, restyles
     * the dialog and rebuilds the saved orbiters. It dereferences cruiser, so setOrbiter must have
     * run first; trackingPosition is assigned several times and ends as center.
     */
    void reset() {

        earth = Curiosity.planetMan.getPlanet("Earth", false, true);

        trackingPosition = centaur.getPhyPosition();
        centaur.setPhyPosition(new Vector2(earth.getPhyPosition().x + earth.getRadius() + lowEarthOrbit, earth.getPhyPosition().y));

        centaur.setVelocity(new Vector2(0, 7700).scl(timeFactor));
        centaur.reset();
        gravityLimit = 90;
        dialog.hide();


        stopMusic();

        helpPhase = 0;
        Stats.startTimeOrbit = 0;
        Stats.endTimeOrbit = 0;
        dialog.setColor(new Color(0, 1, 0, 1));
        dialog.setTextColor(new Color(1, 1, 1, 1));
        dialog.setBorderColor(new Color(0, 1, 0, 1));
        dialog.setHeight(140* ScreenManager.scale);

        // Passes the array from the last computeOrbit; any slot that trace never reached is null.
        cruiser.setZeroCrossingData(zeroCrossingArray);

        planet.setOrbitPoints(orbitPoints);

        if(targetPlanetAtFirst)
            trackingPosition = planet.getPhyPosition();
        else
            trackingPosition = centaur.getPhyPosition();

        selectedOrbiter = cruiser;
        missionTimeDisplay = null;

        clearOrbiterList();
        setInOrbitCrafts();

        // Recomputed because a zoom may have changed phyScale since the field was first set.
        center = new Vector2(-getContext().width / 2f / phyScale, -getContext().height / 2f / phyScale);
        trackingPosition = center;
    }

    /**
     * Builds one Orbiter per saved record for the target planet's name, each from the same base
     * region of its own rocket texture. The call signs msl, mro, ody and mrx add panels, booms or
     * sensors, and any other call sign keeps only the base body. Every orbiter built is marked
     * orbiting and detached, aimed at Earth and targeted at the current planet.
     */
    private void setInOrbitCrafts() {
        int dScale = Curiosity.detailScale;
        for(OrbiterSavedData o : LocalStorage.getInstance().getOrbiterDataForPlanet(planet.rawData.name)){
            Orbiter orb = new Orbiter();
            Curiosity.resourceMan.addTexture("rocket_" + o.callSign + ".png", true);
            orb.init(dScale * 64, dScale*0, "rocket_" + o.callSign + ".png", dScale*64, dScale*32, dScale*-20, dScale*16, 0, 0);

            if(o.callSign.equals("msl")){
                // no extra parts
            }
            else if(o.callSign.equals("mro")){
                orb.initSolarPanel("rocket_mro.png", 0, dScale*32, dScale*114, dScale*24, dScale*-45, dScale*55, false);
                orb.setSensor(new VisibleSensor());
            }
            else if(o.callSign.equals("ody")) {
                orb.initSolarPanel("rocket_ody.png", 0, dScale * 32, dScale * 74, dScale * 20, dScale * 2, dScale * 25, true);
                orb.initSensorBoom("rocket_ody.png", 0, dScale*53, dScale*60, dScale*11, dScale*-50, 5);
                orb.setSensor(new InfraRedSensor());
            }
            else if (o.callSign.equals("mrx")){
                orb.initSolarPanel("rocket_mrx.png", 0, dScale*32, dScale*115, dScale*18, dScale*-40, dScale*55, false);
                orb.setNearSideSensing(true);
                orb.setSensor(new RadarSensor());
            }

            orb.loadData(o, getContext());
            orb.setComTarget(earth.getPhyPosition().cpy().scl(phyScale));
            orb.setOrbiting(true);
            orb.enableFastDeployment();
            orb.setTargetPlanet(planet);
            orb.setDetached(true);
            orbiterList.add(orb);
            setupTimerDisplay(orb.getMissiontimeDisplay());
        }
    }

    private void setupTimerDisplay(ElapsedTimeDisplay elapsedTimeDisplay) {

    }

    public static void stopMusic() {
        SoundManager.stopMusic(bgdMusic);
    }

    public static void startMusic(){
        SoundManager.playMusic(bgdMusic, true);
    }

    public void muteMusic() {
        SoundManager.setMusicVolume(bgdMusic);
    }

    public void clearOrbiterList() {
        orbiterList.clear();
    }

    /**
     * Recomputes the offsets first, so everything drawn this frame uses the current pan and zoom.
     * With an 800-pixel width and phyScale 4e-6, locOffset.x is -800 / 4e-6 / 2 = -1e8 m plus the
     * pan, which puts the physical origin at pixel 400.
     */
    @Override
    public void update(float elapsedTime) {

        locOffset.x = -getContext().width/phyScale/2  + panOffset.x;
        locOffset.y = -getContext().height/phyScale/2  + panOffset.y;
        scrOffset.x = locOffset.x*phyScale;
        scrOffset.y = locOffset.y*phyScale;

        earth.update(elapsedTime);
        planet.update(elapsedTime);

        if(planet2 != null)
            planet2.update(elapsedTime);

        if(planet3 != null)
            planet3.update(elapsedTime);

        updateDisplays();
    }

    /**
     * Adds the pull of Earth (while travelPercent is below gravityLimit), of the target and of
     * planet2 if set, plus thrust along the current heading; planet3 adds nothing. No time step is
     * used: each pull is scaled by timeFactor and the acceleration is scaled again, so one call
     * adds a × timeFactor², for example 25a at 5. Thrust is scaled once, and a zero velocity
     * normalizes to zero, which gives no thrust.
     */
    private void updateGravityEffect() {
        // gravitational effect of earth on centaur
        if(travelPercent < gravityLimit) {
            float distance = centaur.getPhyPosition().dst(earth.getPhyPosition());
            float forceEarth = (float) (gConstant * ((centaur.getMass() * earth.getMass()) / Math.pow(distance, 2)));
            forceEarth = forceEarth * timeFactor * 1;
            // Newton's law, directed along the normalized vector from the stage to Earth.
            force = earth.getPhyPosition().cpy().sub(centaur.getPhyPosition()).nor().scl(forceEarth);
        }
        else {
            // Zeroed in place so the sums below start from nothing when Earth is ignored.
            force.x = 0;
            force.y = 0;
        }

        //thrust
        force.add(centaur.getVelocity().cpy().nor().scl(centaur.getMainThrust()));

        // gravitational effect of the target planet on centaur
        float forcePlanet = (float) (gConstant * ((centaur.getMass() * planet.getMass()) / Math.pow(centaur.getPhyPosition().dst(planet.getPhyPosition()), 2)));
        forcePlanet = forcePlanet * timeFactor * 1;
        force.add(planet.getPhyPosition().cpy().sub(centaur.getPhyPosition()).nor().scl(forcePlanet));

        if(planet2 != null){
            // gravitational effect of the second planet on centaur
            float forcePlanet2 = (float) (gConstant * ((centaur.getMass() * planet2.getMass()) / Math.pow(centaur.getPhyPosition().dst(planet2.getPhyPosition()), 2)));
            forcePlanet2 = forcePlanet2 * timeFactor * 1;
            force.add(planet2.getPhyPosition().cpy().sub(centaur.getPhyPosition()).nor().scl(forcePlanet2));
        }

        // calc physics
        centaur.getVelocity().add(force.scl(1 / centaur.getMass()).scl(timeFactor * 1));
    }

    /**
     * Needs the controls created by onFadeInStart. In a game-over state only the black background
     * is drawn.
     */
    @Override
    public void render(SpriteBatch batch) {
        Curiosity.screenMan.renderBlackBackground();

        if(MissionControl.gameOver)
            return;

        earth.renderSphere(batch);
        planet.renderSphere(batch);
        if(planet2 != null)
            planet2.renderSphere(batch);
        if(planet3 != null)
            planet3.renderSphere(batch);

        renderHohmann();

        display_launchSpeed.render(batch);
        display_launchAngle.render(batch);

        zoomControl.render(batch);
        timeControl.render(batch);
        launchControl.render(batch);
    }

    /**
     * Draws segments between consecutive points, mapping metres to pixels through locOffset and
     * phyScale. A segment is drawn only when at least one of its ends lies strictly inside the
     * screen, so a segment with both ends outside is skipped even if it crosses the view.
     */
    public void renderHohmann() {
        shapeRender.begin(ShapeRenderer.ShapeType.Line);

        Vector2 preVec = null;
        float width = ScreenManager.width;
        float height = ScreenManager.height;

        shapeRender.setColor(1, 1, 1, 1);
        for(Vector2 vec : hohmannPoints) {
            if(preVec != null){
                float screenX = (vec.x - locOffset.x)*phyScale;
                float screenY = (vec.y - locOffset.y)*phyScale;
                float preX = (preVec.x - locOffset.x)*phyScale;
                float preY = (preVec.y - locOffset.y)*phyScale;

                if((screenX>0 && screenX<width && screenY>0 && screenY<height) || (preX>0 && preX<width && preY>0 && preY<height))
                    shapeRender.line(screenX, screenY, preX, preY);
            }
            preVec = vec;
        }

        shapeRender.end();
    }

    /**
     * Borrows the live stage: it saves the stage's state, moves it to the launch point, steps it
     * 0.016 at a time through updateGravityEffect and records a point whenever the stage has moved
     * far enough from the last recorded one. The restore at the end is what keeps the stage's real
     * state intact.
     */
    public void computeHohmann() {
        hohmannPoints.clear();
        float currentDistance = centaur.getPhyPosition().dst(planet.getPhyPosition());

        int lastTimeFactor = timeFactor;

        // The squared spacing is distance / 1e8 × 1e12; a target 1e11 m away gives 1e15, which
        // puts points about 3.2e7 m apart.
        float pointDistance = getTimeDistanceMultiplier(planet.getPhyPosition())*1e12f;

        Vector2 lastVelocity = centaur.getVelocity().cpy();
        Vector2 lastPosition = centaur.getPhyPosition().cpy();
        Vector2 lastPhyVpoint = new Vector2();

        boolean leftOrbit = false;

        // Earth's radius plus altitude on Earth's -x side, rotated counterclockwise about Earth's
        // centre by orgAngle; at 90 degrees the point lies directly below Earth.
        centaur.setPhyPosition(new Vector2(-earth.getRadius() - lowEarthOrbit, 0).rotate(orgAngle).add(earth.getPhyPosition()));
        // At the default timeFactor of 5 this is 5 × (5 / 5 × 10) = 50, ten times the default
        // scaling, so each step covers more distance.
        timeFactor = (int)(timeFactor * (5f / timeFactor * 10));
        // The default orgSpeed of -10000 becomes (0, -500000) before the rotation.
        centaur.setVelocity(new Vector2(0, orgSpeed).rotate(orgAngle).scl(timeFactor));

        hohmannPoints.add(centaur.getPhyPosition().cpy());
        // The loop keeps going until it has run at least 800 steps and also collected 800 points;
        // only the break below ends it sooner, and 2000 steps end a trace that stores no points.
        for(int i=0; (hohmannPoints.size() < 800 || i < 800) && i < 2000; ++i){
            updateGravityEffect();
            centaur.update(0.016f);
            // The hit and view tests below take getPosition, not the physical position.
            Vector2 position = centaur.getPosition();

            // lastPhyVpoint starts at (0, 0), so the first comparison measures the distance from
            // the origin, not from the launch point.
            if(centaur.getPhyPosition().dst2(lastPhyVpoint) > pointDistance) {
                hohmannPoints.add(centaur.getPhyPosition().cpy());
                lastPhyVpoint = centaur.getPhyPosition().cpy();

                // Latches once a recorded point lies outside Earth's hit area, so a trace that
                // starts inside that area is not ended at once.
                if(!leftOrbit)
                    leftOrbit = !earth.isHitRadial(position) ;

                boolean hitPlanet = earth.isHitRadial(position) || planet.isHitRadial(position) || (planet2 != null && planet2.isHitRadial(position)) || (planet3 != null && planet3.isHitRadial(position));

                // After leaving Earth, hitting any body or leaving the view ends the trace, and
                // the point just added, which lies inside a body or off view, is dropped.
                if(leftOrbit && (hitPlanet || !Curiosity.screenMan.isInsideView(position))) {
                    hohmannPoints.remove(hohmannPoints.size() - 1);
                    break;
                }
            }
        }

        // Puts the saved values back so the trace leaves the stage and the static timeFactor as
        // they were.
        timeFactor = lastTimeFactor;
        centaur.setVelocity(lastVelocity);
        centaur.setPhyPosition(lastPosition);
    }

    /**
     * Filled by computeOrbit with the recorded point just before each crossing of an axis through
     * the planet's centre: 0 when x rises past it, 1 when y rises, 2 when x falls, 3 when y falls.
     */
    private Vector2[] zeroCrossingArray;

    /**
     * Traces the capture orbit with the same borrow-and-restore pattern, runs at most 800 steps
     * and stops early on a falling-y crossing. A null mission returns without touching orbitPoints
     * or the array.
     */
    public void computeOrbit(MissionData md) {
        if(md == null)
            return;

        orbitPoints.clear();
        zeroCrossingArray = new Vector2[4];

        int lastTimeFactor = timeFactor;

        // 25 at the default of 5; the old value is restored below.
        timeFactor*=5;
        gravityLimit = 0;

        Vector2 lastVelocity = centaur.getVelocity().cpy();
        Vector2 lastPosition = centaur.getPhyPosition().cpy();
        Vector2 lastPhyVpoint = new Vector2();
        // The planet's drawn radius in metres: image size × local scale × screen scale / 2, over
        // phyScale. For example, 256 × 1 × 1 / 2 / 4e-6 = 3.2e7 m, so the result depends on the
        // zoom at call time.
        float adjScale = (planetData.img_size*planetData.local_scale*scale/2)/phyScale;


        // Starts on the planet's -x side at drawn radius plus the orbit radius, moving -y at the
        // target orbit speed, scaled like other velocities.
        centaur.setPhyPosition(new Vector2(-(adjScale + Math.abs(md.target_orbit_radius)), 0).add(planet.getPhyPosition()));
        centaur.setVelocity(new Vector2(0, -md.target_orbit_speed).scl(timeFactor));

        orbitPoints.add(centaur.getPhyPosition().cpy());
        for(int i=0; i<800; ++i){
            updateGravityEffect();
            centaur.update(0.016f);

            // The threshold of 1e12 is squared, which spaces points about 1e6 m apart; per point,
            // only the first matching test in the else-if chain records a crossing.
            if(centaur.getPhyPosition().dst2(lastPhyVpoint) > 1e12f) {
                orbitPoints.add(centaur.getPhyPosition().cpy());
                if(lastPhyVpoint.x > planet.getPhyPosition().x && centaur.getPhyPosition().x < planet.getPhyPosition().x){
                    zeroCrossingArray[2] = lastPhyVpoint.cpy();
                }
                else if(lastPhyVpoint.x < planet.getPhyPosition().x && centaur.getPhyPosition().x > planet.getPhyPosition().x){
                    zeroCrossingArray[0] = lastPhyVpoint.cpy();
                }
                else if(lastPhyVpoint.y < planet.getPhyPosition().y && centaur.getPhyPosition().y > planet.getPhyPosition().y){
                    zeroCrossingArray[1] = lastPhyVpoint.cpy();
                }
                else if(lastPhyVpoint.y > planet.getPhyPosition().y && centaur.getPhyPosition().y < planet.getPhyPosition().y){
                    zeroCrossingArray[3] = lastPhyVpoint.cpy();
                    // Breaks after the current point has been added but before lastPhyVpoint moves
                    // on.
                    break;
                }

                lastPhyVpoint = centaur.getPhyPosition().cpy();
            }
        }

        timeFactor = lastTimeFactor;

        centaur.setVelocity(lastVelocity);
        centaur.setPhyPosition(lastPosition);
        // Set back to 90 whatever its value was before the call.
        gravityLimit = 90;
    }

    /**
     * Speed needed at the stage's current distance r1 from Earth to enter a transfer ellipse, from
     * vis-viva sqrt(GM(2/r1 − 1/a)), where a is the mean of r1 and r2. r2 is the Earth–planet
     * distance plus the drawn radius and the orbit radius, times the mission's capture adjustment.
     * When r2 far exceeds r1 the result nears sqrt(2GM/r1); the result is unscaled and has 0.2%
     * added.
     */
    public double hohmannTransfer() {
        double innerOrbit = earth.getPhyPosition().dst(centaur.getPhyPosition());

        float adjScale = (planetData.img_size*planetData.local_scale*scale/2)/phyScale;
        double outerOrbit = (earth.getPhyPosition().dst(planet.getPhyPosition()) + adjScale + missionData.target_orbit_radius) * missionData.target_capture_orbit_adjustment;

        // vis-viva speed at the inner orbit for the transfer ellipse
        double TMI = Math.sqrt((earth.getMass() * gConstant) * (2/innerOrbit - 1/((innerOrbit + outerOrbit)/2)));
        return TMI*1.002f;
    }


    @Override
    public void mousePressed(int x, int y) {

    }

    /**
     * Cuts the stage's main engine and the cruiser's atc engine, so cruiser must already exist
     * from setOrbiter.
     */
    @Override
    public void mouseUp(int x, int y) {
        centaur.manMainEngOff();
        cruiser.atcEngOff();
    }

    /**
     * Stores the start of a drag for mouseMove.
     */
    @Override
    public void mouseDown(int x, int y) {
        touchPosition.set(x, y);
    }

    /**
     * Back, Escape and Backspace all abort the mission through case fall-through.
     */
    @Override
    public void keyPressed(int keycode) {
        switch(keycode) {
            case Input.Keys.BACKSPACE:
            case Input.Keys.ESCAPE:
            case Input.Keys.BACK:
                abortMission();
        }
    }

    /**
     * A drag outside the launch control pans the view: a 10-pixel drag to the right at phyScale
     * 4e-6 lowers panOffset.x by 2.5e6 m, which moves the drawn content right. The trace is rerun
     * because it ends where the path leaves the view.
     */
    @Override
    public void mouseMove(int x, int y) {
        if(!launchControl.isInBound(x, y)) {
            panOffset.x += (touchPosition.x - x) / phyScale;
            panOffset.y += (touchPosition.y - y) / phyScale;
            touchPosition.set(x, y);
            computeHohmann();
        }

    }

    @Override
    public void onTouch(UIelement source, float x, float y) {

    }

    @Override
    public void onClick(UIelement source, float x, float y) {

    }

    /**
     * Made on every fade-in and disposed in onFadeoutEnd; the time control's steps of 0.25 change
     * the launch angle in onTouch.
     */
    @Override
    public void onFadeInStart() {
        zoomControl = new UpDownControl("ui/zoom_control.png", scale * 10, ScreenManager.height, 0.4f, this, getContext());
        zoomControl.align(null, RL_Layout.Alignment.TOP);
        zoomControl.setIncrement(0.00000001f);

        timeControl = new UpDownControl("ui/time_control.png", scale * 10, ScreenManager.height, 0.4f, this, getContext());
        timeControl.align(RL_Layout.Alignment.RIGHT, RL_Layout.Alignment.TOP);
        timeControl.setIncrement(0.25f);

        launchControl = new LaunchControl(40,200,1, this, getContext());
    }

    @Override
    public void onFadeoutStart() {   }

    @Override
    public void onFadeInEnd() {     }

    /**
     * gameOver is tested before an abort sets it, so an abort clears nothing in this call; an
     * aborted mission then ends the game and disposes the screen.
     */
    @Override
    public void onFadeoutEnd() {
        if(MissionControl.gameOver) {
            clearOrbiterList();
            Stats.reset();
        }

        if(missionAborted) {
            MissionControl.gameOver = true;
            dispose();
        }

        zoomControl.dispose();
        timeControl.dispose();
        launchControl.dispose();
    }

    @Override
    public void dispose() {
        SoundManager.disposeMusic(bgdMusic);
        if(planet != null)
            planet.dispose();

        zoomControl.dispose();
        timeControl.dispose();
        launchControl.dispose();
    }

    private float getTimeDistanceMultiplier(Vector2 target) {
        float distanceToTarget = centaur.getPhyPosition().dst(target);
        return distanceToTarget/indexDistance;
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    /**
     * Sets the flag that onFadeoutEnd reads, clears navigation and slides to the menu; the
     * game-over state is set only once the fade-out ends.
     */
    private void abortMission() {
        missionAborted = true;
        Curiosity.screenMan.navClear();
        Curiosity.screenMan.switchTo("menu", false, ScreenManager.TransitionType.SLIDE_DOWN, 0);
        Curiosity.screenMan.getUIman().playButtonSound();
    }

    /**
     * The speed is truncated to an int; the angle uses Java's remainder, so 450 shows as 90 and
     * -30 stays -30.
     */
    private void updateDisplays() {

        display_launchSpeed.setText(String.valueOf((int)orgSpeed) + "m/h");
        display_launchAngle.setText(String.valueOf((int)(orgAngle%360)));
    }

    /**
     * Zoom changes phyScale, floored at 1e-8, then rescales the bodies and retraces; the time
     * control shifts the launch angle by its amount instead.
     */
    @Override
    public void onTouch(UpDownControl source, float amount) {
        if(source == zoomControl) {
            phyScale = Math.max(phyScale + amount, 0.00000001f);
            refreshPlanetScale();
            computeHohmann();   //recompute
        }
        else if(source == timeControl) {
            orgAngle = orgAngle + amount;
            computeHohmann();   //recompute
        }
    }

    @Override
    public void onAngleChange(float val) {
        // Adds 90 degrees, so a control value of 0 puts the launch point below Earth, and the
        // default speed of -10000 rotates to (10000, 0), moving in +x.
        orgAngle = val + 90;
        computeHohmann();   //recompute
    }

    @Override
    public void onSpeedChange(float val) {
        // For example, a change of 500 takes -10000 to -10500.
        orgSpeed = orgSpeed - val;
        computeHohmann();   //recompute
    }

    /**
     * Resets each body to its original local scale after a zoom change; planet2 and planet3 only
     * when they are set.
     */
    private void refreshPlanetScale(){
        earth.setScale(earth.getOrgLocalScale().x, earth.getOrgLocalScale().y);
        planet.setScale(planet.getOrgLocalScale().x, planet.getOrgLocalScale().y);
        if(planet2 != null)
            planet2.setScale(planet2.getOrgLocalScale().x, planet2.getOrgLocalScale().y);
        if(planet3 != null)
            planet3.setScale(planet3.getOrgLocalScale().x, planet3.getOrgLocalScale().y);
    }
}
