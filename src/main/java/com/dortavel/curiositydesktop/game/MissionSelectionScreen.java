/*
 * Shows the spacecraft available for the planet in MissionControl.selectedPlanetData as a paged
 * grid of four rows, two columns by two rows, each with an icon, saved orbit progress and four
 * buttons. onFadeInStart reads the JSON list, keeps the matching entries and builds page 0, and
 * showPage rebuilds each row's SpacecraftData and buttons from LocalStorage. render draws the
 * current page and refreshes orbit counts every 100 frames. onClick maps a button's position in
 * buttonArray to its action, and Prepare or Slingshot opens one shared modal dialog whose OK
 * button starts the mission through missionControl. Fading out hides the dialog, removes the row
 * buttons and releases the icon textures.
 */
package com.dortavel.curiositydesktop.game;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortavel.curiositydesktop.Constants;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.LocalStorage;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.SpacecraftInfo;
import com.dortavel.curiositydesktop.celestrial.PlanetData;
import com.dortavel.curiositydesktop.spaceship.OrbiterSavedData;
import com.dortavel.curiositydesktop.spaceship.SpacecraftData;
import com.dortavel.curiositydesktop.ui.ScreenManager;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * MissionSelectionScreen is the screen used to select the mission/spacecraft
 */
public class MissionSelectionScreen extends RL_Screen_libgdx {
    /**
     * Layout sizes in unscaled units; each is multiplied by scale before use.
     */
    public static final int ICON_SIZE = 110;
    public static final int BUTTON_HEIGHT = 25;
    public static final int BUTTON_WIDTH = 100;
    public static final int MARGIN = 10;
    public static final int ROW_HEIGHT = 180;
    public static final float FONT_SCALE = 0.72f;
    /**
     * Four rows per page fill the two-column, two-row grid that renderRow and showPage compute
     * from count % 2 and count / 2.
     */
    public static final int ITEM_PER_PAGE = 4;

    /**
     * These IDs are set as the dialog's content ID and are matched against the answer passed to
     * onClosed in onClick.
     */
    private static final int MISSION_MSG_ID = 0;
    private static final int SLINGSHOT_MSG_ID = 1;
    /**
     * Buttons per spacecraft row, each in a fixed slot: 0 Prepare, 1 Restart, 2 Wiki Info, 3
     * Slingshot mode; it has the same value as ITEM_PER_PAGE.
     */
    private static final int buttonsPerSection = ITEM_PER_PAGE;
    private static final String slingshotMsg = "WARNING: You've selected the slingshot mode. This means that your booster rocket " +
                                               "will have only 25% fuel and it won't be able to put you on a direct trajectory" +
                                               " to mars. What you will have to do is slingshot around earth 6 times. Each time " +
                                               "you approach the lowest point in your orbit you will fire the TCM engine on your orbiter" +
                                               " for a short time to gain speed. \nGOOD LUCK!  See you  in orbit.";
    /**
     * Frame number of the last orbit-count refresh in render.
     */
    private int updateFrame;
    private Button btn_return;
    private Button btn_next;
    private Button btn_previous;
    private Dialog dialog;
    /**
     * Set by the Slingshot button, cleared at the start of every row-button click and on fade-out;
     * it decides which dialog opens and how OK is handled.
     */
    private boolean isSlingshotMission;
    /**
     * Absolute index into spacecraftInfoList and spacecraftDataArray, set before the dialog opens
     * and read later by launchCraft.
     */
    private int missionIndex;
    private List<SpacecraftInfo> spacecraftInfoList;
    /**
     * Buttons for the rows of the current page only, four per row in slot order, so a click's
     * position gives both row and action.
     */
    private Button[] buttonArray;
    /**
     * The size-3 array from the constructor is replaced by loadSpacecraftInfo before any page is
     * built; entries are filled page by page in showPage.
     */
    private SpacecraftData[] spacecraftDataArray;
    private int pageIndex;

    @Override
    public void onTouch(UIelement element, float screenX, float screenY) {

    }

