/*
 * Keeps plain elements, buttons and a single dialog, and gives each element and button an id from
 * one shared counter. update and render handle only what belongs to the given screen id. While a
 * modal group is active, only elements and buttons in that group are updated, and the dialog is
 * updated either way. Buttons are drawn in three passes: filled boxes, then outlines, then titles
 * or images. setModalGroup stamps a new group number on the given elements and makes it active,
 * and clearModalGroup turns it off.
 */
package com.dortavel.curiositydesktop.RL_ui;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.audio.SoundManager;

import java.util.ArrayList;

public class UImanager {

    /**
     * Incremented before each use, so ids start at 1. clear does not reset it, so ids are not
     * handed out twice.
     */
    private int idCounter;
    private ArrayList<UIelement> elementList = new ArrayList<>();
    private ArrayList<Button> buttonList = new ArrayList<>();
    /**
     * Only grows. modalGroup holds 0 when no modal is active, and otherwise the number from the
     * latest setModalGroup.
     */
    private int modalCounter;
    private int modalGroup;
    private Dialog dialog;

    public UImanager() {
    }

    void addElement(UIelement element) {
        idCounter++;
        element.id = idCounter;
        elementList.add(element);
    }

    void addButton(Button button) {
        idCounter++;
        button.id = idCounter;
        buttonList.add(button);
    }

    void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }


    public void removeButton(Button button) {
        buttonList.remove(button);
    }

    /**
     * The dialog and the id and modal counters are kept.
     */
    void clear() {
        elementList.clear();
        buttonList.clear();
    }

    public boolean isModalActive() {
        return modalGroup != 0;
    }

    public void setModalGroup(UIelement[] elements) {

            // The first group gets 1. After two calls, only elements stamped by the second call
            // update while group 2 is active; null entries in the array are skipped.
            modalCounter++;

        for(UIelement element: elements) {
            if(element == null) {
            }
            else {
                element.modalGroup = modalCounter;
            }
        }
        modalGroup = modalCounter;
    }

    /**
     * Element group numbers stay set; the next setModalGroup uses a fresh number, so they will not
     * match it.
     */
    public void clearModalGroup() {
        modalGroup = 0;
    }

    public void update(float dt, int screenID) {
        // The for-each would throw ConcurrentModificationException if an element's update added to
        // or removed from elementList.
        for(UIelement element: elementList) {
            if(element.screenID == screenID) {
                if (modalGroup == 0 || (element.modalGroup == modalGroup)) {
                    element.update(dt);
                }
            }

        }
        // Reads size on each pass, so a button added during this loop is updated in the same
        // frame.
        for(int i=0;i<buttonList.size();i++) {
            UIelement button = buttonList.get(i);
            if(button.screenID == screenID) {
                if (modalGroup == 0 || (button.modalGroup == modalGroup)) {
                    button.update(dt);
                }
            }
        }
        // The dialog ignores the modal filter and updates whenever its screen matches.
        if(dialog != null) {
            if(dialog.screenID == screenID)dialog.update(dt);
        }
    }

    /**
     * No modal filter is applied to elements here. The dialog draws last, so it sits on top of
     * elements and buttons.
     */
    public void render(SpriteBatch batch, int screenID) {
        for(UIelement element: elementList) {
            if(element.screenID == screenID) {
                element.render(batch);
            }
        }
        renderButtons(batch, screenID);

        renderDialog(batch, screenID);
    }

    private void renderButtons(SpriteBatch batch, int screenID) {
        ShapeRenderer shapeRender = Curiosity.screenMan.getShapeRenderer();
        // Blending stays on across all three passes, so color alpha is honored for the boxes,
        // outlines and text.
        Gdx.gl.glEnable(GL20.GL_BLEND);
        // filled boxes
        shapeRender.begin(ShapeRenderer.ShapeType.Filled);
        for (Button button : buttonList) {
            if(button.screenID == screenID) {
                if(button.color != null && button.visible) {
                    // Buttons in the active modal group are passed over in every pass of this
                    // method.
                    if(modalGroup != 0 && modalGroup == button.modalGroup) continue;
                    // Buttons with a texture get no box or outline; the third pass draws their
                    // image instead.
                    if(button.texture != null) continue;
                    button.renderBox();
                }
            }
        }
        shapeRender.end();

        // borders
        shapeRender.begin(ShapeRenderer.ShapeType.Line);
        for (Button button : buttonList) {
            if(button.screenID == screenID) {
                if(button.color != null && button.visible) {
                    if(modalGroup != 0 && modalGroup == button.modalGroup) continue;
                    if(button.texture != null) continue;
                    button.renderBorder();
                }
            }
        }
        shapeRender.end();

        batch.begin();
        for (Button button : buttonList) {
            if(button.screenID == screenID) {
                // This pass needs no color, so colorless buttons still get their title or image
                // drawn.
                if(button.visible) {
                    if(modalGroup != 0 && modalGroup == button.modalGroup) continue;
                    if(button.texture == null) {
                        button.renderTitle(batch);
                    }
                    else {
                        button.renderImage(batch);
                    }
                }
            }
        }
        batch.end();

        Gdx.gl.glDisable(GL20.GL_BLEND);
    }

    private void renderDialog(SpriteBatch batch, int screenID) {
        if(dialog != null) {
            if(dialog.screenID == screenID)dialog.render(batch);
        }
    }


    public void playButtonSound() {
        // The sound is looked up by file name through resourceMan on every call.
        SoundManager.play(Curiosity.resourceMan.getSound("button.ogg"));
    }

    public void playButtonExitSound() {
        SoundManager.play(Curiosity.resourceMan.getSound("button_exit.ogg"));
    }

    public void playButtonStartSound() {
        SoundManager.play(Curiosity.resourceMan.getSound("button_start.ogg"));
    }
}
