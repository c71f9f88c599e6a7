/*
 * Draws a spacecraft solar panel from one region of a texture and animates it folding open or
 * shut. The owner calls setTransform to pin it to a mount point and angle, open or close to start
 * a move, update once per frame to step the unfold fraction, and render to draw it. Render
 * stretches the region's width by that fraction, so a fully folded panel has zero drawn width.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class SolarPanel {
	float offsetX, offsetY;
	float positionX, positionY;
	float rotation;
	/**
	 * Fraction of the panel's width that is shown, kept between 0 and 1 by update; render uses it
	 * as the horizontal draw scale.
	 */
	float unfold;
	int originX = 0, originY = 0;
	/**
	 * Added or removed once per update call, so a full move from 0 to 1 takes 500 calls.
	 */
	float unfoldSpeed = 0.002f;
	boolean isUnfolding;
	boolean inTransit;
	boolean deployed;
	float scale = ScreenManager.scale / Curiosity.detailScale * Curiosity.missionControl.getImageScaleMultiplier();
	Texture txMain;
	TextureRegion txRegion;
	float width, height;
	boolean panelInLine;
	
    public SolarPanel(String textureName, int offsetX, int offsetY, int width, int height, int originX, int originY, boolean panelInLine) {
    	this.txMain = Curiosity.resourceMan.getTexture(textureName);
    	this.txRegion = new TextureRegion(txMain, offsetX, offsetY, width, height);
    	// Pivot offsets are kept in screen units, already multiplied by scale.
    	this.originX = (int)(originX * scale);
    	this.originY = (int)(originY * scale);
    	this.width = width;
    	this.height = height;
    	this.panelInLine = panelInLine;
    }
    
    public void setTransform(Vector2 origin, float rotation) {
    	this.rotation = rotation;
    	if(panelInLine) { 
        	// An in-line panel is set back from the mount perpendicular to its angle by originY; a
        	// side panel is set back along the angle by originX.
        	positionX = origin.x - MathUtils.cosDeg(rotation + 90) * originY;
        	positionY = origin.y - MathUtils.sinDeg(rotation + 90) * originY;
    	}
    	else {
        	positionX = origin.x - MathUtils.cosDeg(rotation) * originX;
        	positionY = origin.y - MathUtils.sinDeg(rotation) * originX;
    	}
    }
    
    public void update() {
    	if(inTransit) {
	    	if(isUnfolding) {
	    		unfold += unfoldSpeed;
	    		if(unfold >= 1) {
	    			unfold = 1;
	    			inTransit = false;
	    			deployed = true;
	    		}
	    	}else {
	    		unfold -= unfoldSpeed;
	    		if(unfold <= 0) {
	    			unfold = 0;
	    			inTransit = false;
	    			deployed = false;
	    		}    		
	    	}
    	}
    }
    
    public void open(boolean immediate) {
    	isUnfolding = true;
    	inTransit = true;
    	// With immediate set, unfold jumps to 1 but inTransit stays true, so the next update
    	// clamps it and marks the panel deployed.
    	if(immediate)
    		unfold = 1;
    }
    
    public void close() {
    	// Unfold is left as it is; update shrinks it step by step and clears deployed only when it
    	// reaches 0.
    	isUnfolding = false;
    	inTransit = true;
    }
    
    public boolean isDeployed() {
    	// True as soon as opening starts, before the panel is fully out, and false as soon as
    	// closing starts.
    	return deployed || isUnfolding;
    }
    
    public void render(SpriteBatch sb) {
    	float offsetX, offsetY;
    	if(panelInLine) {
    		// The draw point is pulled back by half the folded width. For example, width 100 at
    		// unfold 0.5 and scale 1 gives originX - 25.
    		offsetX = MathUtils.cosDeg(rotation) * (originX - (1 - unfold) * width * scale/2) / scale;
        	offsetY = MathUtils.sinDeg(rotation) * (originX - (1 - unfold) * width * scale/2) / scale;
    	}
    	else {
    		offsetX = MathUtils.cosDeg(rotation + 90) * (originY - (1 - unfold) * width * scale/2) / scale;
    		offsetY = MathUtils.sinDeg(rotation + 90) * (originY - (1 - unfold) * width * scale/2) / scale;
    	}
    	// Draw pivots on the region's corner, and side panels are turned a further 90 degrees.
    	int extraRotation = panelInLine ? 0 : 90;
    	sb.draw(txRegion, positionX- offsetX * scale, positionY- offsetY * scale, 0, 0, width, height, unfold * scale, scale, rotation + extraRotation);
    }
}
