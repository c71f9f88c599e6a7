/*
 * Full-screen landing-target picker drawn over the film of the orbiter selected on the cruise
 * screen. Each fade-in fetches that orbiter and its sensor. Until the dialog's OK has been clicked
 * once, each fade-in shows the help dialog and map clicks are ignored. update turns orbit progress
 * into how much film is uncovered, and render layers film, grid and crosshair. A click searches
 * for a nearby artifact and opens a dialog, and the chosen index goes to the EDL screen when
 * fade-out ends.
 */
package com.dortavel.curiositydesktop.remoteSensing;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.dortavel.curiositydesktop.Constants;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.celestrial.ArtifactData;
import com.dortavel.curiositydesktop.game.MissionControl;
import com.dortavel.curiositydesktop.spaceship.Orbiter;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class MapScreen extends RL_Screen_libgdx {
    RemoteSensor sensor;
    Sprite spMain;
    Texture txMain;
    /**
     * Mode indices passed to dialog.setModeIndex: general for the help text, artifact for both
     * click results.
     */
    private final int dialog_general = 0;
    private final int dialog_artifact = 1;
    /**
     * Starts far outside the visible area so no crosshair shows before the first click.
     */
    private int selectedX = -1000;
    private int selectedY = -1000;
    /**
     * Index into the current planet's artifact array, or -1 when nothing is selected.
     */
    private int targetIndex = -1;
    private Button btn_return;
    ShapeRenderer shapeRender;
    private Color crossHairColor;
    private Dialog dialog;
    /**
     * Set the first time the dialog's OK button is clicked. Until then mouseUp ignores the map and
     * every fade-in shows help again.
     */
    private boolean helpWasShown;
    /**
     * Snapshot of targetIndex taken at fade-in, restored when the artifact dialog is cancelled.
     */
    private int oldTargetIndex;
    private MapGrid mapGrid;
    private Orbiter orbiter;

    public MapScreen() {
        title = "map";
        id = Constants.MAP;
        btn_return = new Button(this, "OK", scale * 120, scale * 50, 670 * scale, ScreenManager.height - 60 * scale, new Color(Color.GREEN));
        shapeRender = Curiosity.screenMan.getShapeRenderer();
        crossHairColor = new Color(1, 1, 1, 1);
        dialog = new Dialog(this, 220 * scale, ScreenManager.height, 420 * scale, 140 * scale, 10 * scale, new Color(Color.GREEN), false);
        dialog.setBackgroundAlpha(1f);

        // Whole-screen grid with 5 rows and 10 columns, giving 36-degree label steps in both
        // directions.
        mapGrid = new MapGrid(0, 0, ScreenManager.width, ScreenManager.height, 5, 10);
    }


    private void showNoArtifactDialog() {
        dialog.setText("No artifact found at this location.");
        dialog.setColor(new Color(1, 1, 0, 1));
        dialog.setTextColor(new Color(0, 0, 0, 1));
        dialog.setBorderColor(new Color(1, 1, 0, 1));
        dialog.disableCancel();
        dialog.setModeIndex(dialog_artifact);
        dialog.show();
    }

    private void showArtifactDialog() {
        String landerMessage = "";
        // Cancel is enabled in both cases so the player can keep the earlier target.
        switch (getLanderStatus()) {
            case NEW_LANDER:
                dialog.enableCancel();
                landerMessage = "Do you want to start a Curiosity Rover mission to this location?";
                break;
            case LANDER:
                dialog.enableCancel();
                landerMessage = "Do you want to update the destination of the Curiosity Rover mission?";
                break;

        }
        dialog.setText("Artifact found! EDL trajectory set.\n" + landerMessage);
        dialog.setColor(new Color(0, .7f, 0, 1));
        dialog.setTextColor(new Color(1, 1, 1, 1));
        dialog.setBorderColor(new Color(0, 1, 0, 1));
        dialog.setModeIndex(dialog_artifact);
        dialog.show();
    }

    private void showHelpDialog() {
        dialog.setText("Real-time image from " + orbiter.getCallSign().toUpperCase() + ". Select target destination for your next lander mission. ");
        dialog.setColor(new Color(0, .7f, 0, 1));
        dialog.setTextColor(new Color(1, 1, 1, 1));
        dialog.setBorderColor(new Color(0, 1, 0, 1));
        dialog.disableCancel();
        dialog.setModeIndex(dialog_general);
        dialog.show();
    }

    private enum LanderStatus {NEW_LANDER, LANDER}

    /**
     * Returns LANDER when the cruise screen's cruiser has the call sign "msl", otherwise
     * NEW_LANDER. Only NEW_LANDER starts a mission on OK.
     */
    private LanderStatus getLanderStatus() {
        if (Curiosity.missionControl.getCruiseScreen().getCruiser().callSign.equals("msl"))
            return LanderStatus.LANDER;
        else
            return LanderStatus.NEW_LANDER;
    }

    private void startRoverMission() {
        Curiosity.screenMan.navClear();
        Curiosity.missionControl.startMission(3);
    }

    @Override
    public void update(float delta) {
        // orbiter is set only in onFadeInStart, so nothing advances before the first fade-in.
        if (orbiter != null) {
            // Completed orbits select the sector row, the current orbit fraction the column
            float orbitCount = orbiter.getOrbitCount();
            // Example: orbitCount 1.25 on an 800-wide screen gives row 1 and x 200, so row 0 shows
            // fully and row 1 shows up to x 200.
            int y = (int) orbitCount;
            int x = (int) ((orbitCount - y) * ScreenManager.width);
            sensor.setSector(x, y);
        }


    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        // sensor.render needs an active batch, while MapGrid.render begins its own, so the batch
        // must be ended in between.
        spriteBatch.begin();
        sensor.render(spriteBatch);
        spriteBatch.end();
        mapGrid.render(spriteBatch);
        renderCrossHair();
    }


    @Override
    public void mouseUp(int x, int y) {
        // Clicks over the OK button or the dialog are left alone so they don't also move the
        // target.
        if (btn_return.isInside(x, y) || dialog.isInside(x, y))
            return;
        // Map clicks count only after the help dialog has been acknowledged.
        if (helpWasShown) {
            targetIndex = getTargetIndex(x, y);
            if (targetIndex >= 0) {
                // On a hit the crosshair snaps to the artifact, with its y flipped back to screen
                // space, and turns blue. A miss marks the click in red.
                selectedX = (int) MissionControl.currentPlanet.rawData.artifact[targetIndex].location.x;
                selectedY = ScreenManager.height - (int) MissionControl.currentPlanet.rawData.artifact[targetIndex].location.y;
                crossHairColor.set(0, 0, 1, 1);
                showArtifactDialog();
            } else {
                selectedX = x;
                selectedY = y;
                crossHairColor.set(1, 0, 0, 1);
                showNoArtifactDialog();
            }
        }

    }

    private void renderCrossHair() {
        // The colour is set before begin and carries over to the circle outline, which shares the
        // bars' centre.
        shapeRender.setColor(crossHairColor);
        shapeRender.begin(ShapeRenderer.ShapeType.Filled);
        // A 40x4 horizontal bar and a 4x40 vertical bar, both scaled and centred on the selected
        // point.
        shapeRender.rect(selectedX - 20 * scale, selectedY - 2 * scale, 40 * scale, 4 * scale);
        shapeRender.rect(selectedX - 2 * scale, selectedY - 20 * scale, 4 * scale, 40 * scale);
        shapeRender.end();
        shapeRender.begin(ShapeRenderer.ShapeType.Line);
        shapeRender.circle(selectedX, selectedY, 10 * scale);
        shapeRender.end();
    }

    private int getTargetIndex(int x, int y) {
        ArtifactData[] artifact = MissionControl.currentPlanet.rawData.artifact;
        // Compared against the squared distance
        float radius2 = 900 * scale;
        for (int i = 0; i < artifact.length; i++) {
            // Mouse y is flipped into the artifacts' coordinate space. The first artifact in array
            // order that is within range wins, and an empty array gives -1.
            if (artifact[i].location.dst2(x, ScreenManager.height - y) < radius2)
                return i;
        }
        return -1;
    }

    @Override
    public void mouseDown(int x, int y) {

    }

    @Override
    public void mouseMove(int x, int y) {

    }

    @Override
    public void mousePressed(int x, int y) {

    }

    @Override
    public void keyPressed(int keyCode) {
        // Back, Escape and Delete leave the screen the same way the OK button does.
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.ESCAPE || keyCode == Input.Keys.DEL) {
            Curiosity.screenMan.navBack();
            Curiosity.screenMan.getUIman().playButtonSound();
        }
    }


    @Override
    public void onFadeInStart() {
        // Fetched on every fade-in, so update and render follow whichever orbiter is currently
        // selected.
        orbiter = Curiosity.missionControl.getCruiseScreen().getSelectedOrbiter();
        sensor = orbiter.getSensor();
        // Remembered so that a cancelled artifact dialog can restore the target held on arrival.
        oldTargetIndex = targetIndex;
        if (!helpWasShown) {
            dialog.setModal();
            showHelpDialog();
        }
    }

    @Override
    public void onFadeoutStart() {
        // Closes any open dialog so it is not left showing while the screen fades away.
        if (dialog != null) {
            if (dialog.isOpen())
                dialog.hide();
        }
    }


    @Override
    public void onFadeoutEnd() {
        // Hands over the selection, or -1 when there is none, then frees the sensor's film
        // texture.
        Curiosity.missionControl.getEDLScreen().setTargetArtifact(targetIndex);
        Curiosity.screenMan.clearBackgroundUpdate();
        sensor.dispose();
    }

    @Override
    public void dispose() {
        if (txMain != null)
            txMain.dispose();
    }

    @Override
    public void onClick(UIelement clickedElement, float x, float y) {
        int id = clickedElement.id;
        if (id == btn_return.id) {
            Curiosity.screenMan.navBack();
            Curiosity.screenMan.getUIman().playButtonSound();
        } else if (dialog.overButton(id)) {
            // Every dialog's OK also counts as acknowledging help. A mission starts only when an
            // artifact is picked and the call sign is not "msl".
            dialog.hide();
            helpWasShown = true;
            if (targetIndex != -1 && getLanderStatus() == LanderStatus.NEW_LANDER)
                startRoverMission();
        } else if (dialog.overCancelButton(id)) {
            // Cancel restores the target held at fade-in, while the crosshair stays where it is.
            targetIndex = oldTargetIndex;
            dialog.hide();
        }
    }

    @Override
    public void onTouch(UIelement uIelement, float x, float y) {

    }

    @Override
    public void onFadeInEnd() {

    }

    @Override
    public void onResume() {
        // onPause frees the film texture through dispose, and onResume reloads it here.
        sensor.reactivate();
    }

    @Override
    public void onPause() {
        sensor.dispose();
    }


}
