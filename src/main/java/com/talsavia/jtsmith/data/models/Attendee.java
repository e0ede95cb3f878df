/*
 * Read-only Gson model of one attendee: the four JSON keys fill private fields by reflection, and
 * a key missing from the reply leaves its getter returning null.
 */
package com.talsavia.jtsmith.data.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the show's attendee list (Shows/GetShowAttendees).
 */
public class Attendee {

    /**
     * There are no setters, so these values come only from parsing.
     */
    @Expose
    @SerializedName("firstName")
    private String firstName;
    @Expose
    @SerializedName("lastName")
    private String lastName;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("email")
    private String email;

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getCompany() {
        return company;
    }

    public String getEmail() {
        return email;
    }
}
