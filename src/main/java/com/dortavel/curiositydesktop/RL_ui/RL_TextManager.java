/*
 * Keeps an ordered list of RL_Text items, forwards update and render to each of them in insertion
 * order, and remembers the most recently added one so a caller can place the next line directly
 * below it. Lookups by id or group scan the whole list in order.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.ui.ScreenManager;

import java.util.ArrayList;
import java.util.List;

public class RL_TextManager {

    /**
     * Set only by addText, so removeText and removeAllText leave it pointing at the last text
     * added.
     */
    private RL_Text currentText;
    private List<RL_Text>      textList         = new ArrayList<RL_Text>();



    public RL_TextManager() {





    }
    public void addText(RL_Text text) {
        addText(text, false);
    }
    /**
     * pulse is unboxed in the if, so it must not be null; when true the text starts its fade-in
     * right away.
     */
    public void addText(RL_Text text, Boolean pulse) {

        textList.add(text);
        currentText = text;
        if(pulse) {
            text.fadeIn();
        }
    }

    /**
     * Keeps the last added text's x and lowers its y by one line height of that text's font; for
     * example, bound (40, 400) with a line height of 24 gives (40, 376). Returns null until any
     * text has been added.
     */
    public Vector2 getCursorPosNextLine() {

     return currentText != null ? new Vector2(currentText.bound.x, currentText.bound.y - currentText.font.getLineHeight()):null;

    }

    public void removeText(RL_Text text) {
        textList.remove(text);
    }

    public RL_Text findTextByID(String id) {
         for(RL_Text text: textList) {
            // Returns the first match in insertion order, so if ids are repeated the earliest text
            // wins.
            if(text.id.equals(id))return text;
         }
        return null;
    }

    public void removeAllText() {

        List<RL_Text> delList = new ArrayList<>();

        for (RL_Text text: textList) {
            delList.add(text);
        }
        textList.removeAll(delList);
    }

    public List<RL_Text> findTextByGroup(int groupId) {

        // Builds a new list, which is empty when no text has that group; changing it leaves the
        // manager's list alone.
        List<RL_Text> textByGroup = new ArrayList<RL_Text>();

        for (RL_Text text: textList) {
           if(text.group == groupId) {
               textByGroup.add(text);
           }
        }
        return textByGroup;
    }
    public float getYforAlignToTop(RL_Text text) {

        return ScreenManager.height;
    }

    public float getXForAlignToVCenter(RL_Text text) {
        return ScreenManager.width/2;
    }

    public void update() {
        for(RL_Text rlText: textList) {
            rlText.update();
        }
    }

    public void render(SpriteBatch batch) {
        for(RL_Text text: textList) {
            text.render(batch);
        }
    }
}
