/*
 * Simulates and draws an entry capsule with its parachute, heat shield, descent stage, reentry
 * plasma and two control thrusters. In normal mode each update turns thruster input into angular
 * velocity and then into a new angle, and adds velocity to the physical position, which is then
 * mapped to the screen. While the heat shield and descent stage are attached, they get copies of
 * the capsule's velocity, physical position and angle. Heat damage builds from plasma brightness
 * and fades in a second sprite. In simulation mode only position and chute advance.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.audio.SoundItem;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.basicBlock.ReactionRocket;
import com.dortavel.curiositydesktop.game.EDLScreen;
import com.dortavel.curiositydesktop.ui.ScreenManager;

/**
 * Contains four main systems,
 * 1. the capsule itself, 
 * 2. the heatshield
 * 3. the parachute
 * 4. the descent stage
 *
 */
public class Aeroshell extends PhysicalObject {
	//aerodynamics
	public float angularV = 0; //rotationV
	
	
	//Rotation and inertia data
	float gForce = -100;
	
	public float liftForce= 0;
	float liftCoef = 1;
	/**
	 * getDragCoef adds the chute's drag to this base value.
	 */
	private float dragCoef = -100;
	
	/**
	 * Set once the physical y falls below the planet radius; while true, update zeroes velocity
	 * each frame.
	 */
	boolean aeroCrash = false; //crash after failed landing
	
	/**
	 * Accumulates ctrlRocketForce on every update and is clamped to [-90, 90]; a force of 2 held
	 * for 50 updates gives 100, which is clamped to 90.
	 */
	float attackPhase = 0;
	private float shadowAspect = 0.25f;
	/**
	 * Kept in [0, 1]; it grows by plasma.alpha * 0.0015 per update, so at full plasma it reaches 1
	 * after about 667 updates.
	 */
	private float heatDamage = 0;
	private float offsetMassForce = 50;
	private float ctrlRocketForceMultiplier = 200;
	private float ctrlRocketForce = 0;
	
	/**
	 * Second sprite drawn over the main one to show heat damage; it stays null until init runs.
	 */
	Texture txSec; 
	Sprite spSec;
	
	private boolean soundDisabled = false;
	public Parachute chute;
	public HeatShield heatShield;
	public DescentStage descentStage;
	
	public ReentryPlasma plasma;
	
	SoundItem sndReentry,sndThruster,sndChute ;
	SoundItem sndHeatShield, sndEject;
	/**
	 * Thruster x offsets in unscaled units; updateCtrlRockets multiplies them by scale and rotates
	 * them with the capsule.
	 */
	public static final int LEFT_THRUSTER_X = -20;
	public static final int RIGHT_THRUSTER_X = 18;
	
	float density;
	
	/**
	 *  This variable would amplifiy the densisty simulation
	 */ 
	float densityMultiplier;
	private boolean simulation;
	float speedAngle;
	
	private ReactionRocket ctrlRocket1;
	private ReactionRocket ctrlRocket2;
	private ShapeRenderer shapeRender;
	/**
	 * Uses scale at construction time and is not recomputed later.
	 */
	private float shadowOffset;
	
	
	public Aeroshell(String callSign){
		
		super();
		// Divides the summed torques in updateRotation, so it must stay nonzero.
		_mass = 1509.f;
		_velocity = new Vector2();
		_phyPosition = new Vector2();
		chute = new Parachute();
		int detailScale = Curiosity.detailScale;
		String ts = "aeroshell_"+callSign+".png";
		chute.init( 0, 0, "parachute_"+callSign+".png", 256, 128,128,0, 400,400);
		
		heatShield = new HeatShield();
	
		/* Init HeatShield*/
		heatShield.init( 64*detailScale, 32*detailScale, ts, 64*detailScale, 32*detailScale,32*detailScale,58*detailScale,400*detailScale,400*detailScale);
		

		descentStage = new DescentStage(callSign);
		descentStage.init( 0, 0,  ts, 45*detailScale, 32*detailScale,20*detailScale,40*detailScale,400*detailScale,400*detailScale);
		
		//set chute parachute to stow state
		
		chute.stow();
		
		plasma = new ReentryPlasma();

		sndReentry = Curiosity.resourceMan.getSound("reentry.ogg");
		sndThruster =  Curiosity.resourceMan.getSound("thruster.ogg");
		sndChute =  Curiosity.resourceMan.getSound("chute.ogg");
		

		sndHeatShield =  Curiosity.resourceMan.getSound("eject_heatshield.ogg");
		sndEject =  Curiosity.resourceMan.getSound("eject.ogg");
		

		ctrlRocket1 =  new ReactionRocket();
		ctrlRocket2 =  new ReactionRocket();
		
		ctrlRocket1.setFlameScale(.3f);
		ctrlRocket2.setFlameScale(.3f);
		shapeRender = Curiosity.screenMan.getShapeRenderer();

		// Vertical shift, in screen units, of the ground shadow below the surface line.
		shadowOffset = -30*scale;
	}
	

