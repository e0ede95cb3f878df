/*
 * OkHttp interceptor that adds an accept header and a Content-Type header to each request passing
 * through it, then continues the chain with the modified copy.
 */
package com.talsavia.jtsmith.data.network;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BasicAuthInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        // addHeader appends rather than replaces, so any header of the same name that is already
        // present stays alongside the new one.
        Request request = chain.request().newBuilder().addHeader("accept", "text/plain")
                .addHeader("Content-Type", "application/json-patch+json")
                .build();
        return chain.proceed(request);
    }
}
