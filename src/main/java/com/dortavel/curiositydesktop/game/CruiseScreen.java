/*
 * Simulates a spacecraft's trip from a low Earth parking orbit to a target planet as a libGDX
 * screen, handing off to the EDL screen on atmospheric entry. Setup runs in order: initForMission,
 * then setOrbiter, then reset. The trajectory routines move the rocket stage to a start point,
 * step the same gravity code forward to trace a target orbit and a dashed transfer curve, then
 * restore the stage's velocity, position and timeFactor. Each frame, update applies gravity from
 * Earth, the target planet and an optional second body to the stage and the separated orbiter. It
 * then turns distance into a travel percentage and runs a help-phase state machine that detects a
 * crash, orbit insertion or entry. Static fields such as timeFactor, phyScale, locOffset and
 * trackingPosition are shared with other code, and onFadeInStart must create the trajectory
 * control and travel indicator before update or render use them.
 */
package com.dortavel.curiositydesktop.game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.ArrayMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.dortavel.curiositydesktop.Constants;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.LocalStorage;
import com.dortavel.curiositydesktop.MenuScreen;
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
import com.dortavel.curiositydesktop.ui.BurnMsgManager;
import com.dortavel.curiositydesktop.ui.ElapsedTimeDisplay;
import com.dortavel.curiositydesktop.ui.PauseButton;
import com.dortavel.curiositydesktop.ui.PhysicalText;
import com.dortavel.curiositydesktop.ui.QuickControls;
import com.dortavel.curiositydesktop.ui.ScreenManager;
import com.dortavel.curiositydesktop.ui.SpaceGrid;
import com.dortavel.curiositydesktop.ui.TrajectoryControl;
import com.dortavel.curiositydesktop.ui.TravelIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * SCREEN : Cruise Screen
 * This class is responsible for displaying the actual game mechanics to the user including : 
 * Mission data collection, Spacecraft controls, booster stage separation, planetary encounter.
 * The target mission parameters are calculated.
 * Users are notified of the end of the mission.
 *
 */
public class CruiseScreen extends RL_Screen_libgdx {

    /**
     * Caps how many vertices renderProjectedHohmann records per frame. The loop runs while the
     * count is below 30 and draws only once the count exceeds 1, so at most 28 segments appear.
     */
    public static final int PATH_LIMIT = 30;
    public static final int SCREEN_MARGIN = 10;
    public static final int MARGIN = 5;
    public static final int BUTTON_WIDTH = 60;
    public static final int ANGLE_OF_LAUNCH_POINT = 270;
    public static final int LAUNCH_ANGLE_DEVIATION = 15;
    /**
     * Multiplier applied to every stored velocity and force. A stored velocity is metres per
     * second times this value, so readouts divide by it. The trajectory routines change it for
     * their trial runs and put the saved value back afterwards.
     */
    public static int timeFactor = 5;
    /**
     * Reference scale that phyScale is compared against. Both start equal, so
     * getImageScaleMultiplier returns 1 until phyScale changes.
     */
    public static float indexPhyScale = ScreenManager.scale * 5e-5f;
    /**
     * Converts physical metres to screen units. Every render path computes a screen point as
     * (physical point - locOffset) * phyScale.
     */
    public static float phyScale = ScreenManager.scale * 5e-5f;
    /**
     * Extra physical offset added to the camera point each frame, letting the view be shifted away
     * from the tracked body.
     */
    public static Vector2 panOffset = new Vector2();
    public static String bgdMusic = "cruise_music.ogg";
    private static final int hlpWELCOME = 1;
    private static final int hlpSEPARATION = 2;
    private static final int hlpCRASH = 3;
    private static final int hlpORBIT = 4;
    private static final int hlpMOI = 5;
    private static final int hlpORBIT_ADJUST = 6;
    private static final int hlpEDL = 7;//entry ,descent , landing
    /**
     * Distance in metres that getTimeDistanceMultiplier divides by, so a body 1e8 m away gives a
     * multiplier of 1.
     */
    private static final float indexDistance = 1.0e8f;
    /**
     * Altitude in metres added to Earth's radius to place the rocket stage in its starting parking
     * orbit.
     */
    private static final float lowEarthOrbit = 403000;
    private static final String TO_GET_OUT_OF_EARTH_ORBIT = "To get out of Earth's orbit, hit BOOSTER when your ship approaches the start of the trajectory (dashed white curved line).";
    private static final String[] ESA_MEMBERS = {"be", "de", "fr", "it", "uk"};
    /**
     * Physical point that maps to the screen origin: tracked position + center + panOffset,
     * recomputed at the top of each unpaused update.
     */
    public static Vector2 locOffset;
    /**
     * locOffset multiplied by phyScale, i.e. the same camera point in screen units, handed to the
     * space grid when drawing.
     */
    public static Vector2 scrOffset;
    /**
     * Physical position the camera follows. It is set to the stage, the planet or the selected
     * orbiter's position vector by the constructor, reset and selectOrbiter.
     */
    public static Vector2 trackingPosition;
    /**
     * Static and only ever set to true here, so the conformity hint appears at most once per run,
     * even across screen instances.
     */
    private static boolean conformityMsgDisplayed;
    /**
     * Newtonian gravitational constant in m^3 kg^-1 s^-2, used in every G*m1*m2/d^2 pull below.
     */
    private final double gConstant = 6.67428e-11;
    private final int mx = 1;
    private MissionControl.MissionStatus missionStatus;
    private Vector2 entryPoint = null;
    private List<Vector2> entryTriangle = new ArrayList<Vector2>();
    private Orbiter cruiser;
    private RocketStage centaur;
    private SpaceGrid spaceGrid;
    private Terrestrial_planet planet;
    private Terrestrial_planet planet2;
    private Terrestrial_planet earth;
    private PlanetData planetData;
    private ShapeRenderer shapeRender;
    private Vector2 force;
    private Vector2 center;
    private List<Vector2> orbitPoints;
    private float scale = ScreenManager.scale;
    private List<Vector2> hohmannPoints;
    private boolean gridVisible;
    private boolean trajectoryVisible;
    private boolean pathVisible;
    private ArrayMap<String, Button> orbiterButtons = new ArrayMap<String, Button>();
    /**
     * Travel-percentage threshold. Below it, and while the cruiser has not passed the planet,
     * Earth's pull is applied. At or above it, with the cruiser detached, the cruiser is put into
     * orbit mode. update rewrites it to 0 or 90 every frame, and computeOrbit sets it to 0 while
     * tracing.
     */
    private int gravityLimit = 85;
    private Vector2[] zeroCrossingArray;
    private ArrayList<Orbiter> orbiterList;
    private Dialog dialog;
    private Button btn_mainEngine;
    private Button btn_map;
    private Button btn_restart;
    private Button btn_tcmFowardEngine;
    private Button btn_tcmAftEngine;
    private PauseButton btn_pause;
    private UnitDisplay display_orbitCount;
    private UnitDisplay display_orbitConformity;
    private UnitDisplay display_orbitCapture;
    private SoundItem sndOrbit;
    private SoundItem sndSeparation;
    private SoundItem sndButton;
    private float cenSpeed;
    private float nationalVictoryFadeInAlpha;
    private int travelPercent;
    /**
     * Chooses the camera target in reset: the target planet when true, otherwise the rocket stage.
     */
    private boolean targetPlanetAtFirst = false;
    /**
     * Mission-flow state read by helpCheck. It starts at 0, then takes the hlp constants above. At
     * hlpCRASH or hlpEDL, update returns at once.
     */
    private int helpPhase;
    private TrajectoryControl reactionControl;
    private PhysicalText burnMsg;
    private TravelIndicator travelIndicator;
    private ElapsedTimeDisplay missionTimeDisplay;
    private boolean simulation;
    private QuickControls audioPanel;
    private Orbiter selectedOrbiter;
    /**
     * Frame number of the last radio-chatter sound. Starting at -1000 makes the first check in
     * hlpWELCOME play straight away, because frameCount - (-1000) exceeds 900 for any frameCount
     * of -99 or more.
     */
    private int chatterUpdate = -1000;
    private boolean missionAborted = false;
    /**
     * Latched to true the first time the target planet's pull on the cruiser outweighs the
     * Earth-plus-thrust force summed before it. Nothing in this class sets it back to false.
     */
    private boolean pointOfNoReturn;
    private List<OrbitUpdateListener> orbitUpdateListeners = new ArrayList<OrbitUpdateListener>();
    private Vector2 touchPosition = new Vector2();
    private MissionData missionData;
    private BurnMsgManager burnMsgManager;
    private int earthOrbitCount;
    /**
     * Runs when an anthem ends: disposes the flag texture and clears the fade-in alpha, so render
     * stops drawing the flag.
     */
    private Music.OnCompletionListener musicListener = new Music.OnCompletionListener() {

        @Override
        public void onCompletion(Music music) {
            if (flag != null) {
                flag.getTexture().dispose();
            }
            flag = null;
            nationalVictoryFadeInAlpha = 0;
        }
    };
    private GlyphLayout layout = new GlyphLayout();
    private String anthemPath;
    private Sprite flag;

