/*
 * Keeps high scores and spacecraft left in orbit in libGDX preferences as Gson JSON, along with a
 * logged-in flag and per-leaderboard scores. One shared instance loads both JSON records into
 * memory when it is built. After that, each change to the score list or orbiter map rewrites that
 * record's whole JSON string under its key and flushes. Score and orbiter reads come from memory,
 * while the flag and leaderboard scores are read straight from preferences.
 */
package com.dortavel.curiositydesktop;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.dortavel.curiositydesktop.celestrial.Terrestrial_planet;
import com.dortavel.curiositydesktop.spaceship.OrbiterSavedData;
import com.dortavel.curiositydesktop.statistics.HiScoreData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalStorage {
    public static final String APP_PREF_ID = "curiosity";
    public static final String HISCORE = "hiscore";
    public static final String ORBITING_SPACECRAFT = "orbitingSpacecraft";
    public static final String USER_LOGGED_IN = "user_logged_In";
    /**
     * Newest first, and trimmed to at most 24 entries by addHiScoreData.
     */
    public ArrayList<HiScoreData> hiScoreDataArray;
    /**
     * Keyed by call sign; loadSpacecraftInOrbitData may replace it with a new map built from
     * stored JSON.
     */
    public Map<String, OrbiterSavedData> orbiterSavedDataHashMap;
    Preferences prefs;
    public static LocalStorage instance;

    public LocalStorage() {
        hiScoreDataArray = new ArrayList<>();
        // Preferences must be open before the two loads below read from them.
        prefs = Gdx.app.getPreferences(APP_PREF_ID);
        orbiterSavedDataHashMap = new HashMap<>();
        loadHiscoreData();
        loadSpacecraftInOrbitData();
    }

    /**
     * Created lazily on the first call; later calls return the same object without reloading from
     * preferences.
     */
    public static LocalStorage getInstance() {
        if (instance == null) {
            instance = new LocalStorage();
        }
        return instance;
    }

    /**
     * A second save with the same call sign replaces the earlier entry, and the whole map is
     * serialized again on each call.
     */
    public void saveOrbiterData(OrbiterSavedData data) {
        Gson gson = new Gson();
        orbiterSavedDataHashMap.put(data.callSign, data);
        prefs.putString(ORBITING_SPACECRAFT, gson.toJson(orbiterSavedDataHashMap));
        prefs.flush();

    }

    public OrbiterSavedData loadOrbiterData(String callSign) {
        return orbiterSavedDataHashMap.get(callSign);
    }

    public List<OrbiterSavedData> getOrbiterDataForPlanet(Terrestrial_planet terrestrial_planet) {
        return getOrbiterDataForPlanet(terrestrial_planet.rawData.name);
    }

    /**
     * Compares names case-insensitively by lowercasing both, so "Mars" matches "mars"; returns a
     * new list, which is empty when nothing matches.
     */
    public List<OrbiterSavedData> getOrbiterDataForPlanet(String planetName) {
        List<OrbiterSavedData> list = new ArrayList<>();
        for (OrbiterSavedData s : orbiterSavedDataHashMap.values()) {
            if (s.planetName.toLowerCase().equals(planetName.toLowerCase())) list.add(s);
        }
        return list;
    }

    public void removeOrbiter(String callsign) {
        orbiterSavedDataHashMap.remove(callsign);
        Gson gson = new Gson();
        prefs.putString(ORBITING_SPACECRAFT, gson.toJson(orbiterSavedDataHashMap));
        prefs.flush();
    }

    /**
     * Wipes every key in the preferences file, including the settings SettingsManager keeps under
     * the same file name.
     */
    public void clear() {
        prefs.clear();
        prefs.flush();
    }

    /**
     * Inserts at the front and trims the tail: with 24 stored, adding one makes 25, and
     * subList(24, 25) removes the oldest, leaving 24.
     */
    public void addHiScoreData(HiScoreData data) {
        hiScoreDataArray.add(0, data);
        if (hiScoreDataArray.size() > 24) {
            hiScoreDataArray.subList(24, hiScoreDataArray.size()).clear();
        }
        saveHiScoreData();
    }

    public ArrayList<HiScoreData> getHiScoreDataArray() {
        return hiScoreDataArray;
    }

    public void setUserIsLoggedIn(boolean val) {
        prefs.putBoolean(USER_LOGGED_IN, val);
        prefs.flush();
    }

    public boolean getUserIsLoggedIn() {
        return prefs.getBoolean(USER_LOGGED_IN, false);
    }

    /**
     * Each leaderboard id is its own preference key; an id never saved reads back as 0.
     */
    public void saveLeaderboardScore(String leaderboardId, long leaderboardScore) {
        prefs.putLong(leaderboardId, leaderboardScore);
        prefs.flush();
    }

    public long getLeaderboardScore(String leaderboardId) {
        return prefs.getLong(leaderboardId, 0);
    }

    //save serialized list to shared prefs
    private void saveHiScoreData() {
        Gson gson = new Gson();
        String json = gson.toJson(hiScoreDataArray);
        prefs.putString(HISCORE, json);
        prefs.flush();
    }

    //load and deserialize list from shared prefs
    private void loadHiscoreData() {
        Gson gson = new Gson();
        JsonParser parser = new JsonParser();
        // libGDX returns an empty string for a missing key, so the list stays empty on first run;
        // otherwise it is cleared and refilled in stored order, and each entry gets
        // updateInsertionTimeString after it is deserialized.
        String json = prefs.getString(HISCORE);
        if (json != null && !json.equals("")) {
            JsonArray data = parser.parse(json).getAsJsonArray();
            hiScoreDataArray.clear();
            for (JsonElement e : data) {
                HiScoreData fromJson = gson.fromJson(e, HiScoreData.class);
                hiScoreDataArray.add(fromJson);
                fromJson.updateInsertionTimeString();
            }
        }

    }

    private void loadSpacecraftInOrbitData() {
        JsonParser parser = new JsonParser();
        String json = prefs.getString(ORBITING_SPACECRAFT);
        if (json != null && !json.equals("")) {
            //make sure we empty the map before adding new values...
            orbiterSavedDataHashMap.clear();
            // Gson builds a new map here, which takes the place of the one cleared above.
            orbiterSavedDataHashMap = new Gson().fromJson(json, new TypeToken<Map<String, OrbiterSavedData>>() {
            }.getType());
        }

    }

    //removes the stored hiscores
    private void clearHiScoreData() {
        prefs.remove(HISCORE);
        prefs.flush();
    }

    private void clearSpacecraftOrbitData() {
        prefs.remove(ORBITING_SPACECRAFT);
        prefs.flush();
    }
}
