/*
 * Callback for reacting when no internet connection is available.
 */
package com.talsavia.jtsmith.data.network;

public interface InternetConnectionListener {
    void onInternetUnavailable();
}
