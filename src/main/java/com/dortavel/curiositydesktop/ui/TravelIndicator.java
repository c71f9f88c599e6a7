/*
 * Draws a horizontal travel bar: a line between two filled circles for the origin and destination,
 * plus a rocket image placed along the line by a ratio. Inherited margins inset the line ends and
 * circles from the sides, and the top margin is subtracted from every y. Callers set the ratio
 * with setValue and the circle colours with setPlanetColors, then call render each frame.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer.ShapeType;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Context;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_ui.RL_Layout;

public class TravelIndicator extends RL_Layout {
	
	private float sliderRatio;
	private Color lineColor = new Color(0xFFFFFFFF);
	private Color orgColor = new Color(0x3366CCFF);
	private Color dstColor = new Color(0x3366CCFF);
	private Texture sliderImage;
	private Context context;
	
	public TravelIndicator(float width, float height,Color lineColor, Context context) {
		this.context = context;
		this.lineColor = lineColor;
		// Width and height are used as given, without multiplying by context.scale.
		bound = new Rectangle(0f, 0f, width, height);
		sliderImage = Curiosity.resourceMan.loadTexture("ui/rocket_icon.png", true);
	}

	@Override protected void setPosition(float x, float y) {
		bound.setPosition(x, y);
	}

	@Override protected void setBound(float x, float y, float w, float h) {
		bound.set(x, y, w, h);
	}

	/**
	 * At ratio 0 the rocket's centre sits at the left inset, and at 1 it sits at the right inset;
	 * values outside that range are not clamped.
	 */
	public void setValue(float sliderRatio) { this.sliderRatio = sliderRatio; }
	public void setPlanetColors(Color orgColor, Color dstColor) {
		this.orgColor = orgColor;
		this.dstColor = dstColor;
	}
	
	public void render(SpriteBatch batch) {
		context.shapeRenderer.begin(ShapeType.Line);
			context.shapeRenderer.setColor(lineColor);

			context.shapeRenderer.line(bound.x + margins[Margin.LEFT.ordinal()], bound.y + bound.height / 2f - margins[Margin.TOP.ordinal()],
					bound.x + bound.width - margins[Margin.RIGHT.ordinal()], bound.y + bound.height / 2f - margins[Margin.TOP.ordinal()]);
		
		context.shapeRenderer.end();
		
		context.shapeRenderer.begin(ShapeType.Filled);
		 	context.shapeRenderer.setColor(orgColor);	
		 	// Each radius is half the bound height, so a circle spans the full height. The centres
		 	// are inset by that radius plus the side margin to keep both circles inside the bound.
		 	context.shapeRenderer.circle(bound.x + bound.height/2f + margins[Margin.LEFT.ordinal()], bound.y + bound.height / 2f - margins[Margin.TOP.ordinal()],bound.height/2f);
			context.shapeRenderer.setColor(dstColor);	
			context.shapeRenderer.circle(bound.x + bound.width - bound.height/2f - margins[Margin.RIGHT.ordinal()], bound.y + bound.height / 2f - margins[Margin.TOP.ordinal()],bound.height/2f);
		context.shapeRenderer.end();

		// The green tint set before begin applies to the rocket image. It is reset to white
		// afterwards so later draws on the batch are not tinted.
		batch.setColor(0f, 1f, 0f, 1f);

		batch.begin();
			// The aspect ratio is kept: a 64x32 image in a bound 40 high gives a 20-high slider
			// that is 64*(20/32)=40 wide.
			float sliderWidth = sliderImage.getWidth()*((bound.height/2f)/(float)sliderImage.getHeight());
			float sliderHeight = bound.height/2f;
			float contentWidth = (bound.width - margins[Margin.LEFT.ordinal()] - margins[Margin.RIGHT.ordinal()]);
	
			// Subtracting half the slider width and height centres the image on the point along
			// the line.
			batch.draw(sliderImage, bound.x + contentWidth*sliderRatio - sliderWidth/2f + margins[Margin.LEFT.ordinal()], bound.y + bound.height / 2f - sliderHeight/2f - 	margins[Margin.TOP.ordinal()], sliderWidth, sliderHeight); 
			
		batch.end();

		batch.setColor(1f, 1f, 1f, 1f);
	}

	public void dispose() {
	}
}
