/*
 * Holds one party's contact details and place as plain strings, all null until set. Each place
 * part comes as a pair of an id and its text (city, pincode, state). The setters do not link the
 * two halves, so callers set both together to keep them in step.
 */
package com.galvatro.ltl.models;

/**
 * A consignor or a consignee with its city, pincode and state.
 */
public class ConsigneeModel {
    private String id;
    private String name;
    /**
     * Kept as text, so a leading zero or plus sign is not lost.
     */
    private String phone;
    private String address;
    /**
     * The id of the same city named in city; neither is checked against the other here.
     */
    private String cityId;
    private String city;
    /**
     * Pairs with pincode below in the same way as cityId with city.
     */
    private String pincodeId;
    /**
     * Text, so a pincode with a leading zero stays intact.
     */
    private String pincode;
    private String stateId;
    private String state;

    public ConsigneeModel() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getPincodeId() {
        return pincodeId;
    }

    public void setPincodeId(String pincodeId) {
        this.pincodeId = pincodeId;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
