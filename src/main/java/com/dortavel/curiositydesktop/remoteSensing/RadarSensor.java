/*
 * Remote sensor that scans the radar Mars film in rows one eighth of the screen height tall.
 */
package com.dortavel.curiositydesktop.remoteSensing;

import com.dortavel.curiositydesktop.ui.ScreenManager;

public class RadarSensor extends RemoteSensor {


    public RadarSensor() {
        setFilm("map_mars_radar.jpg");
        captureSize = ScreenManager.height / 8;
        ySectorCount = ScreenManager.height / captureSize;
    }


}
