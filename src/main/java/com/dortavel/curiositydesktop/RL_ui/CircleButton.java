/*
 * A round button that draws a teal ring with two red arcs, centered on the top-right corner of its
 * bound. The constructor sets a square bound of the given size and can load an image texture. It
 * registers the button through addElement and stores the caller's click listener, rather than the
 * screen as Button does. render draws only the ring, and only while visible. renderImage and the
 * active flag do not affect it.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Rectangle;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_import.RL_Shapes;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class CircleButton extends UIelement {

    public static final float DIM_LEVEL = 0.25f;
    private static float fontSize = Curiosity.fontScale * 0.45f;
    protected Texture texture;
    private float alpha = 1f;
    private String colorTeal = "32cfd7";
    private String colorRed = "ff1007";

    public CircleButton(RL_Screen_libgdx screen, String imageName, float size, float x, float y, OnClickListener onClickListener) {

        float scale = ScreenManager.scale;

        Curiosity.font.getData().setScale(fontSize*scale);
        bound = new Rectangle(x, y, size, size);
        clickBound = new Rectangle(bound);
        shapeRender = Curiosity.screenMan.getShapeRenderer();

        if (imageName!=null) {
            // The factor passed is the scale, and setImage multiplies by the scale again, so the
            // size is the texture size times scale squared. A 64-pixel texture at scale 2 becomes
            // 256.
            setImage(imageName, scale);
        }
        uiManager.addElement(this);
        clickListener =( onClickListener);
        screenID = screen.id;
        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
    }

    @Override
    public void setPosition(float x, float y) {
        Curiosity.font.getData().setScale(ScreenManager.scale * fontSize);
        bound.x = x;
        bound.y = y;
        // The click area is moved 5 scaled units down and left, and its size is left unchanged.
        clickBound.x = x-ScreenManager.scale*5;
        clickBound.y = y - ScreenManager.scale*5;
        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm);
    }


    public void setImage(String name, float factor) {

        this.texture = Curiosity.resourceMan.getTexture(name);
        bound.set(bound.x, bound.y, texture.getWidth()  * ScreenManager.scale * factor, texture.getHeight()* ScreenManager.scale * factor);
        clickBound.set(bound);
    }

    @Override
    void dispose() {
        if (texture!=null) texture.dispose();
    }

    @Override
    public void disable() {
        // Only renderImage reads active, so a disabled circle still renders the same ring.
        active = false;
    }

    @Override
    public void enable() {
        active = true;
    }

    protected void setBound(float x, float y, float width, float height) {

    }

    protected void renderCircle() {
        // This line width stays in effect afterwards. Button's border resets it to 1.
        Gdx.gl20.glLineWidth(5);
        Gdx.gl.glEnable(GL20.GL_BLEND);

        shapeRender.begin(ShapeRenderer.ShapeType.Line);
        shapeRender.setColor(Color.valueOf(colorTeal));
        // The center is the bound's top-right corner and the radius equals its width. With a bound
        // at (10, 10) of size 20, the ring is centered at (30, 30) and spans 10 to 50 on each
        // axis.
        shapeRender.circle(bound.x+bound.width, bound.y+bound.height, bound.width);
        shapeRender.end();
        // The red color is set for the two arcs, which share the ring's center and radius and are
        // drawn through RL_Shapes with this renderer.
        shapeRender.setColor(Color.valueOf(colorRed));
        RL_Shapes.arc(bound.x+bound.width,bound.y+bound.height,90,180,bound.width,3,10,shapeRender);
        RL_Shapes.arc(bound.x+bound.width,bound.y+bound.height,-90,0,bound.width,3,10,shapeRender);
    }

    protected void renderImage(SpriteBatch batch) {
        Gdx.gl.glEnable(GL20.GL_BLEND);
        batch.setColor(1, 1, 1, active ? 1.0f : DIM_LEVEL);
        batch.draw(texture, bound.x, bound.y, bound.width, bound.height);
        batch.setColor(1, 1, 1, 1);
        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    public void render(SpriteBatch batch) {
        if (visible) {
            renderCircle();
            // Turns off the blending that renderCircle enabled.
            Gdx.gl.glDisable(GL20.GL_BLEND);
        }
    }
}
