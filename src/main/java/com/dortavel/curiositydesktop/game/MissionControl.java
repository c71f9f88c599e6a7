/*
 * Loads the mission definitions from missions.json into an array of MissionData, works out each
 * mission's starting phase from its type, and starts missions by preparing and switching to the
 * cruise, trip editor or EDL screen. Much of its state is static and shared across the game: the
 * current mission, the phase, the game-over and pause flags, and useEditor. useEditor decides
 * whether the scale and offset queries read from TripEditor or from CruiseScreen. Call init after
 * construction and before any startMission, because startMission uses the screens that init
 * creates. Hi-score records combine the stored call sign and insertion time with a mission status
 * and are added to LocalStorage.
 */
package com.dortavel.curiositydesktop.game;

import com.badlogic.gdx.math.Vector2;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.LocalStorage;
import com.dortavel.curiositydesktop.SpacecraftParam;
import com.dortavel.curiositydesktop.audio.SoundManager;
import com.dortavel.curiositydesktop.celestrial.PlanetData;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.statistics.HiScoreData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MissionControl {
	public enum MissionStatus {
		/**
		 * Each status carries a numeric code, and getEnumNameForValue maps a code back to the
		 * constant's name.
		 */
		SUCCESFULL(0), PARTIAL_SUCCESS(-1), CRASHED(-2), UNKOWN(-10);
		private int numVal;

		MissionStatus(int numVal) {
			this.numVal = numVal;
		}

		public int getNumVal() {
			return numVal;
		}
		/**
		 * Searches the values in order, so -2 gives "CRASHED" and 5 gives null, because no
		 * constant has that code.
		 */
		public static String getEnumNameForValue(int numValue)
		{
			for (MissionStatus ms: MissionStatus.values())
			{
				if (ms.getNumVal() == numValue) return ms.name();
			}
			return null;
		}
	}
	
	public static PlanetData selectedPlanetData;
	
	public static boolean gameOver = true;
	public static boolean gamePause = false;
	private MissionData[] missionArray;
	public static MissionData currentMission;
	public static boolean useEditor;
	public static int phase;
	public static final int CRUISE = 1, EDL = 2;
	public static Terrestrial_planet currentPlanet; 
	public static final int scienceNONE = 0, scienceMAPPING = 1;
	private int insertionTime;

 
	private String callSign;
	
	public static boolean isSpecialFrame;

	/**
	 * Type codes that loadMissions compares against MissionData.type to choose the start phase and
	 * to collect orbiter call signs.
	 */
	public static final int missionORBITER_LANDER=1, missionORBITER=2, missionLANDER=3, missionEDL=4, missionDL=5;
	/** call signs of the orbiter missions */
	private List<String> orbiterCallSignList =new ArrayList<String>();

	public MissionControl() {

		loadMissions();
	}

	CruiseScreen cruiseScreen;
	EDLScreen edlScreen;
	TripEditor tripEditorScreen;

	public void init() {
		cruiseScreen = new CruiseScreen();
		edlScreen = new EDLScreen();
		tripEditorScreen = new TripEditor();
		Curiosity.screenMan.addScreen(cruiseScreen);
		Curiosity.screenMan.addScreen(edlScreen);
		Curiosity.screenMan.addScreen(tripEditorScreen);
 
	}

	public static void setPhase(int newPhase) {
		phase = newPhase;
	}
	
	public void saveHiScoreData(String callSign, long timeInMiliseconds, int insertionTime, MissionStatus missionStatus)
	{
		HiScoreData newHiscoreData = new HiScoreData(callSign, timeInMiliseconds, insertionTime,  missionStatus);
		saveHiScoreData(newHiscoreData);
 	}

	public void saveHiScoreData(HiScoreData hiScoreData)
	{
		LocalStorage.getInstance().addHiScoreData(hiScoreData);
	}
 

	public CruiseScreen getCruiseScreen() {
		return cruiseScreen;
	}

	public EDLScreen getEDLScreen() {
		return edlScreen;
	}

	public TripEditor getTripEditorScreen() {
		return tripEditorScreen;
	}
	
	public List<String> getOrbiterCallSignList() {
		return orbiterCallSignList;
	}

	private void loadMissions() {
		String missionsString = Curiosity.resourceMan
				.loadTextFile("missions.json");
		JsonArray jArray = new JsonParser().parse(missionsString)
				.getAsJsonArray();

		Gson gson = new Gson();
		int i = 0;

		missionArray = new MissionData[jArray.size()];

		for (JsonElement obj : jArray) {

			missionArray[i] = gson.fromJson(obj, MissionData.class);
			// Orbiter and lander types start in cruise, and DL and EDL types start directly in
			// EDL; the missionEDL case runs on into default, which only breaks. Any other type
			// keeps whatever missionStartPhase Gson read, which is 0 if the JSON has no such key.
			switch (missionArray[i].type) {
			case missionORBITER_LANDER:
			case missionORBITER:
			case missionLANDER:
				missionArray[i].missionStartPhase = CRUISE;
				break;
			case missionDL:
			case missionEDL:
				missionArray[i].missionStartPhase = EDL;
			default:
				break;
			}
			// Only pure orbiter missions (type 2) are listed here, not orbiter-lander ones.
			if (missionArray[i].type == missionORBITER)
			{
				orbiterCallSignList.add(missionArray[i].spacecraft_callSign);
			}
			i++;
		}

	}

	/**
	 * The static flags and phase are set first, then the cruise or editor screen is initialised
	 * with the mission, given its spacecraft call sign and reset. The EDL screen is reset and its
	 * music stopped in every case, and insertionTime starts again at 0 for the later hi-score
	 * record.
	 */
	public void startMission(MissionData mission, boolean useEditor) {
		MissionControl.useEditor = useEditor;
		currentMission = mission;
		setPhase(mission.missionStartPhase);
		if (useEditor)
		{
			tripEditorScreen.initForMission(currentMission);
 			tripEditorScreen.setOrbiter(currentMission.spacecraft_callSign);
 			tripEditorScreen.reset();
		}
		else
		{
			cruiseScreen.initForMission(currentMission);
 			cruiseScreen.setOrbiter(currentMission.spacecraft_callSign);
 			cruiseScreen.reset();
		}
			 		

 		edlScreen.reset(true);
 		EDLScreen.stopMusic();
		gameOver = false;
 		insertionTime = 0;


		// A mission that starts in EDL goes straight to the "edl" screen, playing its looping
		// background music only when the type is neither DL nor EDL. A cruise start opens the trip
		// editor or the cruise screen depending on useEditor, and any other phase switches no
		// screen.
		switch (mission.missionStartPhase) {
		case MissionControl.EDL:
			if (mission.type!=missionDL && mission.type != missionEDL)
			{
				SoundManager.playMusic(EDLScreen.bgdMusic, true);
			}
			Curiosity.screenMan.switchTo("edl", false, 0);
			break;
		case MissionControl.CRUISE:
			if (useEditor)
				Curiosity.screenMan.switchTo("tripEditor", false, 0);
			else
				Curiosity.screenMan.switchTo("cruise", false, 0);
			break;
		default:

			break;

		}
	}

	/**
	 * These overloads clear isSlingshot on the shared MissionData before delegating, so a flag
	 * left by an earlier slingshot start does not carry over.
	 */
	public void startMission(int missionNum, boolean useEditor) {
		MissionData mission = missionArray[missionNum];
		mission.isSlingshot = false;
		startMission(mission, useEditor);
	}
	
	public void startMission(String callSign, boolean useEditor) {
		MissionData mission = getMissionFromCallSign(callSign);
		mission.isSlingshot = false;
		startMission(mission, useEditor);
	}
	
	
	  	
	

	public void startMission(int missionNum) {
		MissionData mission = missionArray[missionNum];
		mission.isSlingshot = false;
		startMission(mission, false);
	}
	
	public void startMission(String callSign) {
		MissionData mission = getMissionFromCallSign(callSign);
		mission.isSlingshot = false;
		startMission(mission, false);
	}

	/**
	 * Marks the stored mission as a slingshot run; the flag stays on that MissionData object until
	 * a plain start clears it.
	 */
	public void startSlingshotMission(int missionNum) {
		MissionData mission = missionArray[missionNum];
		mission.isSlingshot = true;
		startMission(mission,false);
	}
	
	public void startSlingshotMission(String callSign) {
		MissionData mission = getMissionFromCallSign(callSign);
		mission.isSlingshot = true;
		startMission(mission,false);
	}

	public void startMission(MissionData mission) {
		startMission(mission, false);
 	}

	public MissionData getMissionData(int missionNumber) {
		return missionArray[missionNumber];
	}
	
	
	public MissionData[] getAllMissionData()
	{
		return missionArray;
	}

	public int getMissionCount() {
		return missionArray.length;
	}

	/**
	 * Compares destination with an exact, case-sensitive equals and returns an empty list when no
	 * mission matches.
	 */
	public List<MissionData> getMissionsForPlanet(String planetName) {
		List<MissionData> foundMissions = new ArrayList<MissionData>();
		for (MissionData mission: missionArray)
		{
			if (mission.destination.equals(planetName))
			{
				foundMissions.add(mission);
			}
		}
		return foundMissions;
	}
 
	/**
	 * The first mission whose id matches decides the result; null is returned when no id matches.
	 */
	public SpacecraftParam getSpacecraftParamFromMissionID(String missionID) {
		for (MissionData mission: missionArray)
		{
			if (mission.id.equals(missionID))
			{
				return Curiosity.spacecraftMan.getSpacecraftParam(mission.spacecraft_callSign);
			}
		}
		return null;
	}
		
	/**
	 * Reads currentMission, so a mission must have been started first; DL and EDL missions cannot
	 * be saved.
	 */
	public boolean canSave() {
 		return (currentMission.type!=missionDL && currentMission.type != missionEDL);
	}

	/**
	 * Stamps the record with the current time in milliseconds and uses the call sign given to
	 * setCallSign, not the current mission's.
	 */
	public void saveMissionStatus(MissionStatus missionStatus) {
 		long now = Calendar.getInstance().getTimeInMillis();
		saveHiScoreData(callSign, now, insertionTime, missionStatus);
	}

	public int getInsertionTime() {
		return insertionTime;
	}

	void setInsertionTime(int insertionTime) {
		this.insertionTime = insertionTime;
	}

	public void setCallSign(String callSign) {
		this.callSign = callSign;
	}
	
	public String getCallSign()
	{
		return this.callSign;
	}

	/**
	 * Follows useEditor from the last startMission; before any start it is false, so the cruise
	 * screen's value is returned.
	 */
	public float getImageScaleMultiplier() {
		if (useEditor)
			return TripEditor.getImageScaleMultiplier();
		else
			return CruiseScreen.getImageScaleMultiplier();

	}
	
	public static float getPhyScale()
	{
		if (useEditor)
			return TripEditor.phyScale;
		else
			return CruiseScreen.phyScale;
	}
	
	public static Vector2 getLocalOffset()
	{
		if (useEditor)
			return TripEditor.locOffset;
		else
			return CruiseScreen.locOffset;

	}

 
	 
	/**
	 * given a spacecraft callSign return the corresponding mission
	 */
	public MissionData getMissionFromCallSign(String callSign) {
		// Returns the first mission with this spacecraft call sign, or null when none has it;
		// equals is called on the argument, so it must not be null.
		for(MissionData mission: missionArray)
		{
			if (callSign.equals(mission.spacecraft_callSign))
			{
				return mission;
			}
		}
		return null;
	}

}