    /**
     * Loads Earth before building the rocket stage, because the stage's start point is Earth's
     * position plus its radius plus the parking altitude. Every button is created disabled or
     * hidden; the help flow and the separation step enable them later.
     */
    public CruiseScreen() {
        title = "cruise";
        id = Constants.CRUISE;
        orbiterList = new ArrayList<Orbiter>();
        hohmannPoints = new ArrayList<Vector2>();
        orbitPoints = new ArrayList<Vector2>();
        // At a scale multiplier of 1 this puts the camera's reference point 6e6 m left of and 5e6
        // m below the tracked body. A larger multiplier shrinks the offset proportionally.
        center = new Vector2(-6e6f, -5e6f).scl(1 / getImageScaleMultiplier());
        locOffset = new Vector2();
        scrOffset = new Vector2();
        force = new Vector2();
        dialog = new Dialog(this, 230 * this.scale, ScreenManager.height, 400 * this.scale, 150 * this.scale, 10 * this.scale, new Color(Color.GREEN), false);
        dialog.setBorderColor(new Color(Color.GREEN));
        // These sounds are static on RocketStage and Orbiter, so all stages and orbiters share one
        // instance of each.
        RocketStage.sndMain = Curiosity.resourceMan.getSound("mainEngine.ogg");
        RocketStage.sndAtc = Curiosity.resourceMan.getSound("atcEngine.ogg");
        Orbiter.sndAtc = Curiosity.resourceMan.getSound("atcEngine.ogg");
        earth = Curiosity.planetMan.getPlanet("Earth", false, true);
        centaur = new RocketStage();
        centaur.init(0, 0, null, 64 * Curiosity.detailScale, 19 * Curiosity.detailScale, 32 * Curiosity.detailScale, 10 * Curiosity.detailScale, 400 * Curiosity.detailScale, 400 * Curiosity.detailScale);
        // Starts the stage on Earth's +x side, moving along +y at 7700 m/s. With timeFactor 5 the
        // stored velocity is (0, 38500).
        centaur.initPhysical(new Vector2(earth.getPhyPosition().x + earth.getRadius() + lowEarthOrbit, earth.getPhyPosition().y), new Vector2(0, 7700).scl(timeFactor));
        spaceGrid = new SpaceGrid();
        shapeRender = Curiosity.screenMan.getShapeRenderer();
        trackingPosition = centaur.getPhyPosition();
        sndButton = Curiosity.resourceMan.getSound("chime.ogg");
        sndOrbit = Curiosity.resourceMan.getSound("orbit.ogg");
        sndSeparation = Curiosity.resourceMan.getSound("separation.ogg");
        btn_mainEngine = new Button(this, "Booster", 130 * this.scale, 50 * this.scale, 10 * this.scale, ScreenManager.height - (100 * this.scale), new Color(Color.GREEN));
        btn_tcmAftEngine = new Button(this, "TCM Faster", 130 * this.scale, 50 * this.scale, 10 * this.scale, ScreenManager.height - (210 * this.scale), new Color(Color.GREEN));
        btn_tcmFowardEngine = new Button(this, "TCM Slower", 130 * this.scale, 50 * this.scale, 10 * this.scale, ScreenManager.height - (270 * this.scale), new Color(Color.GREEN));
        btn_tcmAftEngine.hide();
        btn_tcmFowardEngine.hide();
        btn_map = new Button(this, "Map", 130 * this.scale, 50 * this.scale, 10 * this.scale, ScreenManager.height - (330 * this.scale), new Color(Color.BLUE));
        btn_restart = new Button(this, "ABORT", 80 * this.scale, 25 * this.scale, 660 * this.scale, ScreenManager.height - (60 * this.scale), new Color(Color.RED));
        btn_pause = new PauseButton(this, 40 * this.scale, 25 * this.scale, 750 * this.scale, ScreenManager.height - (60 * this.scale), new Color(Color.GREEN));
        btn_mainEngine.disable();
        btn_tcmAftEngine.disable();
        btn_tcmFowardEngine.disable();
        display_orbitCount = new UnitDisplay("Orbit Count", 130 * this.scale, 50 * this.scale, -140 * this.scale, ScreenManager.height - (160 + (120 * this.scale)), new Color(0.5f, 0.5f, 0.5f, 0.5f));
        display_orbitCount.setText("0");
        display_orbitConformity = new UnitDisplay("Orbit Conformity", 130 * this.scale, 50 * this.scale, 660 * this.scale, ScreenManager.height - (160 + (180 * this.scale)), new Color(Color.GRAY));
        display_orbitConformity.setText("0%");
        display_orbitCapture = new UnitDisplay("Insertion time", 130 * this.scale, 50 * this.scale, 660 * this.scale, ScreenManager.height - (160 + (240 * this.scale)), new Color(Color.GRAY));
        display_orbitCapture.setText("00:00");
        initAudioPanel();
    }

    /**
     * Ratio of the current physical scale to the reference scale. Screen-fixed physical offsets
     * such as center are divided by it.
     */
    public static float getImageScaleMultiplier() {
        return phyScale / indexPhyScale;
    }

    private void initAudioPanel() {
        audioPanel = new QuickControls(this, 230 * this.scale, ScreenManager.height, 400 * this.scale, 10 * this.scale, new Color(Color.GREEN), false);
    }

    /**
     * Order matters: the destination planet must be loaded before the orbiter buttons, target
     * orbit and transfer curve are built from it. cruiser is nulled just before computeHohmann, so
     * updateGravityEffect treats the stage as still before the planet and Earth's pull stays on
     * during the trace. setOrbiter must follow to create the cruiser.
     */
    public void initForMission(MissionData md) {
        missionData = md;
        burnMsgManager = new BurnMsgManager(missionData);
        travelPercent =0;
        planetData = Curiosity.planetMan.getPlanetData(missionData.destination);
        setPlanet(missionData.destination, null);
        Curiosity.resourceMan.addTexture("rocket_" + md.spacecraft_callSign + ".png", true);
        setOrbiterButtons();
        computeOrbit(missionData);
        planet.setOrbitPoints(orbitPoints);
        cruiser = null;
        computeHohmann();
    }

    /**
     * Builds a new rocket stage and its orbiter payload from the spacecraft parameters for
     * callSign. It sizes the stage's propellant for the launch speed and enables that call sign's
     * button, which setOrbiterButtons must already have created.
     */
    public void setOrbiter(String callSign) {
        SpacecraftParam sp = Curiosity.spacecraftMan.getSpacecraftParam(callSign);
        int scale = Curiosity.detailScale;
        centaur = new RocketStage();
        centaur.init(sp.texture_startX, sp.texture_startY, sp.texture_Image, sp.texture_width * scale, sp.texture_height * scale, sp.texture_originX * scale, sp.texture_originY * scale, sp.texture_x, sp.texture_y);
        centaur.initPhysical(new Vector2(earth.getPhyPosition().x + earth.getRadius() + lowEarthOrbit, earth.getPhyPosition().y), new Vector2(0, 7700).scl(timeFactor));
        centaur.setDeorbit_rocket_offset(sp.deorbit_rocket_offset);
        planet.setReconOrbitRadius(sp.reconOrbitRadius);
        cruiser = new Orbiter();
        cruiser.callSign = callSign;
        cruiser.missionID = MissionControl.currentMission.id;
        // The half_fuel setting multiplies the TCM fuel by 0.25. For example, 100 units become 25,
        // and 100 stay 100 when the setting is not "true".
        float fc = sp.TCMfuel * (Boolean.parseBoolean(Curiosity.settingsMan.getSetting("half_fuel")) ? .25f : 1);
        cruiser.setTCMfuel(fc);
        cruiser.init(sp, scale);
        cruiser.initPhysical(new Vector2(), new Vector2());
        cruiser.setTargetPlanet(planet);
        cruiser.environment = sp.environment;
        cruiser.science = sp.science;
        cruiser.setNearSideSensing(sp.nearSideSensing);
        // The sensor stays null when the spacecraft has no sensor type or a type not matched
        // below.
        RemoteSensor sensor = null;
        if (sp.sensorType != null) {
            switch (sp.sensorType) {
            case INFRARED:
                sensor = new InfraRedSensor();
                break;
            case RADAR:
                sensor = new RadarSensor();
                break;
            case VISIBLE:
                sensor = new VisibleSensor();
                break;
            default:
                break;

            }
        }
        cruiser.setSensor(sensor);

        centaur.setPayload(cruiser);
        missionStatus = MissionControl.MissionStatus.UNKOWN;
        // Propellant is sized from launch_speed negated minus the stage's current real speed. With
        // the stored (0, 38500) and timeFactor 5, the second term is 7700 m/s. Slingshot missions
        // use a third of the result.
        double dspeed = missionData.launch_speed * -1 - (centaur.getVelocity().len() / timeFactor);
        if (MissionControl.currentMission.isSlingshot) {
            dspeed /= 3;
        }
        centaur.setPropellantMassFromDeltaSpeed(dspeed);

        Curiosity.missionControl.setCallSign(callSign);
        cruiser.setComTarget(earth.getPhyPosition().cpy().scl(phyScale));
        orbiterButtons.get(cruiser.callSign).enable();
        btn_map.hide();
    }

    /**
     * Loads a planet only when none is current or the name differs. The name test uses != on
     * Strings, which compares references, so an equal text in a different String object still
     * reloads. planet2 is set only when a second name is given; otherwise any earlier value is
     * kept.
     */
    public void setPlanet(String planetName, String planet2Name) {
        if (MissionControl.currentPlanet == null || MissionControl.currentPlanet.rawData.name != planetName) {
            planet = Curiosity.planetMan.getPlanet(planetName, false, true);
            if (planet2Name != null) {
                planet2 = Curiosity.planetMan.getPlanet(planet2Name, false, true);
            }
            MissionControl.currentPlanet = planet;
        }
    }

    /**
     * Returns the stage to the parking orbit and clears mission flags, dialog colours and
     * statistics timers. It then rebuilds the orbiter list from storage. It dereferences cruiser,
     * so setOrbiter must have run first.
     */
    void reset() {
        missionAborted = false;
        earthOrbitCount = 0;
        centaur.setPhyPosition(new Vector2(earth.getPhyPosition().x + earth.getRadius() + lowEarthOrbit, earth.getPhyPosition().y));
        centaur.setVelocity(new Vector2(0, 7700).scl(timeFactor));
        centaur.reset();
        btn_mainEngine.disable();
        btn_tcmAftEngine.disable();
        btn_tcmFowardEngine.disable();
        // This value lasts only until the next update, which sets gravityLimit to 0 or 90 after
        // helpCheck.
        gravityLimit = 89;
        btn_map.hide();
        dialog.hide();
        stopMusic();
        helpPhase = 0;
        Stats.startTimeOrbit = 0;
        Stats.endTimeOrbit = 0;
        dialog.setColor(new Color(0, 1, 0, 1));
        dialog.setTextColor(new Color(1, 1, 1, 1));
        dialog.setBorderColor(new Color(0, 1, 0, 1));
        dialog.setHeight(140 * ScreenManager.scale);
        btn_restart.setText("ABORT");
        // Hands the crossing points traced by computeOrbit to the cruiser, so computeOrbit must
        // run before reset.
        cruiser.setZeroCrossingData(zeroCrossingArray);
        planet.setOrbitPoints(orbitPoints);
        if (targetPlanetAtFirst) {
            trackingPosition = planet.getPhyPosition();
        } else {
            trackingPosition = centaur.getPhyPosition();
        }
        selectedOrbiter = cruiser;
        missionTimeDisplay = null;
        // The burn message manager is re-registered as the only orbit-count listener on every
        // reset.
        orbitUpdateListeners.clear();
        orbitUpdateListeners.add(burnMsgManager);
        clearOrbiterList();
        setInOrbitCrafts();
    }

