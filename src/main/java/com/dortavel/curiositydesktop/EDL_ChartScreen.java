/*
 * Shows a full-screen chart image with an Exit button. The texture is loaded in onFadeInStart and
 * disposed in onFadeoutEnd, so render only has a sprite to draw between those two calls. The Back,
 * Delete and Escape keys and the Exit button each call screenMan.navBack; the keys play the button
 * sound and the button plays the exit sound.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.UIelement;

public class EDL_ChartScreen extends RL_Screen_libgdx{

	Texture txMain;
	Sprite spMain;
	private Button btn_exit; 
	
	public EDL_ChartScreen(){
		title = "edl_chart";	
		id = Constants.CHART;
		
		// Every button value is multiplied by scale, the same factor that onFadeInStart applies to
		// the 800×480 chart sprite.
		btn_exit = new Button(this,"Exit", 90*scale, 40*scale, 700*scale, 430*scale, new Color(Color.GREEN));
		
	}
	
	@Override
	public void render(SpriteBatch batch) {
		// The clear color is RGB 131, 105, 82 out of 255.
		float b = 82f / 255f;
		float g = 105f / 255f;
		float r = 131f / 255f;
		Gdx.gl.glClearColor(r, g, b, 1);

		batch.begin();
		spMain.draw(batch); 
		batch.end();
	
		btn_exit.render(batch);
		
	}

	@Override
	public void keyPressed(int keycode) {
		// Keys.BACK is the Android back key; Delete and Escape give the same navigation on a
		// keyboard.
		if (keycode == Keys.BACK || keycode == Keys.DEL || keycode == Keys.ESCAPE){
			Curiosity.screenMan.navBack();
			Curiosity.screenMan.getUIman().playButtonSound();
		}
	}

	@Override
	public void update(float delta) {}
	
	@Override
	public void mousePressed(int x, int y) {}

	@Override
	public void mouseUp(int x, int y) {}

	@Override
	public void mouseDown(int x, int y) {}
	
	@Override
	public void mouseMove(int x, int y) {}
	
	@Override
	public void onFadeInEnd() {}

	@Override
	public void onFadeInStart() {
		txMain = new Texture (Gdx.files.internal("edl_chart.png"));	
		txMain.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
		// The sprite takes the 800×480 region at the texture's corner. With the origin at 0,0,
		// setScale grows it from the bottom-left, so at scale 1.5 it covers 1200×720 from 0,0.
		spMain = new Sprite(txMain,0,0,800,480);
		spMain.setOrigin(0, 0);
		spMain.setScale(scale);
		spMain.setPosition(0, 0);
	}

	@Override
	public void onFadeoutEnd() {
		// Turns back-key catching on again as the screen leaves; LandingScreen turns it off when
		// it fades in.
		Gdx.input.setCatchBackKey(true);
		txMain.dispose();
	}

	@Override
	public void onFadeoutStart() {
		
	}
	
	@Override
	public void onTouch(UIelement o, float x, float y) {}

	@Override
	public void onClick(UIelement btn, float x, float y) { 
		// Finds the button by hit-testing the click point instead of comparing ids; x and y are
		// truncated to int.
		if (btn_exit.isInside((int) x, (int) y)) {
			Curiosity.screenMan.getUIman().playButtonExitSound();
			Curiosity.screenMan.navBack();
		}
		
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void dispose() {
		txMain.dispose();
	}

}
