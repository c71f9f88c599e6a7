/*
 * Remote sensor that scans the infrared Mars film in rows a quarter of the screen height tall.
 */
package com.dortavel.curiositydesktop.remoteSensing;

import com.dortavel.curiositydesktop.ui.ScreenManager;

public class InfraRedSensor extends RemoteSensor {

    public InfraRedSensor() {
        setFilm("map_mars_ir.jpg");
        captureSize = ScreenManager.height / 4;
        ySectorCount = ScreenManager.height / captureSize;
    }
}