    public Orbiter getCruiser() {
        return cruiser;
    }

    /**
     * Recreates every orbiter saved for the target planet as a detached craft already in orbit,
     * and enables its button. The call-sign branches choose solar panel art and sensor type; msl
     * and any unmatched call sign get neither.
     */
    private void setInOrbitCrafts() {
        int scale = Curiosity.detailScale;

        List<OrbiterSavedData> dataList = LocalStorage.getInstance().getOrbiterDataForPlanet(planet.rawData.name);
        for (OrbiterSavedData savedData : dataList) {
            
            Orbiter orb = new Orbiter();
            SpacecraftParam sp = Curiosity.spacecraftMan.getSpacecraftParam(savedData.callSign);
            Curiosity.resourceMan.addTexture("rocket_" + savedData.callSign + ".png", true);
            orb.init(64 * scale, 0, "rocket_" + savedData.callSign + ".png", 64 * scale, 32 * scale, -20 * scale, 16 * scale, 0, 0);
            if (savedData.callSign.equals("msl")) {
                // msl gets no solar panel or sensor
            } else if (savedData.callSign.equals("mro")) {
                orb.initSolarPanel("rocket_mro.png", 0, 32 * scale, 114 * scale, 24 * scale, -45 * scale, 55 * scale, false);
                orb.setSensor(new VisibleSensor());
                
            } else if (savedData.callSign.equals("mgl")) {
                orb.initSolarPanel("rocket_mgl.png", 0 , 32 * scale, 114 * scale, 24 * scale, -45 * scale, 55 * scale, false);
                orb.setSensor(new VisibleSensor());
            }else if (savedData.callSign.equals("mvn")|| savedData.callSign.equals("aks")) {
                orb.initSolarPanel(sp.texture_Image, sp.panel_texture_startX * scale, sp.panel_texture_startY * scale, sp.panel_texture_width * scale, sp.panel_texture_height * scale, sp.panel_texture_originX * scale, sp.panel_texture_originY * scale, sp.panel_inline);
                orb.setSensor(new VisibleSensor());
                orb.setNearSideSensing(true);
            } else if (savedData.callSign.equals("ody")) {
                orb.initSolarPanel("rocket_ody.png", 0, 32 * scale, 74 * scale, 20 * scale, 2 * scale, 25 * scale, true);
                orb.initSensorBoom("rocket_ody.png", 0, 53 * scale, 60 * scale, 11 * scale, -50 * scale, 5);
                orb.setSensor(new InfraRedSensor());
            } else if (savedData.callSign.equals("mrx")) {
                orb.initSolarPanel("rocket_mrx.png", 0, 32 * scale, 115 * scale, 18 * scale, -40 * scale, 55 * scale, false);
                orb.setNearSideSensing(true);
                orb.setSensor(new RadarSensor());
            }else if (savedData.callSign.equals("tgo")) {
                orb.initSolarPanel("rocket_tgo.png", 0, 32 * scale, 115 * scale, 18 * scale, -40 * scale, 55 * scale, false);
                orb.setNearSideSensing(true);
                orb.setSensor(new RadarSensor());
            }else if (savedData.callSign.equals("vex")) {
                orb.initSolarPanel("rocket_vex.png", 0, 32 * scale, 115 * scale, 18 * scale, -40 * scale, 55 * scale, false);
                orb.setNearSideSensing(true);
                orb.setSensor(new RadarSensor());
            }else if (savedData.callSign.equals("vnr")) {
                orb.initSolarPanel("rocket_vnr.png", 0, 32 * scale, 115 * scale, 18 * scale, -40 * scale, 55 * scale, false);
                orb.setNearSideSensing(true);
                orb.setSensor(new RadarSensor());
            }else if (savedData.callSign.equals("mom")) {
                orb.initSolarPanel("rocket_mom.png", 0, 32 * scale, 74 * scale, 20 * scale, 2 * scale, 0, true);
                orb.setNearSideSensing(true);
                orb.setSensor(new InfraRedSensor());
            }
           // The saved physical state is loaded after the visual setup and before the craft is
           // marked orbiting and tied to the planet.
           orb.loadData(savedData, getContext());
            orb.setComTarget(earth.getPhyPosition().cpy().scl(phyScale));
            orb.setFinalDataCollectionAngle(sp.operational_angle);
            orb.setOrbiting(true);
            orb.enableFastDeployment();
            orb.setTargetPlanet(planet);
            orb.setDetached(true);
            orbiterList.add(orb);
            orbiterButtons.get(savedData.callSign).enable();
        }

    }

    /**
     * Stops the background music and the four shared effect sounds outright. muteAllAudio instead
     * re-syncs their volumes to the current sound setting.
     */
    public void stopAllAudio() {
        stopMusic();
        SoundManager.stop(RocketStage.sndMain);
        SoundManager.stop(Orbiter.sndAtc);
        SoundManager.stop(sndSeparation);
        SoundManager.stop(sndOrbit);

    }

    public void muteAllAudio() {
        muteMusic();
        SoundManager.syncSoundVolume(RocketStage.sndMain);
        SoundManager.syncSoundVolume(Orbiter.sndAtc);
        SoundManager.syncSoundVolume(sndSeparation);
        SoundManager.syncSoundVolume(sndOrbit);
    }

    /**
     * Starts the cruise music only when sound is not muted.
     */
    public static void restartMusic() {
        if (!SoundManager.mute) {
            startMusic();
        }
    }

    public static void stopMusic() {
        SoundManager.stopMusic(bgdMusic);
    }

    public static void startMusic() {
        SoundManager.playMusic(bgdMusic, true);
    }

    public void muteMusic() {
        SoundManager.setMusicVolume(bgdMusic);
    }

    public Orbiter getSelectedOrbiter() {
        return selectedOrbiter;
    }

    public void addToOrbiterList(Orbiter orb) {
        orbiterList.add(orb);
    }

    public void clearOrbiterList() {
        orbiterList.clear();
    }

    /**
     * Does nothing while crashed, in entry-descent-landing or paused. Otherwise it moves the
     * camera, applies gravity and steps every body, checks for atmospheric entry and orbit
     * insertion, advances the help phase, and refreshes the HUD and orbit count. Because
     * updateUIControls computes travelPercent at the end, the gravity tests use last frame's
     * percentage.
     */
    @Override
    public void update(float delta) {
        if (helpPhase == hlpCRASH || helpPhase == hlpEDL || MissionControl.gamePause) {
            return;
        }
        // A copy is kept because updateOrbitCount compares the position before and after this
        // frame to detect a crossing.
        Vector2 oldPosition = cruiser.getPhyPosition().cpy();
        locOffset.x = trackingPosition.x + center.x + panOffset.x;
        locOffset.y = trackingPosition.y + center.y + panOffset.y;
        scrOffset.x = locOffset.x * phyScale;
        scrOffset.y = locOffset.y * phyScale;
        // Forces on the stage are applied to its velocity before centaur.update moves it.
        updateGravityEffect();
        earth.update(delta);
        planet.update(delta);
        if (planet2 != null) {
            planet2.update(delta);
        }
        centaur.update(delta);

        // A null payload means the cruiser has separated, so only then does it get its own gravity
        // step and movement.
        if (centaur.getPayload() == null) {
            updateOrbiterGravityEffect(cruiser, false);
            cruiser.update(delta);
            // Entering the entry triangle hands over to EDL. Music is stopped and disposed, and
            // helpPhase is set to hlpEDL so later updates return early. The EDL screen gets the
            // real entry speed (stored speed / timeFactor) and the elapsed mission time.
            // missionTimeDisplay is set when the cruiser is selected at separation, so it exists
            // by this point.
            if (cruiser.environment == 1) {
                if (Intersector.isPointInTriangle(cruiser.getPhyPosition(), entryTriangle.get(0), entryTriangle.get(1), entryTriangle.get(2))) {
                    stopMusic();
                    SoundManager.disposeMusic(bgdMusic);
                    centaur.reset();
                    helpPhase = hlpEDL;
                    Curiosity.missionControl.getEDLScreen().reset(true, cruiser.callSign);
                    Curiosity.missionControl.getEDLScreen().setEntrySpeed((cruiser.getVelocity().len() / timeFactor));
                    Stats.endTimeCruise = ScreenManager.frameTime;
                    MissionControl.setPhase(MissionControl.EDL);
                    EDLScreen.startMusic();
                    EDLScreen.missionTimeOffset = missionTimeDisplay.getElapsedTime();
                    Curiosity.screenMan.switchTo("edl", false, 0.0f);
                }
            }
            // When the attitude propellant runs out, both TCM buttons are disabled once.
            if (cruiser.atcPropellantMass <= 0 && btn_tcmAftEngine.isEnabled()) {
                btn_tcmAftEngine.disable();
                btn_tcmFowardEngine.disable();
            }
        }

        spaceGrid.update(delta);
        // gravityLimit is saved and written back around the other orbiters' updates, so the
        // cruiser's threshold is the same before and after the loop.
        int savedGravityLimit = gravityLimit;
        for (Orbiter orb : orbiterList) {
            if (orb != cruiser) {
                updateOrbiterGravityEffect(orb, false);
                orb.update(delta);
            }
        }
        gravityLimit = savedGravityLimit;
        // Example: with gravityLimit 90, orbit mode turns on once travelPercent reaches 90 and the
        // cruiser has detached. probeIsInOrbit runs only while helpPhase is not yet hlpORBIT.
        if (travelPercent >= gravityLimit && cruiser.isDetached()) {
            cruiser.setOrbitMode(true);
            if (helpPhase != hlpORBIT && cruiser.isInOrbit()) {
                probeIsInOrbit();
                updateOrbitalInfo(selectedOrbiter, true);
            }
        } else {
            cruiser.setOrbitMode(false);
        }
        helpCheck();
        // With conformity above 0, the limit of 0 means travelPercent < gravityLimit is never
        // true, so Earth's pull is dropped and orbit mode stays on. Otherwise Earth still pulls up
        // to 89% travel.
        if (cruiser != null && cruiser.getOrbitConformity() > 0) {
            gravityLimit = 0;
        } else {
            gravityLimit = 90;
        }
        updateOrbitalInfo(selectedOrbiter, false);
        // Once the active stage falls inside Earth's radius (squared distances compared), it is
        // deactivated.
        if (centaur.isActive()) {
            if (centaur.getPhyPosition().dst2(earth.getPhyPosition()) < earth.getRadius() * earth.getRadius()) {
                centaur.setActive(false);
            }
        }
        updateOrbitCount(oldPosition);
        updateUIControls();

    }

