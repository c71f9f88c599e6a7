/*
 * Panel that stacks a speed readout, a title, an up/down speed control and a fuel bar top to
 * bottom inside a scaled rectangle. Touches on the up/down control reach the
 * ReactionControlListener as speed differences, but only while the panel is enabled. A disabled
 * panel draws nothing. setSpeed and setFuel push values into the readout and the bar. setPosition
 * re-runs the layout of every child relative to the panel's bound.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_ui.BarIndicator;
import com.dortavel.curiositydesktop.RL_ui.RL_Layout;
import com.dortavel.curiositydesktop.RL_ui.RL_Text;
import com.dortavel.curiositydesktop.ui.UpDownControl.UpDownTouchListener;

public class TrajectoryControl extends RL_Layout {
	
	/**
	 * Unscaled size; the constructor multiplies both values by context.scale.
	 */
	private float width = 130f;
	private float height = 160f;
	
	private boolean enabled;
	private RL_Text speedText;
	private RL_Text titleText;
	private BarIndicator barIndicator;

	private Color backgroundColor;
	private Color backgroundColorGlass;
	
	private ReactionControlListener listener;
	private Context context;

	private UpDownControl speedControl;
	
	/**
	 * While the panel is disabled, touches are dropped here instead of being forwarded.
	 */
	private UpDownTouchListener upDownTouchListener = new UpDownTouchListener() {
		@Override
		public void onTouch(UpDownControl element, float difference) {
			if (enabled) listener.onSpeedChange(difference);
		}
	};

	public interface ReactionControlListener {
		public void onSpeedChange(float speed);
	}

	public TrajectoryControl(float x, float y, ReactionControlListener listener, Context context) {

		backgroundColor = new Color();
		backgroundColorGlass = new Color();
		
		this.context = context;
		this.listener = listener;
		
		// Packed RGBA8888 values; the glass colour's low alpha byte makes it translucent for the
		// blended fill in render.
		backgroundColor.set(0x3366CCFF);
		backgroundColorGlass.set(0x6699FF43);
		
		// The bound starts at the origin. setPosition runs last in the constructor because
		// setBound lays out the children, which would be null any earlier.
		orgBound = new Rectangle(0f, 0f, width * context.scale, height * context.scale);
		bound = new Rectangle(orgBound);
		setupSpeedText();
		setupTitle("Trajectory Control");
		speedControl = new UpDownControl("ui/speed_control.png",0f,0f, 0.3f, upDownTouchListener, context);
		
		barIndicator = new BarIndicator(200f,30f,"Fuel",30f, Curiosity.font, context);
		
		setPosition(x*context.scale, y*context.scale);
	}
	
	@Override protected void setPosition(float x, float y) {
		orgBound.setPosition(x,y);
		setBound(x,y);
	}


	/**
	 * Only x and y are used, and the panel size stays fixed. Each child is placed below the
	 * previous one, so reordering these steps would position a child against a stale location.
	 */
	@Override protected void setBound(float x, float y, float w, float h) {
		bound.setPosition(x, y);
		
		//Layout speedtext
		speedText.setPosition(bound.x, bound.y + bound.height - speedText.getBound().height);
		
		//Layout titleText
		titleText.below(speedText, 10f*context.scale);
		titleText.centerInside(this,true,false);
		
		//Layout speed control
		speedControl.below(titleText, 10f*context.scale);
		speedControl.centerInside(this,true,false);
		
		// The horizontal position comes from bound.x; below() then places the bar under the speed
		// control.
		barIndicator.setPosition(bound.x, 0f);
		barIndicator.below(speedControl, 10f*context.scale);
		barIndicator.setMargins(0,5,0,5);
		barIndicator.matchWidth(this);
	}
	
	public void setSpeed(float speed) {
		// String.valueOf gives the raw float text with no rounding or space before the unit, e.g.
		// 10.8f shows as "10.8km/s".
		speedText.setText(String.valueOf(speed) + "km/s");
	}
	
	public void setFuel(float fuel) {
		barIndicator.setValue(fuel);
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * A field initializer, so it runs before the constructor body and fetches the renderer once
	 * per panel.
	 */
	ShapeRenderer shapeRender = Curiosity.screenMan.getShapeRenderer();
		
	public void render(SpriteBatch batch) {
		// The outline and the glass fill use the same rectangle. Blending is switched on only
		// around the filled pass so the glass alpha takes effect, then switched off again.
		if (enabled) {
		
			shapeRender.setColor(backgroundColor);
			shapeRender.begin(ShapeType.Line);
			
			shapeRender.rect(bound.x, bound.y, bound.width, bound.height);
			
			shapeRender.end();
			
			
			Curiosity.screenMan.setBlend(true);
			shapeRender.setColor(backgroundColorGlass);
	
			shapeRender.begin(ShapeType.Filled);
			
			shapeRender.rect(bound.x, bound.y, bound.width, bound.height);
			
			shapeRender.end();
			
			Curiosity.screenMan.setBlend(false);
			
			// Children are drawn after both shape passes so they sit over the glass background.
			speedText.render(batch);
			titleText.render(batch);
			speedControl.render(batch);
			barIndicator.render(batch);
			
		}
	}
	
	private void setupSpeedText() {
		// This initial text stays visible until the first setSpeed call.
		speedText = new RL_Text("10.80 km/s", 0f, 0f, Curiosity.font, 1.5f, context);
		speedText.setSize(0f, context.scale*30f);
		speedText.matchWidth(this);
		// The readout's background reuses the panel's opaque border colour.
		speedText.setColors(0xFFFFFFFF, Color.rgba8888(backgroundColor));
	}
	
	private void setupTitle(String title) {
		titleText = new RL_Text(title, 0f, 0f, Curiosity.font, 1.1f, context);
		titleText.setColors(0x08CAFFFF, 0x0);
	}

	public void dispose() {
	}
}
