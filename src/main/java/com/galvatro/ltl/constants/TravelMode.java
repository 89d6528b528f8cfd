/*
 * Pairs each travel mode with a numeric code and a string title. EMPTY uses -1 and an empty title,
 * so it never matches a real mode.
 */
package com.galvatro.ltl.constants;

public enum TravelMode {
    EMPTY(-1,""), ROAD(0,"byRoad"), AIR(1,"byAir"),TRAIN(2,"byTrain");


    String title;
    int type;
    TravelMode(int type, String title){
        this.type = type;
        this.title = title;
    }

    public int getValue() {
        return type;
    }

    public String getTitle(){
        return title;
    }
}
