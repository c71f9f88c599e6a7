/*
 * Bundles a screen with its scale and size, plus the screen manager's ShapeRenderer. Build it only
 * after Curiosity.screenMan exists, because the constructor reads that field.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;

public class Context {
	
	public RL_Screen_libgdx screen;
	public float scale, width, height;
	public ShapeRenderer shapeRenderer;

	public Context(RL_Screen_libgdx screen, float _scale, float _width, float _height){
		this.screen = screen;
		scale = _scale;
		width = _width;
		height = _height;
		shapeRenderer =  Curiosity.screenMan.getShapeRenderer();
	}
	
}
