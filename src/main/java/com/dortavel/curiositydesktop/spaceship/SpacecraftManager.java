/*
 * Reads spacecraft parameters from a JSON array in a resource text file and serves them by call
 * sign. Call loadSpacecraftParam before any lookup, or every lookup finds nothing.
 */
package com.dortavel.curiositydesktop.spaceship;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.dortavel.curiositydesktop.Curiosity;
import com.dortavel.curiositydesktop.SpacecraftParam;
import com.dortavel.curiositydesktop.ui.ScreenManager;

import java.util.HashMap;

public class SpacecraftManager {
	private HashMap<String, SpacecraftParam> spacecraftParamMap;
	private float scale;
	
	public SpacecraftManager() {
		spacecraftParamMap = new HashMap<String, SpacecraftParam>();
		scale = ScreenManager.scale;
	}
	
	public void loadSpacecraftParam() {
		String jsonString = Curiosity.resourceMan.loadTextFile("spacecraft_info.json");
		JsonArray jArray = new JsonParser().parse(jsonString).getAsJsonArray();
		Gson gson = new Gson();
		for(JsonElement entryElm : jArray) {
			SpacecraftParam param = gson.fromJson(entryElm, SpacecraftParam.class);
			// Keys are lower-cased, so lookups ignore case; a later entry with the same call sign
			// replaces an earlier one.
			spacecraftParamMap.put(param.callSign.toLowerCase(), param);			
		}
	}
	
	public SpacecraftParam getSpacecraftParam(String callSign) {
		// Returns null for a call sign that was never loaded.
		return spacecraftParamMap.get(callSign.toLowerCase()); 
	}
}
