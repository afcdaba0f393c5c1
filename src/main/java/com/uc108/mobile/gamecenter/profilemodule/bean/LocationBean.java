package com.uc108.mobile.gamecenter.profilemodule.bean;

import java.io.Serializable;

/**
 * A position as latitude and longitude in degrees.
 */
public class LocationBean implements Serializable {

    /**
     * In degrees. Nothing here checks the ranges of -90..90 for latitude and -180..180 for
     * longitude.
     */
    private double latitude;
    private double longitude;

    public LocationBean() {
    }

    public LocationBean(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
