/*
 * Main menu screen: it draws a scaled background image with a version label and maps clicks on
 * fixed regions over it to screen switches, native calls or a mission dialog. The constructor lays
 * out the button regions from the background's fill scale. On the first fade-in they are shifted
 * once by the background's centering offset. Textures are created on every fade-in and disposed
 * when the fade-out ends. The dialog's confirm button starts whichever mission a showMissionDetail
 * lookup last stored.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.Texture.TextureFilter;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.game.MissionData;
import com.dortavel.curiositydesktop.ui.ScreenManager;

public class MenuScreen extends RL_Screen_libgdx {
    public static final int BACKGROUND_WIDTH = 1024;
    public static final int BACKGROUND_HEIGHT = 512;
    public static final int BUTTON_HEIGHT = 30;
    public static final int LEFT_BUTTONS_X = 780;
    /**
     * Set from outside; when true, the film is shown at the end of the next fade-in, and the flag
     * is reset as the screen fades out.
     */
    public static boolean showAd;
    Texture txMain, txLeftMenu;
    Sprite spMain, spLeftMenu;
    public static final int MARGIN = 10;
    public static final int TOP_MARGIN = -80;
    private MissionData missionData;
    private boolean isFirstFadeIn = true;
    public static final float GAME_SERVICES_ICON_SCALE = 0.1f;

    private Button btn_spaceFlight;
    private Button btn_settings;
    private Button btn_edlChart;
    private Button btn_reflective;
    private Button btn_mslMission, btn_orbitalMission;
    private Button btn_EDL_phase, btn_DL_phase;
    private Button btn_gPlusSignIn, btn_achievements, btn_leaderboard;

    private Vector2 backgroundOffset;
    private Dialog dialog;

    public MenuScreen() {
        title = "menu";
        id = Constants.MENU;
        // This is the same scale the background sprite gets in onFadeInStart, so the button
        // regions line up with the image.
        float imgScale = Curiosity.screenMan.getFillScale(BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
        float buttonScale = imgScale;

        // The left column's x is measured back from the right edge: with width 2048 and scale 2,
        // bx1 = 2048 - 780*2 = 488.
        float bx1 = ScreenManager.width - (LEFT_BUTTONS_X * imgScale);

        // Heights step down by 50 scaled units per button, from 255 to 55, forming one stacked
        // column.
        btn_EDL_phase = new Button(this, "", 260 * buttonScale, BUTTON_HEIGHT * imgScale, bx1, 255 * buttonScale, null);
        btn_DL_phase = new Button(this, "", 200 * buttonScale, BUTTON_HEIGHT * imgScale, bx1, 205 * buttonScale, null);

        btn_spaceFlight = new Button(this, "", 200 * buttonScale, BUTTON_HEIGHT * imgScale, bx1, 155 * buttonScale, null);
        btn_edlChart = new Button(this, "", 125 * buttonScale, BUTTON_HEIGHT * imgScale, bx1, 105 * buttonScale, null);
        btn_settings = new Button(this, "", 120 * buttonScale, BUTTON_HEIGHT * imgScale, bx1, 55 * buttonScale, null);

        float brx = ScreenManager.width - (280 * buttonScale);
        btn_reflective = new Button(this, "", 55 * buttonScale, 40 * buttonScale, brx, 48 * buttonScale, null);

        float mRX = ScreenManager.width - (570 * buttonScale);
        btn_mslMission = new Button(this, "", 215 * buttonScale, BUTTON_HEIGHT * imgScale, mRX, 110 * buttonScale, null);
        btn_orbitalMission = new Button(this, "", 210 * buttonScale, BUTTON_HEIGHT * imgScale, mRX, 55 * buttonScale, null);

        // Built hidden; showMissionDetail opens it, and onClick checks its button ids before any
        // other button.
        dialog = new Dialog(this, buttonScale * 130, ScreenManager.height, buttonScale * 500, buttonScale * 400, buttonScale * 15, new Color(Color.BLACK), true);
        dialog.setBackgroundAlpha(0.75f);
        dialog.setTextColor(new Color(Color.WHITE));
        dialog.setBorderColor(new Color(Color.WHITE));
        // The game-services icons sit along the bottom at 10, 80 and 150 scaled units and are
        // hidden from the start.
        btn_gPlusSignIn = new Button(this, "", 0f, 0f, buttonScale * 10f, buttonScale * 10f, null);
        btn_gPlusSignIn.setImage("games_controller.png", GAME_SERVICES_ICON_SCALE);
        btn_gPlusSignIn.hide();
        btn_leaderboard = new Button(this, "", 0f, 0f, buttonScale * 80f, buttonScale * 10f, null);
        btn_leaderboard.setImage("games_leaderboards_green.png", GAME_SERVICES_ICON_SCALE);
        btn_leaderboard.hide();

        btn_achievements = new Button(this, "", 0f, 0f, buttonScale * 150f, buttonScale * 10f, null);
        btn_achievements.setImage("games_achievements_green.png", GAME_SERVICES_ICON_SCALE);
        btn_achievements.hide();
    }

    @Override
    public void update(float deltaTime) {
    }

    @Override
    public void render(SpriteBatch batch) {

        // spMain stays null until the first onFadeInStart, so nothing is drawn before then.
        if (spMain != null) {
            batch.begin();
            spMain.draw(batch);
            // Curiosity.font is a static shared object, so its scale is set before every draw.
            Curiosity.font.getData().setScale(Curiosity.fontSizeNorm);
            Curiosity.font.draw(batch, "v:" + Curiosity.version, scale * 10, ScreenManager.height - (scale * 5));
            batch.end();
        }
    }

    /**
     * Stores the looked-up mission in missionData, which the dialog's confirm button later starts.
     */
    public void showMissionDetail(int missionID) {
        missionData = Curiosity.missionControl.getMissionData(missionID);
        showMissionDetail(missionData);
    }

    public void showMissionDetail(String id) {
        missionData = Curiosity.missionControl.getMissionFromCallSign(id);
        showMissionDetail(missionData);
    }

    /**
     * Leaves missionData unchanged; when a caller comes straight here, confirm starts whatever an
     * earlier lookup stored.
     */
    public void showMissionDetail(MissionData mData) {

        dialog.setText(mData.name + "\n\n" + mData.description);
        dialog.show();
        dialog.setModal();
    }

    @Override
    public void onTouch(UIelement ui, float x, float y) {
    }

    @Override
    public void onClick(UIelement ui, float x, float y) {

        // Dialog buttons are tested before screen buttons, so the confirm or cancel of an open
        // dialog takes precedence.
        if (dialog.overButton(ui.id)) {
            dialog.hide();
            Curiosity.screenMan.getUIman().playButtonStartSound();
            // Starts the mission stored by the last int or String showMissionDetail call.
            Curiosity.missionControl.startMission(missionData);
        } else if (dialog.overCancelButton(ui.id)) {
            Curiosity.screenMan.getUIman().playButtonExitSound();
            dialog.hide();
        } else if (ui == btn_spaceFlight) {
            Curiosity.screenMan.switchTo("space_flight_101", true, 0f);
            Curiosity.screenMan.getUIman().playButtonSound();
        } else if (ui == btn_mslMission) {
            showMissionDetail("msl");
            Curiosity.screenMan.getUIman().playButtonSound();
        } else if (ui == btn_orbitalMission) {
            Curiosity.screenMan.switchTo("destinations", true, 0f);
            Curiosity.screenMan.getUIman().playButtonSound();
        } else if (ui == btn_settings) {
            Curiosity.getInstance().nativeFunctions.openSettings();
            Curiosity.screenMan.getUIman().playButtonSound();
        } else if (ui == btn_edlChart) {
            Curiosity.screenMan.switchTo("edl_chart", true, 0f);
            Curiosity.screenMan.getUIman().playButtonSound();
        } else if (ui == btn_DL_phase) {
            // The two phase buttons open the last two missions by id: with 10 missions, DL uses 8
            // and EDL uses 9.
            showMissionDetail(Curiosity.missionControl.getMissionCount() - 2);
            Curiosity.screenMan.getUIman().playButtonSound();
        } else if (ui == btn_EDL_phase) {
            showMissionDetail(Curiosity.missionControl.getMissionCount() - 1);
            Curiosity.screenMan.getUIman().playButtonSound();
        } else if (ui == btn_reflective) {
            Curiosity.screenMan.getUIman().playButtonSound();
            Curiosity.getInstance().nativeFunctions.showDortaVelFilm();
        }
    }

    @Override
    public void keyPressed(int keycode) {
        // back navigation keys
        if (keycode == Keys.BACK || keycode == Keys.DEL || keycode == 131) {
            Curiosity.screenMan.getUIman().playButtonSound();
            Curiosity.screenMan.navBack();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
        // An open dialog is closed on pause, so the menu resumes without it.
        if (dialog.isOpen()) dialog.hideImmediate();
    }

    @Override
    public void onFadeInStart() {
        // The back key is left to the system while the menu shows; onFadeoutEnd catches it again.
        Gdx.input.setCatchBackKey(false);
        float imgScale = Curiosity.screenMan.getFillScale(BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
        // New textures are made on each fade-in, matched by the disposals in onFadeoutEnd.
        txMain = new Texture(Gdx.files.internal("menu_img.png"));
        txMain.setFilter(TextureFilter.Linear, TextureFilter.Linear);
        spMain = new Sprite(txMain, 0, 0, 1024, 512);
        spMain.setOrigin(0, 0);
        spMain.setScale(imgScale);
        // updateImageButtons negates this returned offset before shifting the buttons.
        backgroundOffset = Curiosity.screenMan.centerSprite(spMain);
        // Reposition UI
        if (isFirstFadeIn) {
            // The flag keeps this to the first fade-in, so later fade-ins keep the positions set
            // then.
            updateImageButtons();
            isFirstFadeIn = false;
        }
        txLeftMenu = new Texture(Gdx.files.internal("left_menu.png"));
        spLeftMenu = new Sprite(txLeftMenu, 0, 0, 282, 230);
        spLeftMenu.setOrigin(0, 0);
        spLeftMenu.setScale(imgScale);
        spLeftMenu.setPosition(0, ScreenManager.height - (310 * imgScale));
    }

    @Override
    public void onFadeInEnd() {
        if (showAd) {
                Curiosity.getInstance().nativeFunctions.showDortaVelFilm();
        }
    }

    @Override
    public void onFadeoutStart() {
        if (showAd) {
            showAd=false;
        }
    }

    @Override
    public void onFadeoutEnd() {
        // Restores back-key catching for the screen that follows.
        Gdx.input.setCatchBackKey(true);
        txMain.dispose();
        txLeftMenu.dispose();
    }

    @Override
    public void dispose() {
        txMain.dispose();
        txLeftMenu.dispose();
    }

    private void updateImageButtons() {
        // For a centering offset of (12, -40), n is (-12, 40), which is applied to each button
        // below; the game-services buttons are not moved.
        Vector2 n = new Vector2(-backgroundOffset.x, -backgroundOffset.y);
        btn_EDL_phase.addPosition(n);
        btn_DL_phase.addPosition(n);
        btn_spaceFlight.addPosition(n);
        btn_edlChart.addPosition(n);
        btn_settings.addPosition(n);
        btn_mslMission.addPosition(n);
        btn_orbitalMission.addPosition(n);
        btn_reflective.addPosition(n);

    }
}
