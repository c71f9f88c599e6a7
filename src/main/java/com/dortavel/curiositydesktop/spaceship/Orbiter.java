/*
 * Simulates one spacecraft that moves by adding its velocity to a physical position once per
 * update, maps that position to screen coordinates, and advances through the OrbitPhase states
 * from none to instrument aligned. update drives each frame: it moves the craft, burns
 * attitude-control propellant while thrust is nonzero, checks the zero-crossing checkpoints to
 * detect a closed orbit, then eases the craft round to its data-collection angle and opens the
 * sensor boom. Once in orbit it accumulates orbit counts from rotation changes and switches the
 * antenna and surface sensor by which side of the target planet the craft is on. setTargetPlanet
 * and setZeroCrossingData must be given before orbit detection runs, since update reads both;
 * loadData restores saved state.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.SpacecraftParam;
import com.dortavel.curiositydesktop.audio.SoundItem;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.basicBlock.HeatDebris;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.basicBlock.Radio_pulse;
import com.dortavel.curiositydesktop.basicBlock.ReactionRocket;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.game.MissionControl;
import com.dortavel.curiositydesktop.remoteSensing.RemoteSensor;
import com.dortavel.curiositydesktop.ui.ElapsedTimeDisplay;
import com.dortavel.curiositydesktop.ui.OrbitUI;
import com.dortavel.curiositydesktop.ui.ScreenManager;

import java.util.Calendar;

/**
 * This class encapsulates all the state machine logic and basic mechanics of
 * the spacecraft.
 */
public class Orbiter extends PhysicalObject {

    public int environment;
    public int science;
    public Terrestrial_planet targetPlanet;
    public String callSign;
    public String missionID;
    private String captureTimeString;
    /**
     * Remaining attitude-control propellant; drops by 0.016 each update while thrust is nonzero
     * and is refilled from orgAtcPropellantMass by initPhysical and reset.
     */
    public float atcPropellantMass;
    public float prevRotation;
    public static final int ENV_SURFACE = 1;
    public static final int ENV_ORBIT = 2;
    /**
     * Radius in physical units around a checkpoint within which the craft counts as passing it;
     * compared squared against dst2 so no square root is taken.
     */
    public static float orbitTolerance = 250000;
    private boolean fastDeployment = false;
    public float targetOrbit;
    int thrust;
    public static SoundItem sndAtc;
    /**
     * Magnitude copied into thrust when the engine starts; the sign of thrust then selects the aft
     * plume (positive) or the forward pair (negative).
     */
    int atcThrust = 3000;
    float massDelta;
    float propellantSpeed;
    float structureMass;
    private boolean detached = false;
    private OrbitPhase orbitPhase = OrbitPhase.ORBIT_NONE;
    private float orbitCount = 0;
    /**
     * Incremented each time rotation passes upward through 90 degrees after orbit mode starts, or
     * recomputed from the saved period in loadData.
     */
    private int absoluteOrbitCount = 0;
    private long orbitStartDate;
    /**
     * Checkpoints that must be passed in index order; starts as four null entries until
     * setZeroCrossingData replaces the array.
     */
    private Vector2[] zeroCrossingArray = new Vector2[4];
    /**
     * Last checkpoint matched, compared by reference so the craft is not counted twice while it
     * lingers inside that checkpoint's tolerance.
     */
    private Vector2 previousOrbitVector;
    private int nextzeroCrossingIndex;
    /**
     * Holds a start timestamp after the first in-order crossing, then the lap time in milliseconds
     * once four more crossings follow.
     */
    private long orbitalPeriod;
    /**
     * Consecutive in-order crossings; cleared by an out-of-order crossing or by starting the
     * engine.
     */
    private int zeroCrossingcount;
    float orgAtcPropellantMass;
    private float sensorOffset = ScreenManager.scale * 40f;
    /**
     * Added to the heading in updatePosition; eases from 0 to finalDataCollectionAngle while the
     * orbit is locked.
     */
    private float dataCollectionAngle;
    public RemoteSensor sensor;
    private float finalDataCollectionAngle = 90f;
    private boolean nearSideSense;
    private StatusListener statusListener;
    private float dataCollection_turnTravel;
    /**
     * Progress added per update to dataCollection_turnTravel, so about 200 updates take the craft
     * from 0 to fully aligned.
     */
    private float dataCollection_turnRate = 0.005f;
    private SolarPanel solarPanel;
    private SensorBoom sensorboom;
    private Radio_pulse antenna;
    private SurfaceSensor surfaceSensor;
    private Vector2 sensorOrigin;
    private OrbitUI path;
    private long orbitCaptureStartTime;
    private long orbitCaptureEndTime;
    private ElapsedTimeDisplay missionTimeDisplay;
    /**
     * When positive, heat debris is emitted behind the craft on each update.
     */
    private float aerobrakingForce = 0;
    private HeatDebris heatDebris;
    private float senseLength;
    private ReactionRocket aftRocket = new ReactionRocket();
    private ReactionRocket forwardRocket = new ReactionRocket();
    private ReactionRocket forwardRocket2 = new ReactionRocket();

