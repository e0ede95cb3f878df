/*
 * Checks that SharedPreferenceHelper stores feature lists and show-login data under keys ending in
 * the show id, so shows 11 and 12 never mix. It uses Robolectric's application context, with a
 * fresh store for each test.
 */
package com.talsavia.jtsmith.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.ui.home.Feature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedPreferenceHelperTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a Feature with a title and an active flag plus the display name, type and web URL
     * that saveFeatures reads.
     */
    private static Feature feature(String title, String name, boolean active, String type, String url) {
        Feature feature = new Feature(title, active);
        feature.setDisplayName(name);
        feature.setType(type);
        feature.setWebUrl(url);
        return feature;
    }

    @Test
    public void activeFeaturesAreSavedPerShow() {
        // The inactive Surveys feature is left out on save; the other two keep their input order.
        SharedPreferenceHelper.saveFeatures(context, List.of(
                feature("Exhibitors", "Vendors", true, "Native", null),
                feature("Surveys", "Surveys", false, "Native", null),
                feature("Reports", "My Reports", true, "Web", "http://localhost/r")), 11);
        SharedPreferenceHelper.saveFeatures(context, List.of(feature("Notes", "Notes", true, "Native", null)), 12);

        assertEquals(List.of("Exhibitors", "Reports"), SharedPreferenceHelper.getSavedFeatures(context, 11));
        assertEquals(List.of("Vendors", "My Reports"), SharedPreferenceHelper.getSavedFeaturesDisplayName(context, 11));
        assertEquals("http://localhost/r", SharedPreferenceHelper.getFeatureWebURL(context, "Reports", 11));
        // A feature saved without a URL reads back as "" rather than null.
        assertEquals("", SharedPreferenceHelper.getFeatureWebURL(context, "Exhibitors", 11));
        assertEquals(List.of("Notes"), SharedPreferenceHelper.getSavedFeatures(context, 12));
        // A show that was never saved returns null, not an empty list.
        assertNull(SharedPreferenceHelper.getSavedFeatures(context, 31));
    }

    @Test
    public void footerBannersAreSavedOnLoginPerShow() {
        // A login response parsed from JSON with Gson, holding two footer banners and a rotation
        // time of 4.
        DeviceRegisterResponse login = new Gson().fromJson("{\"status\":200,\"data\":true,\"bannerRotationTime\":4,"
                + "\"reportsUrl\":\"http://localhost/reports\",\"footerBannerArray\":["
                + "{\"bannerLink\":\"http://localhost/a\",\"bannerImageUrl\":\"http://localhost/a.png\"},"
                + "{\"bannerLink\":\"http://localhost/b\",\"bannerImageUrl\":\"http://localhost/b.png\"}]}",
                DeviceRegisterResponse.class);
        SharedPreferenceHelper.saveShowDataOnShowLogin(context, 11, "CNS2026", login);

        // Banner links are joined with "#" in array order under the key plus the show id; the icon
        // URLs below follow the same scheme.
        assertEquals("http://localhost/a#http://localhost/b",
                SharedPreferenceHelper.getSharedPreferenceString(context, SharedPreferenceHelper.KEY_SHOW_BOTTOM_BANNER_URL + 11, ""));
        assertEquals("http://localhost/a.png#http://localhost/b.png",
                SharedPreferenceHelper.getSharedPreferenceString(context, SharedPreferenceHelper.KEY_SHOW_BOTTOM_BANNER_ICON_URL + 11, ""));
        assertEquals(4, SharedPreferenceHelper.getSharedPreferenceInt(context, SharedPreferenceHelper.KEY_BANNER_ROTATION_TIMER + 11, 0));
        // Nothing was saved for show 12, so the default "" comes back.
        assertEquals("", SharedPreferenceHelper.getSharedPreferenceString(context, SharedPreferenceHelper.KEY_SHOW_BOTTOM_BANNER_URL + 12, ""));
        // The show code is stored under the bare show id as the key, here "11".
        assertEquals("CNS2026", SharedPreferenceHelper.getSharedPreferenceString(context, "11", ""));
        assertEquals(true, SharedPreferenceHelper.getSharedPreferenceBoolean(context, SharedPreferenceHelper.KEY_IS_LOGGED_IN + 11, false));
    }
}
