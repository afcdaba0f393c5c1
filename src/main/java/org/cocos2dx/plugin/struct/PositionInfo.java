package org.cocos2dx.plugin.struct;

/**
 * Position handed to the game; the game reads the fields by name.
 */
public class PositionInfo {
    public double latitude;
    public double longitude;
    public String provinceName;
    public String cityName;
    public String townShip;
    public String districtName;
    public String streetName;
    public String buidingName;
}
