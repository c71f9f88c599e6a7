/*
 * Shows a landing image, then a stats dialog once the fade-in ends. Dismissing the dialog enables
 * the MENU button, which returns to the menu with a slide-down transition. The texture, sprite and
 * dialog are rebuilt on every fade-in, and the texture is disposed when the fade-out ends, so
 * render has a sprite to draw only in between. onFadeInStart also turns off catching of the back
 * key.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.statistics.Stats;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class LandingScreen extends RL_Screen_libgdx {

	private Dialog dialog;
	
	private Texture txMain;
	private Sprite spMain;
	
	private Button btnMenu;
	
	public LandingScreen(){

		title  = "landing";
		id = Constants.LANDING;
		
		
		float height = 25;
		
		// The y position is ScreenManager.height - (25 + 20 × scale); for example, a height of 480
		// and scale 1 give 480 - 45 = 435.
		btnMenu = new Button(this, "MENU", 80 * scale, height * scale, 710 * scale, ScreenManager.height - (height + 20 * scale), new Color(Color.GREEN)); 
		// Stays disabled until onClick sees the dialog's button pressed, so the menu cannot be
		// reached before the stats are dismissed.
		btnMenu.disable();
 
	}
	 

	@Override 
	public void render(SpriteBatch batch) {
		batch.begin();
		spMain.draw(batch);

		batch.end();
		
		
	}
  
	private void setupDialog(){
		// A new dialog is built on each fade-in and replaces the previous one.
		dialog = new Dialog(this, 230 * scale, ScreenManager.height, 400* scale, 130 * scale, 10 * scale,  new Color(Color.GREEN),false);
		dialog.setColor(new Color(0,0,1,1));
		dialog.setTextColor(new Color(1,1,1,1));
		dialog.setBorderColor(new Color(0,0,1,1));
	}

	@Override
	public void update(float delta) {
		
	}
	
	@Override
	public void onFadeInEnd() {
		// Passes transferData, the data handed to this screen, to Stats, which fills and shows the
		// dialog.
		Stats.showDialog(transferData, 360, dialog);
	}

	@Override
	public void onFadeInStart() {
		Gdx.input.setCatchBackKey(false);
		txMain = new Texture(Gdx.files.internal("landing_img.png"));
		txMain.setFilter(Texture.TextureFilter.Linear,Texture.TextureFilter.Linear);
		spMain = new Sprite(txMain,0,0,1024,512);  
		spMain.setOrigin(0,0);
		spMain.setScale(ScreenManager.scale);
		// Centering sets both axes, then setY overrides the vertical one; only the horizontal
		// centering remains.
		Curiosity.screenMan.centerSprite(spMain);
		spMain.setY(-15f);  
		setupDialog();
	}  

	@Override
	public void onFadeoutEnd() {
		txMain.dispose(); 
	}

	private void abortMission(){
		// navClear runs before the switch to "menu"; unlike the chart screen's exit, this path
		// never calls navBack.
		Curiosity.screenMan.navClear();
		Curiosity.screenMan.switchTo("menu", false, ScreenManager.TransitionType.SLIDE_DOWN, 0);
		Curiosity.screenMan.getUIman().playButtonSound();
	}
	
	@Override
	public void onTouch(UIelement o, float x, float y) {
		
	}

	@Override
	public void onClick(UIelement btn, float x, float y) {
		// The local id hides the screen's own id field. The dialog is checked first, so its button
		// wins even if an id matched both.
		int id = btn.id;
		if(dialog.overButton(id)){
			dialog.hide();
			btnMenu.enable();
		}else if(btnMenu.id == id){
			abortMission();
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
