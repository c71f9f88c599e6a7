/*
 * Hosts the Curiosity libGDX game as an Android activity and supplies its platform actions through
 * NativeFunctions. Startup keeps the screen on and starts the game with GL 3.0, a stencil setting
 * and a five-sound cap. It then sets EDLScreen.phyScale from the display height in inches. A
 * screen name stored with setDefaultScreen is switched to on the next resume and then dropped.
 * Settings, the film and web pages open as separate activities, and pausing stops the audio of
 * each game screen.
 */
package com.dortavel.curiosity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.NativeFunctions;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.game.CruiseScreen;
import com.dortavel.curiositydesktop.game.EDLScreen;

public class CuriosityActivity extends AndroidApplication implements NativeFunctions {
    /**
     * Shared by all instances; holds a pending screen name, or null when no switch is waiting.
     */
    private static String defaultScreen;

    public static final int REQUEST_RESOLVE_ERROR = 1001;
	private static final String REVMOB_APP_ID = "YOUR_REVMOB_APP_ID";


	/**
	 * Divisor for the physical height, so a display exactly this many inches tall gives a phyScale
	 * of 1.
	 */
	private float basePhyScale = 2.0425532f;

	@Override
	public void onCreate (Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        config.useGL30 = true;
        config.stencil=3;
        config.maxSimultaneousSounds = 5;

        //This is where we make the game.
		initialize(new Curiosity(this), config);


        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // The height in inches, e.g. 1080/420 = 2.57, is divided by the base scale.
        EDLScreen.phyScale =  ((float)metrics.heightPixels/metrics.densityDpi)/basePhyScale;
        // For 1080 pixels at 420 dpi the result is 2.571 / 2.0425532, roughly 1.259; the density
        // and the scale are both written to the log.
        Debug.print(metrics.densityDpi);
        Debug.print(EDLScreen.phyScale);

	}

    public static void setDefaultScreen(String screen){
        defaultScreen = screen;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Because this flag is already true, stopAllSoundAndMusic leaves the static music calls
        // out and stops only per-screen audio.
        SoundManager.inSaveMode = true;

        stopAllSoundAndMusic();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs the queued switch at most once per setDefaultScreen call, because the name is reset
        // to null right after it.
        if(defaultScreen != null){
            Curiosity.screenMan.switchTo(defaultScreen, false, 0);
            defaultScreen = null;
        }
    }

    @Override
    public void openSettings() {
        Intent intent = new Intent(this, SettingsActivity.class);
        startActivity(intent);
    }

    @Override
    public void showDortaVelFilm() {
        Intent intent = new Intent(this, ReflectiveFilmActivity.class);
        startActivity(intent);
    }

    @Override
    public void openUri(String uri) {
        // The parsed Uri is turned back into a string and sent as the "uri" extra that
        // WebViewActivity loads.
        Uri webpage = Uri.parse(uri);
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("uri",webpage.toString());
        startActivity(intent);
    }

    private void stopAllSoundAndMusic(){

        if(!SoundManager.inSaveMode){
            CruiseScreen.stopMusic();
            EDLScreen.stopMusic();
        }

       // The per-screen stops run only once missionControl exists, so a pause that comes before it
       // is set skips them.
       if(Curiosity.missionControl != null){
           Curiosity.missionControl.getCruiseScreen().stopAllAudio();
           Curiosity.missionControl.getEDLScreen().stopAllAudio();
       }



    }

}
