/*
 * Runs the Curiosity libGDX game on Android and gives it access to Android screens through
 * NativeFunctions. onCreate keeps the display awake, starts the game with a GL 3.0 configuration
 * and sets EDLScreen.phyScale from the screen's physical height. A screen name stored with
 * setDefaultScreen is switched to once, on the next onResume. Requests for settings, the film or a
 * web page each start their own Activity, and onPause stops each game screen's audio.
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

/**
 * Passed to the Curiosity constructor as its NativeFunctions implementation, so game code reaches
 * the Android-only actions below through this instance.
 */
public class AndroidLauncher extends AndroidApplication implements NativeFunctions {
    /**
     * Static, so setDefaultScreen can fill it without an instance; it holds a screen name until
     * the next onResume uses it.
     */
    private static String defaultScreen;

    public static final int REQUEST_RESOLVE_ERROR = 1001;

	/**
	 * phyScale comes out at exactly 1 on a screen whose height in inches equals this value.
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

		initialize(new Curiosity(this), config);

        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // The height in inches, e.g. 1080/420 = 2.57, is divided by the base scale.
        EDLScreen.phyScale =  ((float)metrics.heightPixels/metrics.densityDpi)/basePhyScale;
        // With the 1080-pixel, 420-dpi example, 2.571 / 2.0425532 gives a phyScale of about 1.259;
        // both numbers go to the log under the DFX tag.
        Debug.print(metrics.densityDpi);
        Debug.print(EDLScreen.phyScale);
	}

    public static void setDefaultScreen(String screen){
        defaultScreen = screen;
    }

    @Override
    public void onPause() {
        super.onPause();

        // Set before stopAllSoundAndMusic runs, so that method skips the static stopMusic calls
        // and only stops each screen's audio.
        SoundManager.inSaveMode = true;

        stopAllSoundAndMusic();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The name is cleared after switching so later resumes do not repeat the switch; null
        // means nothing is waiting.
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
        Uri webpage = Uri.parse(uri);
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity reads the address back under this same "uri" key.
        intent.putExtra("uri",webpage.toString());
        startActivity(intent);
    }

    private void stopAllSoundAndMusic(){

        if(!SoundManager.inSaveMode){
            CruiseScreen.stopMusic();
            EDLScreen.stopMusic();
        }

       // Per-screen audio is stopped only once missionControl exists, so a pause before it is set
       // skips this step.
       if(Curiosity.missionControl != null){
           Curiosity.missionControl.getCruiseScreen().stopAllAudio();
           Curiosity.missionControl.getEDLScreen().stopAllAudio();
       }



    }

}
