/*
 * Holds one private boolean flag per app feature, such as cart, search, schedules, map and inbox.
 * The class declares no constructor or accessors, so each flag starts as false and is only
 * reachable inside this class.
 */
package com.talsavia.jtsmith.data;

public class FeatureConfiguration {

    private boolean cartFeature;

    private boolean hotBuys;

    private boolean privateBrands;

    private boolean socialLogin;

    private boolean favourites;

    private boolean qrCodeSearch;

    private boolean productSearch;

    private boolean reports;

    private boolean speakers;

    private boolean attendees;

    private boolean exhibitors;

    private boolean schedules;

    private boolean map;

    private boolean notes;

    private boolean dashboards;

    private boolean about;

    private boolean help;

    private boolean inbox;



}
