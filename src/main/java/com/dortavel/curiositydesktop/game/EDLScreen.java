/*
 * Simulates a spacecraft's entry, descent and landing on Mars and draws it with its instrument
 * readouts and control panel. The constructor first flies the aeroshell to the ground in a fast
 * simulation, which fixes the landing-zone distance and the plotted trajectory. reset then picks
 * the start state from the mission type. Each unpaused update adds gravity, lift and drag to the
 * velocity, unlocks control buttons as speed and altitude thresholds are crossed, advances the
 * help messages, and checks for collisions. It ends the run through missionFailed or
 * missionSuccess. The control panel is built in onFadeInStart, so that must run before update or
 * render. State shared across screens includes the static camera offsets, timeFactor, planet and
 * the MissionControl gameOver and gamePause flags.
 */
package com.dortavel.curiositydesktop.game;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.dortavel.curiositydesktop.Constants;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.MenuScreen;
import com.dortavel.curiositydesktop.RL_import.RL_Screen_libgdx;
import com.dortavel.curiositydesktop.RL_import.RL_tracker;
import com.dortavel.curiositydesktop.RL_ui.Button;
import com.dortavel.curiositydesktop.RL_ui.Dialog;
import com.dortavel.curiositydesktop.RL_ui.RL_Layout;
import com.dortavel.curiositydesktop.RL_ui.UIelement;
import com.dortavel.curiositydesktop.SpacecraftParam;
import com.dortavel.curiositydesktop.audio.SoundItem;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.celestrial.LandingZone;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.game.MissionControl.MissionStatus;
import com.dortavel.curiositydesktop.spaceship.Aeroshell;
import com.dortavel.curiositydesktop.spaceship.DescentStage;
import com.dortavel.curiositydesktop.spaceship.Rover;
import com.dortavel.curiositydesktop.statistics.Stats;
import com.dortavel.curiositydesktop.ui.EDL_Control;
import com.dortavel.curiositydesktop.ui.EDL_Control.BtnLabel;
import com.dortavel.curiositydesktop.ui.EDL_Control.Mode;
import com.dortavel.curiositydesktop.ui.ElapsedTimeDisplay;
import com.dortavel.curiositydesktop.ui.PauseButton;
import com.dortavel.curiositydesktop.ui.QuickControls;
import com.dortavel.curiositydesktop.ui.ScreenManager;
import com.dortavel.curiositydesktop.ui.ScreenManager.TransitionType;
import com.dortavel.curiositydesktop.ui.SpaceGrid;

import java.util.ArrayList;
import java.util.List;

public class EDLScreen extends RL_Screen_libgdx {
	private static final String WELCOME_TO_EDL = "Welcome to Entry Decent and Landing(EDL). Air pressure is almost zero at this point so you won't be able to use aerodynamic lift yet.";
	/**
	 * Help-message stage read by helpCheck. It starts at 0 (welcome), then moves through hlpENTRY,
	 * hlpBELOW1000MS, hlpBELOW500MS, hlpDECENT and hlpLANDING. hlpCollision marks a finished run,
	 * and hlpSuccess marks a cut sky-crane cable waiting to be judged.
	 */
	static int helpPhase = 0;
	private static final int hlpENTRY = 1;
	private static final int hlpBELOW1000MS = 3;
	private static final int hlpBELOW500MS = 4;
	private static final int hlpDECENT = 5;
	private static final int hlpLANDING = 6;
	private static final int hlpCollision = 7;
	private static final int hlpSuccess = 8;

	/**
	 * Length of one physics step in seconds. Velocities are stored as distance per step, so a
	 * speed in m/s is the vector length divided by timeFactor.
	 */
	public static float defaultTimeFactor = (1.0f / 60.0f);
	public static String latestOrbiter;
	public static String bgdMusic = "edl_music.ogg";
	/**
	 * Camera position in physics units: the tracked position plus center plus the current rumble.
	 * renderFlightPath subtracts it to get screen coordinates.
	 */
	public static Vector2 locOffset;
	/**
	 * locOffset multiplied by phyScale, which is the screen-space offset passed to the space grid.
	 */
	public static Vector2 scrOffset;
	private Aeroshell aeroshell; 

	public static float phyScale = 1.0f;

	public static final double gConstant = 6.67428e-11;// m^3 kg^-1 s^-2
	float scale = ScreenManager.scale;
	/**
	 * Start altitude above the planet radius. startAtDL and startAtEDL overwrite it before
	 * initAeroshell uses it.
	 */
	float alt = 165000, atmAlt = 90000;
	/**
	 * entryAngle is in degrees, negative meaning downward. dstLZ is the x position of the landing
	 * zone and is replaced by the landing point of each simulated flight.
	 */
	float entryAngle = -20, dstLZ = 311500, widthLZ = 750;
	static float entrySpeed = 5900f;
	public static float timeFactor = defaultTimeFactor;
	public static Vector2 trackingPosition;
	/**
	 * Altitude at which the wind sound becomes silent. The constructor adds the planet radius, so
	 * after construction this holds an absolute y coordinate.
	 */
	float heightWind = 90000;

	private Vector2 force;
	public static Terrestrial_planet planet;
	private LandingZone landingZone;

	public Vector2 targetOffset;

	private QuickControls audioPanel;
	Button btn_restart;
	
	private PauseButton btn_pause;

	private EDL_Control edlControl;
	private Vector2 center;
	private ElapsedTimeDisplay missionTimeDisplay;
	public static long missionTimeOffset;

	private Dialog dialog;
	private ShapeRenderer shapeRender;
	private boolean trajectoryVisible;
	private float roverAltitude;

	private boolean shownSpecialMsg;
	
	private List<Vector2> flightPathPoints;
	private RL_tracker targetTracker;
	private boolean feelTheBurn;
	private boolean roverReleaseSndPlayed = false;
	SoundItem sndButton;
	SpaceGrid spacegrid;
	private Vector2 rumbleVector;
	SoundItem sndWind;
	/**
	 * Maximum screen shake in either axis, in whole units, before it is multiplied by the plasma
	 * alpha.
	 */
	int rumbleScale = (int) (5f * scale);
	private SpacecraftParam spacecraftParam;
	private boolean inTrainingMode;
	private boolean isBelow4KM;
	float entryDistance;
	private float windVolume = 0;
	GlyphLayout layout;
	private boolean saveLanding = false;
	private boolean missionAborted;

