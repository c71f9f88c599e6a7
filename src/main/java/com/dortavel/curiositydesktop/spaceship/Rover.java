/*
 * Rover body whose screen position is recomputed each update from its physical position, using
 * EDLScreen's offset and scale. Velocity is not added to position here. When the rover is less
 * than 1000 units above the planet radius, render first draws a squashed shadow on the ground that
 * fades with height.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.game.EDLScreen;

public class Rover extends PhysicalObject {
	public boolean isDetached;
	ShapeRenderer shapeRender;
	private float shadowAspect = 0.25f;
	private float shadowOffset;
	public Rover(){
		super();
		_mass = 950;
		isDetached = false;
		_velocity = new Vector2();
		_phyPosition = new Vector2();
		shapeRender = Curiosity.screenMan.getShapeRenderer();
		// Pushes the shadow below the ground line, scaled to the screen.
		shadowOffset = -30* scale;
	}
	void reset(){
		canCollide = false;
		isDetached = false;
	}
	public void detach(){
		if(!isDetached){
			isDetached = true;
		}
	}
	@Override
	public void update(float oDelta) {
		setPosition(
				(_phyPosition.x-EDLScreen.locOffset.x) * EDLScreen.phyScale,
				(_phyPosition.y-EDLScreen.locOffset.y) * EDLScreen.phyScale
				);
		
	}
	
	float calcSpeed(){
		return _velocity.len();
	}
	
	

	@Override
	public void render(SpriteBatch oBatch) {
		
		//draw shadow only when close enough
		if((_phyPosition.y-EDLScreen.planet.getRadius()) < 1000){
			// The sprite batch must be closed while ShapeRenderer draws.
			oBatch.end();
			renderShadow(oBatch);
			oBatch.begin();
		}
		super.render(oBatch);
	}
	private void renderShadow(SpriteBatch oBatch){
		float yGround = (EDLScreen.planet.getRadius() - EDLScreen.locOffset.y)* EDLScreen.phyScale;
		// Alpha falls with screen height above ground, capped at 400: height 0 gives about 0.59,
		// and height 400 or more gives 0.
		float alpha = ( 100f -Math.min(400, _position.y-yGround)/4f)/ 170f;
		Gdx.gl.glEnable(GL20.GL_BLEND);
		shapeRender.begin(ShapeRenderer.ShapeType.Filled);
		shapeRender.setColor(0,0,0,alpha);
		// Scaling y by 0.25 squashes the circle into an ellipse. The centre y is divided by the
		// aspect so it lands on yGround plus the offset, and identity undoes the scale.
		shapeRender.scale(1f,shadowAspect,1f);
		shapeRender.circle(_position.x,(yGround+ shadowOffset)/shadowAspect, 30*EDLScreen.phyScale);
		shapeRender.identity();
		shapeRender.end();
	}

}
