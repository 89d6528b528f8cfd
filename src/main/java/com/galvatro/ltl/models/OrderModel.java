/*
 * Carries an order's addresses, ids, unit and client data as mutable fields and passes it between
 * Android components as a Parcelable. The Parcel constructor reads values in the same sequence
 * writeToParcel writes them, and that shared sequence, not the field declaration order, is the
 * format both must keep. The other methods are plain getters and setters with no checks.
 */
package com.galvatro.ltl.models;

import android.os.Parcel;
import android.os.Parcelable;

public class OrderModel implements Parcelable {
    /**
     * Required static Parcelable creator; createFromParcel delegates to the protected Parcel
     * constructor, and newArray only allocates an empty array.
     */
    public static final Creator<OrderModel> CREATOR = new Creator<OrderModel>() {
        @Override
        public OrderModel createFromParcel(Parcel in) {
            return new OrderModel(in);
        }

        @Override
        public OrderModel[] newArray(int size) {
            return new OrderModel[size];
        }
    };
    /**
     * city, state and pincode are separate from the from/to variants below, and no method here
     * keeps them in step.
     */
    private String city;
    private String state;
    private String pincode;
    private String orderId;
    private String orderNo;
    private String pickUpDateTime;
    /**
     * Fourteen String fields share one declaration; none has an initial value, so each is null
     * until set or read from a parcel.
     */
    private String name, fromCity, fromCityId, toCityId, toCity, fromStateId, fromState, toStateId, toState, fromPincodeId, fromPincode, toPincodeId, toPincode, contactNo;
    private String unitName, unitId, clientId;

    /**
     * The cft_value accessors sit above the field they use; the field is declared further down and
     * is 0.0 until set.
     */
    public void setCft_value(double cft_value) {
        this.cft_value = cft_value;
    }

    public double getCft_value() {
        return cft_value;
    }

    /**
     * Stored as a double so fractional values survive, and parcelled with writeDouble and
     * readDouble.
     */
    private double cft_value;
    private int type;
    /**
     * Primitive flag, false on a fresh instance and carried in the parcel as a single byte.
     */
    private boolean isDocketAvailableForPOD;

    /**
     * Every String starts null, type is 0, cft_value is 0.0 and the flag is false.
     */
    public OrderModel() {
    }

    /**
     * Reads in the order writeToParcel writes: the string fields from city through contactNo, then
     * type, unitName, unitId, cft_value, clientId and finally the flag. Inserting or moving a read
     * on only one side makes every value after it land in the wrong field.
     */
    protected OrderModel(Parcel in) {
        city = in.readString();
        state = in.readString();
        pincode = in.readString();
        orderId = in.readString();
        orderNo = in.readString();
        pickUpDateTime = in.readString();
        name = in.readString();
        fromCity = in.readString();
        fromCityId = in.readString();
        toCityId = in.readString();
        toCity = in.readString();
        fromStateId = in.readString();
        fromState = in.readString();
        toStateId = in.readString();
        toState = in.readString();
        fromPincodeId = in.readString();
        fromPincode = in.readString();
        toPincodeId = in.readString();
        toPincode = in.readString();
        contactNo = in.readString();
        type = in.readInt();
        unitName = in.readString();
        unitId = in.readString();
        cft_value = in.readDouble();
        clientId=in.readString();
        // Any non-zero byte reads as true; writeToParcel writes only 1 or 0.
        isDocketAvailableForPOD = in.readByte() != 0;
    }
    /**
     * Returns 0 because nothing written to the parcel is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must mirror the Parcel constructor read for read; flags is ignored.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(city);
        dest.writeString(state);
        dest.writeString(pincode);
        dest.writeString(orderId);
        dest.writeString(orderNo);
        dest.writeString(pickUpDateTime);
        dest.writeString(name);
        dest.writeString(fromCity);
        dest.writeString(fromCityId);
        dest.writeString(toCityId);
        dest.writeString(toCity);
        dest.writeString(fromStateId);
        dest.writeString(fromState);
        dest.writeString(toStateId);
        dest.writeString(toState);
        dest.writeString(fromPincodeId);
        dest.writeString(fromPincode);
        dest.writeString(toPincodeId);
        dest.writeString(toPincode);
        dest.writeString(contactNo);
        dest.writeInt(type);
        dest.writeString(unitName);
        dest.writeString(unitId);
        // The double sits between unitId and clientId in the stream, so it must be read back at
        // exactly that spot.
        dest.writeDouble(cft_value);
        dest.writeString(clientId);
        dest.writeByte((byte) (isDocketAvailableForPOD ? 1 : 0));
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getPickUpDateTime() {
        return pickUpDateTime;
    }

    public void setPickUpDateTime(String pickUpDateTime) {
        this.pickUpDateTime = pickUpDateTime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFromCity() {
        return fromCity;
    }

    public void setFromCity(String fromCity) {
        this.fromCity = fromCity;
    }

    public String getFromCityId() {
        return fromCityId;
    }

    public void setFromCityId(String fromCityId) {
        this.fromCityId = fromCityId;
    }

    public String getToCityId() {
        return toCityId;
    }

    public void setToCityId(String toCityId) {
        this.toCityId = toCityId;
    }

    public String getToCity() {
        return toCity;
    }

    public void setToCity(String toCity) {
        this.toCity = toCity;
    }

    public String getFromStateId() {
        return fromStateId;
    }

    public void setFromStateId(String fromStateId) {
        this.fromStateId = fromStateId;
    }

    public String getFromState() {
        return fromState;
    }

    public void setFromState(String fromState) {
        this.fromState = fromState;
    }

    public String getToStateId() {
        return toStateId;
    }

    public void setToStateId(String toStateId) {
        this.toStateId = toStateId;
    }

    public String getToState() {
        return toState;
    }

    public void setToState(String toState) {
        this.toState = toState;
    }

    public String getFromPincodeId() {
        return fromPincodeId;
    }

    public void setFromPincodeId(String fromPincodeId) {
        this.fromPincodeId = fromPincodeId;
    }

    public String getFromPincode() {
        return fromPincode;
    }

    public void setFromPincode(String fromPincode) {
        this.fromPincode = fromPincode;
    }

    public String getToPincodeId() {
        return toPincodeId;
    }

    public void setToPincodeId(String toPincodeId) {
        this.toPincodeId = toPincodeId;
    }

    public String getToPincode() {
        return toPincode;
    }

    public void setToPincode(String toPincode) {
        this.toPincode = toPincode;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * The getter keeps the field's is-prefix while the setter below drops it, giving
     * isDocketAvailableForPOD and setDocketAvailableForPOD.
     */
    public boolean isDocketAvailableForPOD() {
        return isDocketAvailableForPOD;
    }

    public void setDocketAvailableForPOD(boolean docketAvailableForPOD) {
        isDocketAvailableForPOD = docketAvailableForPOD;
    }

    public String getUnitName() {
        return unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