	public EDLScreen() {
		this.title = "edl";
		this.id = Constants.EDL;
		flightPathPoints = new ArrayList<Vector2>();
		this.shapeRender = Curiosity.screenMan.getShapeRenderer();
		layout = new GlyphLayout();
		// Added to the tracked position when the camera offset is computed, so the craft is drawn
		// displaced from the view origin rather than at it.
		center = new Vector2(-400f / phyScale, -120f / phyScale).scl(ScreenManager.scale);
		spacegrid = new SpaceGrid();
		force = new Vector2();
		locOffset = new Vector2();
		scrOffset = new Vector2();
		targetOffset = new Vector2();
		rumbleVector = new Vector2();

		planet = Curiosity.planetMan.getPlanet("Mars", true, true);
		int dScale = Curiosity.detailScale;
		aeroshell = new Aeroshell("msl");
		aeroshell.init(64 * dScale, 0, "aeroshell_msl.png", 64 * dScale, 28 * dScale, 32 * dScale, 26 * dScale,
				400 * dScale, ScreenManager.height / 2);
		// Uses the field defaults of 165 km altitude, 5900 m/s and -20 degrees. The velocity is
		// converted to distance per step by timeFactor.
		aeroshell.initPhysical(new Vector2(0, (alt + planet.getRadius())),
				new Vector2(entrySpeed * MathUtils.cosDeg(entryAngle), entrySpeed * MathUtils.sinDeg(entryAngle))
						.scl(timeFactor),
				0f);

		dialog = new Dialog(this, 230 * scale, ScreenManager.height, 400 * scale, 150 * scale, 10 * scale,
				new Color(Color.GREEN), false);
		btn_restart = new Button(this, "ABORT", 80 * scale, 50 * scale, 660 * scale, ScreenManager.height - 60 * scale,
				new Color(Color.RED));

		btn_pause = new PauseButton(this, 40 * scale, 50 * scale, 750 * scale, ScreenManager.height - 60 * scale,
				new Color(Color.GREEN));
		
		sndWind = Curiosity.resourceMan.getSound("wind.ogg");

		// After this, heightWind minus the radius gives back the 90 km wind ceiling used in
		// update.
		heightWind += planet.getRadius(); 
		landingZone = new LandingZone(dstLZ, planet.getRadius(), widthLZ, ScreenManager.height);
		
		// Must follow the LandingZone construction, because computeflightPath calls
		// landingZone.setDistance with the simulated landing x.
		computePathToArtifact(-1);
		// The camera follows this position; update reads it each frame to build locOffset.
		trackingPosition = aeroshell.getPhyPosition();
		
		sndButton = Curiosity.resourceMan.getSound("chime.ogg");
		initAudioPanel();
	}

	private void initAudioPanel() {

		audioPanel = new QuickControls(this, 230 * scale, ScreenManager.height, 400 * scale, 10 * scale,
				new Color(Color.GREEN), false); 
	}
	

	private void showAudioPanel() {
		audioPanel.show();
		audioPanel.setModal();
	}

	void reset(boolean noMusic) {
		reset(noMusic, null);
	}

	 
	/**
	 * Prepares a new run for the given spacecraft (a null call sign means "msl"). It rebuilds the
	 * aeroshell, chooses the start state, and clears the help, collision, dialog and game-over
	 * state.
	 */
	void reset(boolean noMusic, String callSign) {
		if(callSign == null) {
			callSign = "msl";
		}
		spacecraftParam = Curiosity.spacecraftMan.getSpacecraftParam(callSign);
		
		aeroshell = new Aeroshell(spacecraftParam.callSign);
		int dScale = Curiosity.detailScale;
		// The texture file name is built from the call sign, so each spacecraft needs a matching
		// "aeroshell_<callSign>.png".
		aeroshell.init(64 * dScale, 0, "aeroshell_"+spacecraftParam.callSign+".png", 64 * dScale, 28 * dScale, 32 * dScale, 26 * dScale,
				400 * dScale, ScreenManager.height / 2);
		
		inTrainingMode = false;
		if(MissionControl.currentMission.type==MissionControl.missionDL){

			// Type 5 starts at 12 km for descent and landing only; type 4 and every other type
			// start the full entry at 165 km.
			startAtDL();
			Curiosity.missionControl.setCallSign("msl");
			aeroshell.setSoundDisabled(true);
			inTrainingMode = true;

		}else 			
			if(MissionControl.currentMission.type==MissionControl.missionEDL){
    	
			startAtEDL();
			Curiosity.missionControl.setCallSign("msl");
			aeroshell.setSoundDisabled(true);
			inTrainingMode = true;

		}else {
			startAtEDL();
		}

		// Must follow startAtDL or startAtEDL, because initAeroshell reads the alt, entryAngle,
		// entrySpeed and entryDistance they set.
		EDLTime = 0;
		initAeroshell();
		
		trackingPosition = aeroshell.getPhyPosition();
		// Rebuilt because the aeroshell was just replaced, and the old tracker would follow the
		// previous object.
		targetTracker = new RL_tracker(aeroshell);
		
		helpPhase = hlpENTRY;
		if (!noMusic) {
			startMusic();
		}
		// The phase ends at 0, so the next update's helpCheck shows the welcome message and
		// records the EDL start time.
		helpPhase = 0;
		MissionControl.gameOver = false;
		dialog.setColor(new Color(0, 1.0f, 0, 1.0f));
		dialog.setTextColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
		dialog.setBorderColor(new Color(0, 1.0f, 0, 1.0f));
		dialog.setHeight(scale * 140);
		btn_restart.setText("ABORT");
		missionTimeOffset = 0;
		shownSpecialMsg = false;
		isBelow4KM = false;
	}

	/**
	 * Puts the aeroshell back at its start state. With the EDL values, 5900 m/s at -20 degrees
	 * gives about (5544, -2018) m/s, or about (92.4, -33.6) per step at 1/60 s.
	 */
	private void initAeroshell() {
		aeroshell.reset();
		aeroshell.setPhyPosition(new Vector2(entryDistance, (alt + planet.getRadius())));

		aeroshell.setVelocity(
				new Vector2(entrySpeed * MathUtils.cosDeg(entryAngle), entrySpeed * MathUtils.sinDeg(entryAngle))
						.scl(timeFactor));
		aeroshell.angularV = 0;
		force = new Vector2();
		// Clears the plasma glow, which updateGravityEffect recomputes from drag on the next live
		// step.
		aeroshell.plasma.alpha = 0;
	}

