/*
 * Models a heat shield that falls freely under the planet's gravity once detached and blends in a
 * second sprite as heat damage grows. init() cuts the second sprite from the same texture, and the
 * position, angle and scale overrides keep it aligned with the main sprite. update() applies
 * gravity and integrates velocity only after detach(), but it always converts the physics position
 * to screen space, so before detaching the shield is drawn at its current physics position.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.basicBlock.PhysicalObject;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.game.EDLScreen;

public class HeatShield extends PhysicalObject {

    private Sprite spSec;
    public boolean isDetached = false;

    /**
     * Alpha of the second sprite: 0 shows only the main sprite, 0.5 draws both with the second at
     * half opacity, and 1 or more shows only the second.
     */
    private float heatDamage = 0;

    public HeatShield() {
        _mass = 200;
        _velocity = new Vector2();
        _phyPosition = new Vector2();
    }

    @Override
    public void init(int posX, int posY, String path, int width, int height, int originX, int originY, int plane_width, int plane_height) {
        super.init(posX, posY, path, width, height, originX, originY, plane_width, plane_height);
        // The second sprite copies the main one, then takes another region of the same texture, at
        // y 96 times detailScale and with the same size.
        spSec = new Sprite(_spMain);
        spSec.setRegion(0, Curiosity.detailScale * 96, width, height);
    }

    public void setHeatDamage(float heatDamage) {
        this.heatDamage = heatDamage;
    }

    /**
     * One-time kick of 1 unit down and 1 unit toward -x; the flag guard stops repeated calls from
     * adding more.
     */
    public void detach() {

        if (!isDetached) {
            _velocity.y -= 1f;
            _velocity.x -= 1f;
            isDetached = true;
        }
    }

    @Override
    public void setPosition(float x, float y) {
        super.setPosition(x, y);

        // spSec is null until init() creates it, so calls made before that move only the main
        // sprite.
        if (spSec != null) {
            spSec.setPosition(x - _originX, y - _originY);
        }
    }

    @Override
    public void setAngle(float degree) {
        super.setAngle(degree);
        if (spSec != null) spSec.setRotation(_rotation+_rotationOffset);
    }

    @Override
    public void setScale(float x, float y) {
        super.setScale(x, y);
        if (spSec != null) spSec.setScale(_scaleX, _scaleY);
    }

    @Override
    public void update(float dt) {
        if(isDetached) {
            updateGravityEffect();
            _phyPosition.x += _velocity.x;
            _phyPosition.y += _velocity.y;
        }
        setPosition((_phyPosition.x - EDLScreen.locOffset.x) * EDLScreen.phyScale, (_phyPosition.y - EDLScreen.locOffset.y) * EDLScreen.phyScale);
    }

    private void updateGravityEffect() {
        Terrestrial_planet planet = EDLScreen.planet;

        // Newtonian pull m*M/d^2*G toward the planet centre, scaled by timeFactor both before and
        // after dividing by mass; the mass cancels, so the 200 set in the constructor does not
        // change the fall.
        float force = (float) (_mass * planet.getMass() / Math.pow(_phyPosition.dst(planet.getPhyPosition()), 2) * EDLScreen.gConstant);

        force *= EDLScreen.timeFactor;

        Vector2 netForce = planet.getPhyPosition().cpy().sub(_phyPosition);

        netForce.nor().scl(force);

        netForce.scl(1f / _mass);

        netForce.scl(EDLScreen.timeFactor);

        _velocity.add(netForce);
    }

    float calcSpeed() {
        return _velocity.len();
    }

    @Override
    public void render(SpriteBatch batch) {

        if (heatDamage < 1)//if heat damage is complete, the main sprite is no longer drawn.
        {
            super.render(batch);
        }

        if (heatDamage > 0) {
            spSec.setColor(1, 1, 1, heatDamage);
            spSec.draw(batch);
            // Sprite colour persists between draws, so the alpha is restored to opaque after
            // drawing.
            spSec.setColor(1, 1, 1, 1);
        }
    }
}
