/*
 * Draws a scrolling field of small white crosses, 10 across and 6 down, spaced 100 scaled pixels
 * apart; the center's remainder modulo that spacing shifts the field so it moves with the center
 * and wraps around.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;

public class SpaceGrid {
	ShapeRenderer shapeRender;
	float scale;
	
	public SpaceGrid() {
		shapeRender = Curiosity.screenMan.getShapeRenderer();
		scale = ScreenManager.scale;
	}

	public void render(Vector2 center) {
		shapeRender.begin(ShapeRenderer.ShapeType.Line);
		shapeRender.setColor(1, 1, 1, 1);
		for(int m=0; m<6; m++){
			for(int i=0; i<10; i++){
				float x = i*100*scale - center.x%(100*scale);
				float y = m*100*scale - center.y%(100*scale);
				shapeRender.line(x-(4*scale), y, x+(4*scale), y);
				shapeRender.line(x, y+(4*scale), x, y-(4*scale));
			}
		}
		shapeRender.end();
	}

	public void update(float delta) {
		
	}

}
