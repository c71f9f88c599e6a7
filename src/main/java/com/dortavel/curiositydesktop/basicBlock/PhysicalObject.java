/*
 * Adds physics state to a GameObject: a physical position, velocity, acceleration, force, mass and
 * radius. initPhysical copies the given position and places the sprite at that position times
 * MissionControl.getPhyScale(), e.g. (10, 5) with a scale of 20 lands at (200, 100). The setters
 * store the given vectors themselves, so a caller who changes them later changes this object's
 * state too. The update method does nothing here.
 */
package com.dortavel.curiositydesktop.basicBlock;

import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.game.MissionControl;

public abstract class PhysicalObject extends GameObject{

	protected float _mass = 1;
	protected float _radius = 0;
	
	protected Vector2 _phyPosition = new Vector2();	// the physical output
	protected Vector2 _velocity = new Vector2();	
	protected Vector2 _acc = new Vector2();	
	protected Vector2 _force = new Vector2();	

	public PhysicalObject()
	{
		
	}
	
	public void initPhysical(Vector2 pos, float radius, float mass)
	{
			_phyPosition = pos.cpy();
			_radius = radius;
			_mass = mass;
			setPosition(_phyPosition.x * MissionControl.getPhyScale(),_phyPosition.y * MissionControl.getPhyScale());		
			
	}	
	
	public void setPhyPosition(Vector2 pos)
	{
		_phyPosition = pos;
	}
	
	public Vector2 getPhyPosition()
	{
		return _phyPosition;
	}
	
	public void setVelocity(Vector2 velocity)
	{
		this._velocity = velocity;
		
	}
	
	public Vector2 getVelocity() {
		return _velocity;
	}	
	
	public float getScaledImageWidth()
	{
		// Needs the sprite built by an init overload; the result is the sprite width times its x
		// scale.
		return _spMain.getWidth() * _spMain.getScaleX();
	}
	
	public Vector2 getAcc() {
		return _acc;
	}

	public Vector2 getForce() {
		return _force;
	}
	
	
	public float getMass() {
		return _mass;
	}

	public float getRadius() {
		return _radius;
	}
	
	@Override
	public void update(float deltaTime)
	{
		
	}

	

	
}
