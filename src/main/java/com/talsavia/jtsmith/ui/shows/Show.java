/*
 * Gson model of one show, which also holds the preference keys the app stores per show. The id key
 * is used on its own, while the feature and user info keys get the show id appended. For example,
 * show 12 stores its feature titles under KeyFeatureList12, so each show keeps its own entries
 * side by side.
 */
package com.talsavia.jtsmith.ui.shows;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One show of the show list (Shows/GetShows), and the preference keys kept per show.
 */
public class Show {

    /**
     * Preference key of the current show's id (an int).
     */
    public static final String KEY_SHOW_ID = "KeyShowID";
    /**
     * Prefix of the '#'-separated feature titles; the show id is appended.
     */
    public static final String KEY_FEATURE_LIST = "KeyFeatureList";
    /**
     * Prefix of the '#'-separated feature display names; the show id is appended.
     */
    public static final String KEY_FEATURE_LIST_ALAIS = "KeyFeatureListAlias";
    /**
     * Prefix of the stored UserInfo JSON; the show id is appended.
     */
    public static final String KEY_USER_INFO = "KeyUserInfo";

    /**
     * Boxed, so a missing id stays null rather than 0.
     */
    @Expose
    @SerializedName("showId")
    private Integer showId;
    @Expose
    @SerializedName("showName")
    private String showName;
    @Expose
    @SerializedName("showLocation")
    private String showLocation;
    /**
     * Stored as the reply sends it; this class neither resolves nor checks it.
     */
    @Expose
    @SerializedName("showIcon")
    private String showIcon;
    /**
     * Dates stay the raw strings of the JSON.
     */
    @Expose
    @SerializedName("startDate")
    private String startDate;
    @Expose
    @SerializedName("endDate")
    private String endDate;

    /**
     * Null when the JSON has no showId, and unboxing that null into an int throws.
     */
    public Integer getShowId() {
        return showId;
    }

    public String getShowName() {
        return showName;
    }

    public String getShowLocation() {
        return showLocation;
    }

    public String getShowIcon() {
        return showIcon;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