    /**
     * Records a successful orbit insertion: saves the status and orbiter data and starts the
     * anthem and flag. It sets helpPhase to hlpORBIT_ADJUST; in the same frame helpCheck sees the
     * cruiser in orbit and moves on to hlpORBIT, so this runs once per insertion.
     */
    private void probeIsInOrbit() {
        planet.setReconOrbitRadius(0);
        if (MissionControl.currentMission.science == 1) {
            SoundManager.play(sndButton);
        }
        helpPhase = hlpORBIT_ADJUST;

        missionStatus = MissionControl.MissionStatus.SUCCESFULL;
        orbiterList.add(cruiser);
        EDLScreen.latestOrbiter = cruiser.callSign;
        btn_tcmAftEngine.disable();
        btn_tcmFowardEngine.disable();
        SpacecraftParam sp = Curiosity.spacecraftMan.getSpacecraftParam(cruiser.getCallSign());
        // The capture time is expected as "minutes:seconds". For example "03:25" gives 3*60+25 =
        // 205 seconds; any string without exactly one colon gives 0.
        String time[] = cruiser.getCaptureTimeString().split(":");
        int insertionTime = 0;

        if (time.length == 2) {
            int min = Integer.parseInt(time[0]);
            int sec = Integer.parseInt(time[1]);
            insertionTime = (min * 60) + sec;
        }
        Curiosity.missionControl.setInsertionTime(insertionTime);
        if (Curiosity.missionControl.canSave()) {
            Curiosity.missionControl.saveMissionStatus(missionStatus);
        }
        saveOrbiterData(cruiser);
        checkForWithoutAGuideAchievement();
        startNationalVictory(sp.agency_location);
    }

    /**
     * Stores the orbiter's state for later sessions, along with whether the trajectory, path and
     * grid guides were turned off when it was saved.
     */
    private void saveOrbiterData(Orbiter orb) {
        OrbiterSavedData sd = new OrbiterSavedData();
        sd.callSign = orb.callSign;
        sd.missionID = orb.missionID;
        sd.planetName = missionData.destination;
        sd.phyPosition = orb.getPhyPosition();
        sd.velocity = orb.getVelocity();
        sd.orbitStartDate = orb.getOrbitStartDate();
        sd.insertionTimeString = orb.getCaptureTimeString();
        sd.orbitalPeriod = orb.getOrbitalPeriod();
        sd.withoutTrajectory = Curiosity.settingsMan.getSetting("help_trajectory").equals("false");
        sd.withoutPath = Curiosity.settingsMan.getSetting("help_path").equals("false");
        sd.withoutGrid = Curiosity.settingsMan.getSetting("help_grid").equals("false");
        LocalStorage.getInstance().saveOrbiterData(sd);
    }

    /**
     * && binds tighter than ||, so the three displays refresh every frame while the orbiter is not
     * in orbit, plus once more when init is true. After insertion they keep the insertion values.
     */
    private void updateOrbitalInfo(Orbiter orb, boolean init) {
        if (orb != null && !orb.isInOrbit() || init) {
            display_orbitConformity.setText(orb.getOrbitConformity() + "%");
            display_orbitCount.setText(String.valueOf(orb.getAbsoluteOrbitCount()));
            display_orbitCapture.setText(orb.getCaptureTimeString());
        }

    }

    /**
     * Sums Earth's pull (only while travelPercent is below gravityLimit and the cruiser is still
     * before the planet), the main engine thrust along the velocity, and the pulls of the target
     * planet and any second body. The sum becomes a velocity change on the stage. "Before the
     * planet" means on Earth's side of the planet's x; with no cruiser it counts as true.
     */
    private boolean updateGravityEffect() {
        boolean cruiserBeforePlanet;
        if (cruiser != null) {
            float dx = planet.getPhyPosition().x - earth.getPhyPosition().x;
            if (dx > 0) {
                cruiserBeforePlanet = cruiser.getPhyPosition().x < planet.getPhyPosition().x;
            } else {
                cruiserBeforePlanet = cruiser.getPhyPosition().x > planet.getPhyPosition().x;
            }
        } else {
            cruiserBeforePlanet = true;
        }

        // Each pull is G*m1*m2/d^2, scaled by timeFactor, along the unit vector toward the body.
        // This branch replaces the shared force field with a new vector; the else branch zeroes
        // the existing one.
        if (travelPercent < gravityLimit && cruiserBeforePlanet) {
            float dt = (float) (centaur.getMass() * earth.getMass() / Math.pow(centaur.getPhyPosition().dst(earth.getPhyPosition()), 2) * gConstant) * timeFactor * mx;
            Vector2 gForce = earth.getPhyPosition().cpy().sub(centaur.getPhyPosition()).nor().scl(dt);
            force = gForce;
        } else {
            force.x = 0;
            force.y = 0;

        }
        // Thrust acts along the current direction of motion, so the booster only speeds the stage
        // up or slows it along its path.
        force.add(centaur.getVelocity().cpy().nor().scl(centaur.getMainThrust()));
        float dt = (float) (centaur.getMass() * planet.getMass() / Math.pow(centaur.getPhyPosition().dst(planet.getPhyPosition()), 2) * gConstant) * timeFactor * mx;
        Vector2 planetPull = planet.getPhyPosition().cpy().sub(centaur.getPhyPosition()).nor().scl(dt);

        force.add(planetPull);
        if (planet2 != null) {
            dt = (float) (centaur.getMass() * planet2.getMass() / Math.pow(centaur.getPhyPosition().dst(planet2.getPhyPosition()), 2) * gConstant) * timeFactor * mx;
            force.add(planet2.getPhyPosition().cpy().sub(centaur.getPhyPosition()).nor().scl(dt));
        }
        // scl changes force in place, turning it into acceleration times timeFactor^2 before it is
        // added to the velocity vector the stage returns.
        centaur.getVelocity().add(force.scl(1 / centaur.getMass()).scl(timeFactor * mx));
        return cruiserBeforePlanet;

    }

    /**
     * Same force sum as updateGravityEffect, for an orbiter. Earth's pull is skipped for an
     * orbiter already in orbit. The before-planet test always uses the cruiser's position,
     * whichever orbiter is passed, so cruiser must not be null.
     */
    private void updateOrbiterGravityEffect(Orbiter orb, boolean projection) {
        boolean cruiserBeforePlanet;
        float dx = planet.getPhyPosition().x - earth.getPhyPosition().x;
        if (dx > 0) {
            cruiserBeforePlanet = cruiser.getPhyPosition().x < planet.getPhyPosition().x;
        } else {
            cruiserBeforePlanet = cruiser.getPhyPosition().x > planet.getPhyPosition().x;
        }

        if (travelPercent < gravityLimit && !orb.isInOrbit() && cruiserBeforePlanet) {
            float dt = (float) (orb.getMass() * earth.getMass() / Math.pow(orb.getPhyPosition().dst(earth.getPhyPosition()), 2) * gConstant) * timeFactor * mx;
            Vector2 gForce = earth.getPhyPosition().cpy().sub(orb.getPhyPosition()).nor().scl(dt);
            force = gForce;
        } else {
            force.x = 0;
            force.y = 0;

        }
        // A projection run skips thrust and aerobraking, so the projected path shows only the
        // gravity-driven coast. In a real step the braking force is stored on the orbiter and
        // subtracted from thrust along the velocity.
        if (!projection) {
            float aeroB = planet.getAeroBrakingForce(orb.getPhyPosition());
            orb.setAeroBrakingForce(aeroB);
            force.add(orb.getVelocity().cpy().nor().scl(orb.getMainThrust() - aeroB));// thrust minus atmospheric braking
        }
        float dt = (float) (orb.getMass() * planet.getMass() / Math.pow(orb.getPhyPosition().dst(planet.getPhyPosition()), 2) * gConstant) * timeFactor * mx;
        Vector2 planetPull = planet.getPhyPosition().cpy().sub(orb.getPhyPosition()).nor().scl(dt);
        // At this point force holds Earth's pull plus thrust minus braking, so the latch trips
        // when the planet's pull alone is larger.
        if (!pointOfNoReturn && orb == cruiser) {
            if (planetPull.len2() > force.len2()) {
                pointOfNoReturn = true;
            }

        }

        force.add(planetPull);
        if (planet2 != null) {
            dt = (float) (orb.getMass() * planet2.getMass() / Math.pow(orb.getPhyPosition().dst(planet2.getPhyPosition()), 2) * gConstant) * timeFactor * mx;
            force.add(planet2.getPhyPosition().cpy().sub(orb.getPhyPosition()).nor().scl(dt));
        }
        orb.getVelocity().add(force.scl(1 / orb.getMass()).scl(timeFactor * mx));
    }

