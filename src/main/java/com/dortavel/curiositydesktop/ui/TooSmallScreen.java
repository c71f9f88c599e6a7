/*
 * Shows one error message and an Exit button, with no per-frame updates. Its only input handling
 * closes the application when a mouse release lands on the button. All layout is fixed once in the
 * constructor: the button's numeric arguments are multiplied by the inherited scale, and the text
 * position is computed from the message.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.UIelement;

public class TooSmallScreen extends RL_Screen_libgdx {

	private Vector2 textPosition;
	private String errorText; 
	private Button btn_exit;

	public TooSmallScreen() {
		super();
		title = "toSmall";		
		// Every numeric argument is multiplied by the inherited scale, so the button's size and
		// placement change with it.
		btn_exit = new Button(this, "Exit", scale*120f, scale*50f, scale*670f, scale*360f,new Color(Color.GREEN));
		errorText = "Curiosity requires a screen of at least 800 pixel wide.";
		// The position is computed only here, so changing errorText later would leave it at the
		// old alignment.
		textPosition = Curiosity.screenMan.getAlignCenter(errorText);		
	}
	@Override
	public void update(float deltaTime) {}
	
	@Override
	public void dispose() {}

	@Override
	public void render(SpriteBatch batch) {
		// The font draw needs an open batch, so begin/end bracket it; the button is rendered after
		// end(), outside this bracket.
		batch.begin();
		Curiosity.font.draw(batch, errorText, textPosition.x, textPosition.y);	
		batch.end();
		btn_exit.render(batch);
	}

	@Override
	public void onPause() {}

	@Override
	public void onResume() {}

	@Override
	public void onFadeInStart() {}

	@Override
	public void onFadeInEnd() {}

	@Override
	public void onFadeoutStart() {}

	@Override
	public void onFadeoutEnd() {}

	@Override
	public void keyPressed(int keycode) {}

	@Override
	public void mouseDown(int x, int y) {}

	@Override
	public void mousePressed(int x, int y) {}

	@Override
	public void mouseUp(int x, int y) {
		// The app exits on release rather than press, and only when the release falls inside the
		// button's bounds.
		if (btn_exit.isInside(x, y)) { Gdx.app.exit(); }
	}

	@Override
	public void mouseMove(int x, int y) {}

	@Override
	public void onClick(UIelement element, float x, float y) {}

	@Override
	public void onTouch(UIelement element, float x, float y) {}
}