    public Orbiter() {
        // The aft plume is drawn larger than each of the two forward plumes.
        aftRocket.setFlameScale(0.5f);
        forwardRocket.setFlameScale(0.3f);
        forwardRocket2.setFlameScale(0.3f);

        antenna = new Radio_pulse();
        surfaceSensor = new SurfaceSensor();
        sensorOrigin = new Vector2();
        path = new OrbitUI();

        heatDebris = new HeatDebris();
        heatDebris.setFlameScale(2.5f);
        heatDebris.setDecayMultiplier(0.25f);
    }

    /**
     * The detail scale multiplies every texture region coordinate and size. The last two body
     * arguments are not scaled.
     */
    public void init(SpacecraftParam param, int detailScale) {
        init(param.orbiter_texture_startX * detailScale,
                param.orbiter_texture_startY * detailScale,
                param.texture_Image, param.orbiter_texture_width * detailScale,
                param.orbiter_texture_height * detailScale,
                param.orbiter_texture_originX * detailScale,
                param.orbiter_texture_originY * detailScale,
                param.orbiter_texture_x, param.orbiter_texture_y);
        initSolarPanel(param.texture_Image, param.panel_texture_startX * detailScale,
                param.panel_texture_startY * detailScale, param.panel_texture_width * detailScale,
                param.panel_texture_height * detailScale, param.panel_texture_originX * detailScale,
                param.panel_texture_originY * detailScale, param.panel_inline);

        initSensorBoom(param.texture_Image, param.boom_texture_startX * detailScale,
                param.boom_texture_startY * detailScale, param.boom_texture_width * detailScale,
                param.boom_texture_height * detailScale, param.boom_texture_originX * detailScale,
                param.boom_texture_originY * detailScale);

        // The operational angle from the parameters replaces the default final angle of 90
        // degrees.
        this.finalDataCollectionAngle = param.operational_angle;
    }

    public void initPhysical(Vector2 phyPos, Vector2 v) {
        atcPropellantMass = orgAtcPropellantMass;
        // The given vectors are stored, not copied, so updatePosition moves the caller's position
        // vector in place.
        this._phyPosition = phyPos;
        this._velocity = v;
        this._mass = 1000;
    }

    public void setStatusListener(StatusListener statusListener) {
        this.statusListener = statusListener;
    }

    public void initSolarPanel(String imageName, int startX, int startY, int iwidth, int iheight,
            int originX, int originY, boolean panelInLine) {
        solarPanel = new SolarPanel(imageName, startX, startY, iwidth, iheight, originX, originY, panelInLine);
    }

    public void setAeroBrakingForce(float val) {
        aerobrakingForce = val;
    }

    public void initSensorBoom(String imageName, int startX, int startY, int iwidth, int iheight, int originX, int originY) {
        sensorboom = new SensorBoom(imageName, startX, startY, iwidth, iheight, originX, originY);
    }

    /**
     * Refuels, stops the engine, zeroes velocity and screen position, and clears orbit counters
     * and capture times so the next setOrbitMode starts a fresh capture clock.
     */
    public void reset() {
        atcEngOff();
        setDetached(false);
        atcPropellantMass = orgAtcPropellantMass;
        atcEngOff();
        this._velocity = new Vector2();
        this._position = new Vector2();

        absoluteOrbitCount = 0;
        orbitCount = 0;
        orbitCaptureStartTime = 0;
        orbitCaptureEndTime = 0;
    }

    public void setDetached(boolean detached) {
        this.detached = detached;
        if (this.detached) {
            // The path is given the live physical position vector, so it follows the craft as that
            // vector is mutated.
            path.setTarget(getPhyPosition());
        }
    }

    public void setFinalDataCollectionAngle(float finalDataCollectionAngle) {
        this.finalDataCollectionAngle = finalDataCollectionAngle;
    }