    /**
     * Advances the mission help flow. Phase 0 either shows the launch help as a modal or enables
     * the booster. WELCOME waits for separation, then hands control to the cruiser. SEPARATION and
     * MOI wait for 65% travel and more than one orbit on science orbiter missions. ORBIT_ADJUST
     * waits for orbit insertion. After the switch, any phase can end in a crash.
     */
    void helpCheck() {
        switch (helpPhase) {
        case 0://launch warning
            if (Boolean.parseBoolean(Curiosity.settingsMan.getSetting("help_ingame"))) {
                dialog.setModal();
            } else {
                btn_mainEngine.enable();
            }
            helpPhase = hlpWELCOME;
            break;
        case hlpWELCOME:
        if (centaur.getPayload() == null) {
            showHelpDialog("Use the TCM(Trajectory Control Maneuver) to correct your trajectory as needed. Fuel is limited!");
            trackingPosition = cruiser.getPhyPosition();
            cruiser.setElapseTimeDisplay(new ElapsedTimeDisplay(getContext()));
            selectOrbiter(cruiser);
            startMusic();
            SoundManager.play(sndSeparation);
            btn_tcmAftEngine.enable();
            btn_tcmFowardEngine.enable();
            helpPhase = hlpSEPARATION;
        }
        // Plays the radio chatter at most once every 900 frames until separation.
        if (ScreenManager.frameCount - chatterUpdate > 900) {
            SoundManager.play(sndOrbit);
            chatterUpdate = ScreenManager.frameCount;
        }
        break;
        case hlpSEPARATION:
        // Example: at 66% travel a science orbiter or orbiter-lander moves to hlpMOI. Other
        // missions stay in hlpSEPARATION.
        if (travelPercent > 65) {
            if (cruiser.science == 1 && (MissionControl.currentMission.type == MissionControl.missionORBITER || MissionControl.currentMission.type == MissionControl.missionORBITER_LANDER)) {
                helpPhase = hlpMOI;
            }
        }
        break;
        case hlpMOI:
        if (cruiser.getAbsoluteOrbitCount() > 1) {
            if (cruiser.science == 1 && (MissionControl.currentMission.type == MissionControl.missionORBITER || MissionControl.currentMission.type == MissionControl.missionORBITER_LANDER)) {
                showHelpDialog("Your trajectory must match the yellow orbit. Slowing down on one side will move you closer to celestrial on the opposite side.");
                helpPhase = hlpORBIT_ADJUST;
                Stats.endTimeCruise = ScreenManager.frameTime;
                Stats.startTimeOrbit = ScreenManager.frameTime;
            }
        }
        break;
        case hlpORBIT_ADJUST:
        // Science missions get the map button. Other missions get a MENU button and a completion
        // message with the orbit count.
        if (cruiser.isInOrbit()) {
            if (MissionControl.currentMission.science == 1) {
                showHelpDialog("CONGRATULATIONS.\n Target orbit achieved. Use the MAP button to view progress. Press LANDER to setup new launch.");
                btn_map.show();
            } else {
                showHelpDialog("CONGRATULATIONS. Orbit insertion achieved in " + cruiser.getAbsoluteOrbitCount() + " orbits!");
                btn_restart.setText("MENU");
                SoundManager.play(sndButton);
            }
            Stats.endTimeOrbit = ScreenManager.frameTime;
            Stats.countOrbit = cruiser.getAbsoluteOrbitCount();
            helpPhase = hlpORBIT;
            missionStatus = MissionControl.MissionStatus.SUCCESFULL;
        }
        break;
        }
        if (helpPhase != hlpCRASH) {
            // The crash test uses squared distances: inside Earth's radius, or closer to the
            // planet than sqrt(0.75) ≈ 0.866 of its radius. For a 3.4e6 m radius that is about
            // 2.94e6 m from its centre.
            if (cruiser.getPhyPosition().dst2(earth.getPhyPosition()) < earth.getRadius() * earth.getRadius() || cruiser.getPhyPosition().dst2(planet.getPhyPosition()) < planet.getRadius() * planet.getRadius() * .75f) {
                missionFailed("YOU CRASHED!! Many things can go wrong enroute to " + planet.getName() + ".\n Good luck getting new funding for your next " + planet.getName() + " Mission. ");
                helpPhase = hlpCRASH;
            }
        }
    }

    /**
     * Shows a help message only when in-game help is on, in dialog mode 0. With help_pause also
     * on, it pauses the game; the dialog's OK button in onClick resumes it.
     */
    private void showHelpDialog(String msg) {
        if (Boolean.parseBoolean(Curiosity.settingsMan.getSetting("help_ingame"))) {
            dialog.setText(msg);
            dialog.disableCancel();
            dialog.show(0);
            if (Boolean.parseBoolean(Curiosity.settingsMan.getSetting("help_pause"))) {
                MissionControl.gamePause = true;
            }
        }
    }

    /**
     * Turns the shared dialog yellow and opens it in mode 1, which onClick reads to abort the
     * mission when its main button is pressed.
     */
    private void showAbortDialog() {
        dialog.setColor(new Color(1, 1, 0, 1));
        dialog.setTextColor(new Color(0, 0, 0, 1));
        dialog.setBorderColor(new Color(1, 1, 0, 1));
        dialog.setText("Are you sure you want to abort this mission?");
        dialog.enableCancel();
        dialog.show(1);
    }

    /**
     * Ends the game: stops all audio, shows a red dialog, sets the crash phase and game-over flag,
     * turns the restart button into MENU and saves the crashed status when allowed.
     */
    private void missionFailed(String msg) {
        stopAllAudio();
        SoundManager.play(Curiosity.resourceMan.getSound("failure.ogg"));
        dialog.setColor(new Color(1, 0, 0, 1));
        dialog.setTextColor(new Color(1, 1, 1, 1));
        dialog.setBorderColor(new Color(1, 0, 0, 1));
        dialog.setText(msg);
        dialog.disableCancel();
        dialog.show();
        helpPhase = hlpCRASH;
        missionStatus = MissionControl.MissionStatus.CRASHED;
        MissionControl.gameOver = true;
        btn_restart.setText("MENU");
        if (Curiosity.missionControl.canSave()) {
            Curiosity.missionControl.saveMissionStatus(missionStatus);
        }

    }

    /**
     * Draw order is: planets, projected and planned paths, entry triangle, cruiser after
     * separation, stage, other orbiters, HUD, flag, grid, then the controls. After game over only
     * the black background is drawn.
     */
    @Override
    public void render(SpriteBatch batch) {
        Curiosity.screenMan.renderBlackBackground();
        if (MissionControl.gameOver) {
            return;
        }

        earth.renderSphere(batch);
        planet.renderSphere(batch);
        if (planet2 != null) {
            planet2.renderSphere(batch);
        }
        // The green projected path is drawn only after separation and before orbit insertion, when
        // pathVisible is set.
        if (centaur.getPayload() == null && !cruiser.isInOrbit()) {
            if (pathVisible) {
                renderProjectedHohmann();
            }
        }
        if (trajectoryVisible && !cruiser.isInOrbit()) {
            renderHohmann();
        }
        if (cruiser.environment == 1) {
            renderEntryPoint();
        }
        if (centaur.getPayload() == null) {// cruiser is drawn once it has separated
            cruiser.render(batch);
        }
        centaur.render(batch);

        renderInOrbitSpacecraft(batch);

        // The orbit readouts appear once the cruiser has entered any orbit phase.
        if (cruiser.getOrbitPhase() != Orbiter.OrbitPhase.ORBIT_NONE) {
            renderOrbitInfo(batch);
        }

        if (flag != null) {
            renderNationalFlag(batch);
        }
        if (gridVisible) {
            spaceGrid.render(scrOffset);
            renderPlanetCrossHair();
        }

        // The trajectory control only accepts input while the mission clock shows and neither the
        // dialog nor the audio panel is open.
        if (missionTimeDisplay != null && !dialog.isOpen() && !audioPanel.isOpen()) {
            missionTimeDisplay.render(batch);
            reactionControl.setEnabled(true);
        } else {
            reactionControl.setEnabled(false);
        }

        burnMsgManager.render(batch);
        reactionControl.render(batch);
        travelIndicator.render(batch);
    }

    private void renderInOrbitSpacecraft(SpriteBatch batch) {
        for (Orbiter orb : orbiterList) {
            if (orb != cruiser) {
                orb.render(batch);
            }
        }
    }

	private void showAudioPanel() {

        audioPanel.show();
    }

    private void renderOrbitInfo(SpriteBatch batch) {
        display_orbitConformity.render(batch);
        display_orbitCount.render(batch);
        display_orbitCapture.render(batch);
    }

    /**
     * Computes the speed readout in km/s, truncated to two decimals. For example, a stored speed
     * of 38512 with timeFactor 5 is 7702.4 m/s, giving int(770.24) / 100 = 7.70. It also works out
     * the travel fraction. The cruiser's speed is used once it has detached, otherwise the
     * stage's.
     */
    public void updateUIControls() {
        cenSpeed = ((int) ((cruiser.isDetached() ? cruiser : centaur).getVelocity().len() / 1000 / timeFactor * 100)) / 100f;
        reactionControl.setSpeed(cenSpeed);
        reactionControl.setFuel(cruiser.getAtcFuelPercent());
        // The fraction is 1 - (distance to the planet's surface) / (gap between Earth's and the
        // planet's surfaces), floored at 0. Example: a cruiser halfway across the gap gives dp 0.5
        // and travelPercent 50.
        float dp = Math.min(100.0f, Math.max(0.0f, (1.0f - ((cruiser.getPhyPosition().dst(planet.getPhyPosition()) - planet.getRadius()) / ((earth.getPhyPosition().dst(planet.getPhyPosition()) - earth.getRadius() - planet.getRadius()))))));
        travelPercent = (int) (100.0f * dp);
        travelIndicator.setValue(dp);

    }

    /**
     * Draws blue horizontal and vertical lines through the planet's screen position.
     */
    public void renderPlanetCrossHair() {
        float ny = (planet.getPhyPosition().y - locOffset.y) * phyScale;
        float nx = (planet.getPhyPosition().x - locOffset.x) * phyScale;

        shapeRender.begin(ShapeRenderer.ShapeType.Line);

        shapeRender.setColor(0, 0, 1, 1);
        shapeRender.line(0, ny, ScreenManager.width, ny);
        shapeRender.line(nx, 0, nx, ScreenManager.height);
        shapeRender.end();
    }

