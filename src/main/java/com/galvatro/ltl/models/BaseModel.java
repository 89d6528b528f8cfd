/*
 * Holds the common reply envelope that ParsingUtils fills; callers compare the code with
 * Status.Response.SUCCESS and show the description either way.
 */
package com.galvatro.ltl.models;

/**
 * The response envelope: responseCode (0 when missing) and responseDescription.
 */
public class BaseModel {
    /**
     * A plain int, so it reads 0 when it is never set.
     */
    private int responseCode;
    private String responseDesc;

    public BaseModel() {
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseDesc() {
        return responseDesc;
    }

    public void setResponseDesc(String responseDesc) {
        this.responseDesc = responseDesc;
    }
}
