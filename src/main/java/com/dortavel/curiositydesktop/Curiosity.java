/*
 * Serves as the libGDX application: create builds the resource, settings and screen managers, the
 * gradient shader and the font, then picks the first screen from ScreenManager.width. The managers
 * and the font sit in public static fields so any class can reach them, so create must run before
 * anything reads them. Each frame, render asks the screen manager to update and then to draw,
 * while pause and resume forward to it and toggle wasPaused. The preference helpers all work on
 * one named libGDX Preferences store and flush after every write.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.basicBlock.GameObject;
import com.dortavel.curiositydesktop.celestrial.PlanetManager;
import com.dortavel.curiositydesktop.game.MissionControl;
import com.dortavel.curiositydesktop.game.MissionSelectionScreen;
import com.dortavel.curiositydesktop.game.PlanetSelectionScreen;
import com.dortavel.curiositydesktop.remoteSensing.MapScreen;
import com.dortavel.curiositydesktop.spaceship.SpacecraftManager;
import com.dortavel.curiositydesktop.ui.ScreenManager;
import com.dortavel.curiositydesktop.ui.TooSmallScreen;

public class Curiosity extends ApplicationAdapter {

	public static PlanetManager planetMan;
	public static ScreenManager screenMan;
	public static SoundManager soundMan;
	/**
	 * Set near the end of create, after the first screen is built and, below 800 px, after
	 * initGame has run, so code running inside those calls sees null here.
	 */
	public static Curiosity instance;
	public static BitmapFont font;
	public static ShaderProgram shader_gradient;
	public static SpacecraftManager spacecraftMan;
	public static MissionControl missionControl;
	public static ResourceManager resourceMan;
	public static SettingsManager settingsMan;
	/**
	 * Comes from the constructor, so the platform launcher decides which implementation this is.
	 */
	public NativeFunctions nativeFunctions;
	
	public final static String version = "1.7";
	public static boolean wasPaused; 
	public static Texture navTexture; 
	/**
	 * The sizes below are computed once, when the class loads: fontSizeBig is 1.0 × 0.6 = 0.6,
	 * fontSizeNorm 0.75 × 0.6 = 0.45 and fontSizeSmall 0.4 × 0.6 = 0.24. Changing fontScale later
	 * does not update them.
	 */
	public static float fontScale = 0.6f;
	public static float	fontSizeBig = 1.0f * fontScale ,
	fontSizeBigNorm = 0.90f * fontScale ,
	fontSizeNorm = 0.75f * fontScale ,
	fontSizeSmall = 0.4f * fontScale;
	public static int detailScale = 2;
	/**
	 * Internal asset path that createbitmapFont reads when it generates the font.
	 */
	public static String fontPath = "fonts/geo_1.ttf" ;
	

	public Curiosity(NativeFunctions nf) {
		super();
		nativeFunctions = nf;
	}
	
	@Override
	public void create()
	{
		// Created first so that Debug's drawing helpers have a renderer; nothing else in create
		// depends on it.
		Debug.shapeRender = new ShapeRenderer();
		resourceMan = new ResourceManager();
		settingsMan = new SettingsManager();	
		screenMan = new ScreenManager();
		setupShaders();
		createbitmapFont();
		// Set only after createbitmapFont, because font is null before that call. The glyphs are
		// generated at 50 px, so drawing them smaller goes through the Linear minification filter.
		font.getRegion().getTexture()
				.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Nearest);
		
		RL_Screen_libgdx initScreen;
		
		// Screens at least 800 px wide start on SplashScreen. Narrower ones get TooSmallScreen and
		// run initGame at once, and that call then skips all textures, sounds, missionControl and
		// the other screens.
		if (ScreenManager.width>= 800){
			initScreen = new SplashScreen();
		}else{
			initScreen = new TooSmallScreen(); 
			initGame();
		}
		
		instance = this;
		// The screen is added before switchTo is called, because switchTo picks it by its title.
		screenMan.addScreen(initScreen);
		screenMan.switchTo(initScreen.getTitle(), false, 0.0f);		
	}
	
	public static Curiosity getInstance(){
		return instance;
	}
	
	/**
	 * SplashScreen calls this, and create does below 800 px, where only the planet and spacecraft
	 * managers and the input processor are set up. missionControl and soundMan then stay null.
	 */
	public void initGame(){
		 planetMan = new PlanetManager();
		 planetMan.loadPlanets();
		 spacecraftMan = new SpacecraftManager();
		 spacecraftMan.loadSpacecraftParam();
		 wasPaused = false;
		 
 		 // Copies the scale once; a later change to ScreenManager.scale does not reach GameObject.
 		 GameObject.scale = ScreenManager.scale;
		 // From this point screenMan receives all input; create itself does not install an input
		 // processor.
		 Gdx.input.setInputProcessor(screenMan);
		 
		
		if (ScreenManager.width>= 800){
		
			// All textures and sounds are registered before missionControl and any of the screens
			// below are constructed.
			resourceMan.addTexture("earth.png", true);
	 		resourceMan.addTexture("mars.png", true);
	 		resourceMan.addTexture("venus.png", true);
	 		resourceMan.addTexture("aeroshell_msl.png", true);
	 		resourceMan.addTexture("aeroshell_ins.png", true);
	 		resourceMan.addTexture("parachute_msl.png", true);
	 		resourceMan.addTexture("parachute_ins.png", true);
	 		resourceMan.addTexture("surface.png", true);
	 		resourceMan.addTexture("fire.png", false);
	 		resourceMan.addTexture("starfield.jpg", false);
	 		resourceMan.addTexture("mars_artifact.png", true);
	 		resourceMan.addTexture("asteroid.png", true);
	 		resourceMan.addTexture("games_controller.png", true);
	 		resourceMan.addTexture("games_leaderboards_green.png", true);
	 		resourceMan.addTexture("games_achievements_green.png", true);
	 		
	 		resourceMan.addSound("mainEngine.ogg");
	 		resourceMan.addSound("atcEngine.ogg");
	 		resourceMan.addSound("reentry.ogg");
	 		resourceMan.addSound("thruster.ogg");
	 		resourceMan.addSound("chute.ogg");
	 		resourceMan.addSound("wind.ogg");
	 		resourceMan.addSound("eject_heatshield.ogg");
	 		resourceMan.addSound("eject.ogg");
	 		resourceMan.addSound("retro.ogg");
	 		resourceMan.addSound("motor.ogg");
	 		resourceMan.addSound("chime.ogg"); 		
	 		resourceMan.addSound("touchdown.ogg");
	 		resourceMan.addSound("snap.ogg");
	 		resourceMan.addSound("failure.ogg"); 
	 		resourceMan.addSound("sucess.ogg"); // spelled wrong
	 		resourceMan.addSound("button.ogg"); 
	 		resourceMan.addSound("button_exit.ogg"); 
	 		resourceMan.addSound("button_start.ogg");
	 		resourceMan.addSound("orbit.ogg");
	 		resourceMan.addSound("separation.ogg");
	 		resourceMan.addSound("below_4_km.ogg");
	 		resourceMan.addSound("powered_flight.ogg");
		 
		 
			// init runs right after construction and before soundMan and the screens are created.
			missionControl = new MissionControl();
			missionControl.init();			
			soundMan = new SoundManager();		
			MenuScreen menu = new MenuScreen();	
			screenMan.addScreen(menu);
			
			MapScreen mapScreen = new MapScreen();
			screenMan.addScreen(mapScreen);
			
			EDL_ChartScreen chartScreen = new EDL_ChartScreen();
			screenMan.addScreen(chartScreen);
			
			MissionSelectionScreen selectionScreen = new MissionSelectionScreen();
			screenMan.addScreen(selectionScreen);
			// The phase is set after MissionSelectionScreen is built and before the remaining
			// screens are created.
			MissionControl.setPhase(MissionControl.CRUISE);
			
			PlanetSelectionScreen planetSelectionScreen = new PlanetSelectionScreen();
			screenMan.addScreen(planetSelectionScreen);
			 
			LandingScreen landingScreen = new LandingScreen();
			screenMan.addScreen(landingScreen);  
			
			Spaceflight_101Screen spaceflight_101 = new Spaceflight_101Screen();
			screenMan.addScreen(spaceflight_101);
			
			Spaceflight_101_hohmanScreen spaceflight_101_hohmanScreen  = new Spaceflight_101_hohmanScreen();
			screenMan.addScreen(spaceflight_101_hohmanScreen);
			
			Spaceflight_101_orbitalScreen spaceflight_101OrbitalScreen = new Spaceflight_101_orbitalScreen();
			screenMan.addScreen(spaceflight_101OrbitalScreen);
			
			Spaceflight_101_LiftScreen spaceflight_101_LiftScreen = new Spaceflight_101_LiftScreen();
			screenMan.addScreen(spaceflight_101_LiftScreen);
			
			Spaceflight_101_AerobreakingScreen spaceflight_101_AerobreakingScreen = new Spaceflight_101_AerobreakingScreen();
			screenMan.addScreen(spaceflight_101_AerobreakingScreen);
  
		}
			
		
	}
	
	/**
	 * Each setter flushes straight away, so the value is stored even if no later write happens.
	 */
	public static void setPreferences(String key, int value){
		Preferences preferences = Gdx.app.getPreferences("curious-preferences");
		preferences.putInteger(key, value);
		preferences.flush();
	}
	public static void setPreferences(String key, String value){
		Preferences preferences = Gdx.app.getPreferences("curious-preferences");
		preferences.putString(key, value);
		preferences.flush();
	}
	
	/**
	 * libGDX returns 0 when the key has never been stored.
	 */
	public static int getIntPreferences(String key){
		Preferences preferences = Gdx.app.getPreferences("curious-preferences");
		return preferences.getInteger(key);
	}
	
	public static String getStringPreferences(String key){
		Preferences preferences = Gdx.app.getPreferences("curious-preferences");
		return preferences.getString(key);
	}

	/**
	 * Removes every key in this one store, then flushes so the removal persists.
	 */
	public static void clearPreferences(){
		Preferences preferences = Gdx.app.getPreferences("curious-preferences");
		preferences.clear();
		preferences.flush();
	}
	
	
	/**
	 * Clears wasPaused and SoundManager.inSaveMode before it asks screenMan to resume, so screens
	 * resume with both flags already reset.
	 */
	private void restore(){
	
		wasPaused = false;
		SoundManager.inSaveMode = false;
		screenMan.resume();
		
	}
	
	/**
	 * Empty, so a window resize leaves the ScreenManager size and scale as they were at start.
	 */
	@Override
	public void resize(int width, int height) {
		
	}
	
	/**
	 * Releases the screens first, then the registered resources, then the generated font.
	 */
	@Override
	public void dispose() {
		screenMan.dispose();
		resourceMan.clear();
		font.dispose();
	}

	@Override
	public void pause() {
		// Set before screenMan.onPause runs, so screens can read it during that call.
		wasPaused = true;
		screenMan.onPause();
	}

	
	@Override
	public void render() {
	
		// Update runs before render each frame, so every frame draws the state that was just
		// updated.
		screenMan.update();
		screenMan.render();		
	}

	@Override
	public void resume() {
			restore();
	} 

	private void createbitmapFont(){
		// With no maximum texture size, the generator can put every glyph on one page. create
		// filters only getRegion()'s texture, which is the first page.
		FreeTypeFontGenerator.setMaxTextureSize(FreeTypeFontGenerator.NO_MAXIMUM);
		
		FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal(Curiosity.fontPath));
		FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
		parameter.size = 50;
		font = generator.generateFont(parameter);
		// The generator can be disposed once the font exists, because only font is kept.
		generator.dispose();
	}  
	
	private void setupShaders(){
		// The ShaderManager is used only to build the gradient shader and is not kept.
		ShaderManager shaderMan = new ShaderManager();
		shader_gradient = shaderMan.gradient();

	}
	
}
