/*
 * Declares callbacks for switching the my-game mode and for hiding game tips.
 */
package com.cymevo.m.hallhomemodule.homepageview.listener;

public interface MyGameModeChangeListener {
    void changeMyGameMode();

    void hideGameTips();
}