	/**
	 * Descent-and-landing start: 12 km up, falling steeply at 400 m/s, with x already at 398500 so
	 * the craft begins far down the track.
	 */
	private void startAtDL() {
		alt = 12000;
		entryAngle = -80;
		entrySpeed = 400;
		entryDistance = 398500f;
	}

	private void startAtEDL() {
		alt = 165000;
		entryAngle = -20;
		entrySpeed = 5900;
		entryDistance=0;
	}

	public static void startMusic() {
		SoundManager.playMusic(bgdMusic, true);
	}

	public static void restartMusic() {
		if (!SoundManager.mute) {
			startMusic();
		}
	}
	
	public void muteMusic() {
		SoundManager.setMusicVolume(bgdMusic);
	}

	public static void stopMusic() {
		SoundManager.stopMusic(bgdMusic);
	}

	/**
	 * entrySpeed is static, so this changes the start speed of later runs as well. The current
	 * velocity is rebuilt from it using the current entryAngle.
	 */
	void setEntrySpeed(float val) {
		entrySpeed = val;
		aeroshell.setVelocity(
				new Vector2(entrySpeed * MathUtils.cosDeg(entryAngle), entrySpeed * MathUtils.sinDeg(entryAngle))
						.scl(timeFactor));
	}

	/**
	 * Order matters: computePathToArtifact updates dstLZ, and only then is the surface given that
	 * distance.
	 */
	public void setTargetArtifact(int index) {
		Curiosity.planetMan.setPlanetArtifact(index, planet);
		computePathToArtifact(index);
		planet.surface.setArtifactDistance(dstLZ);
	}

	private void setupTimerDisplay() {
		missionTimeDisplay = new ElapsedTimeDisplay(missionTimeOffset, getContext());
		// Keeps the timer's x and places it at the top edge with a margin of 10 scaled units.
		missionTimeDisplay.setPosition(missionTimeDisplay.getBound().x,
				getContext().height - missionTimeDisplay.getBound().height - 10 * getContext().scale);
	}

	float aeroSpeed;

	/**
	 * Ends the mission on overlap between the descent stage, rover, parachute and aeroshell. For
	 * the parachute, a bounding-box overlap only leads to a finer per-pixel test.
	 */
	void checkCollision() {
		DescentStage descent = aeroshell.descentStage;
		Rover rover = descent.rover;
		boolean collision = false;
		
		if (descent.canCollide && descent.bound.overlaps(aeroshell.chute.bound)) {
			if(aeroshell.chute.checkHiresCollision(descent.bound.x, descent.bound.y)) {
				collision = true;
			}
		}else{
			if (descent.canCollide && descent.bound.overlaps(aeroshell.bound)) { 
				collision = true;
			} else if (rover.canCollide && descent.bound.overlaps(rover.bound)) {
				collision = true;

			}else if (descent.canCollide && rover.bound.overlaps(aeroshell.chute.bound)) {
				if(aeroshell.chute.checkHiresCollision(rover.bound.x, rover.bound.y)) {
					collision = true;
				}
			}else if (descent.canCollide && rover.bound.overlaps(aeroshell.bound)) {
				collision = true;
			}
		}
		if(collision) {
			missionFailed("Imminent Collision of Rover or Descent Stage.");

		}
	}

 
	private void showAbortDialog() {
		dialog.setColor(new Color(1.0f, 1.0f, 0, 1.0f));
		dialog.setTextColor(new Color(0.0f, 0.0f, 0.0f, 1.0f));
		dialog.setBorderColor(new Color(1.0f, 1.0f, 0, 1.0f));

		dialog.setHeight(scale * 140);
		dialog.setText("Are you sure you want to abort this mission?");
		dialog.enableCancel();
		// Mode 1 marks this as the abort confirmation; onClick aborts only when getModeIndex()
		// returns 1.
		dialog.show(1);
	}

	
	/**
	 * Ends the run as a crash. Setting gameOver stops physics in update, and hlpCollision stops
	 * checkCollision from firing again. The restart button becomes MENU so the next press leaves
	 * the screen.
	 */
	private void missionFailed(String message) {
		if(Curiosity.missionControl.canSave()) {
			Curiosity.missionControl.saveMissionStatus(MissionStatus.CRASHED);
		}
		
		stopAllAudio();
		
		MissionControl.gameOver = true;
		playSound("failure.ogg");
		dialog.setColor(new Color(1.0f, 0, 0, 1.0f));

		dialog.setTextColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
		dialog.setBorderColor(new Color(1.0f, 0, 0, 1.0f));
		dialog.setText("YOU'VE CRASHED!! \n\n " + message);
		dialog.disableCancel();
		dialog.show();
		helpPhase = hlpCollision;
		deactivateAllCtrls();
		btn_restart.setText("MENU");
	}

	/**
	 * Ends the run as a landing. Landing inside the ellipse saves a full success, and outside
	 * saves a partial one. A non-training success inside the ellipse goes to the landing screen;
	 * every other case shows a statistics dialog here.
	 */
	private void missionSuccess(boolean withinEllipse) {
		MissionControl.gameOver = true;
		if(withinEllipse) {
			if(Curiosity.missionControl.canSave()) {
				Curiosity.missionControl.saveMissionStatus(MissionStatus.SUCCESFULL);
			}
			
			if(!inTrainingMode) {
				// The artifact sentence is added only when the planet has an artifact set, for
				// example by setTargetArtifact.
				String artifactPhrase = (planet.artifact!=null)? ("\nCongratulations on a perfect landing.You've landed near the touch-down site of the "+planet.artifact.name+".\n\n") : "\nCongratulations on a perfect landing.";
				dialog.setColor(new Color(0.0f, 0.0f, 1.0f, 1.0f));
				dialog.setTextColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
				dialog.setBorderColor(new Color(0.0f, 0.0f, 1.0f, 1.0f));
				playSound("sucess.ogg");
	
				showWinScreen("WELCOME to MARS!"+artifactPhrase+"\n----------------------------------\n");
	
			}else {
				dialog.setColor(new Color(0.0f, 0.0f, 1.0f, 1.0f));
				dialog.setTextColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
				dialog.setBorderColor(new Color(1.0f, 1.0f, 0.0f, 1.0f));
				Stats.showDialog("Perfect landing.\nNow go get ready for the full Mars mission!\n\nTraining is over.\n----------------------------------\n", dialog);
			}
		
		}else {
			
			if(Curiosity.missionControl.canSave()) {
				Curiosity.missionControl.saveMissionStatus(MissionStatus.PARTIAL_SUCCESS);
			}
			
			String artifactPhrase = (inTrainingMode)? "You've landed outside of the landing ellipse but the rover survived.\nTraining is now over." : ((planet.artifact!=null)? "WELCOME to MARS!\nCongratulations on a successful landing. However you've landed outside of the landing ellipse.Artifact may not be visible." : "WELCOME to MARS!\nCongratulations on a successful landing. However you've landed outside of the landing ellipse.");
			dialog.setColor(new Color(1.0f, 1.0f,  0.0f, 1.0f));
			dialog.setTextColor(new Color(0.0f, 0.0f, 0.0f, 1.0f));
			dialog.setBorderColor(new Color(1.0f, 1.0f, 0.0f, 1.0f));

			Stats.showDialog(artifactPhrase+"\n----------------------------------\n", dialog);
		}
		deactivateAllCtrls();
		// Reusing hlpCollision stops checkCollision and the hlpSuccess check in update, so success
		// is reported only once.
		helpPhase = hlpCollision;
		stopAllAudio();
		btn_restart.setText("MENU");
	}

