/*
 * Emits and draws rocket exhaust as short-lived additive sprite particles. addGas spawns particles
 * at the object position, moving along angleOfAttack plus any source velocity; it caps them at 25
 * and throttles them with a countdown. update moves each particle and removes those that have
 * faded or left the view. render draws them around a solar centre using the zoom and offset given
 * by updateCenterAndZoom. The multipliers and source velocity are read when a particle is built,
 * so changing them affects only later particles.
 */
package com.dortavel.curiositydesktop.basicBlock;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Curiosity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ReactionRocket extends GameObject {

    private List<ReactionGas> gasParticles;
    /**
     * Holds particles to remove, so the particle list is never changed while it is being iterated.
     */
    private ArrayList<ReactionGas> rmList;
    private float flameScale = 1;
    private TextureRegion txRegion;
    private float decayMultiplier = 1; // longer burn animation as decay get slower
    private float velocityMultiplier = 1; // speed
    private Vector2 pos;
    public float angleOfAttack = 0;
    private Vector2 solarCenter, center;
    private float zoom;
    /**
     * Counts down once per requested particle; a particle is emitted only when it is zero or
     * below.
     */
    private int particleDelay;
    private Vector2 srcVelocity;



    public ReactionRocket() {
        this.zoom = 1;
        solarCenter = new Vector2();
        center = new Vector2();
        gasParticles = new LinkedList<ReactionGas>();
        rmList = new ArrayList<ReactionGas>();
        rmList.ensureCapacity(30);
        _position = new Vector2();
        pos = new Vector2();
        bound = new Rectangle();
        txRegion = new TextureRegion(Curiosity.resourceMan.getTexture("fire.png"),0,0,32,32);
        _width = 32;
        _height = 32;
        _originX = _width/2;
        _originY = _height/2;
        // The sprite scale is derived from the inherited scale, so setFlameScale must recompute it
        // rather than just store the factor.
        setScale(scale*0.35f*flameScale,scale*0.35f*flameScale);

    }

    public void setFlameScale (float flameScale) {
        this.flameScale=flameScale;
        setScale(scale*0.35f*this.flameScale,scale*0.35f*this.flameScale);
    }
    public void setSrcVelocity (Vector2 vel) { srcVelocity = vel.cpy(); }

    /**
     * Removal is tested on the raw particle position, not on the zoomed position render draws at.
     */
    @Override
    public void update(float delta) {

        for (ReactionGas r : gasParticles) {
            r.update(delta);
            if (!Curiosity.screenMan.isInsideView(r.position.x,r.position.y) || r.life <=0){
                rmList.add(r);
            }
        }
        if (!rmList.isEmpty()) {
            gasParticles.removeAll(rmList);
            rmList.clear();
        }
    }

    public void updateCenterAndZoom (Vector2 solarPosition, Vector2 fromEarth, float zoom) {
        this.solarCenter = solarPosition;
        this.center = fromEarth;
        this.zoom=zoom;
    }

    public void reset () {
        gasParticles.clear();
    }

    public void setDecayMultiplier (float m) {
        this.decayMultiplier = m;
    }

    public void setVelocityMultiplier (float m) {
        this.velocityMultiplier = m;
    }

    public void addGas() {
        addGas(1); // default number of particle = 1
    }

    /**
     * For example, addGas(5) with the delay at 0 emits on requests 1, 3 and 5 and leaves the delay
     * at 1, so the next call skips its first request. The delay still counts down while the cap
     * blocks emission.
     */
    public void addGas(int particles) {
        int MAX_GAS = 25 ;
        for (int i=0;i<particles;i++) {
        if (particleDelay<=0) {
            if (gasParticles.size()<MAX_GAS) {
                // The base speed of 1 to 1.1 points up, is scaled by the object and velocity
                // multipliers, and is rotated by angleOfAttack in degrees.
                gasParticles.add(new ReactionGas(_position.cpy(),// emit at object position
                        new Vector2(0, MathUtils.random(1f, 1.1f)).scl(scale).scl(velocityMultiplier).rotate(angleOfAttack))); // rotate gas according to angle
                particleDelay = 2; // delay of next particle emitted
            }
        }
            particleDelay--;
        }

    }

    @Override
    public void render(SpriteBatch batch) {
        // Additive blending makes overlapping flames brighten, and each particle's life serves as
        // its alpha.
        batch.setBlendFunction (GL20.GL_SRC_ALPHA, GL20.GL_ONE); // add blend mode

        //render
        for (ReactionGas r : gasParticles) {
            batch.setColor(r.color.r,r.color.g,r.color.b,r.life);
            // Each particle is scaled about the solar centre by zoom and then shifted by center.
            // For example, solar x 100, zoom 0.5, particle x 140 and center x 10 draw at 130.
            pos.x = (r.position.x -solarCenter.x) * zoom + solarCenter.x + center.x;
            pos.y = (r.position.y - solarCenter.y) * zoom + solarCenter.y + center.y;
            batch.draw(txRegion,pos.x - _originX, pos.y - _originY, _originX, _originY, _width, _height, _scaleX * zoom, _scaleY * zoom, r.rotation);
        }

        // The batch is shared, so the tint and the normal alpha blend must be restored for later
        // draws.
        batch.setColor(1,1,1,1);
        batch.setBlendFunction (GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA); // reset blend mode

    }



    /**
     * One exhaust particle whose life starts at 1 and falls by a fixed decay on every update.
     */
    class ReactionGas {
        float life=1;
        Vector2 position, velocity;
        float decay =0;
        float rotation = 0;
        float rotationDelta;
        Color color;

        public ReactionGas (Vector2 position, Vector2 velocity ) {
            this.position = position;
            this.velocity = velocity;
            // Adding the source velocity lets the exhaust move along with the emitting craft.
            if (srcVelocity !=null) this.velocity.add(srcVelocity);

            // Decay of 0.02 to 0.04 per update means that, at multiplier 1, a particle lasts about
            // 25 to 50 updates.
            decay = MathUtils.random(0.01f,0.02f)*2*decayMultiplier;
            rotationDelta = MathUtils.random(-6,6);

            // The colour is white or pale blue at random.
            this.color = MathUtils.randomBoolean()? new Color(Color.WHITE):new Color(0.8f,0.8f,1,1);

        }

        void update (float delta) {
            life -= decay;
            position.add(velocity);
            rotation += rotationDelta;
        }

    }
}
