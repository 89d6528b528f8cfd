/*
 * Holds both sides of a shipment address, pickup and delivery, as mirrored sets of String fields,
 * plus separate consignor and consignee ids. Each side keeps a name, contact and address, and its
 * city, state and pin code both as display text and as ids. Text and id fields are set separately,
 * so nothing here keeps a name and its id in step. Every field starts null, and the class does no
 * validation, trimming or formatting of any value.
 */
package com.galvatro.ltl.models;

/**
 * The address page of the docket wizard: the pickup (consignor) and delivery (consignee) sides.
 */
public class ShipmentAddressInfoModel {
    /**
     * Pickup side fields; each mirrors a delivery field below one for one, so a change to one
     * side's set usually needs the same change on the other.
     */
    private String pickName;
    private String pickContact;
    private String pickAddress;
    /**
     * pickCity, pickState and pickPinCode hold what is shown to the user, not the keys used to
     * identify them.
     */
    private String pickCity;
    private String pickState;
    private String pickPinCode;
    /**
     * Id counterparts of the three text fields above; a caller that changes pickCity must also set
     * pickCityId itself, or the two can name different cities.
     */
    private String pickCityId;
    private String pickStateId;
    private String pickPinCodeId;
    /**
     * Delivery side fields, laid out in the same order as the pickup fields.
     */
    private String deliveryName;
    private String deliveryContact;
    private String deliveryAddress;
    private String deliveryCity;
    private String deliveryState;
    private String deliveryPinCode;
    private String deliveryCityId;
    private String deliveryStateId;
    private String deliveryPinCodeId;
    /**
     * These ids stand apart from the pick and delivery ids above; this class does not derive
     * either of them from the address fields.
     */
    private String consignorId;
    private String consigneeId;

    /**
     * No-argument constructor; every field stays null until its setter is called.
     */
    public ShipmentAddressInfoModel() {
    }

    public String getPickName() {
        return pickName;
    }

    public void setPickName(String pickName) {
        this.pickName = pickName;
    }

    public String getPickContact() {
        return pickContact;
    }

    public void setPickContact(String pickContact) {
        this.pickContact = pickContact;
    }

    public String getPickAddress() {
        return pickAddress;
    }

    public void setPickAddress(String pickAddress) {
        this.pickAddress = pickAddress;
    }

    public String getPickCity() {
        return pickCity;
    }

    public void setPickCity(String pickCity) {
        this.pickCity = pickCity;
    }

    public void setPickState(String pickState) {
        this.pickState = pickState;
    }

    public String getPickPinCode() {
        return pickPinCode;
    }

    public void setPickPinCode(String pickPinCode) {
        this.pickPinCode = pickPinCode;
    }

    public String getPickCityId() {
        return pickCityId;
    }

    public void setPickCityId(String pickCityId) {
        this.pickCityId = pickCityId;
    }

    public void setPickStateId(String pickStateId) {
        this.pickStateId = pickStateId;
    }

    public void setPickPinCodeId(String pickPinCodeId) {
        this.pickPinCodeId = pickPinCodeId;
    }

    public String getDeliveryName() {
        return deliveryName;
    }

    public void setDeliveryName(String deliveryName) {
        this.deliveryName = deliveryName;
    }

    public String getDeliveryContact() {
        return deliveryContact;
    }

    public void setDeliveryContact(String deliveryContact) {
        this.deliveryContact = deliveryContact;
    }

    public String getDeliveryAddress() {
        return deliveryAddress;
    }

    public void setDeliveryAddress(String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public String getDeliveryCity() {
        return deliveryCity;
    }

    public void setDeliveryCity(String deliveryCity) {
        this.deliveryCity = deliveryCity;
    }

    public void setDeliveryState(String deliveryState) {
        this.deliveryState = deliveryState;
    }

    public String getDeliveryPinCode() {
        return deliveryPinCode;
    }

    public void setDeliveryPinCode(String deliveryPinCode) {
        this.deliveryPinCode = deliveryPinCode;
    }

    public String getDeliveryCityId() {
        return deliveryCityId;
    }

    public void setDeliveryCityId(String deliveryCityId) {
        this.deliveryCityId = deliveryCityId;
    }

    public void setDeliveryStateId(String deliveryStateId) {
        this.deliveryStateId = deliveryStateId;
    }

    public void setDeliveryPinCodeId(String deliveryPinCodeId) {
        this.deliveryPinCodeId = deliveryPinCodeId;
    }

    public String getConsignorId() {
        return consignorId;
    }

    public void setConsignorId(String consignorId) {
        this.consignorId = consignorId;
    }

    public String getConsigneeId() {
        return consigneeId;
    }

    public void setConsigneeId(String consigneeId) {
        this.consigneeId = consigneeId;
    }
}
