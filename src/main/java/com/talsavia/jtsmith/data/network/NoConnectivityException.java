/*
 * IOException that always reports the same fixed message, however it was created.
 */
package com.talsavia.jtsmith.data.network;

import java.io.IOException;

public class NoConnectivityException extends IOException {

    @Override
    public String getMessage() {
        return "Network Connection exception";
    }
}
