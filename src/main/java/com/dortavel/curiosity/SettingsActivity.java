/*
 * Shows the game options as six check boxes and a three-button difficulty group, backed by the
 * string array from Curiosity.settingsMan. Indices 0 to 4 and 6 hold "true" or "false" for the
 * boxes, and index 5 holds the difficulty as a number. Choosing a difficulty applies and saves a
 * fixed preset. Toggling a box maps the new combination back to a matching preset, or to -1 for a
 * custom mix. The current state is written back whenever the activity pauses.
 */
package com.dortavel.curiosity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.dortavel.curiositydesktop.Curiosity;

public class SettingsActivity extends Activity{
    String noMusic;
    String mute;
    /**
     * Current difficulty: 0 normal, 1 hard, 2 impossible, or -1 when the boxes match no preset;
     * saveSettings stores it at index 5.
     */
    int difficulty;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings);
        loadSettings();
    }

    private void loadSettings(){
        // Needs at least seven entries; index 5 is left out of the box loading because it holds
        // the difficulty, which is handled below.
        String[] settings = Curiosity.settingsMan.getSettings();

        CheckBox chb_ingameHelp = (CheckBox)findViewById(R.id.chb_ingameHelp);
        chb_ingameHelp.setChecked(Boolean.parseBoolean(settings[0]));
        CheckBox chb_pauseHelp = (CheckBox)findViewById(R.id.chb_pauseHelp);
        chb_pauseHelp.setChecked(Boolean.parseBoolean(settings[1]));
        CheckBox chb_trajectorHelp = (CheckBox)findViewById(R.id.chb_trajectorHelp);
        chb_trajectorHelp.setChecked(Boolean.parseBoolean(settings[2]));
        CheckBox chb_pathHelp = (CheckBox)findViewById(R.id.chb_pathHelp);
        chb_pathHelp.setChecked(Boolean.parseBoolean(settings[3]));
        CheckBox chb_halfFuel = (CheckBox)findViewById(R.id.chb_halfFuel);
        chb_halfFuel.setChecked(Boolean.parseBoolean(settings[4]));
        CheckBox chb_gridHelp = (CheckBox)findViewById(R.id.chb_gridHelp);
        chb_gridHelp.setChecked(Boolean.parseBoolean(settings[6]));

        // An empty stored difficulty becomes -1, which setDifficulty treats as custom; any other
        // non-numeric text would make parseInt throw.
        if(settings[5].equals("")){
            settings[5] = "-1";
        }

        // For a stored 0, 1 or 2 this reapplies that preset, which overwrites the boxes just
        // loaded and saves the preset again; for -1 the loaded boxes stay as they are.
        setDifficulty(Integer.parseInt(settings[5]));

    }

    /**
     * Fetches the current array and overwrites slots 0 to 6 in it, so the array's length comes
     * from settingsMan; the difficulty is taken from the field, not from the radio group.
     */
    public void saveSettings(){

        String[] settings = Curiosity.settingsMan.getSettings();

        CheckBox chb_ingameHelp = (CheckBox)findViewById(R.id.chb_ingameHelp);
        settings[0] = chb_ingameHelp.isChecked() ? "true" : "false";
        CheckBox chb_pauseHelp = (CheckBox)findViewById(R.id.chb_pauseHelp);
        settings[1] = chb_pauseHelp.isChecked()  ? "true" : "false";
        CheckBox chb_trajectorHelp = (CheckBox)findViewById(R.id.chb_trajectorHelp);
        settings[2] = chb_trajectorHelp.isChecked() ? "true" : "false";
        CheckBox chb_pathHelp = (CheckBox)findViewById(R.id.chb_pathHelp);
        settings[3] = chb_pathHelp.isChecked()  ? "true" : "false";
        CheckBox chb_halfFuel = (CheckBox)findViewById(R.id.chb_halfFuel);
        settings[4] = chb_halfFuel.isChecked()  ? "true" : "false";
        settings[5] = difficulty + "";
        CheckBox chb_gridHelp = (CheckBox)findViewById(R.id.chb_gridHelp);
        settings[6] = chb_gridHelp.isChecked()  ? "true" : "false";
        Curiosity.settingsMan.saveSettings(settings);
    }

    /**
     * Click handler that closes the screen; onPause then saves the settings.
     */
    public void onEDLchartExit(View view) {
        this.finish();
    }

    /**
     * Preset for difficulty 0: it is saved before the widgets are updated, then the boxes and the
     * radio group are set to match. The radio buttons are found by position, so the group's first
     * three children must be the normal, hard and impossible buttons, in that order.
     */
    private void setNormal(){
        String[] nSettings = new String[]{"true","false","true","true","false","0","true"};
        Curiosity.settingsMan.saveSettings(nSettings);

        CheckBox chb_ingameHelp = (CheckBox)findViewById(R.id.chb_ingameHelp);
        chb_ingameHelp.setChecked(Boolean.parseBoolean(nSettings[0]));
        CheckBox chb_pauseHelp = (CheckBox)findViewById(R.id.chb_pauseHelp);
        chb_pauseHelp.setChecked(Boolean.parseBoolean(nSettings[1]));
        CheckBox chb_trajectorHelp = (CheckBox)findViewById(R.id.chb_trajectorHelp);
        chb_trajectorHelp.setChecked(Boolean.parseBoolean(nSettings[2]));
        CheckBox chb_pathHelp = (CheckBox)findViewById(R.id.chb_pathHelp);
        chb_pathHelp.setChecked(Boolean.parseBoolean(nSettings[3]));
        CheckBox chb_halfFuel = (CheckBox)findViewById(R.id.chb_halfFuel);
        chb_halfFuel.setChecked(Boolean.parseBoolean(nSettings[4]));
        CheckBox chb_gridHelp = (CheckBox)findViewById(R.id.chb_gridHelp);
        chb_gridHelp.setChecked(Boolean.parseBoolean(nSettings[6]));
        RadioGroup difChart = (RadioGroup)findViewById(R.id.rag_difficulty);
        RadioButton normal = (RadioButton)difChart.getChildAt(0);
        normal.setChecked(true);
        RadioButton hard = (RadioButton)difChart.getChildAt(1);
        hard.setChecked(false);
        RadioButton imposs = (RadioButton)difChart.getChildAt(2);
        imposs.setChecked(false);
    }

    /**
     * Preset for difficulty 1: only chb_trajectorHelp and chb_gridHelp stay checked.
     */
    private void setHard(){
        String[] hSettings = new String[]{"false","false","true","false","false","1","true"};
        Curiosity.settingsMan.saveSettings(hSettings);

        CheckBox chb_ingameHelp = (CheckBox)findViewById(R.id.chb_ingameHelp);
        chb_ingameHelp.setChecked(Boolean.parseBoolean(hSettings[0]));
        CheckBox chb_pauseHelp = (CheckBox)findViewById(R.id.chb_pauseHelp);
        chb_pauseHelp.setChecked(Boolean.parseBoolean(hSettings[1]));
        CheckBox chb_trajectorHelp = (CheckBox)findViewById(R.id.chb_trajectorHelp);
        chb_trajectorHelp.setChecked(Boolean.parseBoolean(hSettings[2]));

        CheckBox chb_pathHelp = (CheckBox)findViewById(R.id.chb_pathHelp);
        chb_pathHelp.setChecked(Boolean.parseBoolean(hSettings[3]));
        CheckBox chb_halfFuel = (CheckBox)findViewById(R.id.chb_halfFuel);
        chb_halfFuel.setChecked(Boolean.parseBoolean(hSettings[4]));
        CheckBox chb_gridHelp = (CheckBox)findViewById(R.id.chb_gridHelp);
        chb_gridHelp.setChecked(Boolean.parseBoolean(hSettings[6]));
        RadioGroup difChart = (RadioGroup)findViewById(R.id.rag_difficulty);
        RadioButton normal = (RadioButton)difChart.getChildAt(0);
        normal.setChecked(false);
        RadioButton hard = (RadioButton)difChart.getChildAt(1);
        hard.setChecked(true);
        RadioButton imposs = (RadioButton)difChart.getChildAt(2);
        imposs.setChecked(false);
    }

    /**
     * Preset for difficulty 2: every other box is cleared and only chb_halfFuel is checked.
     */
    private void setImpossible(){
        String[] iSettings = new String[]{"false","false","false","false","true","2","false"};
        Curiosity.settingsMan.saveSettings(iSettings);

        CheckBox chb_ingameHelp = (CheckBox)findViewById(R.id.chb_ingameHelp);
        chb_ingameHelp.setChecked(Boolean.parseBoolean(iSettings[0]));
        CheckBox chb_pauseHelp = (CheckBox)findViewById(R.id.chb_pauseHelp);
        chb_pauseHelp.setChecked(Boolean.parseBoolean(iSettings[1]));
        CheckBox chb_trajectorHelp = (CheckBox)findViewById(R.id.chb_trajectorHelp);
        chb_trajectorHelp.setChecked(Boolean.parseBoolean(iSettings[2]));
        CheckBox chb_pathHelp = (CheckBox)findViewById(R.id.chb_pathHelp);
        chb_pathHelp.setChecked(Boolean.parseBoolean(iSettings[3]));
        CheckBox chb_halfFuel = (CheckBox)findViewById(R.id.chb_halfFuel);
        chb_halfFuel.setChecked(Boolean.parseBoolean(iSettings[4]));
        CheckBox chb_gridHelp = (CheckBox)findViewById(R.id.chb_gridHelp);
        chb_gridHelp.setChecked(Boolean.parseBoolean(iSettings[6]));
        RadioGroup difChart = (RadioGroup)findViewById(R.id.rag_difficulty);
        RadioButton normal = (RadioButton)difChart.getChildAt(0);
        normal.setChecked(false);
        RadioButton hard = (RadioButton)difChart.getChildAt(1);
        hard.setChecked(false);
        RadioButton imposs = (RadioButton)difChart.getChildAt(2);
        imposs.setChecked(true);
    }

    /**
     * The clicked view's tag must be text that parses as an int; otherwise parseInt throws
     * NumberFormatException.
     */
    public void onDifficultySelected(View difficulty){
        this.difficulty = Integer.parseInt(difficulty.getTag().toString());
        setDifficulty(this.difficulty);
    }

    /**
     * Stores the value first, so saveSettings sees it even on the custom path; any value outside 0
     * to 2 only clears the radio group and saves nothing.
     */
    public void setDifficulty(int difficulty){
        this.difficulty = difficulty;
        switch (this.difficulty) {
            case 0:
                //NORMAL
                setNormal();
                break;
            case 1:
                //HARD
                setHard();
                break;
            case 2:
                //IMPOSSIBLE
                setImpossible();
                break;

            default: ((RadioGroup)findViewById(R.id.rag_difficulty)).clearCheck();
        }
    }

    /**
     * Called after a box is toggled; it compares all six boxes with each preset in the order
     * normal, hard, impossible. Example: starting from the hard preset, checking chb_halfFuel
     * matches no preset, so the difficulty becomes -1. Unchecking it again matches hard, which
     * reapplies and saves that preset.
     */
    public void onSelectionClicked(View selection){
        Curiosity.settingsMan.getSettings();

        CheckBox chb_ingameHelp = (CheckBox)findViewById(R.id.chb_ingameHelp);

        CheckBox chb_pauseHelp = (CheckBox)findViewById(R.id.chb_pauseHelp);

        CheckBox chb_trajectorHelp = (CheckBox)findViewById(R.id.chb_trajectorHelp);

        CheckBox chb_pathHelp = (CheckBox)findViewById(R.id.chb_pathHelp);

        CheckBox chb_halfFuel = (CheckBox)findViewById(R.id.chb_halfFuel);

        CheckBox chb_gridHelp = (CheckBox)findViewById(R.id.chb_gridHelp);

        RadioGroup difChart = (RadioGroup)findViewById(R.id.rag_difficulty);

        //Normal settings
        if(chb_ingameHelp.isChecked() && !chb_pauseHelp.isChecked() && chb_trajectorHelp.isChecked() && chb_pathHelp.isChecked() && !chb_halfFuel.isChecked() && chb_gridHelp.isChecked()){
            setDifficulty(0);
        }else if(!chb_ingameHelp.isChecked() && !chb_pauseHelp.isChecked() && chb_trajectorHelp.isChecked() && !chb_pathHelp.isChecked() && !chb_halfFuel.isChecked() && chb_gridHelp.isChecked()){
            setDifficulty(1);
        }else if(!chb_ingameHelp.isChecked() && !chb_pauseHelp.isChecked() && !chb_trajectorHelp.isChecked() && !chb_pathHelp.isChecked() && chb_halfFuel.isChecked() && !chb_gridHelp.isChecked()){
            setDifficulty(2);
        }else{
            // Passing -1 also sets the field, so the next save records a custom mix.
            difChart.clearCheck();
            setDifficulty(-1);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        // Saving on pause covers both the exit button and the back key, since each one finishes
        // the activity.
        saveSettings();
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
        // Replaces the default closing animation with a fade once the activity has started to
        // finish.
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

}
