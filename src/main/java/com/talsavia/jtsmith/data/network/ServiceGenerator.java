/*
 * Builds the Retrofit API client for the app. getApis creates a fresh Retrofit proxy on every call
 * but reuses one OkHttpClient. That client is kept in static fields behind a synchronized getter
 * and rebuilt only when a different context arrives. Every request first passes a connectivity
 * check that fails it before sending when the device is offline, then goes through
 * BasicAuthInterceptor. Replies are parsed by Gson and delivered on the main thread.
 */
package com.talsavia.jtsmith.data.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.talsavia.jtsmith.BuildConfig;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the JTService client. The base URL is BuildConfig.BASE_URL unless the system property
 * BASE_URL_PROPERTY names another server (runs and tests point it at the local back-end).
 */
public class ServiceGenerator {

    public static final String BASE_URL_PROPERTY = "jtsmith.baseUrl";

    /**
     * One client, and so one connection pool and one set of threads, serves every call of the
     * application it was built for.
     */
    private static OkHttpClient client;
    /**
     * The context the cached client was built with, compared by reference to decide whether to
     * rebuild.
     */
    private static Context clientContext;

    /**
     * Synchronized so that two threads calling at once cannot both see null and each build a
     * client.
     */
    private static synchronized OkHttpClient getClient(Context appContext) {
        // getApis always passes the application context, so after the first build this check
        // normally fails and the same client is returned.
        if (client == null || clientContext != appContext) {
            clientContext = appContext;
            client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        // Fails the call before it is sent when the device has no network.
                        if (!isOnline(appContext)) {
                            throw new NoConnectivityException();
                        }
                        return chain.proceed(chain.request());
                    })
                    .addInterceptor(new BasicAuthInterceptor())
                    .build();
        }
        return client;
    }

    public static JTService getApis(Context context) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, BuildConfig.BASE_URL))
                .client(getClient(context.getApplicationContext()))
                // Callbacks run on the main thread, as NetworkUtils and the screens expect.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(JTService.class);
    }

    private static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager is treated as having no network.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
