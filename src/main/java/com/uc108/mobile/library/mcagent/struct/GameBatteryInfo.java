/*
 * Plain holder of a battery state and level; the no-argument constructor sets both to 0.
 */
package com.uc108.mobile.library.mcagent.struct;

public class GameBatteryInfo {
    public int batteryState;
    public int batteryLevel;

    public GameBatteryInfo() {
        batteryState = 0;
        batteryLevel = 0;
    }

    public GameBatteryInfo(int batteryState, int batteryLevel) {
        this.batteryState = batteryState;
        this.batteryLevel = batteryLevel;
    }
}
