/*
 * Shows a system notification for each incoming Firebase message and keeps a per-show notification
 * count in shared preferences. onMessageReceived builds the notification from the data map or,
 * failing that, from the notification payload. It then raises the count stored under KEY_COUNT
 * plus the showId and broadcasts COUNT_UPDATE_ACTION. Each notification takes its id from
 * NotificationID, which is also the request code of its tap and dismiss PendingIntents; the
 * dismiss intent reaches NotificationDismissedReceiver, which lowers the same count. onNewToken
 * registers a fresh token with the server only once a show id has been saved, and otherwise keeps
 * the token locally.
 */
package com.talsavia.jtsmith;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.DeviceRegisterRequest;
import com.talsavia.jtsmith.data.models.DeviceRegisterResponse;
import com.talsavia.jtsmith.data.network.APIInteractor;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.shows.Show;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.json.JSONObject;

/**
 * Firebase notification class add here which show the notification and maintain data on it
 */
public class MyFireBaseMessagingService extends FirebaseMessagingService {
    /**
     * Prefix of the preference key for a show's count; the full key appends the showId text, e.g.
     * showId "12" gives "COUNT12". NotificationDismissedReceiver builds the same key.
     */
    public static String KEY_COUNT = "COUNT";
    /**
     * Key of the show id both in the incoming data map and in the dismiss intent's extras.
     */
    public static final String KEY_SHOW_ID = "showId";
    //APP Interactor
    public APIInteractor mAPIIneractor = new APIInteractor();

    @Override
    public void onNewToken(String token) {
        Log.e("NEW_TOKEN token", token);
        // -1 means no show has been saved yet, so there is no show to register the token against.
        int showId = SharedPreferenceHelper.getSharedPreferenceInt(MyFireBaseMessagingService.this, Show.KEY_SHOW_ID, -1);
        if (showId == -1) {
            // With no show, the token is stored under "Token" and the registered flag is cleared,
            // so code reading the flag sees the device as not registered.
            SharedPreferenceHelper.setSharedPreferenceBoolean(MyFireBaseMessagingService.this, SharedPreferenceHelper.KEY_IS_NOTIFICATION_REGISTERED, false);
            SharedPreferenceHelper.setSharedPreferenceString(MyFireBaseMessagingService.this, "Token", token);
        } else {
            sendRegistrationToServer(token, showId);
        }
    }


    /**
     * Registers the device token for the given show on the server and stores it locally on success.
     *
     * @param token The new token.
     * @param showId The show the device is registered for.
     */
    private void sendRegistrationToServer(final String token, int showId) {

        Log.d("PUSH->", "Registration token: " + token);
        // The same token fills both of the request's first two fields.
        DeviceRegisterRequest deviceRegisterRequest = new DeviceRegisterRequest(token, token, showId);
        mAPIIneractor.doDeviceRegistration(MyFireBaseMessagingService.this, deviceRegisterRequest, new ApiCallbacks<DeviceRegisterResponse>() {
            @Override
            public void onSuccess(DeviceRegisterResponse data) {
                Log.d("PUSH->", "Registration status: " + (data != null ? data.getStatus() : null));
                // The token is saved locally only when the server answers with status 200; a null
                // body, any other status or onError leaves the stored token unchanged.
                if (data != null && data.getStatus() == 200) {
                    Log.d("PUSH", "Registration status success: " + data.getStatus());
                    SharedPreferenceHelper.setSharedPreferenceString(MyFireBaseMessagingService.this, "Token", token);
                }
            }

            @Override
            public void onError(Throwable error) {
                Log.d("PUSH->", "Registration status fail: " + error.getMessage());

            }
        });
    }

    @Override
    public void onMessageSent(String id) {
        super.onMessageSent(id);
        Log.d("Notification->", "data on msg sent");
        Log.d("Notification->", "data" + id);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> params = remoteMessage.getData();
        Log.d("Notification->", "data" + remoteMessage.getMessageType());
        Log.d("Notification->", "data" + remoteMessage.getFrom());
        Log.d("Notification->", "data" + remoteMessage.toString());
        // A message with a non-empty data map is shown; one with only a notification payload is
        // shown too; a message with neither is dropped without notifying or broadcasting.
        if (params != null && params.size() > 0) {
            JSONObject object = new JSONObject(params);
            String data = object.toString();
            Log.d("Notification->", "data" + data);
            Log.d("Notification->", "remoteMessage.getData" + remoteMessage.getData());
            createAndSendNotification(remoteMessage);
            updateReceiver();
        } else {
            if (remoteMessage.getNotification() != null) {
                createAndSendNotification(remoteMessage);
                updateReceiver();
            }
        }
    }

