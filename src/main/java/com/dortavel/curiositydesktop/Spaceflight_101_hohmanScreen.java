/*
 * Displays the Hohmann transfer explainer as a single 800x480 picture scaled to the display, with
 * an Exit button drawn after the batch is closed. An Exit click or a back, Backspace or Escape key
 * returns to the previous screen through the shared screen manager. The texture is created in
 * onFadeInStart and released in onFadeoutEnd, and dispose also calls dispose on it, so each of
 * them needs a texture that onFadeInStart has created.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.UIelement;

public class Spaceflight_101_hohmanScreen extends RL_Screen_libgdx{

	private Button btn_exit;
	Texture txMain;
	Sprite spMain;
	
	public Spaceflight_101_hohmanScreen()
	{
		title="space_flight_101_hohman";
		// The title string is what the Spaceflight 101 menu passes to switchTo to open this
		// screen.
		id=Constants.SPACEFLIGHT_HOHMAN;
		
		btn_exit=new Button(this,"Exit",90*scale,40*scale,700*scale,430*scale,new Color(Color.GREEN)); 
	}

	@Override
	public void onTouch(UIelement target, float x, float y) 
	{
			
	}

	@Override
	public void onClick(UIelement source, float x, float y) 
	{
		if(btn_exit.isInside((int)x,(int)y)){
			Curiosity.screenMan.getUIman().playButtonExitSound();
			Curiosity.screenMan.navBack();
		}
		
	}

	@Override
	public void render(SpriteBatch batch) 
	{
		Gdx.gl.glClearColor(1, 1, 1, 1);
		
		batch.begin();
		
		spMain.draw(batch);
		
		batch.end();
		
		// Drawn after batch.end(), so Button.render receives a batch that is not between begin and
		// end.
		btn_exit.render(batch);

	}

	@Override
	public void dispose() 
	{
		txMain.dispose();
		
	}
	@Override
	public void keyPressed(int keycode) 
	{
		if(keycode==Input.Keys.BACK||keycode==Input.Keys.BACKSPACE||keycode==Input.Keys.ESCAPE)
		{
			Curiosity.screenMan.navBack();
			Curiosity.screenMan.getUIman().playButtonSound();
		}
	}

	@Override
	public void mouseUp(int x, int y) 
	{
		
	}

	@Override
	public void mouseDown(int x, int y) 
	{
		
	}

	@Override
	public void mouseMove(int x, int y) 
	{
		
	}

	@Override
	public void mousePressed(int x, int y) 
	{
		
	}

	@Override
	public void onFadeInEnd() 
	{
		
	}

	@Override
	public void onFadeoutStart() 
	{
		
	}

	@Override
	public void onFadeInStart() 
	{
		// Loaded from the internal assets on every fade-in; Linear filtering smooths the picture
		// when scale is not 1.
		txMain=new Texture(Gdx.files.internal("spaceflight_101_hohman.png"));
		txMain.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		spMain=new Sprite(txMain,0,0,800,480);
		spMain.setOrigin(0,0);
		spMain.setScale(scale);
		spMain.setPosition(0, 0);
		
	}

	@Override
	public void onFadeoutEnd() 
	{
		Gdx.input.setCatchBackKey(true);
		txMain.dispose();
	}

	@Override
	public void update(float delta) 
	{
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}


}