	public void stopAllAudio() {
		SoundManager.stop(sndWind);
		aeroshell.stopAllAudio();
		stopMusic();
	}
	
	public void muteAllAudio() {
		muteMusic();
		SoundManager.syncSoundVolume(sndWind);
		aeroshell.muteAllAudio();
	}
	
	/**
	 * Advances the help messages by one stage at most per call. Each stage waits for its own
	 * trigger: below 120 km, below 800 m/s, chute phase 3, then below 5 km. Stages from hlpLANDING
	 * on have no case, so nothing more is shown.
	 */
	void helpCheck() {
		switch (helpPhase) {
		case 0:
			showHelpDialog(WELCOME_TO_EDL, false);
			helpPhase = hlpENTRY;
			Stats.startTimeEDL = ScreenManager.frameTime;
			break;
		case hlpENTRY:
			if (aeroshell.getPhyPosition().y - planet.getRadius() < 120000f) {
				showHelpDialog(
						"Around " + missionTimeDisplay.formatTime(missionTimeDisplay.getElapsedTime() + 20)
								+ " , lift will be effective. Use the arrow icons on the lower left control panel to control your lift force. Stay near trajectory(white line). ",
						false);
				helpPhase = hlpBELOW1000MS;
			}
			break;
		case hlpBELOW1000MS:
			// aeroSpeed is in distance per step, so comparing it with timeFactor*800 tests for a
			// speed under 800 m/s.
			if (aeroSpeed < (timeFactor * 800)) {
				showHelpDialog(
						"We've pasted peak heating. The parachute icon will become active after our speed drops below 410 m/s. Deploy when the icon appears.",
						false);
				helpPhase = hlpBELOW500MS;
			}
			break;
		case hlpBELOW500MS:
			if (aeroshell.chute.phase == 3) {
				showHelpDialog(
						"At about 125 m/s jettison the heat shield. Our radar will then start measuring how far we are from the surface.",
						false);
				helpPhase = hlpDECENT;
				targetTracker.jolt();
			}
			break;
		case hlpDECENT:
			if (aeroshell.getPhyPosition().y - planet.getRadius() < 5000f) {
				showHelpDialog(
						"Release Descent Stage at 1.5 km above surface. Drop to 0.9km, then press rocket ioon. GOOD LUCK!",
						false);
				helpPhase = hlpLANDING;
			}
			break;
		}
	}

	/**
	 * Non-urgent messages appear only when the "help_ingame" setting is true. If "help_pause" is
	 * also true the game pauses until a dialog button is pressed in onClick.
	 */
	private void showHelpDialog(String message, boolean alwaysOn) {
		if (alwaysOn || Boolean.parseBoolean(Curiosity.settingsMan.getSetting("help_ingame"))) {

			dialog.setText(message);
			dialog.setColor(alwaysOn ? Color.RED : Color.GREEN);
			dialog.disableCancel();
			dialog.show();
			if (Boolean.parseBoolean(Curiosity.settingsMan.getSetting("help_pause"))) {
				MissionControl.gamePause = true;
			}
		}
	}

	float EDLTime = 0;

