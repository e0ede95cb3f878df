package com.talsavia.jtsmith.app;

import android.app.Application;
import android.os.AsyncTask;
import android.widget.TextView;

import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Product;
import com.google.firebase.FirebaseApp;

import java.util.List;

/**
 * Application class that also hosts a static cart-count helper.
 */
public class MyApplication extends Application {

    /**
     * Holds the count from the most recent getTotalCount call, whichever show it was for.
     */
    private static int productsInCart;

    @Override
    public void onCreate() {
        super.onCreate();
        // FirebaseInitProvider does this first where the host runs manifest providers; a host that
        // does not (Robolectric) needs it here for FirebaseMessaging.getInstance(). It returns the
        // existing app when one is set up.
        FirebaseApp.initializeApp(this);
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
    }


    /**
     * Counts the stored products for showID off the main thread, then writes the number into
     * textView on the main thread.
     */
    public static void getTotalCount(TextView textView, int showID) {

        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... voids) {
                List<Product> showsProducts = RoomDB.getDatabase(textView.getContext()).productsDao().getShowsProducts(showID);
                // A null result counts as an empty cart.
                productsInCart = showsProducts != null ? showsProducts.size() : 0;
                return productsInCart;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                textView.setText("" + integer);

            }
        }.execute();
    }
}
