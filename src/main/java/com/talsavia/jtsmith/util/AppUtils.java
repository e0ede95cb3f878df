/*
 * Chooses how a Facebook page link is opened, depending on whether the Facebook app is installed.
 */
package com.talsavia.jtsmith.util;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AppUtils {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private AppUtils() {
    }

    /**
     * With the Facebook app installed, a link that opens the page in it; otherwise the page URL
     * itself, for the browser.
     */
    public static String getFacebookPageURL(Context context, String pageUrl) {
        try {
            // Throws NameNotFoundException when the package is absent, which is how the catch
            // below chooses the plain URL; the returned info itself is not used.
            context.getPackageManager().getPackageInfo(FACEBOOK_PACKAGE, 0);
            return "fb://facewebmodal/f?href=" + pageUrl;
        } catch (PackageManager.NameNotFoundException e) {
            return pageUrl;
        }
    }
}
