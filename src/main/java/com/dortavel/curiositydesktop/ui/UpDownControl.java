/*
 * Image-backed control with two hotspot buttons, down on the left and up on the right. Each touch
 * reports a signed step to an UpDownTouchListener: minus increment for down, plus increment for
 * up. Its size is the background texture size times the per-control scale and ScreenManager.scale.
 * setPosition moves the bound and places both buttons at y + height minus the button height.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Render;
import com.dortavel.curiositydesktop.RL_ui.HotspotButton;
import com.dortavel.curiositydesktop.RL_ui.RL_Layout;
import com.dortavel.curiositydesktop.RL_ui.UIelement;

public class UpDownControl extends RL_Layout {
	
	private float scale;
	private Texture background;
	private HotspotButton btnDown;
	private HotspotButton btnUp;
	private float increment = 1f;
	private Context context;
	public interface UpDownTouchListener {
		public void onTouch(UpDownControl element, float difference);
	}
	
	private UpDownTouchListener touchListener;

	public UpDownControl(String backgroundPath, float x, float y, float scale, UpDownTouchListener listener, Context context) {

		this.scale = scale;
		this.context = context;
		this.touchListener = listener;
		
		background = Curiosity.resourceMan.loadTexture(backgroundPath, true);
		// The two scales multiply: a 200x100 texture at scale 0.3 with a screen scale of 2 gives a
		// 120x60 bound.
		orgBound = new Rectangle(x, y, background.getWidth()*scale * ScreenManager.scale, background.getHeight()*scale * ScreenManager.scale);
		bound = new Rectangle(orgBound);
		
		// The buttons are sized from bound, so they can only be created after bound is set.
		setupButtons(context);
	}
		
	@Override protected void setPosition(float x, float y) {
		orgBound.setPosition(x,y);
		setBound(x,y);
	}

	@Override protected void setBound(float x, float y, float w, float h) {
		bound.setPosition(x, y);
		// Both buttons take their vertical offset from btnDown's height; they are built with the
		// same size, so the two y values match.
		btnDown.setPosition(x, bound.height+y-btnDown.getBound().height);
		btnUp.setPosition(x+bound.width-btnUp.getBound().width, y+bound.height-btnDown.getBound().height);
	}
	
	@Override
	public Rectangle getBound() { return bound; }
	
	public void setIncrement (float increment) {
		this.increment = increment;
	}

	public void render(SpriteBatch batch) {
		// Resets the tint so a colour left on the shared batch does not tint the background.
		batch.setColor(1f, 1f, 1f, 1f);
		
		// Only the background image is drawn; the buttons are not drawn here.
		RL_Render.image(batch, background, bound.x, bound.y, scale);
	}

	public void dispose() {
		background.dispose();
		btnDown.dispose();
		btnUp.dispose();
	}

	private void setupButtons(Context context) {
		// Each button covers 45% of the width and 75% of the height. With one at each side, a
		// central strip 10% wide belongs to neither.
		btnDown = new HotspotButton(context.screen, 0f, 0f, bound.width * 0.45f, bound.height * 0.75f, null, context);
		btnDown.setOnTouchListener(new UIelement.OnTouchListener() {
			@Override
			public void onTouch(UIelement element, float x, float y) {
				// The listener receives only the signed step, e.g. -1 with the default increment,
				// and keeping a running value is left to it.
				touchListener.onTouch(UpDownControl.this, -1f*increment);
			}
		});
		
		btnUp = new HotspotButton(context.screen, 0f, 0f, bound.width * 0.45f, bound.height * 0.75f, null, context);
		btnUp.setOnTouchListener(new UIelement.OnTouchListener() {
			@Override
			public void onTouch(UIelement element, float x, float y) {
				touchListener.onTouch(UpDownControl.this, 1f * increment);
			}
		});
	}
}
