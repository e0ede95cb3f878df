/*
 * Converts dp sizes to pixels without needing a Context.
 */
package com.talsavia.jtsmith.util;

import android.content.res.Resources;

public final class ViewUtils {

    private ViewUtils() {
    }

    /**
     * Converts density-independent pixels to pixels of this device's screen.
     */
    public static int dpToPx(int dp) {
        // E.g. 10 dp at density 2.625 gives round(26.25) = 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }
}
