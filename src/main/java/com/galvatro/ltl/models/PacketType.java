package com.galvatro.ltl.models;

/**
 * A packet type: its id and its name.
 */
public class PacketType {
    private String id;
    private String type;

    public PacketType() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