	@Override
	public void update(float dT) {
		// Physics, tracking, help and collision run only while the game is neither over nor
		// paused. The rest of update runs every frame.
		if (!MissionControl.gameOver && !MissionControl.gamePause) {
			EDLTime += dT;
			float planetHeight = aeroshell.getPhyPosition().y - planet.getRadius();
			targetTracker.update();

			locOffset.x = trackingPosition.x + center.x + rumbleVector.x;
			// The camera's y is clamped so the view never goes more than 70 units below the planet
			// radius.
			locOffset.y = Math.max(planet.getRadius() - 70, trackingPosition.y + center.y + rumbleVector.y);

			scrOffset.x = locOffset.x * phyScale;
			scrOffset.y = locOffset.y * phyScale;

			planet.sky.setAltitude(planetHeight);
			planet.update(dT);
			aeroshell.update(dT);

			aeroSpeed = aeroshell.calcSpeed();
			// Density is set after the aeroshell moves, so the drag in updateGravityEffect uses
			// the air density at the new height.
			aeroshell.setDensity(planet.getDensityAt(aeroshell.getPhyPosition().y));
			aeroshell.setDensityMultiplier(planet.getDensityMultiplier());

			updateGravityEffect(false);
			spacegrid.update(dT);
			
			if(sndWind.isPlaying()) {
				if (ScreenManager.frameCount % 60 == 0) {
					// Linear volume: 1 at the surface and 0 at the 90 km ceiling. For example, at
					// 45 km it is (90000-45000)/90000 = 0.5. It is recomputed only every 60th
					// frame.
					windVolume =((heightWind -planet.getRadius())-(trackingPosition.y-planet.getRadius()))/(heightWind -planet.getRadius()); 
					if(!SoundManager.mute) {
						sndWind.setVolume(windVolume);
					}
				}
			}
			
			// This runs only between detaching the descent stage and releasing the rover. The
			// sky-crane button follows canReleaseRover, and the flag makes the chime play once
			// each time the range is entered.
			if (aeroshell.descentStage.isDetached && !aeroshell.descentStage.rover.isDetached) {
				if (aeroshell.descentStage.canReleaseRover(aeroshell.getPhyPosition())) {
					if (!roverReleaseSndPlayed) {
						SoundManager.play(sndButton);
						edlControl.setEnable(BtnLabel.SKY_CRANE, true);
						roverReleaseSndPlayed = true;
					}
				} else {
					edlControl.setEnable(BtnLabel.SKY_CRANE, false);
					roverReleaseSndPlayed = false;
				}

				// enable engine control
				if (!aeroshell.descentStage.isRetroEngaged() && !edlControl.isEnabled(BtnLabel.RETRO)
						&& (aeroshell.getPosition().y - aeroshell.descentStage.getPosition().y > 150)) {
					edlControl.setEnable(BtnLabel.RETRO, true);
				}

			}
			// Phase 3 means the descent stage has stopped. With a sky crane the player must still
			// cut the cable; without one, the landing is judged at once against the zone.
			if (aeroshell.descentStage.getPhase() == 3 && !edlControl.isEnabled(BtnLabel.CUT_CABLE)) {
				// already stopped
				if (aeroshell.descentStage.hasSkyCrane()) {
					edlControl.setEnable(BtnLabel.CUT_CABLE, true);
				} else {
					missionSuccess(landingZone.isInZone(aeroshell.descentStage.rover.getPhyPosition().x,
							aeroshell.descentStage.rover.getPhyPosition().y));
				}
				Stats.endTimeEDL = ScreenManager.frameTime;
				Stats.descentFuel = aeroshell.descentStage.getFuelPercent();
			} else {
				// Phase 5 is treated as a crash.
				if (aeroshell.descentStage.getPhase() == 5) {
					missionFailed("High impact or horizontal landing.");
				}
			}

			helpCheck();
			if (helpPhase != hlpCollision) {
				checkCollision();
			}

		}

		// Runs even while paused or after game over. The shake scales with the plasma alpha, so it
		// fades to nothing as the glow clears, and descent-and-landing missions never shake.
		if (aeroshell.chute.phase == 0 && (MissionControl.currentMission.type!=MissionControl.missionDL)) {
			screenVibration();
		}
		
		roverAltitude = aeroshell.descentStage.rover.getPhyPosition().y - planet.getRadius();
		
		landingZone.update();
		
		// Played once per run, at 4500 units above the radius; reset clears the flag.
		if(!isBelow4KM && roverAltitude < 4500) {
			playSound("below_4_km.ogg");
			isBelow4KM=true;
		}
		
		
		// After the cable is cut, the landing is judged once the descent stage flies above 1000 m,
		// leaves the screen to the left, or goes below the surface.
		if(helpPhase == hlpSuccess) {
			if(aeroshell.descentStage.getPhyPosition().y - planet.getRadius() > 1000) {
				missionSuccess(landingZone.isInZone(aeroshell.descentStage.rover.getPhyPosition().x,
						aeroshell.descentStage.rover.getPhyPosition().y));
			}else if (aeroshell.descentStage.getPosition().x < 0) {
				missionSuccess(landingZone.isInZone(aeroshell.descentStage.rover.getPhyPosition().x,
						aeroshell.descentStage.rover.getPhyPosition().y));
				
			}else if(aeroshell.descentStage.getPhyPosition().y - planet.getRadius() < 0) {
				missionSuccess(landingZone.isInZone(aeroshell.descentStage.rover.getPhyPosition().x,
						aeroshell.descentStage.rover.getPhyPosition().y));
			}
			
		}
	}
	
	/**
	 * Training runs play no voice or effect sounds through this helper.
	 */
	private void playSound(String soundID) {
		if (!inTrainingMode) {
			 SoundManager.play(Curiosity.resourceMan.getSound(soundID));
		}
	}
	
	private void showWinScreen(String note) {
		// This makes onFadeoutEnd keep the statistics for the landing screen instead of resetting
		// them.
		saveLanding = true;
		Curiosity.screenMan.navClear();
		Curiosity.screenMan.switchTo("landing", false, TransitionType.SLIDE_DOWN, 0f, note);
	}

	private void screenVibration() {
		// Each axis gets a random integer in [-rumbleScale, rumbleScale] scaled by the plasma
		// alpha.
		rumbleVector.x = MathUtils.random(-rumbleScale, rumbleScale) * aeroshell.plasma.alpha;
		rumbleVector.y = MathUtils.random(-rumbleScale, rumbleScale) * aeroshell.plasma.alpha;
	}

