/*
 * Holds one pincode record as a plain bean: an id, the code as text, and three boolean flags that
 * are never derived from each other.
 */
package com.galvatro.ltl.models;

/**
 * A pincode of a city, with the flags the server sends for it.
 */
public class PincodeModel {
    private String id;
    /**
     * Kept as a String, so leading zeros or non-digit text pass through unchanged and no numeric
     * check is made.
     */
    private String pincode;
    /**
     * The flags are primitives, so a record built with the no-argument constructor reads false for
     * each until its setter runs.
     */
    private boolean withInDeliveryArea;
    private boolean active;
    private boolean serviceable;

    public PincodeModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setWithInDeliveryArea(boolean withInDeliveryArea) {
        this.withInDeliveryArea = withInDeliveryArea;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setServiceable(boolean serviceable) {
        this.serviceable = serviceable;
    }
}
