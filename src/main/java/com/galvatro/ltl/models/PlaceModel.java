package com.galvatro.ltl.models;

/**
 * The location of a place found by its reference.
 */
public class PlaceModel {
    private Double latitude;
    private Double longitude;

    public PlaceModel() {
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }
}