    /**
     * Builds the fixed Exit, Next and Previous buttons and the shared dialog; spacecraft rows are
     * only built later, on fade-in.
     */
    public MissionSelectionScreen(){
        super();
        spacecraftDataArray = new SpacecraftData[3];
        pageIndex = 0;
        this.spacecraftInfoList = new ArrayList<SpacecraftInfo>();
        title = "spacecraft_selector";
        id = Constants.SPACECRAFT_SELECTOR;
        final Color yellow = new Color(Color.YELLOW);
        btn_return = new Button(this,"Exit",143 * scale,scale *30, ScreenManager.width - scale *153, 5 * scale, yellow);

        btn_next = new Button(this,"Next",143 * scale,scale *30,  ScreenManager.width / 2 + 50 , 50 * scale, yellow);
        // All three buttons are 143 * scale wide, so Previous ends 50 pixels left of center just
        // as Next starts 50 pixels right of it.
        float btnPrevX = ScreenManager.width / 2 - (btn_return.getBound().width + 50);
        btn_previous = new Button(this,"Previous",143 * scale,scale *30,btnPrevX, 50 * scale, yellow);


        createDialog();
    }

    private void exitScreen(){
        dialog.hide();
        Curiosity.screenMan.navBack();
    }

    /**
     * Relies on missionIndex set by showOrbiterDetail; the call sign comes from the SpacecraftData
     * built in showPage.
     */
    private void launchCraft(){
        if(isSlingshotMission){
            Curiosity.missionControl.startSlingshotMission(spacecraftDataArray[missionIndex].callSign);
        }else{
            Curiosity.missionControl.startMission(spacecraftDataArray[missionIndex].callSign, false);
        }
    }

    /**
     * index is the row on the current page; for example row 2 on page 1 gives missionIndex 2 + 1 *
     * 4 = 6.
     */
    public void showOrbiterDetail(int index){
        missionIndex = index+pageIndex*ITEM_PER_PAGE;
        if(isSlingshotMission) {
            showDialogForSlingshot();
        } else {
            showDialogForMission();
        }
    }

    private void showDialogForMission(){
        dialog.setText(spacecraftInfoList.get(missionIndex).description);
        dialog.setContentID(MISSION_MSG_ID);
        dialog.setOkButtonText("LAUNCH");

        dialog.show();
        dialog.setModal();
    }

    private void showDialogForSlingshot(){
        dialog.setText(slingshotMsg);
        dialog.setContentID(SLINGSHOT_MSG_ID);
        dialog.setOkButtonText("CONTINUE");
        dialog.show();
        dialog.setModal();
    }

    /**
     * Deletes the saved orbiter and returns the row's buttons to their not-yet-launched state;
     * clearing orbitStartDate makes renderRow draw the icon undimmed again.
     */
    private void resetCraft(int index){
        missionIndex = index + pageIndex * ITEM_PER_PAGE;
        LocalStorage.getInstance().removeOrbiter(spacecraftInfoList.get(missionIndex).callSign);
        buttonArray[index * buttonsPerSection].enable();
        buttonArray[index * buttonsPerSection + 3].enable();
        // Slingshot mode follows the mission's can_slingshot flag, as in showPage.
        if(Curiosity.missionControl.getMissionFromCallSign(spacecraftInfoList.get(missionIndex).callSign.toLowerCase()).can_slingshot)
            buttonArray[index * buttonsPerSection + 3].enable();
        else
            buttonArray[index * buttonsPerSection + 3].disable();
        // Restart is left disabled until a saved orbit exists again.
        buttonArray[index * buttonsPerSection + 1].disable();
        spacecraftDataArray[missionIndex].orbitStartDate = 0;
    }

    private void openWikiLink(int index){
        missionIndex = index + pageIndex * ITEM_PER_PAGE;
        Curiosity.getInstance().nativeFunctions.openUri(spacecraftInfoList.get(missionIndex).link);
    }

