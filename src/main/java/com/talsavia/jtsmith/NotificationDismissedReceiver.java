/*
 * Lowers a show's stored notification count when one of its notifications is dismissed, then
 * broadcasts COUNT_UPDATE_ACTION so listeners can refresh. The intent comes from the delete
 * PendingIntent attached by MyFireBaseMessagingService, whose extras hold the notification id and
 * showId.
 */
package com.talsavia.jtsmith;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.ui.home.MainActivity;

/**
 * This class will be called when the notification is swiped out or cleared. this will decrease the stored notification count of the show
 */
public class NotificationDismissedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getExtras().getInt("com.talsavia.jtsmith.notificationId");
        // A missing id reads as 0 and is ignored; ids from NotificationID start at 2.
        if (notificationId > 0) {
            String showId = intent.getExtras().getString(MyFireBaseMessagingService.KEY_SHOW_ID);
            Log.d("Notification->", "deleted message show id" + showId);
            if (!TextUtils.isEmpty(showId)) {
                // Parsing to int and appending gives the key the service wrote, e.g. "12" becomes
                // "COUNT12".
                int showIdValue = Integer.valueOf(showId);
                int count = SharedPreferenceHelper.getSharedPreferenceInt(context, MyFireBaseMessagingService.KEY_COUNT + showIdValue, 0);
                SharedPreferenceHelper.setSharedPreferenceInt(context, MyFireBaseMessagingService.KEY_COUNT + showIdValue, --count);
            }
            context.sendBroadcast(new Intent(MainActivity.COUNT_UPDATE_ACTION));
        }
    }
}