    /**
     * Sent after each shown notification so a listener for COUNT_UPDATE_ACTION can reread the
     * stored counts.
     */
    private void updateReceiver() {
        Intent intent = new Intent(MainActivity.COUNT_UPDATE_ACTION);
        sendBroadcast(intent);
    }

    /**
     * this will show the notifications and saves the count in local for present notification
     *
     * @param remoteMessage the received message
     */
    private void createAndSendNotification(RemoteMessage remoteMessage) {
        NotificationChannel mChannel = null;
        // Pattern in milliseconds: no delay, vibrate 1000, pause 500, vibrate 1000.
        long[] vibrate = {0, 1000, 500, 1000};
        NotificationCompat.Builder mBuilder;
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Runs on every message; creating a channel whose id already exists keeps that
            // channel's existing importance, light and vibration settings.
            mChannel = new NotificationChannel("ShowPro", "Your Notifications", NotificationManager.IMPORTANCE_HIGH);
            mChannel.setDescription("");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.setVibrationPattern(vibrate);
            mChannel.enableVibration(true);
            mNotificationManager.createNotificationChannel(mChannel);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.getNotificationChannel("ShowPro").canBypassDnd();
        }

        mBuilder = new NotificationCompat.Builder(this, "ShowPro");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mBuilder.setSmallIcon(R.drawable.ic_baseline_mail_outline_24px);
            mBuilder.setSmallIcon(getIcon());
            // This color is replaced by Color.WHITE in the chained call below, which runs later.
            mBuilder.setColor(getResources().getColor(R.color.jtsmith_blue));
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_baseline_mail_solid_24px);
        }
        // Title and body come from the data map, or from the notification payload when a message
        // carries only that.
        RemoteMessage.Notification payload = remoteMessage.getData().isEmpty() ? remoteMessage.getNotification() : null;
        mBuilder.setAutoCancel(true)
                .setContentTitle(payload != null ? payload.getTitle() : remoteMessage.getData().get("title"))
                .setContentText(payload != null ? payload.getBody() : remoteMessage.getData().get("body"))
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setColor(Color.WHITE)
                .setBadgeIconType(NotificationCompat.BADGE_ICON_SMALL)
                .setAutoCancel(true);
        // The badge number is the count of currently shown notifications plus the one being
        // posted, e.g. two active gives 3.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mNotificationManager.getActiveNotifications() != null) {
                mBuilder.setNumber(mNotificationManager.getActiveNotifications().length + 1);
            }
        }
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

        // Null when the data map has no showId entry, such as a message carrying only a
        // notification payload; then no count is saved and the dismiss intent carries no show.
        String showID = remoteMessage.getData().get(KEY_SHOW_ID);
        Intent resultIntent = new Intent(this, MainActivity.class);
        resultIntent.putExtra(Intent.EXTRA_TEXT, showID);
        // Tapping opens MainActivity with the show id as EXTRA_TEXT; CLEAR_TOP removes activities
        // above an existing MainActivity instead of stacking another one.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        stackBuilder.addNextIntentWithParentStack(resultIntent);
        // Each call gives a new id, also used as the request code of the content and dismiss
        // intents, so each keeps its own showId. Ids restart with the process, so an intent left
        // under the same id is updated with this showId.
        int id = NotificationID.getID();
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(id, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(resultPendingIntent);
        mBuilder.setDeleteIntent(createOnDismissedIntent(this, id, showID));

        // This is the last small-icon call before build, so it sets the icon the notification
        // shows on every API level.
        mBuilder.setSmallIcon(R.drawable.ic_notifications_active);
        Notification notification = mBuilder.build();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        mNotificationManager.notify(id, notification);
        // The count is raised only after notify has posted the notification.
        saveNotificationCount(showID);
    }

    /**
     * Builds the broadcast fired when the user dismisses the notification, carrying its id and
     * showId to NotificationDismissedReceiver.
     */
    private PendingIntent createOnDismissedIntent(Context context, int notificationId, String showID) {
        Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.putExtra("com.talsavia.jtsmith.notificationId", notificationId);
        intent.putExtra(KEY_SHOW_ID, showID);

        // A distinct request code per notification keeps separate PendingIntents, since extras are
        // not compared when matching; one left under the same code is updated with this showId.
        return PendingIntent.getBroadcast(context.getApplicationContext(),
                notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Raises the show's count, starting from 0 when none is stored, e.g. a stored 2 under
     * "COUNT12" becomes 3; a null or empty showId is ignored.
     */
    private void saveNotificationCount(String showID) {
        if (!TextUtils.isEmpty(showID)) {
            int count = SharedPreferenceHelper.getSharedPreferenceInt(this, KEY_COUNT + showID, 0);
            SharedPreferenceHelper.setSharedPreferenceInt(this, KEY_COUNT + showID, ++count);
        }
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    private int getIcon() {
        return 0;
    }
}