    /**
     * Parses the whole JSON array but keeps only entries whose destination equals the planet name
     * in lower case, for example "Mars" becomes "mars"; each kept entry gets its icon texture
     * loaded from callSign + ".png".
     */
    private void loadSpacecraftInfo(PlanetData planetData){
        String fileContent= Curiosity.resourceMan.loadTextFile("spacecraft_info.json");
        JsonParser parser = new JsonParser();
        JsonArray rootJsonArray = parser.parse(fileContent).getAsJsonArray();
        Gson gson = new Gson();
        spacecraftInfoList.clear();
        for(JsonElement jsonElement: rootJsonArray){
            SpacecraftInfo info = gson.fromJson(jsonElement, SpacecraftInfo.class);
            if(info.destination.equals(planetData.name.toLowerCase())){
                spacecraftInfoList.add(info);
                info.image = Curiosity.getInstance().resourceMan.addTexture(info.callSign + ".png", true);
            }
        }
        // The data array is sized to the filtered list so render and showPage index both with the
        // same i.
        spacecraftDataArray = new SpacecraftData[spacecraftInfoList.size()];
    }

    @Override
    public void keyPressed(int keyCode) {
        // Back, Backspace and Escape all leave the screen the same way as the Exit button.
        if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.BACKSPACE || keyCode == Input.Keys.ESCAPE) {
            exitScreen();
        }
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void onFadeInStart(){
        // Reloaded on every fade-in because onFadeoutEnd releases the textures and buttons.
        loadSpacecraftInfo(MissionControl.selectedPlanetData);
        showPage(0);
    }
    @Override
    public void onFadeInEnd(){

    }

    @Override
    public void onFadeoutStart(){
        // -1 matches neither message ID, so a pending onClosed callback takes no action.
        dialog.setContentID(-1);
        if(dialog.isOpen())
            dialog.hide();
        isSlingshotMission = false;
    }

    @Override
    public void onFadeoutEnd(){
        // Buttons must be removed from the UI manager here, since dispose only releases textures.
        clearAllItemsButtons();
        dispose();
    }

    @Override
    public void mouseDown(int x, int y) {

    }

    @Override
    public void mouseUp(int x, int y) {

    }

    @Override
    public void mouseMove(int x, int y) {

    }

    @Override
    public void mousePressed(int x, int y) {
    }

    @Override
    public void dispose() {
        // Removes each texture by the same name it was added under in loadSpacecraftInfo.
        for(SpacecraftInfo info: spacecraftInfoList) {
            Curiosity.resourceMan.removeTexture(info.callSign + ".png");
        }
    }

    @Override
    public void onPause(){
        // Closes the dialog without animation when the app is paused.
        if(dialog.isOpen())
            dialog.hideImmediate();
    }

    @Override
    public void onResume(){

    }
    @Override
    public void render(SpriteBatch batch) {
        // The batch stays begun across the loop; renderRow ends and restarts it around its shape
        // drawing.
        batch.begin();
        Curiosity.screenMan.fillWithBlack();

        ShapeRenderer shapeRenderer = Curiosity.screenMan.getShapeRenderer();
        shapeRenderer.setColor(0.2f, 0.2f, 0.2f, 1f);

        int i = pageIndex * ITEM_PER_PAGE;
        // For 6 spacecraft on page 1, i runs from 4 to 5 and count from 0 to 1; the last page may
        // hold fewer than four rows.
        int maxItem = Math.min((pageIndex + 1) * ITEM_PER_PAGE, spacecraftDataArray.length);

        int count = 0;
        while(i < maxItem) {
            SpacecraftData spacecraftData = spacecraftDataArray[i];
            renderRow(batch, shapeRenderer, i, count);
            // Each row on the page refreshes in the same frame because updateFrame is only moved
            // forward after the loop.
            if (ScreenManager.frameCount - updateFrame > 100) {// update every 100 frames
                updateOrbitCount(spacecraftData);
            }
            i++;
            count++;
        }
        batch.end();
        if (ScreenManager.frameCount - updateFrame > 100) {// update every 100 frames
            updateFrame = ScreenManager.frameCount;
        }
    }

