/*
 * Feature names that FeaturesViewHolder compares, case-sensitively, in its switch statements to
 * pick each button's icon and target screen.
 */
package com.talsavia.jtsmith.ui.home;

public interface FeatureSet {
    String EXHIBITORS = "Exhibitors";
    String PRESENTERS = "Presenters";
    String SCHEDULE = "Schedule";
    String MAPS = "Maps";
    String DEALS = "Deals";
    String PRODUCTS = "Products";
    String CHAT = "Chat";
    String ATTENDEES = "Attendee";
    String NOTES = "Notes";
    String ORDERS = "Orders";
    String REPORTS = "Reports";
}