	/**
	 * Applies one step of gravity, lift and drag to the aeroshell velocity. In a live step it also
	 * records peak statistics, sets the plasma glow and unlocks buttons. Simulated steps skip all
	 * of that.
	 */
	private void updateGravityEffect(boolean simulation) {
		// Newton's law of gravitation, G*m*M/r^2, measured from the planet's position. It is then
		// scaled to a per-step value, and lift (times 100) is subtracted from it.
		float gForce = (float) ((aeroshell.getMass() * planet.getMass()) / Math.pow(aeroshell.getPhyPosition().dst(planet.getPhyPosition()), 2.0f)
				* EDLScreen.gConstant);
		 gForce *= EDLScreen.timeFactor;
		gForce -= aeroshell.liftForce * 100;
		// Points from the aeroshell toward the planet centre, so positive gForce pulls the craft
		// down.
		force = planet.getPhyPosition().cpy().sub(aeroshell.getPhyPosition()).nor().scl(gForce);

		// plasma effect
		float speed = aeroshell.calcSpeed();
		// Drag is 0.5*rho*v^2*Cd, where v is the per-step speed. It is added along the normalized
		// velocity direction.
		float drag = 0.5f * planet.getDensityAt(aeroshell.getPhyPosition().y) * speed * speed * aeroshell.getDragCoef();
		force.add(aeroshell.getVelocity().cpy().nor().scl(drag));
		// scl changes force in place, so after this line the force field holds acceleration times
		// timeFactor rather than force.
		aeroshell.getVelocity().add(force.scl(1.0f / aeroshell.getMass()).scl(EDLScreen.timeFactor));

		if (!simulation) {
			speed = speed / timeFactor;
			float altitude = aeroshell.getPhyPosition().y - planet.getRadius();
			if (Stats.EDLSpeed < speed) {
				Stats.EDLSpeed = speed;
			}
			// Peak force is recorded only above 20 km.
			if (Stats.maxG < (Math.abs(force.len()) / timeFactor) && altitude > 20000) {
				Stats.maxG = Math.abs(force.len()) / timeFactor;
			}
			float switchOffHeight = 50000f;
			// plasma fades out between 20 km and 50 km altitude
			float altitudeFactor = Math.max(20000, Math.min(switchOffHeight, altitude));
			// Maps the clamped altitude onto 0..1: 50 km gives 1, 35 km gives 0.5, and 20 km or
			// below gives 0.
			altitudeFactor = 1 + ((altitudeFactor - switchOffHeight) / (switchOffHeight - 20000));
			// Alpha is 0 unless drag is below -250. For example, a drag of -1750 gives 1500/3000 =
			// 0.5, and the result is capped at 1.
			aeroshell.plasma.alpha = Math.min(1f, Math.min(0, drag + 250) / -3000f);
			aeroshell.plasma.alpha *= altitudeFactor;
			// Each unlock is guarded by isEnabled, so the chime plays only once per button:
			// parachute under 410 m/s, heat shield under 130 m/s, and payload under 81 m/s below 3
			// km.
			if (aeroshell.chute.phase == 0 && !edlControl.isEnabled(BtnLabel.PARACHUTE)
					&& speed < 410f) {
				SoundManager.play(sndButton);
				edlControl.setEnable(BtnLabel.PARACHUTE, true);
			}

			if (!aeroshell.heatShield.isDetached && !edlControl.isEnabled(BtnLabel.HEAT_SHIELD) && speed < 130f) {
				SoundManager.play(sndButton);
				edlControl.setEnable(BtnLabel.HEAT_SHIELD, true);
			}

			if (!aeroshell.descentStage.isDetached && !edlControl.isEnabled(BtnLabel.PAYLOAD) && speed < 81f
					&& altitude < 3000) {
				SoundManager.play(sndButton);
				edlControl.setEnable(BtnLabel.PAYLOAD, true);
			}
		}
	}

	/**
	 * Flies a copy of the entry to the ground to draw the trajectory and place the landing zone.
	 * xForce is added to the horizontal per-step velocity for this flight only. initAeroshell at
	 * the end restores the real start state, which discards xForce.
	 */
	public void computeflightPath(float xForce) {
		boolean mute = SoundManager.mute;
		// Existing mute state is saved here and restored after the loop.
		SoundManager.mute = true;// avoid exploding sounds during simulation
		aeroshell.getVelocity().x += xForce;

		flightPathPoints.clear();
		flightPathPoints.add(aeroshell.getPhyPosition().cpy());

		Vector2 lastAdded = new Vector2();

		aeroshell.setSimulation(true);
		while (aeroshell.getPhyPosition().y - planet.getRadius() > 0) {
			// The step passed to the aeroshell is 0.16, while updateGravityEffect still uses
			// timeFactor.
			aeroshell.update(0.16f);
			updateGravityEffect(true);

			aeroshell.setDensity(planet.getDensityAt(aeroshell.getPhyPosition().y));
			if (aeroshell.chute.phase == 0) {

				// save path every 500 map units
				if (aeroshell.getPhyPosition().dst2(lastAdded) > 250000) {
					flightPathPoints.add(aeroshell.getPhyPosition().cpy());
					lastAdded = aeroshell.getPhyPosition().cpy();

					// Mimics the player by opening the chute below 100 km once speed is at or
					// below 410 m/s. It is checked only on frames where a point is recorded.
					if ((aeroshell.chute.phase == 0)
							&& (aeroshell.getPhyPosition().y - planet.getRadius() < 100000)
							&& aeroshell.getVelocity().len() <= (timeFactor * 410f)) {
						aeroshell.deployChute();
					}
				}
			}
		}

		// The x where the simulated craft reaches the surface becomes the landing-zone distance.
		dstLZ = aeroshell.getPhyPosition().x;
		landingZone.setDistance(dstLZ);
		SoundManager.mute = mute;
		aeroshell.setSimulation(false);
		initAeroshell();
	}

	private void computePathToArtifact(int artifactIndex) {

		float forceX = 0.3f;
		if (artifactIndex == -1) {
			computeflightPath(forceX);
		} else {
			// Maps an artifact x from 0..800 onto a sideways push of -2..2. For example, x=600
			// gives (600/800)*4-2 = 1.
			forceX = ((planet.rawData.artifact[artifactIndex].location.x / 800f) * 4) - 2;
			computeflightPath(forceX);
		}
	}

	private String getEDLtimeString() {
		// Formats the elapsed time as m:ss. For example, 65.7 s becomes "1:05".
		int seconds = ((int) EDLTime) % 60;
		return ((int) EDLTime) / 60 + ":" + (seconds < 10 ? ("0" + seconds) : seconds + "");
	}

