/*
 * Holds a show ID with an optional date and time, and builds the JSON body for a schedule request
 * from them.
 */
package com.talsavia.jtsmith.data.models;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduleRequest {

    /**
     * Set only through a constructor; there is no setter.
     */
    private int showID;
    private String date;
    private String time;


    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getShowID() {
        return showID;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }


    public ScheduleRequest(int showID) {
        this.showID = showID;
    }

    public ScheduleRequest(int showID, String date) {
        this.showID = showID;
        this.date = date;
    }

    public   ScheduleRequest(  int showID, String date, String time) {
        this.showID = showID;
        this.date = date;
        this.time = time;
    }
    /**
     * Reads the ScheduleRequest passed in, not this one. It always adds "showId" and adds "date"
     * and "time" only when they are non-empty. For example, a request with ID 12, date "" and time
     * null gives {"showId":12}.
     */
    public JSONObject toJSON(ScheduleRequest scheduleRequest) {

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("showId", scheduleRequest.getShowID());

        } catch (JSONException e) {
            // A JSONException is printed and then ignored, and the method still returns the object
            // it has built so far.
            e.printStackTrace();
        }


        if(!TextUtils.isEmpty(scheduleRequest.getDate())) {
            try {
                jsonObject.put("date", scheduleRequest.getDate());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        if(!TextUtils.isEmpty(scheduleRequest.getTime())) {

            try {
                jsonObject.put("time", scheduleRequest.getTime());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return jsonObject;
    }

}