    public void showPath(boolean active, boolean dim) {
        path.setActive(active);
        path.setDim(dim);
    }

    public boolean isDetached() {
        return detached;
    }

    public long getOrbitStartDate() {
        return orbitStartDate;
    }

    public void setZeroCrossingData(Vector2[] zeroCrossingArray) {
        this.zeroCrossingArray = zeroCrossingArray;
    }

    public void setNearSideSensing(boolean b) {
        nearSideSense = b;
    }

    public String getCallSign() {
        return callSign;
    }

    public OrbitPhase getOrbitPhase() {
        return orbitPhase;
    }

    public int getOrbitConformity() {
        // Percentage of progress toward the lock threshold of length + 2 crossings; with four
        // checkpoints and three crossings this is 3 / 6 * 100 = 50.
        return (int) ((float) zeroCrossingcount
                / (float) (zeroCrossingArray.length + 2) * 100f);
    }

    public void setTCMfuel(float fuelMass) {
        orgAtcPropellantMass = fuelMass;
    }

    public void setComTarget(Vector2 v) {
        antenna.setTarget(v);
    }

    public void setTransmission(boolean b) {
        if (antenna != null) {
            antenna.setActive(b);
        }
    }

    public void setOrbiting(boolean b) {
        // Only a true argument with an existing solar panel opens the panels and locks the orbit;
        // any other call changes nothing.
        if (b) {
            if (solarPanel != null) {
                solarPanel.open(true);
                this.orbitPhase = OrbitPhase.ORBIT_LOCKED;
            }
        }
    }

    public ElapsedTimeDisplay getMissiontimeDisplay() {
        return missionTimeDisplay;
    }

    public void setElapseTimeDisplay(ElapsedTimeDisplay elapseTimeDisplay) {
        this.missionTimeDisplay = elapseTimeDisplay;
    }

    public boolean isAntennaOn() {
        return antenna.getActive();
    }

    public float getOrbitCount() {
        return orbitCount;
    }

    public int getAbsoluteOrbitCount() {
        return absoluteOrbitCount;
    }

    public long getOrbitalPeriod() {
        return orbitalPeriod;
    }

    public void setAbsoluteOrbitCount(int orbitCount) {
        this.absoluteOrbitCount = orbitCount;
    }

    public void setSensor(RemoteSensor sensor) {
        this.sensor = sensor;
    }

    public Vector2 getSensorOrigin() {
        return sensorOrigin;
    }

    public RemoteSensor getSensor() {
        sensor.reactivate();
        return sensor;
    }

    public void setTargetPlanet(Terrestrial_planet targetPlanet) {
        this.targetPlanet = targetPlanet;
        targetOrbit = this.targetPlanet.getReconOrbitRadius();
        senseLength = 25f;
        if (surfaceSensor != null) {
            surfaceSensor.setTargetPlanet(targetPlanet);
        }
    }

    public void setOrbitMode(boolean withOrbit) {
        // Enabling is accepted only from ORBIT_NONE; an existing capture start time is kept so
        // re-enabling does not restart the clock, while disabling returns to ORBIT_NONE from any
        // phase.
        if (withOrbit && this.orbitPhase == OrbitPhase.ORBIT_NONE) {
            this.orbitPhase = OrbitPhase.ORBIT_SEARCH;
            path.setActive(true);
            if (orbitCaptureStartTime == 0) {
                orbitCaptureStartTime = System.currentTimeMillis();
            }
        } else if (!withOrbit) {
            this.orbitPhase = OrbitPhase.ORBIT_NONE;
        }
    }

    public long getCaptureTime() {
        return orbitCaptureEndTime - orbitCaptureStartTime;
    }

    public String getCaptureTimeString() {
        // A capture time restored by loadData takes precedence over the live clock.
        if (captureTimeString != null) {
            return captureTimeString;
        }

        String displayTime = "00:00";
        if (orbitCaptureStartTime != 0) {
            // Before lock the end time follows the wall clock so the display runs; after lock it
            // stays at the last value written here.
            if (orbitPhase.ordinal() < OrbitPhase.ORBIT_LOCKED.ordinal()) {
                orbitCaptureEndTime = System.currentTimeMillis();
            }

            // Example: 125 seconds gives min "2" padded to "02" and sec "5" padded to "05", so
            // "02:05"; minutes above 99 show three digits.
            long elapsedTime = (orbitCaptureEndTime - orbitCaptureStartTime) / 1000;
            String min = String.valueOf(elapsedTime / 60);
            if (min.length() == 1) {
                min = "0" + min;
            }
            String sec = String.valueOf((elapsedTime % 60));
            if (sec.length() == 1) {
                sec = "0" + sec;
            }
            displayTime = min + ":" + sec;
        }

        return displayTime;
    }