	@Override
	public void render(SpriteBatch batch) {
		Curiosity.screenMan.renderBlackBackground();
		planet.sky.render(batch);
		batch.begin();

		// The ground is drawn only once the rover is under 1000 units above the radius.
		if(roverAltitude<1000) {
			planet.surface.render(batch);
		}
		
		aeroshell.render(batch);

		// display target distance
		int yOffset = 0;
		// Distance is in hundreds of units, truncated; dividing by 10.0 then gives km with one
		// decimal. For example, 12345 becomes 123 and shows as 12.3 km.
		int distToTarget = (int) ((dstLZ - aeroshell.descentStage.rover.getPhyPosition().x) / 100);
		Curiosity.font.getData().setScale(scale * Curiosity.fontSizeNorm);
		Curiosity.font.draw(batch, "TARGET: " + (distToTarget / 10.0f) + " km", 5 * scale,
				ScreenManager.height - yOffset - 10 * scale);
		int velocityX = 0, currSpeed = 0;
		float altitudeKM = 0;
		if (!aeroshell.descentStage.isDetached) {
			currSpeed = (int) (aeroshell.getVelocity().len() / timeFactor);
			if (aeroshell.heatShield.isDetached) {
				// Truncates the altitude to two decimal places of a kilometre.
				altitudeKM = (int) (((aeroshell.getPhyPosition().y - planet.getRadius()) / 1000) * 100) / 100f;

				Curiosity.font.draw(batch, "Altitude: " + altitudeKM + "km", scale * 5,
						ScreenManager.height - scale * 130);
			}

		} else {
			currSpeed = (int) (aeroshell.descentStage.getVelocity().len() / timeFactor);

			altitudeKM = (int) (((roverAltitude) / 1000) * 100) / 100f;
			Curiosity.font.draw(batch, "Altitude: " + altitudeKM + "km", scale * 5, ScreenManager.height - scale * 130);

		}

		// descent display
		boolean landingSpeed = false;
		// A stopped descent stage shows 0. A rover sinking slower than 11 m/s shows "<1m/s" and
		// marks the touchdown stage used below. Any other speed is shown in full.
		if (aeroshell.descentStage.getPhase() == 3) {
			Curiosity.font.draw(batch, "Speed: 0m/s", 5 * scale, ScreenManager.height - scale * 70);
		} else if (aeroshell.descentStage.rover.getVelocity().y / timeFactor > -11f) {
			Curiosity.font.draw(batch, "Speed: <1m/s", 5 * scale, ScreenManager.height - scale * 40);
			landingSpeed = true;

		} else {
			Curiosity.font.draw(batch, "Speed: " + currSpeed + "m/s", 5 * scale, ScreenManager.height - scale * 40);
			velocityX = 0;
		}

		// Horizontal speed appears only after the parachute opens. It is read from the descent
		// stage until the rover detaches, then from the rover.
		if (aeroshell.chute.phase != 0) {
			String horzVeloString = "horz. Speed: ";
			if (aeroshell.descentStage.getPhase() == 3) {
				velocityX = 0;
			} else {
				if (!aeroshell.descentStage.rover.isDetached) {
					velocityX = (int) (aeroshell.descentStage.getVelocity().x / timeFactor);
				} else {
					velocityX = (int) (aeroshell.descentStage.rover.getVelocity().x / timeFactor);
				}
			}
			// horizontal drift is only flagged red while touching down
			if ((velocityX < -1 || velocityX > 1) && landingSpeed) {
				Curiosity.font.setColor(Color.RED);
			} else {
				Curiosity.font.setColor(Color.WHITE);
			}
			Curiosity.font.draw(batch, horzVeloString + velocityX + "m/s", 5 * scale,
					ScreenManager.height - scale * 100);
			// Reset to white so the red warning does not carry over to other text drawn with the
			// shared font.
			Curiosity.font.setColor(Color.WHITE);
		}

		batch.end();
		if (!MissionControl.gameOver) {
			spacegrid.render(scrOffset);
		}

		// draw path
		if (trajectoryVisible) {

			renderFlightPath();
		}
		if (aeroshell.heatShield.isDetached) {
			landingZone.render();
		}
		// The mission timer is hidden while either dialog is open.
		if (missionTimeDisplay != null && !dialog.isOpen() && !audioPanel.isOpen()) {
			missionTimeDisplay.render(batch);
		}
		// The control panel is drawn last so it stays on top of the scene.
		edlControl.render(batch);

	}

	/**
	 * Draws the precomputed path as line segments relative to the camera. A segment is drawn when
	 * either of its ends falls inside the screen.
	 */
	public void renderFlightPath() {

		shapeRender.begin(ShapeRenderer.ShapeType.Line);
		float w = ScreenManager.width;
		float h = ScreenManager.height;
		Vector2 lastPoint = null;
		for (Vector2 point : flightPathPoints) {
			if (lastPoint != null) {
				float sx = (point.x - locOffset.x) * phyScale;
				float sy = (point.y - locOffset.y) * phyScale;
				float lx = (lastPoint.x - locOffset.x) * phyScale;
				float ly = (lastPoint.y - locOffset.y) * phyScale;
				if (sx > 0 && sx < w && sy > 0 && sy < h || (lx > 0 && lx < w && ly > 0 && ly < h))
					shapeRender.line(sx, sy, lx, ly);
			}
			lastPoint = point;
		}
		shapeRender.end();
	}

	@Override
	public void onFadeInEnd() {
		 
	}

	@Override
	public void onFadeoutStart() {
	}

	/**
	 * Carries out each control-panel button and updates which buttons are enabled or visible
	 * afterwards.
	 */
	EDL_Control.ActionListener edlControlListener= new EDL_Control.ActionListener() {
		@Override
		public void onButtonPress(BtnLabel label) {
			switch (label) {
			case PARACHUTE: {
				aeroshell.deployChute();
				edlControl.setEnable(BtnLabel.PARACHUTE, false);
				// Rotation control ends once the parachute is out.
				edlControl.setEnable(BtnLabel.CLOCKWISE, false);
				edlControl.setEnable(BtnLabel.COUNTER_CLOCKWISE, false);
			}
				break;
			case HEAT_SHIELD:
				aeroshell.separateHeatShield();
				edlControl.setEnable(BtnLabel.HEAT_SHIELD, false);
				break;
			case PAYLOAD:
				aeroshell.releaseDescent();
				edlControl.setEnable(BtnLabel.PAYLOAD, false);
				// Switches the panel to descent-stage controls. The sky-crane and cable buttons
				// are shown only if the spacecraft parameters include a sky crane.
				edlControl.setUIPhase(Mode.DESCENT_STAGE);
				edlControl.setEnable(BtnLabel.LEFT, true);
				edlControl.setEnable(BtnLabel.RIGHT, true);
				edlControl.setVisible(BtnLabel.SKY_CRANE, spacecraftParam.sky_crane);
				edlControl.setVisible(BtnLabel.CUT_CABLE, spacecraftParam.sky_crane);

				break;
			case SKY_CRANE:
				// Releasing the rover with the heat shield still on ends the mission as a crash.
				if (aeroshell.heatShield.isDetached) {
					edlControl.setEnable(BtnLabel.SKY_CRANE, false);
					aeroshell.descentStage.releaseRover();
				} else {
					missionFailed("Release of Rover while Heat Shield is still attached.");
				}
				break;
			case CUT_CABLE:
				aeroshell.descentStage.cutCable();
				deactivateDescentCtrls();
				// Hands the final judgement to the hlpSuccess check in update.
				helpPhase = hlpSuccess;
				break;
			case RETRO:
				aeroshell.descentStage.bottomEngine();
				playSound("powered_flight.ogg");
				edlControl.setEnable(BtnLabel.RETRO, false);
				break;
			// The RIGHT button fires the left engine and the LEFT button the right engine.
			case RIGHT:
				aeroshell.descentStage.leftEngine();
				break;
			case LEFT:
				aeroshell.descentStage.rightEngine();
				break;
			case CLOCKWISE:
				// Rotation force stays on until mouseUp sets it back to 0.
				aeroshell.setCtrlForce(1);
				break;

			case COUNTER_CLOCKWISE:
				aeroshell.setCtrlForce(-1);
				break;

			}
		}
	};

