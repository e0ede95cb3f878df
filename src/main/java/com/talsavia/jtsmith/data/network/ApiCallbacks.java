/*
 * Receives either the parsed response body or an error for one asynchronous request.
 */
package com.talsavia.jtsmith.data.network;

public interface ApiCallbacks<T> {

    public void onSuccess(T response);

    public void onError(Throwable error);
}
