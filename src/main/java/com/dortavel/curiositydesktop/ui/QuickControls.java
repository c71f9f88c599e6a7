/*
 * A pause dialog with two toggle buttons, one for all sound and one for music. Showing it pauses
 * the game, sets each button's selected state from the SoundManager flags, and makes the dialog
 * and its buttons the modal input group. The dialog's own button unpauses and hides it. Each
 * toggle flips its flag and asks both the cruise and EDL screens to apply the new value.
 */
package com.dortavel.curiositydesktop.ui;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.game.MissionControl;

public class QuickControls extends Dialog{

	private RL_Screen_libgdx screen;
	
	private Button btn_mute;
	private Button btn_music;
	private boolean musicIsPlaying;

	public QuickControls(RL_Screen_libgdx screen, float x, float y, float width, float margin, Color color, boolean hasCancel) {
		// The dialog height is fixed at 50 scaled pixels, enough for one row of 30-pixel buttons
		// plus margin.
		super(screen, x, y, width, 50 * ScreenManager.scale, margin, color, hasCancel);
		
		float buttonWidth = 100 * ScreenManager.scale;
		int spacing = 0;
		// spacing++ puts mute at slot 0 and music at slot 1; at scale 1 they sit at bound.x+margin
		// and bound.x+100+margin.
		btn_mute = new Button( screen, "MUTE", 90 * ScreenManager.scale, 30 * ScreenManager.scale, bound.x + spacing++ * buttonWidth + margin, bound.y + margin, new Color( Color.BLACK));
		btn_music = new Button( screen, "NO MUSIC", 100 * ScreenManager.scale, 30 * ScreenManager.scale, bound.x + spacing++ * buttonWidth + margin, bound.y + margin, new Color( Color.BLACK));
		
		this.screen = screen;
		setText( "");
	}
	
	@Override
	public void render(SpriteBatch batch) {
		super.render(batch);
		btn_mute.render(batch);
		btn_music.render(batch);
	}

	public boolean overMuteButton(int id) {
		// A hidden dialog never matches, so button ids that arrive while it is closed fall through
		// every branch of onButtonPressed.
		if (!visible) return false;
		return btn_mute.id == id;
	}
	
	public boolean overMusicButton(int id) {
		if (!visible) return false;
		return btn_music.id == id;
	}

	public void onButtonPressed(int id){
		// Checked first, so the dialog's own button takes precedence over the toggles.
		if (overButton( id)) {
			MissionControl.gamePause = false;
			hide();
		} else if (overMuteButton( id)) {
			// Order matters: the flag flips, then both screens apply it, then the button mirrors
			// the new value.
			SoundManager.mute ^= true;//toggle boolean
			Curiosity.missionControl.getCruiseScreen().muteAllAudio();
			Curiosity.missionControl.getEDLScreen().muteAllAudio();
			
			btn_mute.setSelected( SoundManager.mute);
		} else if (overMusicButton( id)) {
			SoundManager.musicMute ^= true;//toggle boolean
			Curiosity.missionControl.getCruiseScreen().muteMusic();
			Curiosity.missionControl.getEDLScreen().muteMusic();
			
			btn_music.setSelected( SoundManager.musicMute);
		}
	}

	@Override
	public void show() {
		super.show();
		btn_mute.setSelected( SoundManager.mute);
		btn_music.setSelected( SoundManager.musicMute);
		MissionControl.gamePause = true;
		setModal();
	}

	@Override
	public UIelement[] setModal() {
		// The array sent to the UI manager holds the buttons at indexes 1 and 2, followed from
		// index 3 by what super.setModal returned, and that earlier array is handed back to the
		// caller.
		UIelement[] previous = super.setModal();
		UIelement[] current = new UIelement[previous.length + 3];
		
		System.arraycopy(previous, 0, current, 3, previous.length);
		current[1] = btn_mute;
		current[2] = btn_music;
		
		Curiosity.screenMan.getUIman().setModalGroup(current);
		return previous;
	}
	
	@Override
	protected void setOpenness(float openness) {
		// As the dialog opens or closes its bound moves; the buttons keep their x and are pinned
		// margin above its bottom edge.
		super.setOpenness( openness);
		btn_mute.setPosition( btn_mute.getBound().x, bound.y + margin);
		btn_music.setPosition( btn_music.getBound().x, bound.y + margin);
	}
}