    /**
     * Converts the three physical triangle corners to screen space with the same offset and scale
     * as every other drawing, and fills the triangle green.
     */
    private void renderEntryPoint() {
        shapeRender.setColor(0, 1, 0, 1);
        shapeRender.begin(ShapeRenderer.ShapeType.Filled);
        Vector2 v1 = entryTriangle.get(0).cpy().add(-locOffset.x, -locOffset.y).scl(phyScale);
        Vector2 v2 = entryTriangle.get(1).cpy().add(-locOffset.x, -locOffset.y).scl(phyScale);
        Vector2 v3 = entryTriangle.get(2).cpy().add(-locOffset.x, -locOffset.y).scl(phyScale);
        shapeRender.triangle(v1.x, v1.y, v2.x, v2.y, v3.x, v3.y);
        shapeRender.end();

    }

    /**
     * Draws the planned transfer as a dashed white line. The segment ending at point m is drawn
     * only when m is even, so segments 2, 4, 6 ... show and the odd ones leave gaps. A segment is
     * drawn if either endpoint is on screen.
     */
    public void renderHohmann() {
        Vector2 oldVector = null;

        shapeRender.begin(ShapeRenderer.ShapeType.Line);
        float w = ScreenManager.width;
        float h = ScreenManager.height;
        shapeRender.setColor(1, 1, 1, 1);
        int m = 0;
        for (Vector2 vec : hohmannPoints) {
            if (oldVector != null) {
                float ny = (vec.y - locOffset.y) * phyScale;
                float nx = (vec.x - locOffset.x) * phyScale;
                float oy = (oldVector.y - locOffset.y) * phyScale;
                float ox = (oldVector.x - locOffset.x) * phyScale;

                if ((nx > 0 && nx < w && ny > 0 && ny < h) || ox > 0 && ox < w && oy > 0 && oy < h) {
                    if (m % 2 == 0) {
                        shapeRender.line(nx, ny, ox, oy);
                    }
                }
            }
            m++;
            oldVector = vec;
        }
        shapeRender.end();
    }

    /**
     * Traces the cruiser's coming path using doubled timeFactor and a doubled velocity, with
     * gravity only. A vertex is kept every 10 physics steps, until PATH_LIMIT vertices or 2e7 m of
     * summed spacing. The saved velocity and position objects are put back afterwards.
     */
    public void renderProjectedHohmann() {
        int ts = timeFactor;
        timeFactor = ts * 2;

        Vector2 saveVelocity = cruiser.getVelocity();
        Vector2 savePosition = cruiser.getPhyPosition();
        cruiser.setVelocity(cruiser.getVelocity().cpy());
        cruiser.setPhyPosition(cruiser.getPhyPosition().cpy());
        cruiser.getVelocity().scl(2);
        shapeRender.setColor(0, 1, 0, .35f);
        shapeRender.begin(ShapeRenderer.ShapeType.Line);
        int lmt = 0;
        float md = 0;
        Vector2 oldVector = cruiser.getPhyPosition().cpy();
        Vector2 oldVector1;
        int cx = 10;
        // md sums the distance between kept vertices, so the trace stops after about 20000 km even
        // if fewer than 30 vertices were kept.
        while (md < 2.0e7f && lmt < PATH_LIMIT) {
            updateOrbiterGravityEffect(cruiser, true);
            cruiser.updatePosition();
            if (cx == 0) {
                float dy1 = (oldVector.y - locOffset.y) * phyScale;
                float dx1 = (oldVector.x - locOffset.x) * phyScale;
                float dy2 = (cruiser.getPhyPosition().y - locOffset.y) * phyScale;
                float dx2 = (cruiser.getPhyPosition().x - locOffset.x) * phyScale;
                if (lmt > 1) {
                    shapeRender.line(dx1, dy1, dx2, dy2);
                }
                oldVector1 = oldVector;
                oldVector = cruiser.getPhyPosition().cpy();
                md += cruiser.getPhyPosition().dst(oldVector1);
                lmt++;
                cx = 10;
            }
            cx--;
        }
        shapeRender.end();
        timeFactor = ts;
        cruiser.setVelocity(saveVelocity);
        // The restored position is moved back by one velocity before updatePosition runs on it.
        savePosition.x -= saveVelocity.x;
        savePosition.y -= saveVelocity.y;
        cruiser.setPhyPosition(savePosition);
        cruiser.updatePosition();

    }

    /**
     * Traces the transfer from the launch point. It places the stage at launch_angle around Earth
     * in the parking orbit and gives it launch_speed, then steps the shared gravity code until the
     * path turns back or the point or step limits are hit. The point where it ends becomes the
     * entry triangle. The stage's velocity, position and timeFactor are restored afterwards.
     */
    public void computeHohmann() {
        hohmannPoints.clear();
        centaur.setActive(true);
        int saveTF = timeFactor;
        Vector2 saveVelocity = centaur.getVelocity().cpy();
        Vector2 savedPosition = centaur.getPhyPosition().cpy();
        Vector2 oldVector = new Vector2();
        // The vector (-(R + altitude), 0) rotated by launch_angle about Earth's centre; an angle
        // of 0 puts the start on Earth's -x side.
        centaur.setPhyPosition(new Vector2(-earth.getRadius() - lowEarthOrbit, 0).rotate(missionData.launch_angle).add(earth.getPhyPosition()));

        // For any non-zero timeFactor this gives 50: with 5, it is 5 * (5/5 * 10) = 50. The trace
        // therefore runs at a fixed time scale, whatever the game speed.
        timeFactor = (int) (timeFactor * ((5 / (float) timeFactor) * 10));
        centaur.setVelocity(new Vector2(0, missionData.launch_speed).rotate(missionData.launch_angle).scl(timeFactor));
        hohmannPoints.add(centaur.getPhyPosition().cpy());
        // The sampling threshold grows with distance to the planet and is compared with a squared
        // distance. Example: 2e11 m away gives a multiplier of 2000, a threshold of 5e14, so
        // points are kept about 2.24e7 m apart.
        float dx = getTimeDistanceMultiplier(planet.getPhyPosition()) * 2.5e11f;
        int lmt = 0;
        Vector2 lastPosition = centaur.getPhyPosition();
        // Stops at 800 kept points or 2000 physics steps, whichever comes first. oldVector starts
        // at the origin, so the first comparison is against (0, 0).
        while (hohmannPoints.size() < 800 && lmt < 2000) {
            updateGravityEffect();
            centaur.update(0.016f);
            float ddx = centaur.getPhyPosition().dst2(oldVector);
            if (ddx > dx) {
                hohmannPoints.add(centaur.getPhyPosition().cpy());
                // On reaching the end, the entry triangle is placed at the last kept point, facing
                // its direction of travel. The point that turned back is removed from the curve.
                if (isEndOfTrajectory(oldVector, centaur.getPhyPosition())) {
                    createEntryPoint(lastPosition, centaur.getPhyPosition().cpy().sub(lastPosition).angle() - 90);
                    hohmannPoints.remove(hohmannPoints.size() - 1);
                    break;
                }
                oldVector = centaur.getPhyPosition().cpy();
                lastPosition = centaur.getPhyPosition().cpy();
            }
            lmt++;
        }

        timeFactor = saveTF;
        centaur.setVelocity(saveVelocity);
        centaur.setPhyPosition(savedPosition);
    }

    /**
     * The path ends once it is more than three Earth radii from Earth and its x has started moving
     * back toward Earth's side: decreasing when the planet lies at larger x, increasing when at
     * smaller x.
     */
    private boolean isEndOfTrajectory(Vector2 ov, Vector2 cv) {
        if (earth.getPhyPosition().dst(cv) > earth.getRadius() * 3) {

            if (planet.getPhyPosition().x > earth.getPhyPosition().x && ov.x > cv.x) {
                return true;
            } else if (planet.getPhyPosition().x < earth.getPhyPosition().x && ov.x < cv.x) {
                return true;
            }

        }
        return false;

    }

    /**
     * True when the point lies within the planet's radius plus h.
     */
    private boolean isEndOfTrajectory(Vector2 ov, float h) {
        if (ov.dst(planet.getPhyPosition()) < planet.getRadius() + h) {
            return true;
        }
        return false;
    }

    /**
     * Circular orbit speed sqrt(G*M / (R + h)) for the target orbit, plus the mission's offset
     * speed.
     */
    private double computeOrbitalVelocity(Terrestrial_planet p, MissionData md) {
        float h = md.target_orbit_radius;
        double dv = Math.sqrt(p.getMass() * gConstant / (p.getRadius() + h));
        dv += md.circular_orbit_offset_speed;
        return dv;
    }

    /**
     * Speed for a transfer from the stage's current distance r1 to r2, from the vis-viva relation
     * v = sqrt(GM(2/r1 - 1/a)) with a = (r1 + r2)/2. r2 is the Earth-planet distance plus the
     * planet's radius and target orbit radius, times the capture adjustment. The result is
     * multiplied by a fixed factor slightly above one.
     */
    private double hohmannTransfer() {
        double r1 = earth.getPhyPosition().dst(centaur.getPhyPosition());
        double r2 = (earth.getPhyPosition().dst(planet.getPhyPosition()) + planet.getRadius() + missionData.target_orbit_radius) * missionData.target_capture_orbit_adjustment;

        double dv = Math.sqrt((earth.getMass() * gConstant) * (2 / r1 - 1 / ((r1 + r2) / 2)));

        dv = dv * 1.0019999742507935D;
        return dv;
    }

