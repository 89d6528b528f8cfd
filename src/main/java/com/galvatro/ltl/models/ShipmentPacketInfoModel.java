package com.galvatro.ltl.models;

import java.util.ArrayList;

/**
 * The packet page of the docket wizard. noOfPacket is the number of rows; getPacketCount() is
 * the number of packets.
 */
public class ShipmentPacketInfoModel {
    private int noOfPacket;
    private ArrayList<PacketDimen> packetDimenList;
    private float totalPacketWeight;
    private String totalDocketWeight;

    public ShipmentPacketInfoModel() {
    }

    public void setNoOfPacket(int noOfPacket) {
        this.noOfPacket = noOfPacket;
    }

    public ArrayList<PacketDimen> getPacketDimenList() {
        return packetDimenList;
    }

    public void setPacketDimenList(ArrayList<PacketDimen> packetDimenList) {
        this.packetDimenList = packetDimenList;
    }

    public void setTotalPacketWeight(float totalPacketWeight) {
        this.totalPacketWeight = totalPacketWeight;
    }

    public String getTotalDocketWeight() {
        return totalDocketWeight;
    }

    public void setTotalDocketWeight(String totalDocketWeight) {
        this.totalDocketWeight = totalDocketWeight;
    }

    /**
     * Sums the packet counts of the rows, e.g. rows of 3 and 2 packets give 5.
     */
    public int getPacketCount() {
        int count = 0;
        for (PacketDimen dimen : packetDimenList) {
            count += dimen.getPacketCount();
        }
        return count;
    }
}