	/**
	 * Must run before spSec exists; the setPosition, setAngle and setScale overrides skip spSec
	 * while it is null.
	 */
	public void init(int x, int y, String texturePath, int frameW, int frameH, int originX, int originY, int scW, int scH){
		super.init( x,  y,  texturePath,  frameW,  frameH,  originX,  originY,  scW,  scH);
		
		
		// Copied from the main sprite so it keeps the same texture and transform; then only its
		// region moves down by 64 * detailScale.
		spSec = new Sprite(_spMain);
		spSec.setRegion(0, Curiosity.detailScale*64, frameW, frameH);
	}
	/**
	 * Stores the given vectors themselves, so updatePosition later changes the caller's pos and
	 * speed objects.
	 */
	public void initPhysical(Vector2 pos, Vector2 speed, float inAngle){
		_phyPosition = pos;
		_velocity = speed;
		_rotation = inAngle;
	}
	
	
	/** 
	 * Set the spacecraft back to the initial state
	 */
	public void reset(){
		// Sets angle 32, the angle at which lift sine is zero. densityMultiplier is set to 1
		// because updateRotation divides by it.
		this.stopAllAudio();
		
		heatShield.isDetached = false;
		chute.reset();
		descentStage.reset();
		aeroCrash = false;
		attackPhase = 0;
		ctrlRocketForce = 0;
		setHeatDamage(0);	
		this.setAngle(32);
		density = 0;
		densityMultiplier = 1;
	}
	
	public void setSoundDisabled(boolean val){
		soundDisabled = val;
		// Also applies the flag to the descent stage so its sounds follow.
		descentStage.soundDisabled = val;
	}
	
	private void setHeatDamage(float val){
		heatDamage = val;
		heatShield.setHeatDamage(heatDamage);
		
	}
	
	/**
	 * Sign picks the thruster: negative fires ctrlRocket1 on the right, positive fires ctrlRocket2
	 * on the left. The loop starts only if it is not already playing, so repeated calls do not
	 * restart it.
	 */
	public void setCtrlForce(float force){
		ctrlRocketForce = force;
		
		if (!soundDisabled){
			if (force == 0) SoundManager.stop(sndThruster);
			else {
				if (!sndThruster.isPlaying() ){   SoundManager.loop(sndThruster); sndThruster.setVolume(0.2f);}
			}
		}
	}
	
	public void setDensity(float value){
		density = value;
	}
	public void setDensityMultiplier(float value){
		densityMultiplier = value;
	}
	
	

	
	/**
	 * Velocity is added to position once per update, so this is distance per update, not per
	 * second.
	 */
	public float calcSpeed(){
		return _velocity.len();
	}
	
	
	public void deployChute(){
		if(!soundDisabled) SoundManager.play(sndChute);
		chute.open();	
	}

	public void releaseDescent(){
		// Camera tracking switches to the descent stage before it detaches.
		EDLScreen.trackingPosition =  descentStage.getPhyPosition();
		if(!soundDisabled) SoundManager.play(sndEject);
		descentStage.detach();	
	}
	
