/*
 * Gathers the wizard's result in one object: a shipment type plus one model per page, each
 * replaced whole by its setter.
 */
package com.galvatro.ltl.models;

/**
 * What the pages of the docket wizard have saved so far; a page not saved yet is null.
 */
public class ShipmentCreateModel {
    /**
     * Free text, set independently of the page models.
     */
    private String shipmentType;
    /**
     * No setter rejects null, so passing null clears a saved page; readers must check each page
     * model before use.
     */
    private ShipmentBasicInfoModel basicInfoModel;
    private ShipmentAddressInfoModel addressInfoModel;
    private ShipmentPacketInfoModel packetInfoModel;

    public ShipmentCreateModel() {
    }

    public String getShipmentType() {
        return shipmentType;
    }

    public void setShipmentType(String shipmentType) {
        this.shipmentType = shipmentType;
    }

    public ShipmentBasicInfoModel getBasicInfoModel() {
        return basicInfoModel;
    }

    public void setBasicInfoModel(ShipmentBasicInfoModel basicInfoModel) {
        this.basicInfoModel = basicInfoModel;
    }

    public ShipmentAddressInfoModel getAddressInfoModel() {
        return addressInfoModel;
    }

    public void setAddressInfoModel(ShipmentAddressInfoModel addressInfoModel) {
        this.addressInfoModel = addressInfoModel;
    }

    public ShipmentPacketInfoModel getPacketInfoModel() {
        return packetInfoModel;
    }

    public void setPacketInfoModel(ShipmentPacketInfoModel packetInfoModel) {
        this.packetInfoModel = packetInfoModel;
    }
}
