/*
 * Animates a parachute through a fixed sequence of phases: stowed, deployment (the cable pays out
 * and the canopy grows tall), inflation (the canopy widens), extended, deflating (it sinks at a
 * constant speed) and deflated (it rests on the ground). open and deflateChute start the sequence
 * and the descent. update advances phaseTime and moves on when a timed phase reaches 1. getDrag
 * gives a drag that depends on the phase. render draws the cables from the attachment point to the
 * canopy before the sprite. checkHiresCollision tests a point against a scaled outline that turns
 * with the chute.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.celestrial.Surface;

public class Parachute extends PhysicalObject {
	/**
	 * Values stored in phase. DEPLOYMENT leads to INFLATING and then EXTENDED on its own;
	 * DEFLATING becomes DEFLATED once the chute drops below the ground line.
	 */
	public final static int STOWED = 0;
	final static int DEPLOYMENT = 1;
	final static int INFLATING = 2;
	public final static int EXTENDED = 3;
	final static int DEFLATING = 4;
	final static int DEFLATED = 5;
	
	
	ShapeRenderer shapeRender;
	public int phase;
	/**
	 * Progress from 0 to 1 within a timed phase. It grows by phaseDelta on every update call,
	 * whatever oDelta is: at 0.01 deployment takes 100 updates, and at 0.05 inflation takes 20.
	 */
	public float phaseTime = 0;
	public float phaseDelta = 0;

	private float cableLengthMax = scale * 300;
	private float cableLength;
	private float deflateVSpeed = -1;
	
	private float chuteScaleX;
	private float chuteScaleY;
	
	/**
	 * Horizontal offsets of the cable tips on the unscaled canopy, symmetric about its centre.
	 */
	private float[] canopyPoints = {124,66,0,-66,-124};
	
	/**
	 * Negative value, returned in full while EXTENDED or DEFLATING.
	 */
	private float drag = -450; 
	
	float windAngle;
	/**
	 * Anchor for every cable and the resting place of the stowed chute.
	 */
	Vector2 attachment = new Vector2(380,80);
	private float x_landing;
	
	private Polygon polyBound;
	
	public Parachute(){
		shapeRender = Curiosity.screenMan.getShapeRenderer();
		// Outline in a 256 by 128 image space. Flipping each y by 128 - y turns it y-up, so the
		// first vertex (0,114) becomes (0,14).
		float[] verticesBound = {0,114,15,63,47,27,79,9,125,0,181,10,226,42,247,76,255,113,128,126,0,114};
		for(int i = 1; i < verticesBound.length ; i+=2){
			verticesBound[i] = 128-verticesBound[i];//invert the y
		}
		
		polyBound = new Polygon(verticesBound);
		// Origin at the bottom centre of the outline; checkHiresCollision offsets x by 128 to
		// match.
		polyBound.setOrigin(128, 0);
		polyBound.setScale(scale, scale);
	}
	
	/**
	 * Shrinks the canopy to 0.03, parks it at the attachment and zeroes the cable and both phase
	 * timers.
	 */
	void stow(){
		setChuteSize(0.03f,0.03f);
		setPosition(attachment.x, attachment.y);
		cableLength = 0;
		phase = STOWED;
		windAngle = 45;
		phaseTime = 0;
		phaseDelta = 0;
	}

	void reset(){
		stow();
	}
	private void setChuteSize(float x, float y){
		chuteScaleX = x;
		chuteScaleY = y;
		setScale(chuteScaleX, chuteScaleY);
	}
	private void setChuteAngle(float oAngle){
		// Places the canopy cableLength away from the attachment, along the up vector turned by
		// oAngle.
		Vector2 loc =  new Vector2(0,cableLength).rotate(oAngle);
		loc.add(attachment);
		setPosition(loc.x, loc.y);
		setAngle(oAngle);
	}

	float getDrag(){
		switch(phase){
			case DEPLOYMENT:
				return 0;
			case INFLATING:
				// Drag ramps up with inflation: at phaseTime 0.5 it is -225.
				return drag * phaseTime;
			case EXTENDED:
			case DEFLATING:
				return drag;
			default :
				return 0;
		}
	}
	
	void open(){
		// phaseTime is not changed here; stow leaves it at zero.
		phaseDelta = 0.01f;
		phase = DEPLOYMENT;		
	}
	void deflateChute(){
		// Jumps to DEFLATING from any phase; drag stays at full value until landing.
		phase = DEFLATING;
	}
	
	public boolean checkHiresCollision(float x, float y){
		// convert origin
		polyBound.setRotation(_rotation);
		// Shifts x by 128 to match the polygon origin at the bottom centre.
		polyBound.setPosition(_position.x-128, _position.y);
		return polyBound.contains(x,y);
	}
	
	@Override
	public void update(float oDelta) {
		phaseTime += phaseDelta;
		switch(phase){
			case DEPLOYMENT:
				this.setChuteAngle(windAngle);
				// Deployment stretches only the height, from 0.03 to 1.
				setChuteSize(
						chuteScaleX ,
						Interpolation.linear.apply(0.03f, 1f, phaseTime));
						
				cableLength = Interpolation.linear.apply(0,cableLengthMax,phaseTime);
				
				// Restarts the timer and speeds it up fivefold for inflation.
				if(phaseTime >= 1){
					phaseTime = 0;
					phaseDelta = 0.05f;
					phase = INFLATING;
				}
				break;
			case INFLATING:
				this.setChuteAngle(windAngle);
				setChuteSize(
						Interpolation.linear.apply(0.03f, 1f, phaseTime),
						chuteScaleY
						);
						
				if(phaseTime >= 1){
					phaseTime = 0;
					phase = EXTENDED;
				}
				break;
			case EXTENDED:
				this.setChuteAngle(windAngle);
				break;
			case DEFLATING:
				// Sinks by deflateVSpeed each update and no longer follows the wind angle.
				setPosition(_position.x, _position.y+deflateVSpeed);
				if(_position.y < Surface.groundYOnScreen){
					//landing
					
					x_landing = _position.x - attachment.x;
					setPosition(_position.x, _position.y+deflateVSpeed);
					phase = DEFLATED;
				}
				break;
			case DEFLATED:
				setPosition(x_landing+attachment.x, Surface.groundYOnScreen);
			default:
				break;
		}
	}

	private void renderCables(SpriteBatch batch){
		// The batch is closed while ShapeRenderer draws and reopened afterwards, so the caller
		// still finds it begun.
		batch.end();
		Vector2 tipVector = new Vector2();
		shapeRender.setColor(1,1,1,1);
		shapeRender.begin(ShapeRenderer.ShapeType.Line);
		for(float vectorX : canopyPoints){
			// Tip offsets follow the canopy scale, are turned by windAngle, and are added to the
			// canopy position.
			tipVector.x = vectorX * chuteScaleX * scale;
			tipVector.y = 16 * chuteScaleY * scale;
			tipVector.rotate(windAngle);
			shapeRender.line(attachment.x, attachment.y, _position.x +tipVector.x, _position.y +tipVector.y);
		}
		shapeRender.end();
		batch.begin();
	}
	
	@Override
	public void render(SpriteBatch oBatch) {
		// A stowed chute draws neither cables nor sprite.
		if(phase != STOWED){
			renderCables(oBatch);
			super.render(oBatch);
		}
	}

}
