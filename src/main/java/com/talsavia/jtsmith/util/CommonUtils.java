/*
 * Opens the company page from BuildConfig.JT_URL with a plain view intent, leaving the choice of
 * app to Android.
 */
package com.talsavia.jtsmith.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.talsavia.jtsmith.BuildConfig;

public final class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Opens the company's web page (the drawer's footer link) in the browser.
     */
    public static void handleVisitJTSmithPage(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(BuildConfig.JT_URL));
        context.startActivity(intent);
    }
}