    public boolean isInOrbit() {
        // Relies on enum order: ORBIT_LOCKED and INSTRUMENT_ALIGNED count as in orbit.
        return this.orbitPhase.ordinal() >= OrbitPhase.ORBIT_LOCKED.ordinal();
    }

    public void atcEngOn(boolean reverse) {
        // A burn starts only with propellant left and the engine idle; starting one clears the
        // crossing count, so the orbit must be confirmed again from scratch.
        if (atcPropellantMass > 0) {
            if (thrust == 0) {
                thrust = atcThrust * (reverse ? -1 : 1);
                SoundManager.loop(sndAtc);
                if (!SoundManager.mute) {
                    sndAtc.setVolume(0.2f);
                }
                zeroCrossingcount = 0;
            }
        }
    }

    public void atcEngOff() {
        thrust = 0;
        SoundManager.stop(sndAtc);
    }

    public int getAtcFuelPercent() {
        // Example: 30 units left of 120 gives 30 / 120 * 100 = 25.
        return (int) (atcPropellantMass / orgAtcPropellantMass * 100f);
    }

    @Override
    public void update(float f) {
        // Moving first lets the sensor origin and attached parts use this frame's position.
        this.updatePosition();

        // The sensor origin sits sensorOffset ahead of the body along its current rotation, scaled
        // by the mission's image scale.
        sensorOrigin = this._position.cpy().add(new Vector2(
                MathUtils.cosDeg(_rotation) * sensorOffset * Curiosity.missionControl.getImageScaleMultiplier(),
                MathUtils.sinDeg(_rotation) * sensorOffset * Curiosity.missionControl.getImageScaleMultiplier()));

        if (thrust != 0) {
            // The burn is a fixed amount per update, independent of the frame time passed in.
            atcPropellantMass -= 0.016f;
            if (atcPropellantMass <= 0) {
                atcEngOff();
            }
        }

        if (solarPanel != null) {
            solarPanel.setTransform(_position, _rotation);
            solarPanel.update();
            // Detaching triggers the panel opening if it has not happened yet.
            if (isDetached() && !solarPanel.isDeployed()) {
                solarPanel.open(false);
            }
        }

        if (sensorboom != null) {
            sensorboom.setTransform(_position, _rotation);
            sensorboom.update();
            if (orbitPhase == OrbitPhase.INSTRUMENT_ALIGNED) {
                if (!sensorboom.isDeployed()) {
                    sensorboom.open();
                }
            }
        }

        if (orbitPhase == OrbitPhase.ORBIT_LOCKED) {
            dataCollection_turnTravel += dataCollection_turnRate;
            // Fast deployment jumps progress straight to 1, so alignment finishes on this update.
            if (this.fastDeployment) {
                dataCollection_turnTravel = 1f;
                this.fastDeployment = false;
            }
            dataCollectionAngle = Interpolation.sine.apply(0, finalDataCollectionAngle, dataCollection_turnTravel);
            if (dataCollection_turnTravel >= 1f) {
                // The next update sees INSTRUMENT_ALIGNED and opens the sensor boom.
                orbitPhase = OrbitPhase.INSTRUMENT_ALIGNED;

                if (surfaceSensor != null) {
                    surfaceSensor.setActive(true);
                    path.setDim(true);
                }
            }
        }

        updateCtrlRockets(0.016f);
        updateHeatDebris(0.016f);

        // Checkpoint detection runs only during ORBIT_SEARCH and ORBIT_STARTED.
        if (orbitPhase.ordinal() > OrbitPhase.ORBIT_NONE.ordinal()
                && orbitPhase.ordinal() < OrbitPhase.ORBIT_LOCKED.ordinal()) {
            updateOrbitCheck();
        }

        if (this.isInOrbit()) {
            updateOrbitData();
            // The antenna transmits while the planet lies at a smaller x than the craft and stops
            // when it lies at a larger x.
            if (!antenna.getActive() && this.targetPlanet.getPhyPosition().x < this._phyPosition.x) {
                antenna.setActive(true);
            } else if (antenna.getActive() && this.targetPlanet.getPhyPosition().x > this._phyPosition.x) {
                antenna.setActive(false);
            }

            if (antenna != null) {
                antenna.update(sensorOrigin);
            }

            // With near-side sensing the surface sensor follows the opposite rule to the antenna.
            if (nearSideSense) {
                if (!surfaceSensor.getActive() && this.targetPlanet.getPhyPosition().x > this._phyPosition.x) {
                    surfaceSensor.setActive(true);
                } else if (surfaceSensor.getActive() && this.targetPlanet.getPhyPosition().x < this._phyPosition.x) {
                    surfaceSensor.setActive(false);
                }
            }
        }

        if (surfaceSensor != null) {
            surfaceSensor.update(sensorOrigin);
        }

        if (orbitPhase != OrbitPhase.ORBIT_NONE) {
            // One orbit is counted each time rotation crosses 90 degrees upward.
            if (prevRotation < 90f && this._rotation > 90f) {
                absoluteOrbitCount++;
            }
        }

        // Saved last, so the next update's rotation deltas compare against this frame.
        prevRotation = this._rotation;

    }

