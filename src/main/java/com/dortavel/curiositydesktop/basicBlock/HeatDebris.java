/*
 * Emits flame particles from this object's position and draws them with additive blending. addGas
 * spawns particles at a steady spacing up to a cap of 50, each moving by a fixed step per update
 * in a direction rotated by angleOfAttack, plus any source velocity. update moves, fades and spins
 * each particle and culls those that leave the view or burn out. render maps each particle through
 * the zoom about solarCenter, offsets it by center, and fades its alpha with its remaining life.
 */
package com.dortavel.curiositydesktop.basicBlock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Flame particles emitted from this object's position.
 */
public class HeatDebris extends GameObject {
	
	public float angleOfAttack = 0;

	private TextureRegion txRegion;
	private float flameScale = 1;
	
	private float decayMultiplier = 1;
	private float velocityMultiplier = 1;
	private float zoom = 1;
	
	private Vector2 solarCenter = new Vector2();
	private Vector2 center = new Vector2();
	
	private Color flameColor1 = new Color();
	private Color flameColor2 = new Color();
	
	private List<ReactionGas> gasParticles = new LinkedList<ReactionGas>();
	
	private int particleDelay;
	
	private ArrayList<ReactionGas> rmList = new ArrayList<ReactionGas>();
	
	private Vector2 pos;
	
	public HeatDebris() {
		super();
		rmList.ensureCapacity(30);
		
		_position = new Vector2();
		pos = new Vector2();
		bound = new Rectangle();
		
		txRegion = new TextureRegion(Curiosity.resourceMan.getTexture("fire.png"), 0,0,32,32);

		_width = 32;
		_height = 32;
		
		// The origin is the tile center, 32 >> 1 giving 16, so particles rotate about their
		// middle.
		_originX = _width >> 1;
		_originY = _height >> 1;
		// setScale multiplies by the global scale again, so _scaleX ends up as scale squared times
		// 0.35 times flameScale, e.g. scale 2 gives 1.4; setScale also reads
		// Curiosity.missionControl, which must exist before construction.
		setScale(scale * 0.35f * flameScale, scale * 0.35f * flameScale);
		
		flameColor1.set(0xFC8A17FF);
		flameColor2.set(0xFFBF7FFF);
	
	}
	
	public void setFlameScale(float flameScale)
	{
		this.flameScale = flameScale;
		setScale(scale * 0.35f * flameScale, scale * 0.35f * this.flameScale);
	}
	
	private Vector2 srcVelocity;
	public void setSrcVelocity(Vector2 srcVelocity)
	{
		// A copy is kept so later changes to the caller's vector do not alter particles spawned
		// afterwards.
		this.srcVelocity = srcVelocity.cpy();
	}
	
	public void update(float deltaTime) {	
		for(ReactionGas reactionGas : gasParticles)
		{
			reactionGas.update(deltaTime);
			
			if(!Curiosity.screenMan.isInsideView(reactionGas.position.x, reactionGas.position.y) || reactionGas.life <= 0)
			{		
				// Dead particles are collected and removed after the loop, since removing from the
				// LinkedList inside the for-each loop would throw ConcurrentModificationException.
				rmList.add(reactionGas);
			}
		}
		
		if(!rmList.isEmpty())
		{
			gasParticles.removeAll(rmList);
			rmList.clear();
		}
	}
	
	public void updateCenterAndZoom(Vector2 solarCenter, Vector2 sunCenter, float solarZoom)
	{
		this.solarCenter = solarCenter;
		// The given vectors are stored as they are, so later changes the caller makes to them show
		// up in render.
		this.center = sunCenter;
		this.zoom = solarZoom;		
	}
	
	public void reset()
	{
		gasParticles.clear();
	}

	public void setDecayMultiplier(float decayMultiplier)
	{
		this.decayMultiplier = decayMultiplier;
	}
	
	public void setVelocityMultiplier(float velocityMultiplier)
	{
		this.velocityMultiplier  = velocityMultiplier;
	}
	
	
	public void addGas(){
		addGas(1);
	}
	
	public void addGas(int amt)
	{
		for (int i = 0; i < amt; i++)
		{
			// One particle per two iterations: starting from 0, addGas(5) spawns on the first,
			// third and fifth iterations. When the cap of 50 is reached the counter keeps falling
			// below zero, so the next call with room spawns at once.
			if(particleDelay <= 0)
			{
				if(gasParticles.size() < 50)
				{
					// The start point is a copy of _position; the speed of 1 to 1.1 is scaled and
					// then rotated by angleOfAttack degrees from straight up.
					gasParticles.add(new ReactionGas(_position.cpy(),new Vector2(0,MathUtils.random(1f, 1.1f)).scl(scale).scl(velocityMultiplier).rotate(angleOfAttack)));
					particleDelay = 2;
				}
				
			}

			particleDelay--;
		}

		
	}
	
	
	public void render(SpriteBatch sb) {	
		sb.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		for(ReactionGas reactionGas : gasParticles)
		{
			sb.setColor(reactionGas.color.r,reactionGas.color.g,reactionGas.color.b,reactionGas.life * 0.5f);
			// Each particle is zoomed about solarCenter and then offset by center, e.g. x 110,
			// solarCenter 100, zoom 2 and center 5 give 10 * 2 + 100 + 5 = 125.
			pos.x = ((reactionGas.position.x - solarCenter.x) * zoom) + solarCenter.x + center.x;
			pos.y = ((reactionGas.position.y - solarCenter.y) * zoom) + solarCenter.y + center.y;
			sb.draw(txRegion, pos.x - _originX, pos.y - _originY, _originX, _originY, _width, _height,  _scaleX * zoom, _scaleY * zoom, reactionGas.rotation);
		}
		sb.setColor(1,1,1,1);
		sb.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
		
	}	
	
	class ReactionGas
	{
		float life = 1;
		float decay = 0;
				
		Vector2 position, velocity;
		
		float rotation = 0;
		
		float rotationDelta;
		
		Color color;

		public ReactionGas(Vector2 position, Vector2 velocity)
		{
			this.position = position;
			this.velocity = velocity;			

			if(srcVelocity!=null)
			{
				this.velocity.add(srcVelocity);
			}
			
			// Decay lies between 0.02 and 0.04 times the multiplier, so at multiplier 1 a particle
			// lives about 25 to 50 updates, with alpha starting at 0.5.
			decay = MathUtils.random(0.01f , 0.02f) * 2 * decayMultiplier;
			
			rotationDelta = MathUtils.random(-6,6);
			color = MathUtils.randomBoolean() ? flameColor1 : flameColor2;
			
		}		
		
		void update(float deltaTime)
		{
			// Life, position and rotation advance by fixed steps per call; deltaTime is not used.
			life -= decay;
			position.add(velocity);
			rotation+= rotationDelta;
		}			
	}

}
