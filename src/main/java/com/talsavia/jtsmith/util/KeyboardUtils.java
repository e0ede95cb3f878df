/*
 * Hides the on-screen keyboard for whatever view currently has focus in a given activity.
 */
package com.talsavia.jtsmith.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    /**
     * Hides the soft keyboard of the activity's focused view. Does nothing without an activity or
     * a focused view.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // The focused view's window token names the window whose input is hidden; flag 0 sets
            // none of the hide-only-if options.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
