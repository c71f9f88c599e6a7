/*
 * Draws a textured boom that unfolds and folds. open and close start a transition, and update
 * moves unfold by 0.002 per call toward 1 or 0, setting deployed when an end is reached.
 * setTransform places the boom relative to a mount point, shifted originY along the perpendicular.
 * render draws it with horizontal scale -unfold times scale, so it grows from zero width,
 * mirrored.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class SensorBoom{
	TextureRegion txRegion;
	Texture txMain;
	float positionX;
	float positionY;
	float scale;
	float width,height;
	
	int originX = 0;
	int originY = 0 ;
	
	float offsetX;
	float offsetY;
	float rotation;
	boolean deployed;
	
	boolean isUnfolding;
	boolean inTransit;
	float unfold = 0;
	float unfoldSpeed = 0.002f;

	public SensorBoom(String oImageName,  int oX, int oY, int oWidth, int oHeight, int oOriginX, int oOriginY){
		// Screen scale adjusted by detail scale and mission image multiplier.
		scale = ScreenManager.scale/ Curiosity.detailScale *  Curiosity.missionControl.getImageScaleMultiplier();
		txMain = Curiosity.resourceMan.getTexture(oImageName);
		txRegion = new TextureRegion(txMain,oX,oY,oWidth,oHeight);
		originX = oOriginX;
		originY = oOriginY;
		width = oWidth;
		height = oHeight;
	}
	public void setTransform(Vector2 position, float rotation){
		this.rotation = rotation;
		positionX = position.x - MathUtils.cosDeg(rotation +90)*originY;
		positionY = position.y - MathUtils.sinDeg(rotation +90)*originY;
	}
	
	public void update(){
		if(inTransit){
			if(isUnfolding){
				// A full unfold takes 500 updates.
				unfold += unfoldSpeed;
				if(unfold >= 1){
					unfold = 1;
					inTransit = false;
					deployed = true;
				}
			}
			else{
				unfold -= unfoldSpeed;
				if(unfold <= 0 ){
					unfold = 0;
					inTransit = false;
					deployed = false;
				}
			}
		}
	}
	
	public void open(){
		isUnfolding = true;
		inTransit = true;
	}
	
	public void close(){
		isUnfolding = false;
		inTransit = true;
	}
	
	public boolean isDeployed(){
		// True from the moment opening starts; false as soon as closing begins.
		return deployed || isUnfolding;
	}
	
	public void render(SpriteBatch batch){ 
		float rotOffsetX = MathUtils.cosDeg(rotation) * originX;
		float rotOffsetY = MathUtils.sinDeg(rotation) * originX;
		// Drawn about its own corner, offset back by originX along the rotation. The negative x
		// scale mirrors the region and sets its width by unfold.
		batch.draw(txRegion, positionX - (rotOffsetX*scale), positionY - (rotOffsetY*scale),
				0,0,
				width, height,
				-unfold* scale,scale, rotation);
	}
	
}
