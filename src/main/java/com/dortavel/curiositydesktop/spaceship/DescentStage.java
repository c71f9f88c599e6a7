/*
 * Simulates a descent stage that carries a rover down to a planet, steps it through a phase
 * machine and draws it with its cables. The engine methods set a control force, and once the stage
 * is detached update() adds that force to planet gravity when it integrates velocity. update()
 * also burns fuel, extends the cable, drags the rover along below the stage, and decides between
 * landing and crash when the rover drops below the planet radius. A sky crane must go STOWED, then
 * DEPLOYMENT through releaseRover(), then EXTENDED when the cable is out before it can reach
 * LANDED, while a conventional lander can land from any phase below LANDED. cutCable() then moves
 * a landed stage to CUTAWAY, and shared values such as the planet, timeFactor, phyScale and
 * locOffset come from static fields of EDLScreen.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.SpacecraftParam;
import com.dortavel.curiositydesktop.audio.SoundItem;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.basicBlock.ReactionRocket;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.game.EDLScreen;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class DescentStage extends PhysicalObject {

    /**
     * Phase values are ordered: update() and updateCollisionSystem() compare them with < and >=,
     * so everything below LANDED counts as still descending and the numeric order must be kept.
     */
    public static final int CRASH = 5;
    static final int CUTAWAY = 4;
    public static final int LANDED = 3;
    static final int EXTENDED = 2;
    static final int DEPLOYMENT = 1;
    static final int STOWED = 0;

    float descent_mass = 50;

    public boolean isDetached = false;
    public boolean soundDisabled = false;

    /**
     * Kept in physics units (70 scaled pixels divided by phyScale) so updateRover can subtract
     * cableLength from the physical y; drawing multiplies by phyScale again.
     */
    private float cableLengthMax = (70 * DescentStage.scale) / EDLScreen.phyScale;
    private float cableLength;    //the current length of the cable which is used in rendering.
    private float cableSpeed = 0.002f; //how far the cable extension advances each update.
    /**
     * Progress of the cable extension from 0 toward 1, fed to the bounce interpolation; at 0.002
     * per update it takes about 500 updates to reach 1.
     */
    private float cableTravel = 0.0f;
    private float attForce = 200f; //the force of attitude control.
    private boolean isRetroOn = false;
    /**
     * Set once the stage itself sinks below the planet radius; from then on its screen position is
     * no longer refreshed.
     */
    private boolean dsCrash = false;

    //for fuel
    private float orgFuel = 1000;
    /**
     * Only the bottom engine drains fuel, at 18 units per second of dt, so a full tank of 1000
     * lasts about 55.6 seconds of retro burn.
     */
    private float fuel = orgFuel;

    private SpacecraftParam spacecraftParam;
    /**
     * Latched true by the first successful bottomEngine() call and read through isRetroEngaged();
     * retroOff() leaves it set.
     */
    private boolean retroEngaged = false;
    /**
     * Filled from the stage's physics position at touchdown and assigned as
     * EDLScreen.trackingPosition.
     */
    private Vector2 camLandingPoint;
    private Vector2 cableEnd; //a coordinate used to render cable.
    private Vector2 attControlForce; //The combined force from all active control sources.
    public Rover rover;
    private int phase;

    private SoundItem sndRetro;
    private SoundItem sndMotor;

    private ReactionRocket ctrlRocket1;
    private ReactionRocket ctrlRocket2;

    SoundItem sndTouchdown;
    SoundItem sndSnap;

    private Interpolation cableLength_Interpolation;

    /**
     * Looks up the spacecraft parameters by call sign, builds the rover with its aeroshell image
     * and sizes scaled by detailScale, and sets the total mass to the stage's 50 plus the rover's
     * mass. Both reaction rockets take the left and right retro angles and the shared exhaust
     * decay rate from those parameters.
     */
    public DescentStage(String callSign) {
        spacecraftParam = Curiosity.spacecraftMan.getSpacecraftParam(callSign);
        _mass = descent_mass;
        camLandingPoint = new Vector2();
        cableEnd = new Vector2();
        attControlForce = new Vector2();
        _velocity = new Vector2();
        _phyPosition = new Vector2();
        rover = new Rover();
        int ds = Curiosity.detailScale; //for high-dpi screen
        rover.init(0, 32 * ds, "aeroshell_" + callSign + ".png", 45 * ds, 32 * ds, 20 * ds, 40 * ds, 400 * ds, 400 * ds);
        phase = STOWED;
        _mass += rover.getMass();
        sndRetro = Curiosity.resourceMan.getSound("retro.ogg");
        sndMotor = Curiosity.resourceMan.getSound("motor.ogg");
        ctrlRocket1 = new ReactionRocket();
        ctrlRocket2 = new ReactionRocket();
        ctrlRocket1.angleOfAttack = spacecraftParam.descent_retro_rocket_angleOfAttack_L;
        ctrlRocket2.angleOfAttack = spacecraftParam.descent_retro_rocket_angleOfAttack_R;
        ctrlRocket1.setFlameScale(0.4f);
        ctrlRocket2.setFlameScale(0.4f);
        ctrlRocket1.setDecayMultiplier(spacecraftParam.descent_retro_rocket_exhaust_decay_rate);
        ctrlRocket2.setDecayMultiplier(spacecraftParam.descent_retro_rocket_exhaust_decay_rate);

        sndTouchdown = Curiosity.resourceMan.getSound("touchdown.ogg");
        sndSnap = Curiosity.resourceMan.getSound("snap.ogg");

        // Widths and heights for a four-bounce BounceOut, so the cable extension ends in settling
        // bounces rather than a hard stop.
        float a_arr[] = {0.9f, 0.08f, 0.015f, 0.005f};
        float c_arr[] = {1.0f, 0.08f, 0.03f, 0.01f};
        cableLength_Interpolation = new Interpolation.BounceOut(a_arr, c_arr);
    }

    /**
     * Returns the stage to STOWED with full fuel, the cable retracted, both engines off and the
     * rover's mass added back, since cutCable() subtracts it.
     */
    void reset() {
        isDetached = false;
        dsCrash = false;
        canCollide = false;
        cableLength = 0;
        cableTravel = 0;
        _mass = descent_mass + rover.getMass();

        rover.reset();
        phase = STOWED;

        attOff();
        retroOff();
        ctrlRocket1.reset();
        ctrlRocket2.reset();
        fuel = orgFuel;
    }

    /**
     * Gives a one-time downward kick of 1 unit to the velocity and enables gravity and motion in
     * update(); the flag guard keeps repeat calls from adding more.
     */
    public void detach() {
        if (!isDetached) {
            _velocity.y -= 1f;
            isDetached = true;
        }
    }

    /**
     * Sideways thrust is set only while fuel remains and stays applied until attOff() clears it;
     * the left engine pushes toward +x and the right toward -x.
     */
    public void leftEngine() {
        if (fuel > 0)
            attControlForce.x = attForce;
    }

    public void rightEngine() {
        if (fuel > 0)
            attControlForce.x = -attForce;
    }

    /**
     * Sets an upward force of twice attForce (400), but while the phase is below LANDED update()
     * overwrites it every step with the retroServo value, so this figure only holds in LANDED,
     * CUTAWAY and CRASH.
     */
    public void bottomEngine() {
        if (fuel > 0) {
            attControlForce.y = attForce * 2;
            isRetroOn = true;
            if (!soundDisabled)SoundManager.loop(sndRetro);
            retroEngaged = true;
        }
    }

    public boolean isRetroEngaged() {
        return retroEngaged;
    }

    /**
     * Clears the vertical force and stops the retro loop; because fuel drains only while isRetroOn
     * is true, this also halts consumption.
     */
    void retroOff() {
        attControlForce.y = 0;
        isRetroOn = false;
        SoundManager.stop(sndRetro);
    }

    public void attOff() {
        // In CUTAWAY with fuel left, the sideways force set by cutCable() is kept so the empty
        // stage keeps being pushed sideways; in any other phase, or once fuel is gone, it is
        // cleared.
        if (phase != CUTAWAY || fuel <= 0) {
            attControlForce.x = 0;
        }
    }

    public int getPhase() {
        return phase;
    }

    public boolean hasSkyCrane() {
        return spacecraftParam.sky_crane;
    }

    public boolean canReleaseRover(Vector2 roverCamPos) {
        // Release needs horizontal speed below 5 per timeFactor and the rover more than 25 units
        // from roverCamPos; dst2 compares against 25 squared, which is 625.
        return (Math.abs(_velocity.x) < 5 * EDLScreen.timeFactor)
                && (rover.getPhyPosition().dst2(roverCamPos) > 625f);
    }

    void stopAllAudio() {
        SoundManager.stop(sndMotor);
        SoundManager.stop(sndRetro);
        SoundManager.stop(sndSnap);
        SoundManager.stop(sndTouchdown);
    }

    void muteAllAudio() {
        SoundManager.syncSoundVolume(sndMotor);
        SoundManager.syncSoundVolume(sndRetro);
        SoundManager.syncSoundVolume(sndSnap);
        SoundManager.syncSoundVolume(sndTouchdown);
    }

    @Override
    public void update(float dt) {

        // When fuel runs out, both engines are cut at once, which also stops further draining.
        if (isRetroOn) {
            //deplete fuel
            fuel -= 18f * dt;
            if (fuel <= 0) {
                attOff();
                retroOff();
            }
        }

        // Velocity is added once per update without multiplying by dt, so motion is per step;
        // timeFactor does the scaling inside updateGravityEffect().
        if (isDetached) {
            updateGravityEffect();
            _phyPosition.x += _velocity.x;
            _phyPosition.y += _velocity.y;
        }

        // The cable counts as extended once the interpolated length reaches cableLengthMax, and
        // the motor sound stops at that point.
        if (phase == DEPLOYMENT) {
            cableTravel += cableSpeed;
            cableLength = cableLength_Interpolation.apply(0, cableLengthMax, cableTravel);

            if (cableLength >= cableLengthMax) {
                SoundManager.stop(sndMotor);
                phase = EXTENDED;
            }
        }

        // Converts the physics position to screen space by subtracting the shared location offset
        // and multiplying by phyScale; this is frozen after the stage crashes.
        if (!dsCrash) {
            setPosition((_phyPosition.x - EDLScreen.locOffset.x) * EDLScreen.phyScale, (_phyPosition.y - EDLScreen.locOffset.y) * EDLScreen.phyScale);
        }

        // STOWED, DEPLOYMENT and EXTENDED fall through to one branch: the retro servo, carrying
        // the rover, and the cable end at the rover's top.
        switch (phase) {
            case STOWED:

            case DEPLOYMENT:

            case EXTENDED:

                // retroServo works on speed per timeFactor; for example, a y velocity of -10 with
                // timeFactor 1 gives 200 * -0.04 * -10 = 80 upward, and any upward velocity gives
                // 0.
                float descentSpeed = _velocity.y / EDLScreen.timeFactor;
                //Descent stage help slow down the rover as it approaches the surface.
                attControlForce.y = isRetroOn ? retroServo(descentSpeed) : 0;

                updateRover(dt);
                cableEnd.x = rover.getPosition().x;
                cableEnd.y = rover.getPosition().y - 15 * scale;
                break;

            case CUTAWAY:

                // After cutaway the cable hangs straight down from the stage, its length converted
                // back to screen units.
                cableEnd.x = _position.x;
                cableEnd.y = _position.y - cableLength * EDLScreen.phyScale;
                break;

            case LANDED:

                cableEnd.x = rover.getPosition().x;
                cableEnd.y = rover.getPosition().y - 15 * scale;
                break;
        }

        rover.update(dt);

        // Touchdown is judged only once, because LANDED and CRASH are both at least LANDED. A sky
        // crane must also be EXTENDED. Both kinds need vertical speed above -17 and horizontal
        // speed below 2 per timeFactor, so -12 lands and -20 crashes.
        if (phase < LANDED && rover.getPhyPosition().y < EDLScreen.planet.getRadius()) {

            if (spacecraftParam.sky_crane) {//if is skycrane
                if (_velocity.y / EDLScreen.timeFactor > -17 && phase == EXTENDED
                        && Math.abs(_velocity.x) < 2 * EDLScreen.timeFactor
                ) {
                    phase = LANDED;
                } else {
                    phase = CRASH;
                }
            } else {//conventional landing
                if (_velocity.y / EDLScreen.timeFactor > -17
                        && Math.abs(_velocity.x) < 2 * EDLScreen.timeFactor
                ) {
                    phase = LANDED;
                    // A conventional lander shuts its retro off on touchdown, while a sky crane
                    // leaves it running.
                    retroOff();
                } else {
                    phase = CRASH;
                }
            }

            camLandingPoint.x = _phyPosition.x;
            camLandingPoint.y = _phyPosition.y;

            EDLScreen.trackingPosition = camLandingPoint;

            if (!soundDisabled) SoundManager.play(sndTouchdown);
        }

        //detect crash
        if (!dsCrash && _phyPosition.y < EDLScreen.planet.getRadius()) {
            _velocity = new Vector2();
            dsCrash = true;
        }

        updateCtrlRockets(dt);

        updateCollisionSystem();
    }

    private void updateCollisionSystem() {

        // Once deployment has begun, the rover becomes collidable the first time its bounds stop
        // overlapping the stage's, and it stays collidable after that.
        if (phase >= DEPLOYMENT && !rover.canCollide) {
            if (!bound.overlaps(rover.bound)) {
                rover.canCollide = true;
            }
        }
    }

    private float retroServo(float speed) {
        // Proportional braking: min(0, speed) ignores upward motion, so thrust grows linearly with
        // descent speed.
        return attForce * -0.04f * Math.min(0, speed);
    }

    private void updateCtrlRockets(float dt) {

        if (isRetroOn) {
            // Both rockets sit at the same height below the stage, mirrored left and right by the
            // x offset; they emit and update only while the retro burns.
            ctrlRocket1.getPosition().x = _position.x + spacecraftParam.descent_retro_rocket_offset_x * scale;
            ctrlRocket1.getPosition().y = _position.y - spacecraftParam.descent_retro_rocket_offset_y * scale;
            ctrlRocket2.getPosition().x = _position.x - spacecraftParam.descent_retro_rocket_offset_x * scale;
            ctrlRocket2.getPosition().y = _position.y - spacecraftParam.descent_retro_rocket_offset_y * scale;


            ctrlRocket1.addGas();
            ctrlRocket2.addGas();

            ctrlRocket1.update(dt);
            ctrlRocket2.update(dt);
        }
    }

    /**
     * Starts the cable extension; from here update() grows the cable while the rover keeps hanging
     * below the stage.
     */
    public void releaseRover() {
        phase = DEPLOYMENT;
        if (!soundDisabled) SoundManager.play(sndMotor);
        rover.setAngle(0);
        rover.detach();
    }

    /**
     * Works only after LANDED. Removing the rover's mass lightens the stage in
     * updateGravityEffect(), and the -100 sideways force survives attOff() while fuel remains.
     */
    public void cutCable() {
        if (phase == LANDED) {
            phase = CUTAWAY;
            rover.setAngle(0);
            setAngle(0);
            _mass -= rover.getMass();

            attControlForce.x = -attForce / 2;
            if (!soundDisabled) SoundManager.play(sndSnap);
        }
    }

    private void updateGravityEffect() {
        Terrestrial_planet planet = EDLScreen.planet;

        // Newtonian pull m*M/d^2*G toward the planet's centre. The force is scaled by timeFactor
        // here and again after dividing by mass, so gravity acceleration grows with timeFactor
        // squared while the control force grows only with timeFactor.
        float force = (float) (_mass * planet.getMass() / Math.pow(_phyPosition.dst(planet.getPhyPosition()), 2) * EDLScreen.gConstant);

        force *= EDLScreen.timeFactor;

        Vector2 netForce = planet.getPhyPosition().cpy().sub(_phyPosition);

        netForce.nor().scl(force);

        netForce.add(attControlForce);

        // Dividing by mass leaves only the planet's mass in the gravity term, but the control
        // force pushes a lighter stage harder, as after the rover's mass is removed.
        netForce.scl(1f / _mass);

        netForce.scl(EDLScreen.timeFactor);

        _velocity.add(netForce);

        if (isDetached) {
            // Horizontal speed is clamped to ±40 per timeFactor, or ±1000 after cutaway; with
            // timeFactor 2, for example, the usual limit is ±80.
            float speed_cap = phase == CUTAWAY ? 1000 : 40;
            _velocity.x = Math.max(-speed_cap * EDLScreen.timeFactor, Math.min(speed_cap * EDLScreen.timeFactor, _velocity.x));
        }
    }

    private void updateRover(float dt) {

        // The rover copies the stage's velocity and hangs cableLength physics units below it;
        // while STOWED it also matches the stage's rotation.
        rover.getVelocity().x = _velocity.x;
        rover.getVelocity().y = _velocity.y;
        rover.getPhyPosition().x = _phyPosition.x;
        rover.getPhyPosition().y = _phyPosition.y - cableLength;

        if (phase == STOWED) {
            rover.setAngle(_rotation);
        }
    }

    float calcSpeed() {
        return _velocity.len();
    }

    public int getFuelPercent() {
        // Truncates toward zero, so a fuel level of 995.5 shows 99.
        return (int) ((fuel / orgFuel) * 100);
    }

    @Override
    public void render(SpriteBatch batch) {
        ShapeRenderer shapeRenderer = Curiosity.screenMan.getShapeRenderer();
        shapeRenderer.setColor(1, 1, 1, 1);
        // The sprite batch is ended before ShapeRenderer draws and begun again afterwards, since
        // the two cannot be active at once.
        batch.end();
        // Two cable lines run from points 10 units along the stage's rotated down-axis, 10 scaled
        // pixels to either side, to cableEnd offset the same way; STOWED and CRASH draw no cable.
        switch (phase) {
            case DEPLOYMENT:

            case EXTENDED:

            case LANDED:
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.line(_position.x + MathUtils.sinDeg(_rotation) * 10 + 10 * scale, _position.y - MathUtils.cosDeg(_rotation) * 10 - 3 * scale, cableEnd.x + 10 * scale, cableEnd.y);
                shapeRenderer.line(_position.x + MathUtils.sinDeg(_rotation) * 10 - 10 * scale, _position.y - MathUtils.cosDeg(_rotation) * 10 - 3 * scale, cableEnd.x - 10 * scale, cableEnd.y);
                shapeRenderer.end();
                break;

            case CUTAWAY:
                shapeRenderer.begin(ShapeRenderer.ShapeType.Line);
                shapeRenderer.line(_position.x + MathUtils.sinDeg(_rotation) * 10 + 10 * scale, _position.y - MathUtils.cosDeg(_rotation) * 10 - 3 * scale, cableEnd.x + 10 * scale, cableEnd.y);
                shapeRenderer.line(_position.x + MathUtils.sinDeg(_rotation) * 10 - 10 * scale, _position.y - MathUtils.cosDeg(_rotation) * 10 - 3 * scale, cableEnd.x - 10 * scale, cableEnd.y);
                shapeRenderer.end();
                break;
        }

        batch.begin();
        // The rover is drawn before the stage sprite, so the stage appears on top.
        rover.render(batch);

        super.render(batch);

        if (isDetached) {
            Curiosity.font.getData().setScale(Curiosity.fontSizeNorm * ScreenManager.scale);
            Curiosity.font.draw(batch, "fuel:" + getFuelPercent() + "%", _position.x + 30, _position.y - 10);
        }
        if (isRetroOn) {
            ctrlRocket1.render(batch);
            ctrlRocket2.render(batch);
        }
    }
}
