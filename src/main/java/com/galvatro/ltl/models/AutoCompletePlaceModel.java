package com.galvatro.ltl.models;

/**
 * One address suggestion. Only the search key is read back; the other fields are filled by the
 * address parsers.
 */
public class AutoCompletePlaceModel {
    private String searchKey;
    private String name;
    private String phoneNo;
    private String address;
    private String city;
    private String state;
    private String pin;

    public AutoCompletePlaceModel() {
    }

    public String getSearchKey() {
        return searchKey;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }
}