    /**
     * orbitCount is elapsed milliseconds since orbitStartDate divided by orbitalPeriod, truncated;
     * for example 10,000,000 elapsed with a period of 3,000,000 gives 3. Null data and zero or
     * negative values are skipped, which avoids division by zero.
     */
    private void updateOrbitCount(SpacecraftData spacecraftData){
        if(spacecraftData != null && spacecraftData.orbitalPeriod > 0 && spacecraftData.orbitStartDate > 0)
            spacecraftData.orbitCount = (int)((Calendar.getInstance().getTimeInMillis() - spacecraftData.orbitStartDate) / spacecraftData.orbitalPeriod);
    }

    /**
     * count is the position on the page, so count 3 draws at column 1, row 1.
     */
    private void renderRow(SpriteBatch batch, ShapeRenderer shapeRenderer, int index, int count) {
        int columnIndex = count %2;
        int rowIndex = count / 2;

        // h is the bottom of the row's 180-unit band; row 0 gives ScreenManager.height - 180 *
        // scale.
        float h = ScreenManager.height - (rowIndex + 1) * ROW_HEIGHT* scale;
        float x = columnIndex * ScreenManager.width / 2 + MARGIN * scale;
        final SpacecraftData spacecraftData = spacecraftDataArray[index];
        // Spacecraft already in orbit are drawn dimmed.
        if(spacecraftData.orbitStartDate != 0)
            batch.setColor(0.4f, 0.4f, 0.4f, 1f);
        else
            batch.setColor(1f, 1f, 1f, 1f);
        batch.draw(spacecraftInfoList.get(index).image, x, h + 35 * scale, ICON_SIZE * scale, ICON_SIZE * scale);


        float xText = x + (ICON_SIZE + 10) * scale;
        Curiosity.font.setColor(1f, 1f, 0f, 1f);
        // The shared font's scale persists after this call, so each draw sets it again before
        // drawing.
        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeBigNorm * FONT_SCALE);
        Curiosity.font.draw(batch, spacecraftInfoList.get(index).name, xText, h + (ICON_SIZE + 60) * scale);
        Curiosity.font.draw(batch, "(" + spacecraftInfoList.get(index).callSign + ") " + spacecraftInfoList.get(index).arrival_year, xText, h + (ICON_SIZE + 37) * scale);
        Curiosity.font.setColor(1f, 1f, 1f, 1f);
        Curiosity.font.getData().setScale(ScreenManager.scale * Curiosity.fontSizeNorm * FONT_SCALE);
        Curiosity.font.draw(batch, "In orbit since: " + spacecraftInfoList.get(index).startDate, xText, h + (ICON_SIZE + 13) * scale);
        Curiosity.font.draw(batch, "Orbit count: " + spacecraftData.orbitCount, xText, h + (ICON_SIZE - 10) * scale);
        Curiosity.font.draw(batch, "Orbital insertion time: "+spacecraftData.insertionTimeString+ " min.", xText, h + (ICON_SIZE - 30) * scale);
        // SpriteBatch must be ended before ShapeRenderer begins; it is restarted at the end so the
        // caller's loop and batch.end() stay paired.
        batch.end();

        shapeRenderer.begin(ShapeRenderer.ShapeType.Line);

        // Separator line at the top of the row's band, with an outline around the icon.
        shapeRenderer.line(0, ScreenManager.height - rowIndex * ROW_HEIGHT * scale, ScreenManager.width, ScreenManager.height - rowIndex * ROW_HEIGHT * scale);
        shapeRenderer.rect(x, h + 35 * scale, ICON_SIZE * scale, ICON_SIZE * scale);
        shapeRenderer.end();

