/*
 * Menu screen of the space-flight primer: it draws one full-screen picture and sends the player to
 * one of four topic screens depending on where a click is released, or back to the previous screen
 * through the Exit button or a back key. onFadeInStart creates the picture's texture and
 * onFadeoutEnd disposes it, so render relies on onFadeInStart having run first. Topic screens are
 * chosen by title strings that match the titles those screens set in their own constructors.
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

public class Spaceflight_101Screen extends RL_Screen_libgdx{

	private Button btn_exit;
	Texture txMain;
	Sprite spMain;
	
	public Spaceflight_101Screen()
	{
		title="space_flight_101";
		id=Constants.SPACEFLIGHT;
		
		// Built once per screen instance; every numeric argument is multiplied by scale so the
		// button stays aligned with the scaled 800x480 background.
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
		Gdx.gl.glClearColor(1, 0.4f, 0, 1);
		
		batch.begin();
		
		spMain.draw(batch);
		
		batch.end();
		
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
		// A release over the Exit button selects no topic. Elsewhere, y alone picks the band, and
		// the bands are tested from the smallest threshold up. With scale 1, y=200 fails y<160 but
		// passes y<225, so the lift screen opens; any y of 350 or more falls through to the
		// Hohmann screen.
		if(!btn_exit.isInside(x, y))
		{
			if(y<160*scale)//Aerobraking
			{
				Curiosity.screenMan.switchTo("space_flight_101_aerobraking", true, 0);
				Curiosity.screenMan.getUIman().playButtonSound();
			}
			else if(y<225*scale)//Landing via lift/drag
			{
				Curiosity.screenMan.switchTo("space_flight_101_lift", true, 0);
				Curiosity.screenMan.getUIman().playButtonSound();
			}
			else if(y<350*scale)//Orbital Insertion
			{
				Curiosity.screenMan.switchTo("space_flight_101_orbital", true, 0);
				Curiosity.screenMan.getUIman().playButtonSound();
			}
			else //hohman transfer
			{
				Curiosity.screenMan.switchTo("space_flight_101_hohman", true, 0);
				Curiosity.screenMan.getUIman().playButtonSound();
			}
			
		}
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
		txMain=new Texture(Gdx.files.internal("spaceflight_101.png"));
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
