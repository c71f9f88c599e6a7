/*
 * Simulates a comet around solarCenter with Newtonian gravity, using one Euler step per update
 * regardless of delta. setCenter starts the comet 500 units left of the centre and records one
 * full orbit with plotPath. Drawing maps each point p to (p - solarCenter)*zoom + solarCenter +
 * center. updateCenterAndZoom stores the caller's vectors by reference. A gas-emitting tail
 * follows the comet and is fed on each step.
 */
package com.dortavel.curiositydesktop.game;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.basicBlock.GameObject;
import com.dortavel.curiositydesktop.basicBlock.ReactionRocket;

import java.util.ArrayList;
import java.util.List;

public class Comet extends GameObject {
	/*
	 * Comets are highly elliptical objects, with extreme velocity variation
	 * between perihelion (fastest point) and aphelion (slowest point)
	 */

	private Vector2 solarCenter,position,center;
	private Vector2 velocity;
	private float r;
	private Vector2 force;
	private float rotation;
	private float centerMass;
	private float mass;
	
	private float squaredDistanceToSolarCenter;


	/**
	 * G times centerMass is about 433.8. At the starting distance of 500 this gives a pull of
	 * about 0.0017 per step, against a starting speed of 0.5.
	 */
	private final double gConstant = 6.67428E-11;
	private float timeFactor = 1;
	private float zoom;

	private List<Vector2> pathData;
	private int orbitSteps;
	private float distanceToSolarCenterDivider;
	private String name;
	private String period;

	private ReactionRocket tail;
	private float scale;

	public Comet(float scale) {
		solarCenter = new Vector2();
		position = new Vector2();
		center = new Vector2();
		velocity = new Vector2(0f, -.5f);
		r = 550f;
		force = new Vector2();
		centerMass = 6500000000000f;
		mass = 1f;
		pathData = new ArrayList<Vector2>();
		orbitSteps = 5;
		distanceToSolarCenterDivider = 50000f;
		name="Halley's Comet";
		period="75.3";
		tail = new ReactionRocket();
		tail.setVelocityMultiplier(1.5f);
		this.scale = scale;
		tail.setScale(0.35f, 0.35f);
	}

	public void setCenter(float x, float y) {
		solarCenter.x = x;
		solarCenter.y = y;
		position = new Vector2(solarCenter.x - 500, solarCenter.y);
		_position = new Vector2(0,0);
		plotPath();
	}
	
	public void updateCenterAndZoom(Vector2 solarCenter,Vector2 center,float zoom){
		this.solarCenter=solarCenter;
		this.center=center;
		this.zoom = zoom;
	}

	@Override
	public void update(float delta) {
		updateGravityEffect();
		// Velocity is updated before position moves, which makes this a semi-implicit Euler step.
		position.add(velocity);
		setScale(scale*zoom,scale*zoom);
		setPosition(
				(position.x-solarCenter.x)*zoom+solarCenter.x + center.x,
				(position.y-solarCenter.y)*zoom+solarCenter.y + center.y
				);
		updateTail();
	}
	
	public String getName(){
		return name;
	}
	
	public String getPeriod(){
		return period;
	}

	public void render(SpriteBatch sb, ShapeRenderer sr) {
		renderPath();
		sr.setColor(1, 1, 1, 1);
		sb.begin();
		renderCore(sb);
		tail.updateCenterAndZoom(solarCenter, center, zoom);
		tail.render(sb);
		sb.end();
	}

	private void renderCore(SpriteBatch sb) {
		_spMain.draw(sb);
	}

	public Vector2 getLocalPosition() {
		return position;
	}

	private void updateGravityEffect() {
		force.x = 0;
		force.y = 0;
		// The angle, in degrees, of the comet as seen from the sun. It starts at 180 because the
		// comet begins to the left of the sun.
		rotation = position.cpy().sub(solarCenter).angle();
		squaredDistanceToSolarCenter = (float) Math.pow(position.dst(solarCenter), 2);
		float grav = (float) ((mass * centerMass / squaredDistanceToSolarCenter) * gConstant)*timeFactor;
		force.add(solarCenter.cpy().sub(position).nor().scl(grav));
		// timeFactor is applied both in grav and here. scl changes force in place, and force is
		// reset at the top of each call.
		velocity.add(force.scl(1 / mass).scl(timeFactor)); 
		
	}
	
	public void updateTail() {
		// The multiplier grows with squared distance and never drops below 1. Example: at distance
		// 500 it is 250000/50000 = 5.
		tail.setDecayMultiplier(Math.max(1f, squaredDistanceToSolarCenter/distanceToSolarCenterDivider));
		tail.angleOfAttack = rotation -90;
		tail.setSrcVelocity(velocity);
		tail.getPosition().x = position.x;
		tail.getPosition().y = position.y;
		tail.addGas(2);
		// The tail advances by a fixed step of 1, just as the comet does.
		tail.update(1);

	}

	public void plotPath() {
		// These steps move the comet's real state, so after plotting the comet sits where the
		// orbit closed.
		update(1);
		float startRotation = rotation;
		// A second step moves the angle off startRotation so the loop below doesn't exit at once.
		update(1);
		pathData.add(position.cpy());
		// The loop ends only when some step lands within 0.04 degrees of startRotation, so steps must be
		// fine enough to hit that window.
		int steps = 0;
		// Simulate until the comet returns to its starting angle, sampling every orbitSteps steps
		while(Math.abs(rotation-startRotation)>.04f){
			// Every fifth step is sampled, in world coordinates before zoom.
			if (steps % orbitSteps == 0) {
				pathData.add(position.cpy());
			}
			update(1);
			steps++;
		}
		
	}
	
	public void renderPath(){
		ShapeRenderer sr = Curiosity.screenMan.getShapeRenderer();
		sr.begin(ShapeRenderer.ShapeType.Line);
		Vector2 prev = null;
		for(Vector2 v : pathData){
			if(prev!=null){
				// Each segment uses the same zoom-and-shift mapping as the sprite.
				sr.line((prev.x-solarCenter.x)*zoom+solarCenter.x + center.x, 
						(prev.y-solarCenter.y)*zoom+solarCenter.y + center.y, 
						(v.x-solarCenter.x)*zoom+solarCenter.x + center.x, 
						(v.y-solarCenter.y)*zoom+solarCenter.y + center.y);
			}
			prev = v;
		}
		// Marks the sun with a circle of radius 30*zoom.
		sr.circle(solarCenter.x+center.x, solarCenter.y+center.y,30*zoom);
		sr.end();
	}

}
