/*
 * Static helpers that draw a texture with a sprite batch, sized by the global screen scale times a
 * per-call scale. Each call begins and ends the batch itself, so it cannot be used while the batch
 * is already drawing.
 */
package com.dortavel.curiositydesktop.RL_import;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class RL_Render {


/*
render an image at a certain location within a sprite batch
*/

    public static void image(SpriteBatch sb, Texture image, float posX, float posY, float scale) {

        float fscale = RL_Screen_libgdx.scale;
        float width = image.getWidth() * scale * fscale;
        float height = image.getHeight() * scale * fscale;
        sb.begin();
        sb.draw(image, posX, posY, width, height);
        sb.end();
    }

    public static void image(SpriteBatch sb, Texture image, float positionX, float positionY, float orginX, float orginY, float scale, float rotationZ) {

        float fscale = RL_Screen_libgdx.scale * scale;
        sb.begin();


        // Shifting by the origin puts the rotation pivot at positionX, positionY, and the added
        // 180 degrees turns each image half way round from the given angle.
        sb.draw(image, positionX - orginX, positionY - orginY, orginX, orginY, image.getWidth(), image.getHeight(), fscale, fscale, (float) (rotationZ + 180), 0, 0, image.getWidth(), image.getHeight(), false, false);
        sb.end();

    }

}
