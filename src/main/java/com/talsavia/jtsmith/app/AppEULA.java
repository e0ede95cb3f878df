/*
 * Shows a licence dialog once per app version. show() looks up a boolean in the default shared
 * preferences, under a key built from the installed versionCode. Only when that value is unset
 * does it build a non-cancelable dialog with the linkified licence text. Accepting stores true
 * under that key, so the dialog is skipped from then on for the same version; cancelling finishes
 * the host activity. The screen is held in portrait while the dialog is up, and either button sets
 * it back to sensor orientation.
 */
package com.talsavia.jtsmith.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.util.ViewUtils;

public class AppEULA {

    /**
     * Host activity: it supplies preferences, strings and the package manager, and it is the
     * activity whose orientation is locked and which is finished on cancel.
     */
    private Activity mContext;

    public AppEULA(Activity context) {
        this.mContext = context;
    }

    /**
     * Reads the app's own package info with the GET_ACTIVITIES flag. It returns null when the
     * lookup throws NameNotFoundException, after printing the stack trace.
     */
    private PackageInfo getPackageInfo() {
        PackageInfo pi = null;
        try {
            pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pi;
    }

    public void show() {
        // The key ends in versionCode, so each new version starts with an unset key and shows the
        // dialog again; for example, version 7 and version 8 use different keys.
        final String eulaKey = "&quot;appeula&quot;" + getPackageInfo().versionCode;
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mContext);

        boolean hasBeenShown = prefs.getBoolean(eulaKey, false);

        if (!hasBeenShown) {
            String title = mContext.getString(R.string.app_name);
            TextView tv = new TextView(mContext);
            setPadding(tv, 12);
            SpannableString s = new SpannableString(mContext.getText(R.string.eula_string));
            // Turns plain web URLs in the licence text into link spans; the LinkMovementMethod set
            // below makes them clickable inside the dialog.
            Linkify.addLinks(s, Linkify.WEB_URLS);
            tv.setText(s);
            tv.setMovementMethod(LinkMovementMethod.getInstance());
            // Portrait is forced only while the dialog shows; both button handlers set the
            // orientation back to sensor.
            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            // Not cancelable, so back or a tap outside cannot close it; only accept or cancel ends
            // it.
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setCancelable(false)
                    .setView(tv)
                    .setTitle(Html.fromHtml("<b>" + title + "</b>"))
                    .setPositiveButton(R.string.accept, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putBoolean(eulaKey, true);
                            // commit writes synchronously, so the flag is stored before the dialog
                            // is dismissed.
                            editor.commit();
                            dialog.dismiss();
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            mContext.finish();
                            mContext.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                        }
                    });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Only the left edge is converted through ViewUtils.dpToPx. Top, right and bottom get value as
     * raw pixels, for example 12 px for the call in show().
     */
    public static void setPadding(View view, int value) {
        view.setPadding(ViewUtils.dpToPx(value), value, value, value);
    }

}
