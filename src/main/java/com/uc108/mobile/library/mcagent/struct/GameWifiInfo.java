/*
 * Plain holder of a Wi-Fi state and level; the no-argument constructor sets both to 0.
 */
package com.uc108.mobile.library.mcagent.struct;

public class GameWifiInfo {
    public int wifiState;
    public int wifiLevel;

    public GameWifiInfo() {
        wifiState = 0;
        wifiLevel = 0;
    }

    public GameWifiInfo(int wifiState, int wifiLevel) {
        this.wifiState = wifiState;
        this.wifiLevel = wifiLevel;
    }
}
