/*
 * Draws a scrolling ground strip and an optional artifact, both placed from physics coordinates
 * through EDLScreen's offset and scale. The main sprite is drawn at the wrapped x and two copies
 * follow it one and two screen widths to the right; the middle copy is mirrored. init must run
 * before update or render, because the copies are created there. update also publishes the
 * ground's screen y as a static value shared by every Surface.
 */
package com.dortavel.curiositydesktop.celestrial;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.basicBlock.GameObject;
import com.dortavel.curiositydesktop.game.EDLScreen;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class Surface extends GameObject {

	Sprite spAux,spAux2;
	public static float groundYOnScreen;
	private Vector2 artifactPosition;
	private TextureRegion tr_artifact;
	private Terrestrial_planet.SurfaceCondition surfaceCondition = Terrestrial_planet.SurfaceCondition.NORMAL;
	Vector2 phyPosition;

	public Surface(float y) {
		phyPosition = new Vector2();
		// After scaling by phyScale, this offset puts the ground exactly 90*scale pixels lower on
		// screen. phyScale is read only once, at construction.
		phyPosition.y = y-(90/EDLScreen.phyScale)*scale;
	}

	@Override
	public void init(int x, int y, String name, int _w, int _h, int _ox,int _oy, int _posX, int _posY) {
		super.init(x, y, name, _w, _h, _ox, _oy, _posX, _posY);
		spAux = new Sprite(_spMain);
		spAux.flip(true, false);
		spAux2 = new Sprite(_spMain);
		artifactPosition = new Vector2();
	}

	@Override
	public void update(float delta) {
		// 1f could be more for faster rotation

		float x = (((phyPosition.x-EDLScreen.locOffset.x)*(EDLScreen.phyScale*1f))%(ScreenManager.width*2));
		// This is static, so whichever Surface updated last sets the value.
		groundYOnScreen = (phyPosition.y-EDLScreen.locOffset.y)*EDLScreen.phyScale;
		setPosition(x, groundYOnScreen);
		spAux.setPosition(x-_originX+ScreenManager.width, (phyPosition.y-EDLScreen.locOffset.y)*EDLScreen.phyScale-_originY);
		spAux2.setPosition(x-_originX+(ScreenManager.width*2), (phyPosition.y-EDLScreen.locOffset.y)*EDLScreen.phyScale-_originY);
	}

	@Override
	public void render(SpriteBatch sb) {
		_spMain.draw(sb);
		spAux.draw(sb);
		spAux2.draw(sb);
		if(tr_artifact!=null){
			float x = ((artifactPosition.x-EDLScreen.locOffset.x)*EDLScreen.phyScale);
			// The artifact is lowered by 90 physics units before scaling.
			float y = ((artifactPosition.y-EDLScreen.locOffset.y-90)*EDLScreen.phyScale);
			sb.draw(tr_artifact, x,y, 0, 0,tr_artifact.getRegionWidth(),tr_artifact.getRegionWidth(),scale, scale, 0);
		}
	}
	

	public void setArtifact(TextureRegion tr, float x, float y) {
		this.tr_artifact = tr;
		artifactPosition = new Vector2(x,y);
	}
	
	public void clearArtifact(){
		tr_artifact=null;
	}
	
	/**
	 * This moves the artifact only horizontally and leaves y as it was set.
	 */
	public void setArtifactDistance(float distance){
		artifactPosition.x = distance;
	}

	public Terrestrial_planet.SurfaceCondition getSurfaceCondition() {
		return surfaceCondition;
	}

	public void setSurfaceCondition(Terrestrial_planet.SurfaceCondition surfaceCondition) {
		this.surfaceCondition = surfaceCondition;
	}

}
