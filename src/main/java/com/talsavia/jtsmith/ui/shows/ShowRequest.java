/*
 * Carries one show-login request's values. Each constructor fills one of the two login fields and
 * leaves the other null, which is how APIInteractor tells the two login kinds apart. With no
 * setters, a request stays as it was built.
 */
package com.talsavia.jtsmith.ui.shows;

/**
 * Input of the show login. APIInteractor builds the JSON body from the getters: a non-null pass
 * code selects the show-code login, otherwise the confirmation id is sent.
 */
public class ShowRequest {

    private int showID;
    /**
     * Stays null for a confirmation-id request, so the confirmation id is sent instead.
     */
    private String passCode;
    /**
     * No constructor sets it, so it is sent as 0.
     */
    private int userID;
    /**
     * Stays null for a pass-code request.
     */
    private String userConfirmationId;

    /**
     * Login with the show code (pass code).
     */
    public ShowRequest(String passCode, int showID) {
        this.passCode = passCode;
        this.showID = showID;
    }

    /**
     * Login with the user's confirmation id (QR token or stored confirmation number).
     */
    public ShowRequest(int showID, String userConfirmationId) {
        this.showID = showID;
        this.userConfirmationId = userConfirmationId;
    }

    public int getShowID() {
        return showID;
    }

    public String getPassCode() {
        return passCode;
    }

    public int getUserID() {
        return userID;
    }

    public String getUserConfirmationId() {
        return userConfirmationId;
    }
}
