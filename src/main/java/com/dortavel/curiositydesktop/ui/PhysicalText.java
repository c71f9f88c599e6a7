/*
 * Draws a green label tied to a point in physics space. Each render converts that point to screen
 * pixels through MissionControl's local offset and physics scale, places the text at a fixed
 * rotated offset from it, and joins the text to the point with a line ending in a filled square.
 * The target vector is stored by reference, so moving that vector moves the label.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.game.MissionControl;

public class PhysicalText {
	private GlyphLayout layout;
	private Vector2 offset = new Vector2();
	private Vector2 target = new Vector2();
	private Vector2 position = new Vector2();
	private ShapeRenderer shapeRender = Curiosity.screenMan.getShapeRenderer();
	private float textXOffset;
	private Vector2 physicalTarget;
	private float angle;
	public static final int TARGET_BOX = 10;

	public PhysicalText(String text, float angle, float offsetMagnitude, Vector2 physicalTarget) {
		this.angle = angle;
		// rotate takes degrees; e.g. magnitude 50 at angle 90 gives offset (-50, 0), to the left
		// of the target.
		offset = new Vector2(0, offsetMagnitude).rotate(angle);
		this.physicalTarget = physicalTarget;
		layout = new GlyphLayout(Curiosity.font, text);
		// Angles between 0 and 180 swing the offset leftward, so the text is shifted left by its
		// width to end at the line instead of starting there.
		textXOffset = angle > 0 ? -layout.width : 0;
	}

	public void setText(String text) {
		layout.setText(Curiosity.font, text);
		textXOffset = angle > 0 ? -layout.width : 0;
	}

	public void update(float delta) {

	}
 
	public void render(SpriteBatch batcher) {
		target.x = (physicalTarget.x - MissionControl.getLocalOffset().x) * MissionControl.getPhyScale();
		target.y = (physicalTarget.y - MissionControl.getLocalOffset().y) * MissionControl.getPhyScale();
		position.x = target.x + offset.x;
		position.y = target.y + offset.y;
		batcher.begin();
		// Scale and color are set on the shared font and stay set for whatever draws with it next.
		Curiosity.font.getData().setScale(Curiosity.fontSizeSmall * ScreenManager.scale);
		Curiosity.font.setColor(0, 1, 0, 1);
		Curiosity.font.draw(batcher, layout, position.x + textXOffset, position.y);
		batcher.end();
		
		shapeRender.begin(ShapeRenderer.ShapeType.Line);
		shapeRender.setColor(0, 1, 0, 1);
		shapeRender.line(position.x, position.y, target.x, target.y);
		shapeRender.end();
		
		shapeRender.begin(ShapeRenderer.ShapeType.Filled);
		shapeRender.setColor(0, 1, 0, 1);
		// TARGET_BOX/2 is integer 5, so the 10-pixel square is centered on the target and does not
		// follow the screen scale.
		shapeRender.rect(target.x-TARGET_BOX/2, target.y-TARGET_BOX/2, TARGET_BOX, TARGET_BOX);
		shapeRender.end();
	}
}