    private void updateOrbitData() {
        // A step of 3 degrees or more is treated as a wrap past 0/360 and shifted by 360; the step
        // is then kept only if under a tenth of a turn. Example: 359 to 1 gives -358 + 360 = 2
        // degrees, adding about 0.0056 orbit.
        float delta = this._rotation - prevRotation;
        if (!(Math.abs(delta) < 3)) {
            delta += 360;
        }

        delta /= 360;
        if (Math.abs(delta) < 0.1f) {
            orbitCount += delta;
        }
    }

    // Orbit is locked once enough consecutive zero-crossing points are passed in the expected order.
    private void updateOrbitCheck() {
        // Falls back to search on each call and becomes ORBIT_STARTED only while inside some
        // checkpoint's tolerance.
        orbitPhase = OrbitPhase.ORBIT_SEARCH;

        for (Vector2 v : zeroCrossingArray) {
            if (v != previousOrbitVector) {
                if (this._phyPosition.dst2(v) < orbitTolerance * orbitTolerance) {
                    orbitPhase = OrbitPhase.ORBIT_STARTED;
                    // Passing the expected checkpoint extends the streak; passing any other clears
                    // it, but the expected index still advances.
                    if (v == zeroCrossingArray[nextzeroCrossingIndex]) {
                        if (zeroCrossingcount == 0) {
                            orbitalPeriod = Calendar.getInstance().getTimeInMillis();
                        } else if (!isInOrbit() && zeroCrossingcount == 4) {
                            orbitalPeriod = Calendar.getInstance().getTimeInMillis() - orbitalPeriod;
                        }
                        zeroCrossingcount++;
                        nextzeroCrossingIndex++;
                        previousOrbitVector = v;
                        if (nextzeroCrossingIndex == zeroCrossingArray.length) {
                            nextzeroCrossingIndex = 0;
                        }
                    } else {
                        zeroCrossingcount = 0;
                        nextzeroCrossingIndex++;

                        if (nextzeroCrossingIndex == zeroCrossingArray.length) {
                            nextzeroCrossingIndex = 0;
                        }
                    }

                    // Lock needs length + 2 consecutive in-order crossings, e.g. six with four
                    // checkpoints; returning stops the scan once locked.
                    if (zeroCrossingcount == zeroCrossingArray.length + 2) {
                        orbitStartDate = Calendar.getInstance().getTimeInMillis();
                        setOrbiting(true);
                        if (statusListener != null) {
                            statusListener.onOrbitAchieved();
                        }
                        return;
                    }
                }
            }
        }
    }

    public void loadData(OrbiterSavedData obs, Context context) {
        this.setPhyPosition(obs.phyPosition);
        this.setVelocity(obs.velocity);
        this.orbitalPeriod = obs.orbitalPeriod;
        this.captureTimeString = obs.insertionTimeString;
        this.orbitStartDate = obs.orbitStartDate;
        this.callSign = obs.callSign;
        this.missionID = obs.missionID;

        // Mission time is the seconds elapsed since the saved orbit start.
        long missionTime = (System.currentTimeMillis() - obs.orbitStartDate) / 1000;

        missionTimeDisplay = new ElapsedTimeDisplay(missionTime, context);

        if (orbitalPeriod > 0 && obs.orbitStartDate > 0) {
            // Orbits completed while away, e.g. 10,800,000 ms elapsed over a 5,400,000 ms period
            // gives 2.
            absoluteOrbitCount = (int) ((Calendar.getInstance().getTimeInMillis() - obs.orbitStartDate) / obs.orbitalPeriod);
        }
    }

