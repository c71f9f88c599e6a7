/*
 * Glowing particle effect for a craft in reentry. While fewer than 40 particles exist, each update
 * spawns a pair at the current position, moving in opposite directions along angleOfAttack. Every
 * particle is then moved, and those that leave the view or run out of life are removed. render
 * blends them additively with opacity life times alpha. Callers drive the effect through
 * _position, angleOfAttack and alpha.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.basicBlock.GameObject;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReentryPlasma extends GameObject{
	private TextureRegion txRegion;
	private List<PlasmaGas> gasParticles;
	/**
	 * Reused buffer of particles to remove, filled during iteration and emptied afterwards.
	 */
	private ArrayList<PlasmaGas> rmList;
	
	public float angleOfAttack;
	public float alpha;
	
	
	public ReentryPlasma(){
		angleOfAttack = 0;
		alpha = 0;
		gasParticles = new LinkedList<PlasmaGas>();
		//preload arraylist
		rmList = new ArrayList<PlasmaGas>();
		rmList.ensureCapacity(30);
		_position = new Vector2();
		
		txRegion = new TextureRegion(Curiosity.resourceMan.getTexture("fire.png"),0,0,32,32);
		_width = 32;
		_height =32;
		_originX = 16;
		_originY = 16;
		_scaleX = scale;
		_scaleY = scale;
	}
	

	
	class PlasmaGas{
		/**
		 * life starts at 1 and loses between 0.01 and 0.02 per update, so a particle lasts 50 to
		 * 100 updates.
		 */
		float life = 1f;
		float decay = 0;
		float rotation = 0;
		float rotationDelta;
		Color color;
		Vector2 position;
		Vector2 velocity;
		Vector2 acc;
		
		public PlasmaGas(Vector2 posVector, Vector2 velocityVector){
			position = posVector;
			velocity = velocityVector;
			// Constant push along the up vector turned by angleOfAttack.
			acc = new Vector2(0,0.02f).scl(scale).rotate(angleOfAttack);
			decay = MathUtils.random(0.005f, 0.01f) * 2;
			rotationDelta = MathUtils.random(1,2);
			if(MathUtils.randomBoolean()){
				color = new Color(Color.WHITE);
			}
			else{
				color = new Color(0.8f,0.8f,1f,1);
			}
		}
		void update(float oDelta){
			life -= decay;
			velocity.add(acc);
			position.add(velocity);
			rotation += rotationDelta;
		}
		
	}
	
	@Override
	public void update(float oDelta) {
		// Two particles are added per call, so the count can reach 41 from 39.
		if(gasParticles.size() < 40){
			gasParticles.add(new PlasmaGas(_position.cpy(),
					new Vector2(MathUtils.random(1, 1.1f),0).scl(scale).rotate(angleOfAttack)
					));			
			gasParticles.add(new PlasmaGas(_position.cpy(),
					new Vector2(MathUtils.random(-1, -1.1f),0).scl(scale).rotate(angleOfAttack)
					));
			
		}
		
		for(PlasmaGas gas: gasParticles){
			gas.update(oDelta);
			//clean up OOB
			if(!Curiosity.screenMan.isInsideView(gas.position.x, gas.position.y) || gas.life <= 0){
				// Removal waits until after the loop, because removing from the LinkedList inside
				// the for-each would throw ConcurrentModificationException.
				rmList.add(gas);
			}
		}
		
		if(rmList.isEmpty() == false){
			gasParticles.removeAll(rmList);
			rmList.clear();
		}
	}

	@Override
	public void render(SpriteBatch oBatch) {
		// Additive blending makes overlapping particles brighten.
		oBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE);
		for(PlasmaGas gas: gasParticles){
			oBatch.setColor(gas.color.r,gas.color.g,gas.color.b,gas.life * alpha);

			oBatch.draw(txRegion, 
					gas.position.x - _originX,
					gas.position.y - _originY,
					_originX,
					_originY,
					_width,
					_height,
					_scaleX,
					_scaleY,
					gas.rotation);
			
		}
		// Restores the white tint and the normal alpha blend so later draws are unaffected.
		oBatch.setColor(1f,1f,1f,1f);
		oBatch.setBlendFunction(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
	}

}
