/*
 * Carries an attendance reply: a numeric id, a text description and a status code. It has no Gson
 * annotations, so any serializer maps these fields by their own names.
 */
package com.talsavia.jtsmith.data.models;

public class AttendanceResponse {

    private Integer responceID;
    private String responceDescription;
    /**
     * Every field is boxed, so each one reads as null until it is set.
     */
    private Integer statusCode;

    public Integer getResponceID() {
        return responceID;
    }

    public void setResponceID(Integer responceID) {
        this.responceID = responceID;
    }

    public String getResponceDescription() {
        return responceDescription;
    }

    public void setResponceDescription(String responceDescription) {
        this.responceDescription = responceDescription;
    }

    public Integer getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(Integer statusCode) {
        this.statusCode = statusCode;
    }

}