    void updateCtrlRockets(float delta) {
        
        // Positive thrust emits one plume 16 * scale from the center along the heading; negative
        // thrust emits two plumes 30 * scale out at 10 degrees either side of the heading.
        if (thrust > 0) { //aft
            Vector2 aftnozzle = new Vector2(-16 * scale, 0).rotate(this._rotation + 180);
            aftRocket.angleOfAttack = this._rotation + 90;
            aftRocket.getPosition().x = this._position.x + aftnozzle.x;
            aftRocket.getPosition().y = this._position.y + aftnozzle.y;
            aftRocket.addGas();
            
        } else if (thrust < 0) {//fwd
            Vector2 nozzle = new Vector2(30 * scale, 0).rotate(this._rotation + 10);
            forwardRocket.angleOfAttack = this._rotation - 40;
            forwardRocket.getPosition().x = this._position.x + nozzle.x;
            forwardRocket.getPosition().y = this._position.y + nozzle.y;
            forwardRocket.addGas();

            nozzle = new Vector2(30 * scale, 0).rotate(this._rotation - 10);
            forwardRocket2.angleOfAttack = this._rotation - 130;
            forwardRocket2.getPosition().x = this._position.x + nozzle.x;
            forwardRocket2.getPosition().y = this._position.y + nozzle.y;
            forwardRocket2.addGas();
        }

        // All three effects update every call, so gas already emitted keeps animating after the
        // burn ends.
        aftRocket.update(delta);
        forwardRocket.update(delta);
        forwardRocket2.update(delta);
    }

    void updateHeatDebris(float delta) {
        if (aerobrakingForce > 0) {
            Vector2 aftnozzle = new Vector2(-30 * scale, 0).rotate(this._rotation + 180);
            heatDebris.angleOfAttack = this._rotation + 90;
            heatDebris.getPosition().x = this._position.x + aftnozzle.x;
            heatDebris.getPosition().y = this._position.y + aftnozzle.y;
            heatDebris.addGas();
        }
        // Updated every call so debris fades out after aerobraking stops.
        heatDebris.update(delta);
    }

    public void updatePosition() {
        // Velocity is added once per call with no time step, then screen position is (physical -
        // local offset) * physical scale.
        this._phyPosition.x += this._velocity.x;
        this._phyPosition.y += this._velocity.y;
        this.setPosition((this._phyPosition.x - MissionControl.getLocalOffset().x)
                * MissionControl.getPhyScale(), (this._phyPosition.y - MissionControl.getLocalOffset().y)
                * MissionControl.getPhyScale());
        // Detached, the heading follows the velocity direction plus the data-collection angle.
        if (isDetached()) {
            this.setAngle(_velocity.angle() + dataCollectionAngle);
        } else {
            this.setAngle(_rotation + dataCollectionAngle);
        }
    }

    public int getMainThrust() {
        return thrust;
    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        // The batch must not already be begun by the caller; it is ended before returning.
        spriteBatch.begin();

        if (isInOrbit()) {
            if (surfaceSensor != null) {
                surfaceSensor.render(spriteBatch);
            }
            // The antenna draws outside the sprite batch, so the batch is closed around it and
            // reopened.
            spriteBatch.end();
            if (antenna != null) {
                antenna.render();
            }
            spriteBatch.begin();

        }

        if (solarPanel != null) {
            solarPanel.render(spriteBatch);
        }

        if (sensorboom != null) {
            sensorboom.render(spriteBatch);
        }

        super.render(spriteBatch);

        aftRocket.render(spriteBatch);
        forwardRocket.render(spriteBatch);
        forwardRocket2.render(spriteBatch);
        heatDebris.render(spriteBatch);

        spriteBatch.end();
    }

    public void enableFastDeployment() {
        this.fastDeployment = true;
    }

    public void configureForDataCollection() {
    }

    /**
     * Declaration order matters: phase checks compare ordinals.
     */
    public enum OrbitPhase {
        ORBIT_NONE,
        ORBIT_SEARCH,
        ORBIT_STARTED,
        ORBIT_LOCKED,
        INSTRUMENT_ALIGNED
    }

    /**
     * Notified once when updateOrbitCheck locks the orbit.
     */
    public abstract static class StatusListener {

        public abstract void onOrbitAchieved();
    }
}
