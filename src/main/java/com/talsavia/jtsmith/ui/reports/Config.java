/*
 * Holds app-wide switches and fixed values as public static fields, and nothing in this class
 * reads them itself. Final fields are constants, while the others can be reassigned at run time,
 * and because they are static the change is seen by all code in the process.
 */
package com.talsavia.jtsmith.ui.reports;

import com.talsavia.jtsmith.R;

public class Config {

    // Enable or disable removing collapsing tool/action bar
    public static boolean COLLAPSING_ACTIONBAR = true;

    // Interstitial settings
    public static final int INTERSTITIAL_INTERVAL = 2;
    public static final boolean INTERSTITIAL_PAGE_LOAD = true;

    // Toolbar settings
    public static boolean HIDE_ACTIONBAR = false;
    public static boolean LIGHT_TOOLBAR_THEME = true;
    public static boolean PULL_TO_REFRESH = true;
    public static boolean STATIC_TOOLBAR_TITLE = true;
    // Icons for Drawer and ToolBar
    public static int DRAWER_ICON = R.drawable.vert_loading;
    public static int TOOLBAR_ICON = R.drawable.d39484;

    // Webview settings
    public static boolean LOAD_AS_PULL = false;


    // Tabs settings
    public static boolean HIDE_TABS = false;

    // Splashscreen settings
    public static boolean SPLASH = true;
    public static int SPLASH_SCREEN_DELAY = 0;

    // Drawer settings
    public static boolean USE_DRAWER = true;
    /**
     * Declared as Object[] but backed by a String array, so storing anything other than a String
     * throws ArrayStoreException. TITLES, URLS and ICONS each hold one entry.
     */
    public static final Object[] TITLES = new String[]{"Vendor Portal 2.0"};
    public static final String[] URLS = {"https://vendors.example/VendorPortal"};
    public static final int[] ICONS = {R.drawable.d39484};

    public static String ANALYTICS_ID = "";

    public static final String[] OPEN_OUTSIDE_WEBVIEW = {"tel:",
            "mailto:developer@mail.example"};

    /**
     * An empty array, so it has zero entries to match against.
     */
    public static final String[] OPEN_ALL_OUTSIDE_EXCEPT = {};

    // Menu settings
    public static boolean HIDE_DRAWER_HEADER = false;
    public static boolean HIDE_MENU_NAVIGATION = false;
    public static boolean HIDE_MENU_SHARE = false;
    public static boolean HIDE_MENU_HOME = false;
    public static boolean SHOW_NOTIFICATION_SETTINGS = true;

    public static boolean MULTI_WINDOWS = false;

    /**
     * Both this and NO_CONNECTION_PAGE start empty but are not final and can be set at run time.
     */
    public static String[] PERMISSIONS_REQUIRED = {};
    public static String NO_CONNECTION_PAGE = "";

}
