/*
 * Each update turns the planet 0.03 whatever the delta, maps its physics position to the screen
 * through MissionControl's offset and scale, and then updates its surface and sky. Only the
 * surface is drawn here.
 */
package com.dortavel.curiositydesktop.celestrial;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortavel.curiositydesktop.game.MissionControl;

public class Terrestrial_planet extends Planet {

	/*
	 * A planet with a surface.
	 */

	public enum SurfaceCondition {
		NORMAL, DUST_STORM, STATIC_DISCHARGE
	}

	public Terrestrial_planet() {

	}

	@Override
	public void update(float delta) {
		// A negative step would reverse the spin.
		setAngle(_rotation + 0.03f);// Planet Speed of rotation (also direction)
		setPosition(
				(_phyPosition.x - MissionControl.getLocalOffset().x)*MissionControl.getPhyScale(),
				(_phyPosition.y - MissionControl.getLocalOffset().y)*MissionControl.getPhyScale());
		if (surface != null) {
			surface.update(delta);
		}
		if (sky != null) {
			sky.update(delta);
		}
	}

	@Override
	public void render(SpriteBatch batch) {
		if (surface != null) {
			surface.render(batch);
		}
	}

}