        batch.begin();
        // Resets the tint so a dimmed icon does not carry over to the next row.
        batch.setColor(1f, 1f, 1f, 1f);
    }

    private void createDialog() {
        dialog = new Dialog(this, 130 * scale, ScreenManager.height, 500 * scale, 400 * scale, 15 * scale, new Color(Color.BLACK), true);
        dialog.setBackgroundAlpha(0.75f);
        dialog.setTextColor(new Color(Color.WHITE));
        dialog.setBorderColor(new Color(Color.WHITE));
        dialog.setBackgroundAlpha(0.9f);
        dialog.setOkButtonText("LAUNCH");
    }

    /**
     * Removes the previous page's row buttons first, then builds four buttons and a fresh
     * SpacecraftData for each row of the requested page.
     */
    private void showPage(int pageIndex){
        clearAllItemsButtons();
        this.pageIndex = pageIndex;
        Color green = new Color(Color.GREEN);

        Calendar nowCal = Calendar.getInstance();
        int i = 0;
        int j = 0;
        int k = 0;
        int maxItem = Math.min((this.pageIndex + 1) * ITEM_PER_PAGE, spacecraftDataArray.length);
        // One slot group per row shown; 6 spacecraft on page 1 gives (6 - 4) * 4 = 8 buttons.
        buttonArray = new Button[(maxItem - this.pageIndex*ITEM_PER_PAGE) * buttonsPerSection];

        i = this.pageIndex * ITEM_PER_PAGE;
        while(i < maxItem) {
            SpacecraftData sc = new SpacecraftData();
            sc.callSign = spacecraftInfoList.get(i).callSign;
            sc.imageName = spacecraftInfoList.get(i).callSign+".png";
            int columnIndex = j % 2;
            int rowIndex = j / 2;
            // Reuses the texture loaded in loadSpacecraftInfo, looked up by the same image name.
            spacecraftInfoList.get(i).image = Curiosity.getInstance().resourceMan.getTexture(sc.imageName);
            float x = columnIndex * ScreenManager.width / 2 + MARGIN * scale;
            // h here is the top of the row's band; Slingshot sits 30 units below it and the other
            // three buttons 175 units below it, side by side, BUTTON_WIDTH + MARGIN apart.
            float h = ScreenManager.height - rowIndex * ROW_HEIGHT * scale;
            Button btnMission = new Button(this, "Slingshot mode", ICON_SIZE*scale, BUTTON_HEIGHT * scale,  x, h - 30 * scale, green.cpy());
            if(!Curiosity.missionControl.getMissionFromCallSign(sc.callSign.toLowerCase()).can_slingshot)
                btnMission.disable();
            buttonArray[k + 3] = btnMission;
            float h2 = ScreenManager.height - rowIndex * ROW_HEIGHT* scale - 175 * scale;
            buttonArray[k] = new Button(this, "Prepare", BUTTON_WIDTH * scale, BUTTON_HEIGHT * scale,  x, h2, green.cpy());

            float x2 = x + (BUTTON_WIDTH + MARGIN) * scale;
            buttonArray[k + 1] = new Button(this, "Restart", BUTTON_WIDTH * scale, BUTTON_HEIGHT * scale,  x2, h2, green.cpy());
            buttonArray[k + 1].disable();// by default it's disabled

            float x3 = x2 + (BUTTON_WIDTH + MARGIN) * scale;
            buttonArray[k + 2] = new Button(this, "Wiki Info", BUTTON_WIDTH * scale, BUTTON_HEIGHT * scale,  x3, h2, green.cpy());
            spacecraftDataArray[i] = sc;

            // A saved orbit counts only when both its start date and its period are positive; then
            // the count and the formatted start date are filled, Prepare and Slingshot are
            // disabled and Restart is enabled.
            OrbiterSavedData orbiterSavedData = LocalStorage.getInstance().loadOrbiterData(sc.callSign);
            if(orbiterSavedData != null) {
                sc.insertionTimeString = orbiterSavedData.insertionTimeString;
                sc.orbitStartDate = orbiterSavedData.orbitStartDate;
                sc.orbitalPeriod = orbiterSavedData.orbitalPeriod;
                if(orbiterSavedData.orbitalPeriod > 0 && sc.orbitStartDate > 0) {
                    sc.orbitCount = (int)((Calendar.getInstance().getTimeInMillis() - sc.orbitStartDate) / orbiterSavedData.orbitalPeriod);
                    DateFormat format = new SimpleDateFormat("MMMM dd, yyyy");

                    // nowCal is reused only to turn the saved start time into a Date for
                    // formatting.
                    nowCal.setTimeInMillis(sc.orbitStartDate);
                    spacecraftInfoList.get(i).startDate = format.format(nowCal.getTime());
                    buttonArray[k].disable();
                    buttonArray[k + 3].disable();
                    buttonArray[k + 1].enable();
                }else{
                    spacecraftInfoList.get(i).startDate = "----";
                }
            }else{
                spacecraftInfoList.get(i).startDate = "----";
            }

            k += buttonsPerSection;// 4 buttons per spacecraft
            i++;
            j++;
        }
        // The last page index is (length - 1) / 4, so 6 spacecraft give 1; with none the result is
        // 0 and Next stays disabled.
        if(this.pageIndex < (spacecraftDataArray.length - 1) / ITEM_PER_PAGE){
            btn_next.enable();
        }
        else{
            btn_next.disable();
        }
        if(this.pageIndex > 0){
            btn_previous.enable();
        }
        else{
            btn_previous.disable();
        }
    }

    private void clearAllItemsButtons(){
        if(buttonArray != null) {
            for (Button button : buttonArray)
                Curiosity.screenMan.getUIman().removeButton(button);
        }
    }

    @Override
    public void onClick(UIelement source, float screenX, float screenY){
        if(btn_return == source) {
            Curiosity.screenMan.getUIman().playButtonExitSound();
            exitScreen();
        }
        else if(btn_next == source) {
            Curiosity.screenMan.getUIman().playButtonSound();
            showPage(pageIndex + 1);
        }else if(btn_previous == source) {
            Curiosity.screenMan.getUIman().playButtonSound();
            showPage(pageIndex - 1);
        }else if(dialog.overButton(source.id)) {
            Curiosity.screenMan.getUIman().playButtonStartSound();
            // In slingshot mode OK closes the dialog first; an answer of SLINGSHOT_MSG_ID opens
            // the mission dialog next, and an answer of MISSION_MSG_ID launches.
            if(isSlingshotMission) {
                dialog.hide(new Dialog.OnAnimationListener() {
                    @Override
                    public void onClosed(int answer) {
                        switch(answer){
                            case MISSION_MSG_ID:
                                launchCraft();
                                break;
                            case SLINGSHOT_MSG_ID:
                                showDialogForMission();
                                break;
                        }
                    }

                    @Override
                    public void onOpened() {

                    }
                });
            }
            else {
                // A normal mission launches at once from the mission dialog's OK.
                launchCraft();
            }
        }
        else if(dialog.overCancelButton(source.id)) {
            Curiosity.screenMan.getUIman().playButtonExitSound();
            // Cancel only closes the dialog; isSlingshotMission stays set until the next
            // row-button click or fade-out.
            dialog.hide();
        } else{
            // Cleared before the lookup so Prepare always opens the normal mission dialog, while
            // slot 3 sets it again.
            isSlingshotMission = false;
            int count = 0;
            for(Button button : buttonArray){
                if(button == source){
                    // The button's position gives its row and action; for example position 7 is
                    // row 1, slot 3, Slingshot mode.
                    switch (count % buttonsPerSection){
                        case 0:
                            showOrbiterDetail(count / buttonsPerSection);
                            break;
                        case 1:
                            resetCraft(count / buttonsPerSection);
                            break;
                        case 2:
                            openWikiLink(count / buttonsPerSection);
                            break;
                        case 3:
                            isSlingshotMission = true;
                            showOrbiterDetail(count / buttonsPerSection);
                            break;
                        default:
                            break;
                    }
                    Curiosity.screenMan.getUIman().playButtonSound();
                }
                count++;
            }
        }
    }
}
