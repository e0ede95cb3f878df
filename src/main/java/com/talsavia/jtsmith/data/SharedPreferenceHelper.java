/*
 * Reads and writes app settings in one private SharedPreferences file, and most per-show values
 * are keyed by a fixed prefix followed by the show id. A show login stores the show id, a
 * logged-in flag and the show's URLs, then passes the footer banners to a second write that joins
 * them with '#'. Feature lists are stored the same way, as '#'-joined titles and display names,
 * and each web-type feature gets three more keys built from its title and the show id. Writes use
 * apply(), so later reads in the same process see them at once while the disk write happens in the
 * background.
 */
package com.talsavia.jtsmith.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.data.models.FooterBannerArray;
import com.talsavia.jtsmith.data.models.UserInfo;
import com.talsavia.jtsmith.ui.home.Feature;
import com.talsavia.jtsmith.ui.shows.Show;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SharedPreferenceHelper {

    /**
     * Every method opens this same file in private mode, so all keys below share one namespace.
     */
    private static final String PREF_FILE = "PREF";
    /**
     * Several of these are prefixes that get a show id appended, e.g. KEY_SHOW_URL for show 42
     * becomes "KeySHowUrl42".
     */
    public static final String KEY_SCANNED_EVENT = "keyScannedEvent";
    public static final String KEY_SHOW_URL = "KeySHowUrl";
    public static final String KEY_APP_LOGO_URL = "KeyAppLogoURL";
    public static final String KEY_SHOW_BANNER_URL="KeySHowBannerUrl";
    public static final String KEY_SHOW_BOTTOM_BANNER_URL="KeySHowBottomBannerUrl";
    public static final String KEY_SHOW_BOTTOM_BANNER_ICON_URL="KeySHowBottomBannerIconUrl";
    /**
     * Unlike the keys above these are not final, so assigning them elsewhere would change which
     * stored entries are read and written.
     */
    public static String KEY_BANNER_ROTATION_TIMER = "bannerRotationTime";
    public static String KEY_IS_NOTIFICATION_REGISTERED = "IsNotificationRegistered";
    public static String KEY_IS_LOGGED_IN = "keyIsLoggedIn";
    public static final String KEY_ORDER_PAGE_URL= "KeyOrderPageUrl";
    public static final String KEY_SHOW_FB_URL="KeySHowFBUrl";
    public static final String KEY_SHOW_TWITTER_URL="KeySHowTwitterUrl";
    public static final String KEY_SHOW_INSTA_URL="KeySHowINSTAUrl";
    public static final String KEY_SHOW_LINKEDIN_URL="KeySHowLinkedInUrl";
    public static String KEY_NOTIFICATION_COUNT = "NotifcationCount";
    public static String KEY_USER_ID = "User_ID";
    public static String KEY_CLIENT_ID = "Client_ID";

    /**
     * This is the general string write that the feature and user helpers below build on; apply()
     * returns no result to check.
     */
    public static void setSharedPreferenceString(Context context, String key, String value) {
        SharedPreferences.Editor editPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editPrefs.putString(key, value);
        editPrefs.apply();
    }
    /**
     * Removes every key in the file, so the login flags, URLs, features and user info of all shows
     * go at once, not just those of one show.
     */
    public static void clearData(Context context){
        SharedPreferences.Editor editPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editPrefs.clear();
        editPrefs.apply();
    }
    /**
     * Records a login to a show. The plain Show.KEY_SHOW_ID entry is overwritten each time and so
     * holds the latest show, while the other entries carry the showID suffix and survive logins to
     * other shows. user must be non-null because its getters are called unconditionally.
     */
    public static void saveShowDataOnShowLogin(Context context, int showID,String showCode,DeviceRegisterResponse user){

        SharedPreferences.Editor editPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editPrefs.putInt(Show.KEY_SHOW_ID, showID);
        editPrefs.putBoolean(KEY_IS_LOGGED_IN+showID, true);
        editPrefs.putString(KEY_SHOW_URL+showID, user.getReportsUrl());
        editPrefs.putString(KEY_SHOW_BANNER_URL+showID, user.getBannerUrl());
        editPrefs.putString(KEY_ORDER_PAGE_URL+showID, user.getOrderPageUrl());
        editPrefs.putString(KEY_SHOW_FB_URL+showID, user.getFacebookUrl());
        editPrefs.putString(KEY_SHOW_TWITTER_URL+showID, user.getTwitterUrl());
        editPrefs.putString(KEY_SHOW_INSTA_URL+showID, user.getInstagramUrl());
        editPrefs.putString(KEY_SHOW_LINKEDIN_URL+showID, user.getLinkedInUrl());
        editPrefs.putString(KEY_APP_LOGO_URL+showID, user.getAppLogo());
        // This key has no show suffix, so a login to any show resets notification registration for
        // the whole app.
        editPrefs.putBoolean(KEY_IS_NOTIFICATION_REGISTERED, false);
        // The show code is stored under the bare show id as its key, e.g. "42" for show 42; a null
        // or empty code leaves any earlier value in place.
        if(!TextUtils.isEmpty(showCode)){
            editPrefs.putString(""+showID,showCode);
        }
        // This edit is applied before the banner helper opens its own editor, and both edits land
        // in the same file.
        editPrefs.apply();
        saveFooterBanners(context,showID,user);
    }

    // Banner links and image URLs are stored as '#'-separated lists per show
    private static void saveFooterBanners(Context context, int showID,DeviceRegisterResponse user) {
        SharedPreferences.Editor editPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        // The banner list must be non-null, because size() is called on it directly.
        List<FooterBannerArray> footer = user.getFooterBannerArray();
        StringBuilder icons=new StringBuilder();
        StringBuilder names=new StringBuilder();
        // Links and image URLs are appended in step, so entry i of each string belongs to the same
        // banner; e.g. banners (a, x.png) and (b, y.png) give names "a#b" and icons "x.png#y.png",
        // with no trailing '#'.
        for (int i=0;i<footer.size();i++) {
            names.append(footer.get(i).getBannerLink());
            icons.append(footer.get(i).getBannerImageUrl());
            if(i< (footer.size()-1)) {
                icons.append("#");
                names.append("#");
            }
        }
        // An empty list writes nothing, so banner values from an earlier login to this show stay.
        // Only the icon string is checked, so one banner with an empty image URL is also skipped,
        // while two such banners give "#" and are written.
        if(icons.length()>0) {
            editPrefs.putString(KEY_SHOW_BOTTOM_BANNER_ICON_URL + showID, icons.toString());
            editPrefs.putString(KEY_SHOW_BOTTOM_BANNER_URL + showID, names.toString());
            editPrefs.putInt(KEY_BANNER_ROTATION_TIMER + showID, user.getBannerRotationTime());
            editPrefs.apply();
        }

    }


    /**
     * Same pattern as the string write, for ints.
     */
    public static void setSharedPreferenceInt(Context context, String key, int value) {
        SharedPreferences.Editor editPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editPrefs.putInt(key, value);
        editPrefs.apply();
    }

    public static void setSharedPreferenceBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editPrefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE).edit();
        editPrefs.putBoolean(key, value);
        editPrefs.apply();
    }

    /**
     * This getter and the two below return defaultValue when the key is absent; reading a key
     * stored with another type throws ClassCastException.
     */
    public static String getSharedPreferenceString(Context context, String key, String defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return prefs.getString(key, defaultValue);
    }

    public static int getSharedPreferenceInt(Context context, String key, int defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return prefs.getInt(key, defaultValue);
    }


    public static boolean getSharedPreferenceBoolean(Context context, String key, boolean defaultValue) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return prefs.getBoolean(key, defaultValue);
    }

    /**
     * Returns the active feature titles written by saveFeatures, or null when nothing is stored
     * for the show. split drops trailing empty strings, so a stored "A#B#" gives [A, B]. The
     * result is a new ArrayList that the caller may change.
     */
    public static List<String> getSavedFeatures(Context context,int showID) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String feat = prefs.getString(Show.KEY_FEATURE_LIST+showID, "");

        if (TextUtils.isEmpty(feat)) {
            return null;
        }
        String data[] = feat.split("#");
        // A stored value of just "#" splits into an empty array, so that case falls through to the
        // null return.
        if (data != null && data.length > 0) {
            return new ArrayList<String>(Arrays.asList(data));
        }
        return null;
    }

    /**
     * Parses the display names the same way as getSavedFeatures. saveFeatures writes names and
     * titles in the same loop, but split drops trailing empty names, so the two lists can differ
     * in length.
     */
    public static List<String> getSavedFeaturesDisplayName(Context context,int showID) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        String feat = prefs.getString(Show.KEY_FEATURE_LIST_ALAIS+showID, "");

        if (TextUtils.isEmpty(feat)) {
            return null;
        }
        String data[] = feat.split("#");
        if (data != null && data.length > 0) {
            return new ArrayList<String>(Arrays.asList(data));
        }
        return null;
    }

    /**
     * Keeps only active features and follows each title and each display name with '#', e.g.
     * active A and B give "A#B#". A null list writes nothing, while a list with no active feature
     * stores empty strings, which the getters read back as null. Web details of each active
     * feature are saved inside the same loop, and keys saved earlier for features that are now
     * inactive are not removed.
     */
    public static void saveFeatures(Context context, List<Feature> featureList,int showID) {
        StringBuilder sb = null;
        StringBuilder forDisplayText = null;
        if (featureList != null) {
            sb = new StringBuilder();
            forDisplayText  = new StringBuilder();
            for (Feature feature : featureList) {
                if(feature.getIsActive()) {
                    sb.append(feature.getFeatureTitle());
                    sb.append("#");
                    forDisplayText.append(feature.getDisplayName());
                    forDisplayText.append("#");
                    saveWebFeatureInfo(context, feature,showID);
                }
            }

            setSharedPreferenceString(context, Show.KEY_FEATURE_LIST+showID, sb.toString());
            setSharedPreferenceString(context, Show.KEY_FEATURE_LIST_ALAIS+showID, forDisplayText.toString());
        }
    }

    /**
     * Stores icon, URL and type only for features whose type equals "Web" in any letter case,
     * under prefix + title + show id, e.g. "webUrl" + "News" + 7 gives "webUrlNews7". Other types
     * and a null feature write nothing.
     */
    public static void saveWebFeatureInfo(Context context, Feature feature,int showID) {
        if (feature != null) {
            if (feature.getType() != null && feature.getType().equalsIgnoreCase("Web")) {
                setSharedPreferenceString(context, "featureIcon"+feature.getFeatureTitle()+showID, feature.getFeatureIcon());
                setSharedPreferenceString(context, "webUrl"+feature.getFeatureTitle()+showID, feature.getWebUrl());
                setSharedPreferenceString(context, "type"+feature.getFeatureTitle()+showID, feature.getType());
            }
        }
    }

    /**
     * This getter and the two below rebuild the keys used by saveWebFeatureInfo and return "" when
     * the feature was not saved as a web feature.
     */
    public static String getFeatureWebIconURL(Context context, String featureKey,int showID) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return prefs.getString("featureIcon"+featureKey+showID, "");
    }

    public static String getFeatureWebURL(Context context, String featureKey,int showID) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return prefs.getString("webUrl"+featureKey+showID, "");
    }

    public static String getFeatureType(Context context, String featureKey,int showID) {
        SharedPreferences prefs = context.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
        return prefs.getString("type"+featureKey+showID, "");
    }

    /**
     * Turns the user into JSON with Gson under a per-show key; a null user leaves any stored value
     * unchanged.
     */
    public static void saveUser(Context context, UserInfo userObj,int showID) {
        if (userObj != null) {
            Gson gson = new Gson();
            String user = gson.toJson(userObj);
            setSharedPreferenceString(context, Show.KEY_USER_INFO+showID, user);
        }
    }


    /**
     * Returns the raw JSON written by saveUser, or "" if there is none, so callers parse it
     * themselves.
     */
    public static String getUser(Context context,int showID) {
        return getSharedPreferenceString(context, Show.KEY_USER_INFO+showID, "");
    }

}
