/*
 * Holds the user's profile as plain String fields, each null until set, with no validation or
 * formatting.
 */
package com.galvatro.ltl.models;

/**
 * The logged-in user, kept in preferences as Gson JSON.
 */
public class UserModel {
    /**
     * Gson maps JSON keys to these field names, so renaming a field stops it from being filled
     * from JSON already stored under the old name.
     */
    private String userId;
    /**
     * name, firstName and lastName are stored separately; nothing here builds name from the two
     * parts, so they can disagree.
     */
    private String name;
    private String firstName;
    private String lastName;
    private String address;
    private String photoUrl;
    private String email;
    private String contactNumber;
    private String designation;
    /**
     * Text with no date format enforced here; parse it where a date is needed.
     */
    private String dob;

    public UserModel() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDesignation(String designation) {
        this.designation = designation;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }
}