    /**
     * Traces the target orbit the player must match. It starts the stage at the target radius,
     * rotated by target_orbit_rotation around the planet, with circular-orbit speed, and records
     * points plus the samples just before each crossing of the planet's vertical and horizontal
     * centre lines. It does nothing when md is null.
     */
    public void computeOrbit(MissionData md) {
        if (md != null) {
            centaur.setActive(true);
            orbitPoints.clear();
            // Slots: 0 holds the sample before crossing the planet's x going right, 2 going left,
            // 1 crossing its y going up, 3 going down. Only one slot can be filled per kept
            // sample.
            zeroCrossingArray = new Vector2[4];
            int saveTF = timeFactor;
            // The trace runs at five times the current timeFactor, which is restored at the end.
            timeFactor = saveTF * 5;
            // 0 makes travelPercent < gravityLimit false, so Earth's pull is left out while
            // tracing the orbit.
            gravityLimit = 0;
            Vector2 saveVelocity = centaur.getVelocity().cpy();
            Vector2 savedPosition = centaur.getPhyPosition().cpy();
            Vector2 oldScreenVector = new Vector2();
            Vector2 tmpVector = new Vector2(-(planet.getRadius() + Math.abs(md.target_orbit_radius)), 0);
            Vector2 point = tmpVector.rotate(md.target_orbit_rotation);
            centaur.setPhyPosition(point.add(planet.getPhyPosition()));
            double dv = computeOrbitalVelocity(planet, md);
            Vector2 velocity = (new Vector2(0, (float) -dv)).rotate(md.target_orbit_rotation);
            centaur.setVelocity(velocity.scl(timeFactor));

            orbitPoints.add(centaur.getPhyPosition().cpy());
            // Points are kept when the stage has moved more than sqrt(2.5e11) = 5e5 m from the
            // previous kept point.
            float dx = 2.5e11f;
            float ddx;
            int loopCount = 0;
            int maxCount = 1100;
            float oldDv = centaur.getVelocity().len2();
            int cx = 0;
            while (loopCount < maxCount) {
                updateGravityEffect();
                centaur.update(0.016f);
                ddx = centaur.getPhyPosition().dst2(oldScreenVector);
                if (ddx > dx) {
                    orbitPoints.add(centaur.getPhyPosition().cpy());
                    if (oldScreenVector.x > planet.getPhyPosition().x && centaur.getPhyPosition().x < planet.getPhyPosition().x) {
                        zeroCrossingArray[2] = oldScreenVector.cpy();
                    } else if (oldScreenVector.x < planet.getPhyPosition().x && centaur.getPhyPosition().x > planet.getPhyPosition().x) {
                        zeroCrossingArray[0] = oldScreenVector.cpy();
                    } else if (oldScreenVector.y < planet.getPhyPosition().y && centaur.getPhyPosition().y > planet.getPhyPosition().y) {
                        zeroCrossingArray[1] = oldScreenVector.cpy();
                    } else if (oldScreenVector.y > planet.getPhyPosition().y && centaur.getPhyPosition().y < planet.getPhyPosition().y) {
                        zeroCrossingArray[3] = oldScreenVector.cpy();
                    }
                    // Speed-squared state machine: slower, then faster, then slower again. The
                    // third stage means the orbit has gone through its slow and fast points and
                    // come round, so tracing stops. maxCount ends the loop when the speed never
                    // follows that pattern.
                    float curDv = centaur.getVelocity().len2();
                    if (cx == 0) {
                        if (curDv < oldDv) {
                            cx++;
                        }
                    }
                    if (cx == 1) {
                        if (curDv > oldDv) {
                            cx++;
                        }
                    }
                    if (cx == 2) {
                        if (curDv < oldDv) {
                            cx++;
                            break;
                        }
                    }

                    oldDv = curDv;
                    oldScreenVector = centaur.getPhyPosition().cpy();
                }
                loopCount++;
            }
            timeFactor = saveTF;
            centaur.setVelocity(saveVelocity);
            centaur.setPhyPosition(savedPosition);
            // Leaves Earth's pull active below 87% travel until update next rewrites the limit.
            gravityLimit = 87;
        }
    }

    /**
     * Releasing the pointer cuts the stage's manually held main engine and the cruiser's attitude
     * engines.
     */
    @Override
    public void mouseUp(int x, int y) {
        centaur.manMainEngOff();
        cruiser.atcEngOff();
    }

    @Override
    public void mousePressed(int x, int y) {

    }

    @Override
    public void mouseDown(int x, int y) {
        touchPosition.set(x, y);
    }

    @Override
    public void mouseMove(int x, int y) {

    }

    /**
     * Back, Delete or Escape exit directly (flagging the menu ad) once the game is over or the
     * cruiser is in orbit. Otherwise they ask for confirmation. Both are ignored while a modal UI
     * element is open.
     */
    @Override
    public void keyPressed(int keycode) {
        if (keycode == Keys.BACK || keycode == Keys.DEL || keycode == Keys.ESCAPE) {
            if (!Curiosity.screenMan.getUIman().isModalActive()) {
                if (MissionControl.gameOver || cruiser.isInOrbit()) {
                    MenuScreen.showAd = true;
                    abortMission();
                } else {
                    showAbortDialog();
                }

            }
        }
    }

    /**
     * Creates the trajectory control and travel indicator on every fade-in; onFadeoutEnd disposes
     * them. Their listener maps a positive percent to the same engine call as TCM Faster and any
     * other value to TCM Slower, matching onTouch.
     */
    @Override
    public void onFadeInStart() {
        Curiosity.screenMan.syncUpdateTime();
        trajectoryVisible = Boolean.parseBoolean(Curiosity.settingsMan.getSetting("help_trajectory"));
        pathVisible = true;
        gridVisible = true;
        orbiterButtons.get(cruiser.callSign).enable();
        reactionControl = new TrajectoryControl(0, 0, new TrajectoryControl.ReactionControlListener() {

            @Override
            public void onSpeedChange(float percent) {

                if (percent > 0) {
                    cruiser.atcEngOn(false);
                } else {
                    cruiser.atcEngOn(true);
                }

            }
        }, getContext());
        reactionControl.below(btn_mainEngine, 10 * scale);
        reactionControl.leftAlign(btn_mainEngine);

        travelIndicator = new TravelIndicator(ScreenManager.width, 35, Color.BLUE, getContext());
        travelIndicator.setMargins(10, 20, 0, 20);
        travelIndicator.align(RL_Layout.Alignment.LEFT, RL_Layout.Alignment.TOP);
        travelIndicator.setPlanetColors(earth.getIconColor(), planet.getIconColor());

    }

    /**
     * Shows the how-to-leave-orbit hint only after the fade-in finishes, and only if in-game help
     * is on.
     */
    @Override
    public void onFadeInEnd() {
        showHelpDialog(TO_GET_OUT_OF_EARTH_ORBIT);
        
    }

    /**
     * Stops any anthem and stores every orbiter now in orbit, so leaving the screen keeps their
     * positions.
     */
    @Override
    public void onFadeoutStart() {
        if (anthemPath != null) {
            SoundManager.stopMusic(anthemPath);
        }
        for (Orbiter orb : orbiterList) {
            if (orb.isInOrbit()) {
                saveOrbiterData(orb);
            }
        }

    }

    @Override
    public void onFadeoutEnd() {
        // An aborted mission ends the game and releases this screen's resources, orbiter
        // textures included, before the game-over clean-up empties the orbiter list.
        if (missionAborted) {
            MissionControl.gameOver = true;
            dispose();
        }
        if (MissionControl.gameOver) {
            clearOrbiterList();
            stopAllAudio();
            Stats.reset();
        }

        // The flag texture is released here as well as in the anthem listener; the null check
        // stops a second disposal.
        if (flag != null) {
            flag.getTexture().dispose();
            flag = null;
            nationalVictoryFadeInAlpha = 0;
        }
        reactionControl.dispose();
        travelIndicator.dispose();
    }

    /**
     * Releases the music, planet and trajectory control, plus the rocket textures added for the
     * mission craft and for every listed orbiter.
     */
    @Override
    public void dispose() {
        SoundManager.disposeMusic(bgdMusic);
        if (planet != null) {
            planet.dispose();
        }
        reactionControl.dispose();
        if (missionData != null) {
            Curiosity.resourceMan.removeTexture("rocket_" + missionData.spacecraft_callSign + ".png");
        }
        for (Orbiter orb : orbiterList) {
            Curiosity.resourceMan.removeTexture("rocket_" + orb.callSign + ".png");
        }
    }

    /**
     * Math.random() * 10 truncated gives 0 to 9, so only 3 returns true: a 1-in-10 chance.
     */
    private boolean canShowAd() {
        int x = (int) (Math.random() * 10);
        if (x == 3) {
            return true;
        }
        return false;
    }

    /**
     * Finds the orbiter button with this id and selects its craft. The current cruiser's button
     * works even before the cruiser joins orbiterList; other craft must be in the list.
     */
    private void buttonUpTrackerButtons(int button, int x, int y) {
        for (ObjectMap.Entry<String, Button> entry : orbiterButtons.entries()) {
            if (entry.value.id == button) {
                Orbiter orb = getOrbiterFromCallsign(entry.key);
                if (cruiser != null && entry.key.equals(cruiser.callSign)) {
                    selectOrbiter(cruiser);
                } else if (orb != null) {
                    selectOrbiter(orb);
                }
            }
        }
    }

    /**
     * Builds the entry triangle with its apex at point. angle is the direction of travel minus 90
     * degrees, which puts both base corners 400 km behind the apex and 400 km to either side.
     * Example: travelling along +x gives angle -90, and the corners land at (-400000, -400000) and
     * (-400000, 400000) from the apex.
     */
    private void createEntryPoint(Vector2 point, float angle) {
        entryPoint = point.cpy();
        entryTriangle.clear();
        entryTriangle.add(new Vector2());
        entryTriangle.add(new Vector2(400000, -400000).rotate(angle));
        entryTriangle.add(new Vector2(-400000, -400000).rotate(angle));
        entryTriangle.get(0).add(entryPoint);
        entryTriangle.get(1).add(entryPoint);
        entryTriangle.get(2).add(entryPoint);

    }

    /**
     * Distance from the stage to point in units of indexDistance: 3e8 m gives 3.
     */
    private float getTimeDistanceMultiplier(Vector2 point) {
        return centaur.getPhyPosition().dst(point) / indexDistance;

    }

    public void restore() {

    }

    /**
     * Points the camera at the orbiter and shows its mission clock under the travel indicator, so
     * onFadeInStart must have created the indicator.
     */
    private void selectOrbiter(Orbiter orb) {
        trackingPosition = orb.getPhyPosition();
        selectedOrbiter = orb;
        missionTimeDisplay = selectedOrbiter.getMissiontimeDisplay();
        if (missionTimeDisplay != null) {
            missionTimeDisplay.setPosition(travelIndicator);
        }
    }

    private Orbiter getOrbiterFromCallsign(String s) {
        for (Orbiter orb : orbiterList) {
            if (orb.callSign.equals(s)) {
                return orb;
            }
        }
        return null;
    }