	@Override
	public void mousePressed(int x, int y) {
		edlControl.mousePressed(x, y);
	}

	@Override
	public void onResume() {
		SoundManager.restoreSounds();
	}

	@Override
	public void onPause() {
		// Dialogs are closed at once so none is left open when the screen is paused.
		if (dialog.isOpen()) {
			dialog.hideImmediate();
		}

		if (audioPanel.isOpen()) {
			audioPanel.hideImmediate();
		}
	}

	@Override
	public void onClick(UIelement element, float mouseX, float mouseY) {
		// Every click is passed to the audio panel first, before the other buttons are checked.
		int id = element.id;
		audioPanel.onButtonPressed(id);
		// Before game over the restart button asks for confirmation; after game over it goes
		// straight to the menu.
		if (id == btn_restart.id) {
			if (MissionControl.gameOver) {
				abortMission();
				MenuScreen.showAd = true;
			} else {
				showAbortDialog();
			}
		} else if (dialog.overButton(id)) {
			// Only the abort confirmation (mode 1) leaves the screen. Any other dialog button just
			// closes the dialog and unpauses a help pause.
			if (dialog.getModeIndex() == 1) {
				abortMission();
			}
			dialog.hide();
			MissionControl.gamePause = false;
		} else if (dialog.overCancelButton(id)) {
			dialog.setColor(new Color(0, 1.0f, 0, 1.0f));
			dialog.setTextColor(new Color(1.0f, 1.0f, 1.0f, 1.0f));
			dialog.setBorderColor(new Color(0, 1.0f, 0, 1.0f));
			dialog.hide();
			MissionControl.gamePause = false;
		}else if(id == btn_pause.id) {
			showAudioPanel();
		}
	}

	@Override
	public void onTouch(UIelement element, float mouseX, float mouseY) {
	}

	/**
	 * Locks every button of the descent phase; rotation buttons are left as they are.
	 */
	private void deactivateDescentCtrls() {
		edlControl.setEnable(BtnLabel.PARACHUTE, false);
		edlControl.setEnable(BtnLabel.HEAT_SHIELD, false);
		edlControl.setEnable(BtnLabel.PAYLOAD, false);
		edlControl.setEnable(BtnLabel.SKY_CRANE, false);
		edlControl.setEnable(BtnLabel.RETRO, false);
		edlControl.setEnable(BtnLabel.LEFT, false);
		edlControl.setEnable(BtnLabel.RIGHT, false);
		edlControl.setEnable(BtnLabel.CUT_CABLE, false);
	}

	private void deactivateAllCtrls() {
		edlControl.setEnable(BtnLabel.COUNTER_CLOCKWISE, false);
		edlControl.setEnable(BtnLabel.CLOCKWISE, false);
		deactivateDescentCtrls();
	}

	@Override
	public void mouseDown(int x, int y) {

	}

	@Override
	public void mouseUp(int x, int y) {
		// Releasing the pointer stops rotation and attitude thrust, so those controls act only
		// while held.
		aeroshell.setCtrlForce(0);
		aeroshell.descentStage.attOff();
	}
	
	public void restore() {
		
	}

	@Override
	public void dispose() {
		// The control panel is disposed here and rebuilt in onFadeInStart, so it is used again
		// only after a new fade-in.
		SoundManager.stop(sndWind);
		SoundManager.disposeMusic(bgdMusic);
		edlControl.dispose();
	}

	@Override
	public void mouseMove(int x, int y) {
		
	}

	@Override
	public void keyPressed(int key) {
		// The back, delete and escape keys act like the restart/ABORT button.
		if (key == Keys.BACK || key == Keys.DEL || key == Keys.ESCAPE) {

			if (MissionControl.gameOver) {
				abortMission();
				MenuScreen.showAd = true;
			} else {
				showAbortDialog();
			}
		}
	}
	
	@Override
	public void onFadeInStart() {
		// Creates a new control panel each time the screen fades in. Only rotation starts enabled;
		// the other buttons unlock during flight.
		edlControl = new EDL_Control(0, 0, 0.35f, edlControlListener, getContext());
		edlControl.setMargins(0, (int)(ScreenManager.scale*10),(int)(ScreenManager.scale*10),0);
		edlControl.align(RL_Layout.Alignment.LEFT, RL_Layout.Alignment.BOTTOM);
		edlControl.setEnable(BtnLabel.CLOCKWISE, true);
		edlControl.setEnable(BtnLabel.COUNTER_CLOCKWISE, true);

		Curiosity.screenMan.syncUpdateTime();
		// The trajectory is drawn only when the "help_trajectory" setting is true when the screen
		// appears.
		this.trajectoryVisible = Boolean.parseBoolean(Curiosity.settingsMan.getSetting("help_trajectory"));
		planet.sky.setMinAlpha(0f);
		setupTimerDisplay();
		dialog.hide();

	}

	@Override
	public void onFadeoutEnd() {
		Curiosity.resourceMan.removeTexture("ui/edl_ui.png");
		// After a finished run, the screen is reset without music for the next entry. Statistics
		// are kept only when showWinScreen set saveLanding.
		if (MissionControl.gameOver) {
			reset(true);
			stopAllAudio();
			SoundManager.disposeMusic(bgdMusic);
			if (!saveLanding) {
				Stats.reset();
			}
			saveLanding = false;
		}
		// An abort is also treated as game over from here on.
		if (missionAborted) {
			MissionControl.gameOver = true;
		}
		dispose();

	}
	
	/**
	 * Leaves for the menu screen and clears navigation history. The flag makes onFadeoutEnd mark
	 * the game as over.
	 */
	private void abortMission() {
		missionAborted = true;
		Curiosity.screenMan.navClear();
		Curiosity.screenMan.switchTo("menu", false, TransitionType.SLIDE_DOWN, 0f);
		Curiosity.screenMan.getUIman().playButtonSound();
	}


}
