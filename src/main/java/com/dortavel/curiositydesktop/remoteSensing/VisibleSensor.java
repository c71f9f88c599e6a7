/*
 * Remote sensor that scans the visible-light Mars film in rows half the screen height tall.
 */
package com.dortavel.curiositydesktop.remoteSensing;

import com.dortavel.curiositydesktop.ui.ScreenManager;

public class VisibleSensor extends RemoteSensor {

    public VisibleSensor() {
        setFilm("map_mars.jpg");
        captureSize = ScreenManager.height / 2;
        ySectorCount = ScreenManager.height / captureSize;
    }


}