	public void separateHeatShield(){
		if(!soundDisabled) SoundManager.play(sndHeatShield);
		heatShield.detach();
	}

	public float getDragCoef(){
		return dragCoef + chute.getDrag();
	}
	
	
	public void stopAllAudio(){
		SoundManager.stop(sndChute);
		SoundManager.stop(sndHeatShield);
		SoundManager.stop(sndReentry);
		SoundManager.stop(sndThruster);
		descentStage.stopAllAudio();
		
		
	}
	
	/**
	 * Calls syncSoundVolume on each sound, including the descent stage's, so playing volumes match
	 * SoundManager's setting.
	 */
	public void muteAllAudio(){
		SoundManager.syncSoundVolume(sndChute);
		SoundManager.syncSoundVolume(sndHeatShield);
		SoundManager.syncSoundVolume(sndReentry);
		SoundManager.syncSoundVolume(sndThruster);
		descentStage.muteAllAudio();
		
		
	}

	void setAttackPhase(float value){
		attackPhase = value;
	}

	
	@Override
	public void setPosition(float x, float y){
		super.setPosition(x,y);
		// Subtracts the origin so spSec lines up with the main sprite.
		if(spSec != null) spSec.setPosition( x- _originX, y-_originY);
		
	}
	
	@Override
	public void setAngle(float a){
		super.setAngle(a);
		if(spSec != null) spSec.setRotation( _rotation);
	}
	
	
	@Override
	public void setScale(float sX, float sY)
	{
		super.setScale(sX, sY);
		if(spSec != null) spSec.setScale(_scaleX,_scaleY);
	}

	public void setSimulation(boolean value){
		   simulation = value;
	}
	
	
	public void update(float dt){
		if (! simulation){
			// Rotation and position run before the parts, so the shield, stage and chute read this
			// frame's values.
			attackPhase += ctrlRocketForce;
			attackPhase = Math.max(-90, Math.min(90, attackPhase));
			speedAngle = _velocity.angle();
			updateRotation();
			updatePosition();
			
			//update members
			if (aeroCrash){
				_velocity.x = 0; _velocity.y = 0;
			}
			chute.attachment.x = _position.x; chute.attachment.y = _position.y;
			chute.update(dt);
			if (! heatShield.isDetached){
				updateHeatShield(dt);	
			}
			heatShield.update(dt);
			if (! descentStage.isDetached){
				updateDescentStage(dt);

			}
			// Runs only once, on the first frame below the radius. The chute deflates only in
			// phases 1 to 3.
			if (! aeroCrash && _phyPosition.y < EDLScreen.planet.getRadius() ){ //crashed!
				_velocity = new Vector2();
				if (chute.phase > 0 && chute.phase <= 3){
					chute.deflateChute();
				}
				
				aeroCrash= true;
			}
			descentStage.update(dt);
			updatePlasma(dt);
			// Capped at 1, which makes render draw only spSec.
			setHeatDamage(Math.min(1, heatDamage + plasma.alpha * 0.0015f));
			//This updates ReactionRocket and collisonSystem
			updateCtrlRockets(dt);

		} else{ //simulation
			// Simulation mode skips rotation, the parts, plasma, heat and thrusters.
			updatePosition();
			chute.update(dt);
		}
	}
	