    /**
     * Flags the abort so onFadeoutEnd ends the game and disposes this screen, then clears
     * navigation and slides to the menu.
     */
    private void abortMission() {
        missionAborted = true;
        Curiosity.screenMan.navClear();
        Curiosity.screenMan.switchTo("menu", false, ScreenManager.TransitionType.SLIDE_DOWN, 0.0f);
        Curiosity.screenMan.getUIman().playButtonSound();
    }

    /**
     * Saves every orbiter in orbit and closes the dialog and audio panel immediately, with no
     * animation.
     */
    @Override
    public void onPause() {
        for (Orbiter orb : orbiterList) {
            if (orb.isInOrbit()) {
                saveOrbiterData(orb);
            }
        }
        if (dialog.isOpen()) {
            dialog.hideImmediate();
        }
        if (audioPanel.isOpen()) {
            audioPanel.hideImmediate();
        }
    }

    /**
     * Creates a disabled button for each orbiter or lander mission whose destination equals the
     * planet's lowercase name, in two columns from the right edge. Example: the first button goes
     * at x 730, y 100, the second at 665, 100 and the third at 730, 130, all times scale. Landers
     * are blue, orbiters green.
     */
    private void setOrbiterButtons() {
        clearOrbiterButtons();
        MissionData[] mds = Curiosity.missionControl.getAllMissionData();
        int counter = 0;
        for (MissionData md : mds) {
            if (md.destination.equals(planet.getName().toLowerCase())) {
                if (md.type == MissionControl.missionORBITER || md.type == MissionControl.missionLANDER) {

                    float x = (counter % 2);
                    float y = (counter / 2);
                    float bx = 795 - ((x + 1) * 65);
                    float by = 100 + (y * 30);

                    Button btn = new Button(this, md.spacecraft_callSign, 60 * scale, 25 * scale, bx * scale, ScreenManager.height - (by * scale), new Color(md.type == MissionControl.missionLANDER ? Color.BLUE : Color.GREEN));

                    orbiterButtons.put(md.spacecraft_callSign, btn);
                    btn.disable();
                    counter++;
                }
            }
        }
    }

    /**
     * Removes the buttons from the UI manager. The map keeps its entries, and put replaces any
     * button stored under the same call sign.
     */
    private void clearOrbiterButtons() {
        for (Button btn : orbiterButtons.values()) {
            UIelement.uiManager.removeButton(btn);
        }
    }

    private void checkForWithoutAGuideAchievement() {
        List<OrbiterSavedData> dataList = LocalStorage.getInstance().getOrbiterDataForPlanet(planet.getName());
        // the guide levels are checked, but no achievement is recorded
        for (OrbiterSavedData data : dataList) {
            if (data.withoutTrajectory && data.withoutPath && data.withoutGrid) {
            } else if (data.withoutTrajectory && data.withoutPath) {
            } else if (data.withoutPath) {
            }

        }
    }

    /**
     * Plays the anthem for the agency's location and builds a flag sprite scaled to cover the
     * screen. Europe picks one member code at random for both the anthem and the flag.
     */
    private void startNationalVictory(String agencyLocation) {
        stopMusic();
        Texture flagTexture = null;

        if (agencyLocation.equals("United States")) {
            anthemPath = "nationalAnthems/us.ogg";
            SoundManager.playMusic(anthemPath, false, musicListener);
            flagTexture = Curiosity.resourceMan.loadTexture("flags/us.png", false);
        } else if (agencyLocation.equals("Europe")) {
            //play anthem randomly from list and display corisponding flag
            int r = (int) (Math.random() * ESA_MEMBERS.length);
            anthemPath = "nationalAnthems/" + ESA_MEMBERS[r] + ".ogg";
            SoundManager.playMusic(anthemPath, false, musicListener);
            flagTexture = Curiosity.resourceMan.loadTexture("flags/" + ESA_MEMBERS[r] + ".png", false);

        }else if (agencyLocation.equals("India")) {
            anthemPath ="nationalAnthems/in.ogg";
            SoundManager.playMusic(anthemPath,false,musicListener);
             flagTexture = Curiosity.resourceMan.loadTexture("flags/in.png",false);  
        }else if (agencyLocation.equals("USSR")) {
            anthemPath ="nationalAnthems/ru.ogg";
            SoundManager.playMusic(anthemPath,false,musicListener);
             flagTexture = Curiosity.resourceMan.loadTexture("flags/ru.png",false);
        }else if (agencyLocation.equals("japan")) {
            anthemPath ="nationalAnthems/jp.ogg";
            SoundManager.playMusic(anthemPath,false,musicListener);
             flagTexture = Curiosity.resourceMan.loadTexture("flags/jp.png",false);

        }
        flag = new Sprite(flagTexture);
        flag.setOrigin(0, 0);

        //scale to fill screen
        float scale = 1;
        // Cover scaling: when the screen is relatively wider than the flag, the width sets the
        // scale, otherwise the height does. Example: an 800x480 screen (ratio 1.67) and a 300x200
        // flag (1.5) give scale 800/300 ≈ 2.67.
        if ((float) ScreenManager.width / ScreenManager.height > (float) flagTexture.getWidth() / flagTexture.getHeight()) {
            scale = (float) ScreenManager.width / flagTexture.getWidth();
        } else {
            scale = (float) ScreenManager.height / flagTexture.getHeight();
        }
        // Sprite.scale adds to the current scale of 1, so scale - 1 gives a total of scale. With
        // the origin at (0, 0), the flag grows from its bottom-left corner.
        flag.scale(scale - 1);
        float newH = scale * flagTexture.getHeight();
        // Aligns the flag's top with the screen's top. In the example, the 533-unit-tall flag
        // starts at y -53, so the overflow hangs below the screen.
        float posY = (float) ScreenManager.height - newH;
        flag.setPosition(0, posY);

    }

    /**
     * Raises the flag's alpha by 0.001 each frame until it reaches 0.25, roughly 250 frames of
     * fade-in, then draws it at that level.
     */
    private void renderNationalFlag(SpriteBatch batch) {
        batch.begin();
        if (nationalVictoryFadeInAlpha < .25) {
            nationalVictoryFadeInAlpha += .001f;
            flag.setAlpha(nationalVictoryFadeInAlpha);
        }
        flag.draw(batch);
        batch.end();

    }

    /**
     * Counts one orbit each time the cruiser passes from above to below the horizontal line
     * through Earth's centre, and tells every listener the new count and whether the cruiser has
     * detached.
     */
    private void updateOrbitCount(Vector2 previousPosition) {
        if (cruiser.getPhyPosition().y < earth.getPhyPosition().y) {
            if (previousPosition.y > earth.getPhyPosition().y) {
                earthOrbitCount++;
                for (OrbitUpdateListener l : orbitUpdateListeners) {
                    l.onOrbitCount(earthOrbitCount,cruiser.isDetached());
                }
            }
        }
    }
    

    /**
     * Handles all button clicks. Any click first goes to the audio panel and any click ends by
     * checking the orbiter buttons. Between those, the branches cover abort, dialog OK and Cancel,
     * booster, map, TCM counting and the pause panel.
     */
    @Override
    public void onClick(UIelement ui, float x, float y) {
        // The conformity hint appears on a TCM press only when the cruiser's environment value is
        // 2 and conformity is already above 0.
        if (ui == btn_tcmAftEngine || ui == btn_tcmFowardEngine) {
            if (cruiser.environment == 2 && !conformityMsgDisplayed && cruiser.getOrbitConformity() > 0) {
                showHelpDialog("CONFORMITY will rise ever time you cross a blue line while on target orbit. Using your engines or going off course will reset it.");
                conformityMsgDisplayed = true;
            }
        }

        int id = ui.id;
        audioPanel.onButtonPressed(id);
        // ABORT exits straight to the menu with an ad on the 1-in-10 chance, otherwise it asks for
        // confirmation.
        if (id == btn_restart.id) {
            if (canShowAd()) {
                MenuScreen.showAd = true;
                abortMission();
            } else {
                showAbortDialog();
            }

        } else if (dialog.overButton(id)) {

            // Mode 1 is the abort dialog, so OK aborts. In any other mode OK closes a help
            // message, unpauses and, during the welcome phase, enables the booster.
            if (dialog.getModeIndex() == 1) {
                if (canShowAd()) {
                    MenuScreen.showAd = true;
                }
                abortMission();
            } else {
                if (helpPhase == hlpWELCOME) {
                    btn_mainEngine.enable();
                    SoundManager.play(sndButton);
                }
                MissionControl.gamePause = false;
            }
            dialog.hide();
        } else if (dialog.overCancelButton(id)) {
            dialog.setColor(new Color(0, 1, 0, 1));
            dialog.setTextColor(new Color(1, 1, 1, 1));
            dialog.setBorderColor(new Color(0, 1, 0, 1));
            dialog.hide();
        } else if (id == btn_mainEngine.id) {
            centaur.mainEngOn();
            btn_mainEngine.disable();
            Stats.startTimeCruise = ScreenManager.frameTime;
            if (sndOrbit.isPlaying()) {
                SoundManager.stop(sndOrbit);
            }
        } else if (id == btn_map.id) {
            // Opens the map over this screen and names "cruise" for background updating while the
            // map is shown.
            Curiosity.screenMan.switchTo("map", true, 0.0f);
            Curiosity.screenMan.setBackgroundUpdate("cruise");
            Curiosity.screenMan.getUIman().playButtonSound();
        } else if (id == btn_tcmAftEngine.id || id == btn_tcmFowardEngine.id) {
            Stats.tcmCount++;
        }else if(id==btn_pause.id){
        	showAudioPanel();
        }
        buttonUpTrackerButtons(id, (int) x, (int) y);

    }

    /**
     * Holding TCM Faster calls atcEngOn(false) and TCM Slower calls atcEngOn(true); mouseUp turns
     * both off.
     */
    @Override
    public void onTouch(UIelement ui, float x, float y) {
        if (ui == btn_tcmAftEngine) {
            cruiser.atcEngOn(false);
        } else if (ui == btn_tcmFowardEngine) {
            cruiser.atcEngOn(true);
        }


    }

    @Override
    public void onResume() {
    }

    /**
     * Receives the running Earth-crossing orbit count from updateOrbitCount, together with whether
     * the cruiser has detached.
     */
    public interface OrbitUpdateListener {

        public void onOrbitCount(int orbitCount,boolean detached);
    }

   
}
