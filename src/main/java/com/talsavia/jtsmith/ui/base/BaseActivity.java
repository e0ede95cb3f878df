/*
 * Activity base class that gives subclasses two helpers for a blocking spinner dialog: showLoader
 * creates and displays it, and hideProgressDialog dismisses whatever showLoader returned.
 */
package com.talsavia.jtsmith.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public ProgressDialog showLoader(Context context, String msg) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // The dialog can't be cancelled, so back or an outside tap won't close it; the caller must
        // pass it to hideProgressDialog.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    public void hideProgressDialog(ProgressDialog progressDialog) {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
