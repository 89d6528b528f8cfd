package com.galvatro.ltl.models;

/**
 * An id and a name, used for states and for cities.
 */
public class StateModel {
    private String id;
    private String name;

    public StateModel() {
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
}