	void updateCtrlRockets(float dt){
		Vector2 offset;
		if (ctrlRocketForce < 0) {
			// At rotation 0 and scale 1, (18, 0) rotated by -40 degrees is about (13.8, -11.6),
			// placing exhaust at x+13.8, y-6.6.
			offset =  new Vector2(RIGHT_THRUSTER_X*scale,0).rotate(_rotation - 40);
			ctrlRocket1.angleOfAttack = _rotation;
			ctrlRocket1.getPosition().x = _position.x + offset.x;
			ctrlRocket1.getPosition().y = _position.y + offset.y + 5*scale;
			ctrlRocket1.addGas();
			
		} else if (ctrlRocketForce > 0) {
			offset =  new Vector2(LEFT_THRUSTER_X*scale,0).rotate(_rotation + 35);
			ctrlRocket2.angleOfAttack = _rotation;
			ctrlRocket2.getPosition().x = _position.x + offset.x;
			ctrlRocket2.getPosition().y = _position.y + offset.y + 5*scale;
			ctrlRocket2.addGas();

		}
		
		
		// Both rockets update every frame, even with no new gas, so existing exhaust keeps
		// animating.
		ctrlRocket1.update(dt);
		ctrlRocket2.update(dt);
		updateCollisionSystem();

	}
	void updatePlasma(float dt){
		
		
		// Places the plasma 35 * scale below the centre in the capsule's rotated frame.
		Vector2 offset =  new Vector2(0,-35*scale).rotate(_rotation);
		plasma.getPosition().x = _position.x + offset.x;
		plasma.getPosition().y = _position.y + offset.y;
		plasma.angleOfAttack = _rotation;
		
		
		// Starts the loop at volume 0; the every-60-frames step below then raises it to
		// plasma.alpha, so volume changes in steps.
		if (plasma.alpha > 0 && (! sndReentry.isPlaying())) {
			if (! soundDisabled) SoundManager.loop(sndReentry);
			sndReentry.setVolume(0);
		}else if (plasma.alpha <= 0.f && sndReentry.isPlaying()) {
			SoundManager.stop(sndReentry);
		}
		
		if (sndReentry.isPlaying() && ScreenManager.frameCount % 60 == 0){
			sndReentry.setVolume(plasma.alpha);
		}
		
		
		
		plasma.update(dt);
		
	}
	private void updateCollisionSystem(){
		
		// Remove the non-collision flag once the descent stage has no overlap with the aeroshell or the chute
		if (descentStage.isDetached && ! descentStage.canCollide){
			// Collision turns on only after the detached stage clears both the capsule and the
			// chute bounds.
			if ( ! bound.overlaps(descentStage.bound) && ! bound.overlaps(chute.bound)) {
				descentStage.canCollide = true;
			}
		}
		
	}
	
	
	public void updatePosition(){
		
		/*  PHYSICS Stuff */
		_phyPosition.x += _velocity.x;
		_phyPosition.y += _velocity.y;
		
		// Screen = (physical - locOffset) * phyScale; a physical y of 1000 with offset 900 and
		// scale 2 gives 200.
		setPosition(  (_phyPosition.x - EDLScreen.locOffset.x) * EDLScreen.phyScale, (_phyPosition.y - EDLScreen.locOffset.y)* EDLScreen.phyScale);
		// The chute's wind direction is set perpendicular to the velocity angle.
		chute.windAngle = speedAngle + 90;
		
	}
	
	private void updateHeatShield(float dt){
		
		// Copied component by component into the shield's own vectors, so the shield never shares
		// the capsule's instances.
		heatShield.getVelocity().x = _velocity.x;
		heatShield.getVelocity().y = _velocity.y;
		heatShield.getPhyPosition().x  = _phyPosition.x;
		heatShield.getPhyPosition().y  = _phyPosition.y;
		heatShield.setAngle(_rotation);
	}
	
