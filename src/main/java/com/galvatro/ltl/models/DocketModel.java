/*
 * Holds one docket's data as mutable fields and lets Android pass it between components as a
 * Parcelable. The CREATOR rebuilds an instance through the protected Parcel constructor, which
 * reads values in exactly the sequence writeToParcel writes them, so those two methods form one
 * format that must change together. Packet totals are derived: getTotalPacketsInDocket returns the
 * stored count when it is non-zero and otherwise sums the per-entry counts in the packet list
 * through getPacketCount. Everything else is plain get/set access with no validation or copying.
 */
package com.galvatro.ltl.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DocketModel implements Parcelable {
    /**
     * Static field that the Android Parcelable machinery looks up by name; createFromParcel
     * delegates to the Parcel constructor, and newArray only allocates an array of nulls for the
     * platform to fill.
     */
    public static final Creator<DocketModel> CREATOR = new Creator<DocketModel>() {
        @Override
        public DocketModel createFromParcel(Parcel in) {
            return new DocketModel(in);
        }

        @Override
        public DocketModel[] newArray(int size) {
            return new DocketModel[size];
        }
    };
    /**
     * docketId, docketNo and sysDocketNo have no initial value, so they stay null until set or
     * read from a parcel, and callers that concatenate or compare them must allow for null.
     */
    private String docketId;
    private String docketNo, sysDocketNo;
    /**
     * The "" initial values here and on later fields apply only to objects built with the
     * no-argument constructor; the Parcel constructor overwrites every field, so a field that was
     * null when written comes back null.
     */
    private String referenceNumber = "";
    private String eWayBillNo = "";
    private String orderNo = "";
    /**
     * isEditable, type and statusId are primitives, so an unset instance reports false and 0, and
     * nothing in this class checks their range.
     */
    private boolean isEditable;
    private int type;
    private int statusId;
    /**
     * invoiceValue, both weights and the latitude and longitude fields are kept as text, so any
     * arithmetic or map use needs a parse by the caller, which must cope with null or "".
     */
    private String invoiceValue;
    private String status;
    private String docketStatus;
    /**
     * createdDate, exptDate and the pickup and delivery date-times are plain strings in whatever
     * form the setter was given; nothing here parses or checks them.
     */
    private String createdDate = "";
    private String exptDate = "";
    private String totalActualWeight;
    private String originCity = "";
    private String destinationCity = "";
    private String travelMode = "";
    private String fromName = "";
    private String fromPhoneNo = "";
    private String fromAddress = "";
    private String fromCity = "";
    private String fromState = "";
    private String fromPin = "";
    /**
     * Unlike the display fields above, the three sending-side id fields carry no default and are
     * null until set.
     */
    private String fromPinCodeId;
    private String fromCityId;
    private String fromStateId;
    private String pickupDatetime = "";
    private String pickUpLocation = "";
    private String pickUpLat = "";
    private String pickUpLang = "";
    private String toName = "";
    private String toPhoNo = "";
    private String toAddress = "";
    private String toCity = "";
    private String toState = "";
    private String toPin = "";
    private String toPinCodeId;
    private String toCityId;
    private String toStateId = "";
    private String deliveryDatetime = "";
    private String deliveryLocation = "";
    private String deliveryLat = "";
    private String deliveryLang = "";
    private String remark = "";
    private String docketImageUrl;
    /**
     * Four coloader values share one declaration; each is parcelled on its own, in the order
     * coloaderId, coloaderName, coloaderLongHaul, coloaderDelivery.
     */
    private String coloaderId, coloaderName, coloaderLongHaul, coloaderDelivery;
    private String consignmentNumber;
    private String consigneeId;
    private String consignorId;
    /**
     * Read by getPacketCount; it is null on a fresh instance and may be null after unparcelling if
     * null was written.
     */
    private ArrayList<PacketDimen> packetList;
    /**
     * Zero means not set: getTotalPacketsInDocket then falls back to the sum over packetList.
     */
    private int totalPacketsInDocket;
    private String totalDocketWeight;
    private String invoiceNumber;
    /**
     * Parcelled through MModel.CREATOR and null until set.
     */
    private ArrayList<MModel> imageList;

    /**
     * Used when building a docket by hand; every field keeps its declared initial value.
     */
    public DocketModel() {
    }

    /**
     * Reads fields in the order writeToParcel writes them, which follows the parcel layout rather
     * than the declaration order (invoiceValue and invoiceNumber come straight after orderNo);
     * adding, moving or dropping a read on one side without the other shifts every later value
     * into the wrong field.
     */
    protected DocketModel(Parcel in) {
        docketId = in.readString();
        docketNo = in.readString();
        sysDocketNo = in.readString();
        referenceNumber = in.readString();
        eWayBillNo = in.readString();
        orderNo = in.readString();
        invoiceValue = in.readString();
        invoiceNumber = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false, matching writeToParcel; any
        // non-zero byte reads as true.
        isEditable = in.readByte() != 0;
        type = in.readInt();
        statusId = in.readInt();
        status = in.readString();
        docketStatus = in.readString();
        createdDate = in.readString();
        exptDate = in.readString();
        totalActualWeight = in.readString();
        originCity = in.readString();
        destinationCity = in.readString();
        travelMode = in.readString();
        fromName = in.readString();
        fromPhoneNo = in.readString();
        fromAddress = in.readString();
        fromCity = in.readString();
        fromState = in.readString();
        fromPin = in.readString();
        fromPinCodeId = in.readString();
        fromCityId = in.readString();
        fromStateId = in.readString();
        pickupDatetime = in.readString();
        pickUpLocation = in.readString();
        pickUpLat = in.readString();
        pickUpLang = in.readString();
        toName = in.readString();
        toPhoNo = in.readString();
        toAddress = in.readString();
        toCity = in.readString();
        toState = in.readString();
        toPin = in.readString();
        toPinCodeId = in.readString();
        toCityId = in.readString();
        toStateId = in.readString();
        deliveryDatetime = in.readString();
        deliveryLocation = in.readString();
        deliveryLat = in.readString();
        deliveryLang = in.readString();
        remark = in.readString();
        docketImageUrl = in.readString();
        coloaderId = in.readString();
        coloaderName = in.readString();
        coloaderLongHaul = in.readString();
        coloaderDelivery = in.readString();
        consignmentNumber = in.readString();
        consigneeId = in.readString();
        consignorId = in.readString();
        // createTypedArrayList rebuilds each PacketDimen through its own CREATOR, so PacketDimen's
        // parcel format is nested inside this one.
        packetList = in.createTypedArrayList(PacketDimen.CREATOR);
        // Read between the two lists, mirroring its position in writeToParcel.
        totalPacketsInDocket = in.readInt();
        totalDocketWeight = in.readString();
        imageList = in.createTypedArrayList(MModel.CREATOR);
    }

    public String getDocketId() {
        return docketId;
    }

    public void setDocketId(String docketId) {
        this.docketId = docketId;
    }

    public String getDocketNo() {
        return docketNo;
    }

    public void setDocketNo(String docketNo) {
        this.docketNo = docketNo;
    }

    public String getReferenceNumber() {
        return referenceNumber;
    }

    public void setReferenceNumber(String referenceNumber) {
        this.referenceNumber = referenceNumber;
    }

    /**
     * The accessor names keep the field's lowercase e, giving geteWayBillNo and seteWayBillNo.
     */
    public String geteWayBillNo() {
        return eWayBillNo;
    }

    public void seteWayBillNo(String eWayBillNo) {
        this.eWayBillNo = eWayBillNo;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public boolean isEditable() {
        return isEditable;
    }

    public void setEditable(boolean editable) {
        isEditable = editable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatusId() {
        return statusId;
    }

    public void setStatusId(int statusId) {
        this.statusId = statusId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public String getDocketStatus() {
        return docketStatus;
    }

    public void setDocketStatus(String docketStatus) {
        this.docketStatus = docketStatus;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getExptDate() {
        return exptDate;
    }

    public void setExptDate(String exptDate) {
        this.exptDate = exptDate;
    }

    public String getTotalActualWeight() {
        return totalActualWeight;
    }

    public void setTotalActualWeight(String totalActualWeight) {
        this.totalActualWeight = totalActualWeight;
    }

    public String getOriginCity() {
        return originCity;
    }

    public void setOriginCity(String originCity) {
        this.originCity = originCity;
    }

    public String getDestinationCity() {
        return destinationCity;
    }

    public void setDestinationCity(String destinationCity) {
        this.destinationCity = destinationCity;
    }

    public String getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(String travelMode) {
        this.travelMode = travelMode;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getFromPhoneNo() {
        return fromPhoneNo;
    }

    public void setFromPhoneNo(String fromPhoneNo) {
        this.fromPhoneNo = fromPhoneNo;
    }

    public String getFromAddress() {
        return fromAddress;
    }

    public void setFromAddress(String fromAddress) {
        this.fromAddress = fromAddress;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromState() {
        return fromState;
    }

    public void setFromState(String fromState) {
        this.fromState = fromState;
    }

    public String getFromPin() {
        return fromPin;
    }

    public void setFromPin(String fromPin) {
        this.fromPin = fromPin;
    }

    public String getFromPinCodeId() {
        return fromPinCodeId;
    }

    public void setFromPinCodeId(String fromPinCodeId) {
        this.fromPinCodeId = fromPinCodeId;
    }

    public String getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(String fromCityId) {
        this.fromCityId = fromCityId;
    }

    public String getFromStateId() {
        return fromStateId;
    }

    public void setFromStateId(String fromStateId) {
        this.fromStateId = fromStateId;
    }

    public String getPickupDatetime() {
        return pickupDatetime;
    }

    public void setPickupDatetime(String pickupDatetime) {
        this.pickupDatetime = pickupDatetime;
    }

    public String getPickUpLocation() {
        return pickUpLocation;
    }

    public void setPickUpLocation(String pickUpLocation) {
        this.pickUpLocation = pickUpLocation;
    }

    public String getPickUpLat() {
        return pickUpLat;
    }

    public void setPickUpLat(String pickUpLat) {
        this.pickUpLat = pickUpLat;
    }

    public String getPickUpLang() {
        return pickUpLang;
    }

    public void setPickUpLang(String pickUpLang) {
        this.pickUpLang = pickUpLang;
    }

    public String getToName() {
        return toName;
    }

    public void setToName(String toName) {
        this.toName = toName;
    }

    public String getToPhoNo() {
        return toPhoNo;
    }

    public void setToPhoNo(String toPhoNo) {
        this.toPhoNo = toPhoNo;
    }

    public String getToAddress() {
        return toAddress;
    }

    public void setToAddress(String toAddress) {
        this.toAddress = toAddress;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getToState() {
        return toState;
    }

    public void setToState(String toState) {
        this.toState = toState;
    }

    public String getToPin() {
        return toPin;
    }

    public void setToPin(String toPin) {
        this.toPin = toPin;
    }

    public String getToPinCodeId() {
        return toPinCodeId;
    }

    public void setToPinCodeId(String toPinCodeId) {
        this.toPinCodeId = toPinCodeId;
    }

    public String getToCityId() {
        return toCityId;
    }

    public void setToCityId(String toCityId) {
        this.toCityId = toCityId;
    }

    public String getToStateId() {
        return toStateId;
    }

    public void setToStateId(String toStateId) {
        this.toStateId = toStateId;
    }

    public String getDeliveryDatetime() {
        return deliveryDatetime;
    }

    public void setDeliveryDatetime(String deliveryDatetime) {
        this.deliveryDatetime = deliveryDatetime;
    }

    public String getDeliveryLocation() {
        return deliveryLocation;
    }

    public void setDeliveryLocation(String deliveryLocation) {
        this.deliveryLocation = deliveryLocation;
    }

    public String getDeliveryLat() {
        return deliveryLat;
    }

    public void setDeliveryLat(String deliveryLat) {
        this.deliveryLat = deliveryLat;
    }

    public String getDeliveryLang() {
        return deliveryLang;
    }

    public void setDeliveryLang(String deliveryLang) {
        this.deliveryLang = deliveryLang;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(String invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    /**
     * Returns the stored list itself, so adding to or removing from it changes what getPacketCount
     * and getTotalPacketsInDocket report.
     */
    public ArrayList<PacketDimen> getPacketList() {
        return packetList;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list show
     * up here too.
     */
    public void setPacketList(ArrayList<PacketDimen> packetList) {
        this.packetList = packetList;
    }

    /**
     * Sums PacketDimen.getPacketCount over the list, skipping null entries; a null or empty list
     * gives 0. Example: entries with counts 3, null and 2 give 5.
     */
    public int getPacketCount() {
        int count = 0;
        if (packetList != null) {
            for (PacketDimen dimen : packetList) {
                if (dimen != null)
                    count += dimen.getPacketCount();
            }
        }
        return count;
    }

    /**
     * Returns the stored total when it is non-zero, otherwise the derived sum. Example: stored 0
     * with packet counts 3 and 2 returns 5, while stored 7 returns 7 whatever the list holds. A
     * stored 0 and an unset value look the same, so both fall back.
     */
    public int getTotalPacketsInDocket() {
        return totalPacketsInDocket == 0 ? getPacketCount() : totalPacketsInDocket;
    }

    /**
     * Passing 0 hands the total back to the count derived from packetList.
     */
    public void setTotalPacketsInDocket(int totalPacketsInDocket) {
        this.totalPacketsInDocket = totalPacketsInDocket;
    }

    public String getSysDocketNo() {
        return sysDocketNo;
    }

    public void setSysDocketNo(String sysDocketNo) {
        this.sysDocketNo = sysDocketNo;
    }

    public String getColoaderId() {
        return coloaderId;
    }

    public void setColoaderId(String coloaderId) {
        this.coloaderId = coloaderId;
    }

    public String getColoaderLongHaul() {
        return coloaderLongHaul;
    }

    public void setColoaderLongHaul(String coloaderLongHaul) {
        this.coloaderLongHaul = coloaderLongHaul;
    }

    public String getColoaderDelivery() {
        return coloaderDelivery;
    }

    public void setColoaderDelivery(String coloaderDelivery) {
        this.coloaderDelivery = coloaderDelivery;
    }

    public String getConsignmentNumber() {
        return consignmentNumber;
    }

    public void setConsignmentNumber(String consignmentNumber) {
        this.consignmentNumber = consignmentNumber;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public void setInvoiceNumber(String invoiceNumber) {
        this.invoiceNumber = invoiceNumber;
    }

    public String getTotalDocketWeight() {
        return totalDocketWeight;
    }

    public void setTotalDocketWeight(String totalDocketWeight) {
        this.totalDocketWeight = totalDocketWeight;
    }

    public String getDocketImageUrl() {
        return docketImageUrl;
    }

    public void setDocketImageUrl(String docketImageUrl) {
        this.docketImageUrl = docketImageUrl;
    }

    public String getColoaderName() {
        return coloaderName;
    }

    public void setColoaderName(String coloaderName) {
        this.coloaderName = coloaderName;
    }

    /**
     * Returns the stored list reference, which is null on a fresh instance and may be null after
     * unparcelling.
     */
    public ArrayList<MModel> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<MModel> imageList) {
        this.imageList = imageList;
    }

    public String getConsigneeId() {
        return consigneeId;
    }

    public void setConsigneeId(String consigneeId) {
        this.consigneeId = consigneeId;
    }

    public String getConsignorId() {
        return consignorId;
    }

    public void setConsignorId(String consignorId) {
        this.consignorId = consignorId;
    }

    /**
     * Returns 0 because no field written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the exact order the Parcel constructor reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(docketId);
        dest.writeString(docketNo);
        dest.writeString(sysDocketNo);
        dest.writeString(referenceNumber);
        dest.writeString(eWayBillNo);
        dest.writeString(orderNo);
        dest.writeString(invoiceValue);
        dest.writeString(invoiceNumber);
        // Encoded as a single byte so the constructor's readByte() != 0 restores it.
        dest.writeByte((byte) (isEditable ? 1 : 0));
        dest.writeInt(type);
        dest.writeInt(statusId);
        dest.writeString(status);
        dest.writeString(docketStatus);
        dest.writeString(createdDate);
        dest.writeString(exptDate);
        dest.writeString(totalActualWeight);
        dest.writeString(originCity);
        dest.writeString(destinationCity);
        dest.writeString(travelMode);
        dest.writeString(fromName);
        dest.writeString(fromPhoneNo);
        dest.writeString(fromAddress);
        dest.writeString(fromCity);
        dest.writeString(fromState);
        dest.writeString(fromPin);
        dest.writeString(fromPinCodeId);
        dest.writeString(fromCityId);
        dest.writeString(fromStateId);
        dest.writeString(pickupDatetime);
        dest.writeString(pickUpLocation);
        dest.writeString(pickUpLat);
        dest.writeString(pickUpLang);
        dest.writeString(toName);
        dest.writeString(toPhoNo);
        dest.writeString(toAddress);
        dest.writeString(toCity);
        dest.writeString(toState);
        dest.writeString(toPin);
        dest.writeString(toPinCodeId);
        dest.writeString(toCityId);
        dest.writeString(toStateId);
        dest.writeString(deliveryDatetime);
        dest.writeString(deliveryLocation);
        dest.writeString(deliveryLat);
        dest.writeString(deliveryLang);
        dest.writeString(remark);
        dest.writeString(docketImageUrl);
        dest.writeString(coloaderId);
        dest.writeString(coloaderName);
        dest.writeString(coloaderLongHaul);
        dest.writeString(coloaderDelivery);
        dest.writeString(consignmentNumber);
        dest.writeString(consigneeId);
        dest.writeString(consignorId);
        // writeTypedList writes a length and then each PacketDimen's own parcel output; a null
        // list is written so that createTypedArrayList returns null on the reading side.
        dest.writeTypedList(packetList);
        dest.writeInt(totalPacketsInDocket);
        dest.writeString(totalDocketWeight);
        // imageList is written last, so it is also the last value the constructor reads; new
        // fields must go in at the same place on both sides.
        dest.writeTypedList(imageList);
    }
}
