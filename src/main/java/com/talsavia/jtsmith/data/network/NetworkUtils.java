/*
 * Adapts Retrofit's callback to ApiCallbacks. A request counts as successful only when the HTTP
 * status is successful and a body was parsed. Any other HTTP response is reported as a generic
 * error, and transport failures are forwarded with their own Throwable.
 */
package com.talsavia.jtsmith.data.network;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NetworkUtils {

    public static <T> void enqueue(Call<T> call, final ApiCallbacks<T> callbacks) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                Log.d("Schedule Request->", response.toString());
                // A successful status with a null body is still treated as an error, so onSuccess
                // never receives null.
                if (response.isSuccessful() && response.body() != null) {
                    callbacks.onSuccess(response.body());

                } else {
                    //On error response
                    callbacks.onError(new Throwable("Error"));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                //on Failure
                t.printStackTrace();
                // Passes on the original exception, so callers can tell its type, such as an
                // IOException subclass.
                callbacks.onError(t);
            }
        });
    }
}
