/*
 * Loads libGDX textures, sounds, text, pixmaps and one texture atlas from internal files. Textures
 * added through addTexture and all sounds are cached by file name, and removeTexture or clear
 * disposes them. loadTexture, loadPixmap and loadTextFile return objects the caller owns. Only one
 * atlas is held at a time.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.dortavel.curiositydesktop.audio.SoundItem;

import java.util.HashMap;
import java.util.Map;

public class ResourceManager {
    private TextureAtlas textureAtlas;

    Map<String, Texture> textureMap;
    Map<String, SoundItem> soundMap;

    public ResourceManager() {
        textureMap = new HashMap<String, Texture>();
        soundMap = new HashMap<String, SoundItem>();
    }

    public Texture addTexture(String fileName, boolean filtered) {
        Texture tx = new Texture(Gdx.files.internal(fileName));
        // Filtered textures get linear minification and nearest magnification.
        if (filtered)
            tx.setFilter(TextureFilter.Linear, TextureFilter.Nearest);
        textureMap.put(fileName, tx);
        return tx;
    }

    /**
     * Not cached, so clear never disposes it; the caller must do that.
     */
    public Texture loadTexture(String fileName, boolean filtered) {
        Texture tx = new Texture(Gdx.files.internal(fileName));
        if (filtered) tx.setFilter(TextureFilter.Linear, TextureFilter.Nearest);
        return tx;
    }

    public void removeTexture(String fileName) {
        // Unknown names are ignored; a found texture is dropped from the cache before it is
        // disposed.
        Texture tx = textureMap.get(fileName);
        if (tx != null) {
            textureMap.remove(fileName);
            tx.dispose();
        }
    }

    public Texture getTexture(String fileName) {
        return textureMap.get(fileName);
    }

    /**
     * Always returns true.
     */
    public boolean addSound(String fileName) {
        Sound sound = Gdx.audio.newSound(Gdx.files.internal(fileName));
        soundMap.put(fileName, new SoundItem(sound));
        return true;
    }

    public SoundItem getSound(String fileName) {
        return soundMap.get(fileName);
    }

    /**
     * Disposes every cached texture and sound, plus the current atlas.
     */
    public void clear() {
        for (Texture tx : textureMap.values()) {
            tx.dispose();
        }
        textureMap.clear();
        for (SoundItem s : soundMap.values()) {
            s.dispose();
        }
        soundMap.clear();
        if (textureAtlas != null) {
            textureAtlas.dispose();
        }
    }

    public String loadTextFile(String fileName) {
        return Gdx.files.internal(fileName).readString();
    }

    public Pixmap loadPixmap(String fileName) {
        return new Pixmap(Gdx.files.internal(fileName));
    }

    /**
     * The previous atlas is disposed first, so objects from an earlier getTextureAtlas call must
     * not be used afterwards.
     */
    public TextureAtlas loadTextureAtlas(String fileName) {
        if (textureAtlas != null) {
            textureAtlas.dispose();
        }
        textureAtlas = new TextureAtlas(Gdx.files.internal(fileName));
        return textureAtlas;
    }

    public TextureAtlas getTextureAtlas() {
        return textureAtlas;
    }

}
