/*
 * Records one finished mission for a high-score table and builds its display strings. The orbit
 * start time in epoch milliseconds becomes a readable date in the default time zone, and the
 * insertion time becomes a minutes:seconds string. Entries sort by insertion time, shortest first.
 */
package com.dortavel.curiositydesktop.statistics;

import com.dortavel.curiositydesktop.game.MissionControl.MissionStatus;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class HiScoreData implements Comparable<HiScoreData> {
	public String callSign;
	public long orbitStartDate;
	public int insertionTime;
	public MissionStatus missionStatus;
	public String orbitStartDateString;
	public String insertionTimeString;

	public HiScoreData(String callSign, long orbitStartDate, int insertionTime, MissionStatus missionStatus) {
		this.callSign = callSign;
		this.orbitStartDate = orbitStartDate;
		this.insertionTime = insertionTime;
		this.missionStatus = missionStatus;
		Calendar cal = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("MMMM dd, yyyy HH:mm");
		cal.setTimeInMillis(this.orbitStartDate);
		orbitStartDateString = df.format(cal.getTime());
		updateInsertionTimeString();
	}
	
	public void updateInsertionTimeString() {
		// Pads seconds below 10, so 125 gives "2:05".
		String zeroStr = insertionTime % 60 < 10 ? "0" : "";
		insertionTimeString = insertionTime / 60 + ":" + zeroStr + insertionTime % 60;
	}
	
	@Override
	public int compareTo(HiScoreData data) {
		// Ascending by insertionTime: a smaller value sorts earlier.
		if(data.insertionTime > insertionTime)
			return -1;
		else if (data.insertionTime < insertionTime)
			return 1;
		else
			return 0;
	}	
}
