/*
 * Holds one packet's sizes, weight, count, invoice value, remark and photo, and carries them
 * between screens as a Parcelable. The sizes are text as entered, the weight is a float and the
 * volumetric weight a double set from outside. The photo is either the stored url or a new base64
 * image, flagged with imageChanged. Adding a field means adding it at the same place in both
 * writeToParcel and the Parcel constructor.
 */
package com.galvatro.ltl.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One packet row of a docket. The Parcel constructor reads every field in the order
 * writeToParcel writes it; change both together.
 */
public class PacketDimen implements Parcelable {
    /**
     * Lets Parcel and Bundle rebuild single packets and arrays of them; typed Parcelable lists
     * need it.
     */
    public static final Creator<PacketDimen> CREATOR = new Creator<PacketDimen>() {
        @Override
        public PacketDimen createFromParcel(Parcel in) {
            return new PacketDimen(in);
        }

        @Override
        public PacketDimen[] newArray(int size) {
            return new PacketDimen[size];
        }
    };
    /**
     * Null for a packet not yet saved on the server.
     */
    private String id;
    /**
     * An id paired with the packetType text; the setters do not keep the two in step.
     */
    private String packetTypeId;
    private String packetType;
    /**
     * The three sizes are kept as text with no unit stated; whatever parses them does so outside
     * this class.
     */
    private String width;
    private String height;
    private String length;
    /**
     * A float that reads 0 until set.
     */
    private float weight;
    /**
     * Reads 0 until set; nothing here enforces a minimum.
     */
    private int packetCount;
    private String packetImageUrl;
    private String packetNumber;
    /**
     * Text, as entered; no currency or format is applied here.
     */
    private String invoiceValue;
    /**
     * Stored as given; nothing here works it out from the three sizes, so whoever changes a size
     * must update it too.
     */
    private double volumetricWeight;
    private String remark;
    /**
     * A new photo taken on the device, sent instead of packetImageUrl when imageChanged is set.
     */
    private String packetImageBase64;
    /**
     * False by default, meaning packetImageUrl is still the current photo.
     */
    private boolean imageChanged;

    public PacketDimen() {
    }

    protected PacketDimen(Parcel in) {
        id = in.readString();
        packetTypeId = in.readString();
        packetType = in.readString();
        width = in.readString();
        height = in.readString();
        length = in.readString();
        // Primitives use the typed call matching the write: a float here, then an int and later a
        // double. One mismatch shifts every field read after it.
        weight = in.readFloat();
        packetCount = in.readInt();
        packetImageUrl = in.readString();
        packetNumber = in.readString();
        invoiceValue = in.readString();
        volumetricWeight = in.readDouble();
        remark = in.readString();
        // Null is written and read back as null, since Parcel's string calls carry null.
        packetImageBase64 = in.readString();
        // A byte stands in for the boolean, and any nonzero value reads back as true.
        imageChanged = in.readByte() != 0;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPacketTypeId() {
        return packetTypeId;
    }

    public void setPacketTypeId(String packetTypeId) {
        this.packetTypeId = packetTypeId;
    }

    public void setPacketType(String packetType) {
        this.packetType = packetType;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public String getPacketImageUrl() {
        return packetImageUrl;
    }

    public void setPacketImageUrl(String packetImageUrl) {
        this.packetImageUrl = packetImageUrl;
    }

    public void setPacketNumber(String packetNumber) {
        this.packetNumber = packetNumber;
    }

    public String getInvoiceValue() {
        return invoiceValue;
    }

    public void setInvoiceValue(String invoiceValue) {
        this.invoiceValue = invoiceValue;
    }

    public double getVolumetricWeight() {
        return volumetricWeight;
    }

    public void setVolumetricWeight(double volumetricWeight) {
        // Set on its own; it is not checked against width, height or length.
        this.volumetricWeight = volumetricWeight;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getPacketImageBase64() {
        return packetImageBase64;
    }

    public void setPacketImageBase64(String packetImageBase64) {
        // Setting a new photo does not set imageChanged; callers set the flag as well.
        this.packetImageBase64 = packetImageBase64;
    }

    public boolean isImageChanged() {
        return imageChanged;
    }

    public void setImageChanged(boolean imageChanged) {
        // Only the flag; it clears neither the url nor the base64 text.
        this.imageChanged = imageChanged;
    }

    @Override
    public int describeContents() {
        // 0 because nothing here holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(packetTypeId);
        dest.writeString(packetType);
        dest.writeString(width);
        dest.writeString(height);
        dest.writeString(length);
        dest.writeFloat(weight);
        dest.writeInt(packetCount);
        dest.writeString(packetImageUrl);
        dest.writeString(packetNumber);
        dest.writeString(invoiceValue);
        dest.writeDouble(volumetricWeight);
        dest.writeString(remark);
        dest.writeString(packetImageBase64);
        // Written as 1 or 0 to match the byte read in the constructor.
        dest.writeByte((byte) (imageChanged ? 1 : 0));
    }
}
