/*
 * Shows the startup image while the app starts. onFadeInStart loads the image and centres it,
 * render draws it, and once the fade-in finishes the game is initialised and the menu screen takes
 * over. The texture is released in onFadeoutEnd.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dortavel.curiositydesktop.RL_import.RL_Chart;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class SplashScreen extends RL_Screen_libgdx
{
	private Texture txMain;
	private Sprite spMain;
	private RL_Chart chart;
	private ShapeRenderer shapeRenderer;
	public SplashScreen()
	{
		 title="splash";
		 id=Constants.SPLASH;
	}

	@Override
	public void onTouch(UIelement target, float x, float y) 
	{
		
		
	}

	@Override
	public void onClick(UIelement source, float x, float y) 
	{
		
	}

	@Override
	public void render(SpriteBatch batch) 
	{
		batch.begin();
		spMain.draw(batch);
		
		batch.end();
		
	}

	@Override
	public void dispose() 
	{
		txMain.dispose();
	}

	@Override
	public void update(float delta) 
	{
	}

	@Override
	public void onFadeInEnd() 
	{
		// Initialisation runs first, while the splash is still on screen; the switch to the menu
		// then passes false where the Spaceflight screens pass true.
		Curiosity.getInstance().initGame();
	
		Curiosity.screenMan.switchTo("menu", false, 0);
	}

	@Override
	public void onFadeInStart() 
	{
		Gdx.input.setCatchBackKey(false);//if set to true, the back button will not exit the app
		
		txMain=new Texture(Gdx.files.internal("splash_img.png"));
		// Uses the 1024x512 region, scaled by the static ScreenManager.scale rather than an
		// instance field, and the screen manager then centres it.
		spMain=new Sprite(txMain,0,0,1024,512);
		txMain.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		spMain.setOrigin(0, 0);
		spMain.setScale(ScreenManager.scale);
		Curiosity.screenMan.centerSprite(spMain);
		
		
	}

	@Override
	public void onFadeoutEnd() 
	{
		txMain.dispose();
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onPause() {
		
	}

	

	
}
