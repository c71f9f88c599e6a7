/*
 * Declares platform-specific actions the menu calls, such as opening settings.
 */
package com.dortavel.curiositydesktop;

public interface NativeFunctions {
    public void showDortaVelFilm();

    public void openUri(String uri);

    void openSettings();
}
