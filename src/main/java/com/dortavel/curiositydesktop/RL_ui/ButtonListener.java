/*
 * Callbacks for button down, up and pressed events, with button and coordinates.
 */
package com.dortavel.curiositydesktop.RL_ui;

public interface ButtonListener {

    void onButtonDown(int button, int x, int y);

    void onButtonUp(int button, int x, int y);

    void onButtonPressed(int button, int x, int y);
}