	private void updateDescentStage(float dt){
		descentStage.getVelocity().x = _velocity.x;
		descentStage.getVelocity().y = _velocity.y;
		descentStage.getPhyPosition().x  = _phyPosition.x;
		descentStage.getPhyPosition().y  = _phyPosition.y;
		descentStage.setAngle(_rotation);
	}
	void updateRotation(){
		 
		// Each term below scales with this density, so aerodynamic effects fade as density nears
		// 0; offsetMomentum also divides by densityMultiplier a second time.
		float localDensity  = density/densityMultiplier;
		float attackSine = MathUtils.sinDeg(_rotation - 180);
		float attackCosine = MathUtils.cosDeg(_rotation - 180);
		// Lift is zero at an angle of 32 and changes sign on either side of it.
		float liftAttackSine = MathUtils.sinDeg(_rotation - 32);

		//TO DO:  .2 is half of A, A can be a field
		liftForce =  (localDensity * .2f * _velocity.x * _velocity.x * liftCoef  *  liftAttackSine);
		
		//Fixed density coef to 200, TODO: needs to be an ajustable parameter
		// 0.2f is the half of coliding area
		float aeroDynamicForce =-( .2f * attackCosine ) * (200*localDensity * _velocity.x);
	
		// additional rotational momentum from the mass offset
		float offsetMomentum =  offsetMassForce * attackSine * (100*localDensity) / densityMultiplier;
		// At rotation 180 with force 1, cos is 1 and the term is -100, adding about -0.066 to
		// angularV per update. Damping is angularV * 160, so angularV 0.1 loses about 0.011 per
		// update.
		float ctrlRocketForceM = -(0.5f * attackCosine) * (ctrlRocketForce * ctrlRocketForceMultiplier);
		
		
		//Attack Squence
		//TODO: invesatage: Should damping be in effect when attackphase = 0?
		float flapDamping =  angularV * 160;
		
		// Attack Phase 32 degree has the most damping effect
		// Some basic damping equations for rotation
		float phaseDiff = Math.abs( (getAngle() - 32 ) / 20); 
		//Make sure the angle range goes from 0 to 1
		float aoaDamping =  Math.max(0, 1 - phaseDiff);
		
		//TO DO: could be set as configurable parameters
		//TO DO: Min damping rate should also be set
		angularV += ( ctrlRocketForceM + aeroDynamicForce + offsetMomentum -flapDamping ) / _mass;
		
		//Set the new Rotation
		setAngle(_rotation + angularV);
		
		
	}
	
	@Override
	public void render(SpriteBatch batch){
		
		
		// Shadow appears only within 1000 physical units of the surface. libGDX needs the
		// SpriteBatch ended while ShapeRenderer draws, then begun again.
		if ( _phyPosition.y - EDLScreen.planet.getRadius() < 1000  ) {
			
			batch.end();
			renderShadow(batch);
			batch.begin();
		}
		descentStage.render(batch);
		
		heatShield.render(batch);
		
		//draw aeroshell
		if (heatDamage == 1) {
			// At full damage only the damaged sprite is drawn; below that, the main sprite is
			// drawn with spSec blended over it.
			spSec.draw(batch);
		} else if (heatDamage < 1){
			super.render(batch);
		}
		
		
		//draw the second texture
		if (heatDamage > 0 && heatDamage < 1){
			// spSec alpha equals the damage, so 0.5 shows half the damaged look; the colour is
			// reset afterwards for the next frame.
			spSec.setColor(1, 1, 1, heatDamage);
			spSec.draw(batch);
			spSec.setColor(1, 1, 1, 1);
			
		}
		
		//Draw Plasma
		if (plasma.alpha > 0){
			plasma.render(batch);
		}
		ctrlRocket1.render(batch);
		ctrlRocket2.render(batch);
		//Draw Chute
		chute.render(batch);
		
	}
	
	
	private void renderShadow(SpriteBatch batch){
		
		
		//Draw a shadow on the ground 
		float targetPos = (EDLScreen.planet.getRadius() - EDLScreen.locOffset.y)* EDLScreen.phyScale;
		
		
		// Height 0 gives 100/150, about 0.67. Height 200 gives 0.33. Height 400 or more gives 0.
		float shadowAlpha = (100 - Math.min(400, _position.y - targetPos) / 4) / 150;
		
		// Blending is needed for the shadow's alpha to take effect.
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRender.begin(ShapeRenderer.ShapeType.Filled);
		shapeRender.setColor(0, 0, 0, shadowAlpha);
		// Squashes y into an ellipse. The centre y is divided by the aspect so that, once scaled,
		// it lands at targetPos + shadowOffset; identity clears the scale afterwards.
		shapeRender.scale(1, shadowAspect, 1);
		shapeRender.circle(_position.x, (targetPos + shadowOffset) / shadowAspect, 30);
		shapeRender.identity();
		shapeRender.end();
		
		
	}
	
	

}
