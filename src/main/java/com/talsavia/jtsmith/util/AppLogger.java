/*
 * Holds the app's log tag; init writes one debug line, and only in debug builds.
 */
package com.talsavia.jtsmith.util;

import android.util.Log;

import com.talsavia.jtsmith.BuildConfig;

/**
 * The screens call init() when they are created. Logging is verbose only in debug builds.
 */
public final class AppLogger {

    private static final String TAG = "JTSmith";

    private AppLogger() {
    }

    public static void init() {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, "logger ready");
        }
    }
}
