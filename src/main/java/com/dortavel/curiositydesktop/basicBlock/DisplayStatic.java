/*
 * Draws screen-wide static: a fixed set of gray squares scattered at random over the screen,
 * rescattered whenever a per-call countdown runs out, then filled in one ShapeRenderer pass that
 * restores white afterwards.
 */
package com.dortavel.curiositydesktop.basicBlock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class DisplayStatic {
	
	float color;
	
	float timer;
	
	int x;
	
	int y;
	
	int delay = 0;
	
	int amount = 100;
	
	int size = 8;
	
	NoisePoint[] points;

	public DisplayStatic()
	{
		points = new NoisePoint[amount];
		for (int i = 0; i < points.length; i++)
		{
			points[i] = new NoisePoint();
		}
	}
	
	public void render(ShapeRenderer renderer) {
		
		// The countdown drops by one per render call, not by elapsed time.
		timer-= 1;
		
		if(timer <= 0)
		{
			for (int i = 0; i < amount; i++) 
			{
				points[i].x = MathUtils.random(0,ScreenManager.width);
				points[i].y = MathUtils.random(0,ScreenManager.height);				
				points[i].gray = MathUtils.random();
				
			}
			// The new countdown is drawn from delay plus or minus half of it, so with delay 0 it
			// is always 0 and the points are rescattered on every call.
			timer = MathUtils.random(delay + (delay * 0.5f),delay - (delay * 0.5f));
		}
		
		renderer.begin(ShapeRenderer.ShapeType.Filled);
			for (int i = 0; i < amount; i++) 
			{
				renderer.setColor(points[i].gray, points[i].gray, points[i].gray, 1);
				renderer.rect(points[i].x, points[i].y, size, size);
			}
			renderer.setColor(Color.WHITE);
		renderer.end();
		
	}
	
	private class NoisePoint
	{
		float x,y, gray;
	}

}
