/*
 * Simulates a rocket stage carrying an Orbiter payload. While thrust is on, the main engine burns
 * propellant on each update. Once the propellant is spent, the engine stops and the payload is
 * released with the stage's velocity. After release, a countdown of updates runs, and then two
 * deorbit thrusters fire until their own propellant is used up. Each update also moves the
 * physical position by the velocity, maps it to the screen through MissionControl's offset and
 * scale, points the stage along its velocity, carries the attached payload, and feeds the exhaust
 * particle emitters.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.audio.SoundItem;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.basicBlock.ReactionRocket;
import com.dortavel.curiositydesktop.game.CruiseScreen;
import com.dortavel.curiositydesktop.game.MissionControl;

public class RocketStage extends PhysicalObject  {
	private ReactionRocket mainRocket;
	private ReactionRocket deorbitRocket;
	private ReactionRocket deorbitRocket2;
	
	/**
	 * Subtracted from propellantMass once per update call.
	 */
	private static final float mainEngine_burnRate = 4*4; //kg/s
	public static SoundItem sndMain;
	public static SoundItem sndAtc;
	private int mainEngine_thrust = 30000;
	private int thrust;
	private float deorbit_orgPropellantMass = 150;
	private float deorbit_propellantMass = deorbit_orgPropellantMass;
	private int org_deOrbitThrust = 15000;
	private int deorbit_thrust;
	private int deorbit_rocket_offsetX;
	
	private int deorbit_countdown;
	/**
	 * Number of updates between payload release and the deorbit burn.
	 */
	private int countdown_to_deorbit = 200;
	
	public  void setDeorbit_rocket_offset(int offset){
		deorbit_rocket_offsetX = offset;
	};
	
	//physical
	private float deltaTime = 0.016f;
	private float propellantSpeed;
	private float propellantMass;
	private float massDelta;
	private float structureMass;
	
	//payload
	private Orbiter payload;
	private boolean active = true;
	private boolean payloadDetached;
	
	public RocketStage(){
		super();
		mainRocket = new ReactionRocket();
		mainRocket.setFlameScale(0.6f);
		mainRocket.setVelocityMultiplier(2f);
		mainRocket.setDecayMultiplier(2f);
		deorbitRocket = new ReactionRocket();
		deorbitRocket2 = new ReactionRocket();
		deorbitRocket.setFlameScale(0.3f);
		deorbitRocket2.setFlameScale(0.3f);
		deorbitRocket.setDecayMultiplier(2f);
		deorbitRocket2.setDecayMultiplier(2f);
	}
	

	
	public void initPhysical(Vector2 oPhysicalPosistion, Vector2 oVelocity ){
		// The given vectors are kept by reference, so they move with the stage.
		_phyPosition = oPhysicalPosistion;
		_velocity = oVelocity;
		_mass = 1000;
	}
	
	
	public void setPayload(Orbiter oOrbiter){
		payload = oOrbiter;
		payload.reset();
		payload.setPhyPosition(_phyPosition.cpy());
	}
	
	public Orbiter getPayload(){
		return payload;
	}

	public void reset(){
		active = true;
		payloadDetached = false;
		mainEngOff();
		SoundManager.stop(sndMain);
		deorbit_EngOff();
		deorbit_propellantMass = deorbit_orgPropellantMass;
	}

	
	public void setActive(boolean oActive){
		active = oActive;
	}
	
	public boolean isActive(){
		return active;
	}
	
	public void setPropellantMass(float oPropellantMass){
		propellantMass = oPropellantMass;
	}
	
	public void setPropellantMassFromDeltaSpeed(double deltaSpeed){
		// deltaSpeed divided by the acceleration gives a burn time, and that times the burn rate
		// gives mass. With getMass() at 1000 the acceleration is 30, so a deltaSpeed of 300 gives
		// 10 × 16 = 160.
		propellantMass = (float) (deltaSpeed / (mainEngine_thrust/ getMass()) * mainEngine_burnRate);
	}
	
	
	
	public void mainEngOn(){
		// The thrust == 0 check keeps an already running engine from restarting its sound loop.
		if(propellantMass > 0 && thrust == 0){
			thrust = mainEngine_thrust;
			SoundManager.loop(sndMain);
		}
	}
	
	public void manMainEngOff(){
		
	}
	private void mainEngOff(){
		thrust = 0;
		SoundManager.stop(sndMain);
	}
	
	private void deorbitEngOn(){
		// The deorbit thrusters start only when the main engine is off.
		if(deorbit_propellantMass > 0 && thrust == 0){
			deorbit_thrust = org_deOrbitThrust ;
			SoundManager.loop(sndAtc);
			if(!SoundManager.mute){
				sndAtc.setVolume(0.1f);
			}
		}
	}
	
	private void deorbit_EngOff(){
		deorbit_thrust = 0;
		SoundManager.stop(sndAtc);
	}

	public void detachPayload(){
		// The payload gets its own copy of the velocity, then the stage slows to 90% so the two
		// drift apart. Clearing payload ends updatePayLoad and stops drawing the payload through
		// the stage.
		payload.setVelocity(_velocity.cpy());
		payload.setDetached(true);
		CruiseScreen.trackingPosition = payload.getPhyPosition();
		payload = null;
		_velocity.scl(0.9F);
		payloadDetached = true;
		deorbit_countdown = countdown_to_deorbit;
		
	}
	
	@Override
	public void update(float oDelta) {
		if(this.active){
			//count down active
			if(thrust > 0){
				propellantMass -= mainEngine_burnRate;
				if (propellantMass <= 0){
					mainEngOff();
					detachPayload();
				}
			}
			if(payloadDetached){
				deorbit_countdown -= 1;
				if(deorbit_countdown <=0){
					if(deorbit_propellantMass > 0){
						if(deorbit_thrust == 0){
							deorbitEngOn();
						}
						// 150 units at 1.12 per update last about 134 updates.
						deorbit_propellantMass -= deltaTime*70;
						if(deorbit_propellantMass <=0){
							deorbit_EngOff();
						}
					}
				}
			}
			
			updatePosition();
			if(payload != null){
				updatePayLoad(deltaTime);
			}
			updatemainRocket(deltaTime);
			updateDeorbitRocket(deltaTime);
		}
		
	}


	public void updatemainRocket(float oDelta){
		if(thrust > 0 ){
			Vector2 rocketExaust;
			// The exhaust sits _originX-based distance behind the stage, opposite its heading.
			rocketExaust = new Vector2(_originX * scale/Curiosity.detailScale,0).rotate(_rotation+180);
			mainRocket.angleOfAttack = _rotation+90;
			mainRocket.getPosition().x = (_position.x + rocketExaust.x);
			mainRocket.getPosition().y = (_position.y + rocketExaust.y);
			mainRocket.addGas(2);
		}
		mainRocket.update(oDelta);
	}
	
	public void updateDeorbitRocket(float oDelta){
		if (deorbit_thrust > 0){
			Vector2 rocketExaust;
			// The two thrusters sit at lateral offsets -6 and 10 and point at 340 and 200 degrees
			// from the heading.
			rocketExaust = new Vector2(_originX - (deorbit_rocket_offsetX * scale * Curiosity.detailScale),-6f).rotate(_rotation+180);
			deorbitRocket.angleOfAttack = _rotation+340;
			deorbitRocket.getPosition().x = (_position.x + rocketExaust.x);
			deorbitRocket.getPosition().y = (_position.y + rocketExaust.y);
			deorbitRocket.addGas(2);
			 
			rocketExaust = new Vector2(_originX - (deorbit_rocket_offsetX * scale * Curiosity.detailScale),10f).rotate(_rotation+180);
			deorbitRocket2.angleOfAttack = _rotation+200;
			deorbitRocket2.getPosition().x = (_position.x + rocketExaust.x);
			deorbitRocket2.getPosition().y = (_position.y + rocketExaust.y);
			deorbitRocket2.addGas(2);
		}
		deorbitRocket.update(oDelta);
		deorbitRocket2.update(oDelta);
	}
	
	private void updatePayLoad(float oDelta){
		payload.getPhyPosition().x = _phyPosition.x;
		payload.getPhyPosition().y = _phyPosition.y;
		payload.setAngle(_rotation);
		payload.update(oDelta);
	}
	
	public void updatePosition(){		
		_phyPosition.x += _velocity.x;
		_phyPosition.y += _velocity.y;
		setPosition ((_phyPosition.x- MissionControl.getLocalOffset().x) * MissionControl.getPhyScale(),
				 (_phyPosition.y - MissionControl.getLocalOffset().y) * MissionControl.getPhyScale());
		setAngle(_velocity.angle());
	}
	
	public int getMainThrust(){
		// Main thrust minus deorbit thrust. With the main engine off and the deorbit thrusters
		// firing, this gives -15000.
		return thrust - deorbit_thrust;
	}
	
	@Override
	public void render(SpriteBatch oBatch
			) {
		if(this.active){
			// The payload is drawn before begin, so its render manages the batch itself.
			if(payload != null){
				payload.render(oBatch);
			}
			oBatch.begin();
			super.render(oBatch);
			deorbitRocket.render(oBatch);
			deorbitRocket2.render(oBatch);
			mainRocket.render(oBatch);
			oBatch.end();
		}
	}

}
