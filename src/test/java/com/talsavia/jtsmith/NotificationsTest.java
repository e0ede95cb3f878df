/*
 * Drives MyFireBaseMessagingService directly with built RemoteMessages and checks the effects: the
 * notifications in Robolectric's NotificationManager, the per-show count stored under KEY_COUNT
 * plus the show id, the MainActivity a tap opens, the token registration sent to the BackendStub,
 * and the drawer badge and MessagesFragment list. Each test gets a fresh stub and database from
 * the Backend rule.
 */
package com.talsavia.jtsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.messages.MessagesFragment;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.ui.widget.BadgeDrawerArrowDrawable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** Push messages as FCM delivers them, the per-show count, the drawer badge and the messages screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();

    /**
     * A null show id builds a message with neither a data nor a notification payload.
     */
    private static void push(String showId, String title) {
        RemoteMessage.Builder message = new RemoteMessage.Builder("100000000000@fcm.googleapis.com");
        if (showId != null) message.addData("title", title).addData("body", "See you there").addData("showId", showId);
        // create runs the service's onCreate; the message is then passed to onMessageReceived on
        // the test thread.
        Robolectric.buildService(MyFireBaseMessagingService.class).create().get().onMessageReceived(message.build());
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private int count(int showId) {
        return SharedPreferenceHelper.getSharedPreferenceInt(context, MyFireBaseMessagingService.KEY_COUNT + showId, 0);
    }

    @Test
    public void pushPostsANotificationCountedPerShowUntilDismissed() throws Exception {
        push("11", "Booth 101 special");
        push("12", "Doors open");
        push(null, null);
        List<Notification> posted = posted();
        assertEquals("a message with neither data nor notification is ignored", 2, posted.size());
        assertEquals(1, count(11));
        assertEquals(1, count(12));

        // The order of the posted notifications is not assumed, so the one for show 11 is picked
        // by its title.
        Notification first = posted.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Booth 101 special") ? posted.get(0) : posted.get(1);
        assertEquals("ShowPro", first.getChannelId());
        assertEquals("See you there", first.extras.getString(Notification.EXTRA_TEXT));
        // Sending the delete intent does what swiping the notification away does; idling the
        // looper delivers it.
        first.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(11));
        assertEquals(1, count(12));
    }

    @Test
    public void aMessageWithOnlyANotificationPayloadShowsItsTitleAndBody() {
        // gcm.n.e set to 1 marks the bundle as carrying a notification payload, whose title and
        // body come from gcm.n.title and gcm.n.body; it carries no show id.
        Bundle fcm = new Bundle();
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.n.title", "Doors open");
        fcm.putString("gcm.n.body", "Hall A is open");
        Robolectric.buildService(MyFireBaseMessagingService.class).create().get().onMessageReceived(new RemoteMessage(fcm));
        Notification shown = posted().get(0);
        assertEquals("Doors open", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Hall A is open", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void anIdUsedAgainAfterAProcessRestartOpensTheNewMessagesShow() throws Exception {
        TestApp.loginWithCode(11, "CNS2026");
        push("12", "Doors open");
        // A new process counts ids from the start again, so the next message gets the same id.
        Field ids = NotificationID.class.getDeclaredField("lastId");
        ids.setAccessible(true);
        ((AtomicInteger) ids.get(null)).decrementAndGet();
        push("11", "Booth 101 special");
        // The same id replaces show 12's notification, so only one is left, and tapping it must
        // open show 11, not the show the id first belonged to.
        assertEquals(1, posted().size());
        posted().get(0).contentIntent.send();
        MainActivity fromTap = TestApp.openHome(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(11, fromTap.showID);
    }

    @Test
    public void eachTapOpensItsOwnShowWithThatShowsTiles() throws Exception {
        TestApp.loginWithCode(11, "CNS2026");
        TestApp.loginWithCode(12, "FGM2026");
        push("12", "Doors open");
        push("11", "Booth 101 special");
        // Only the notification for show 11 is tapped, so the activity started must be that show's
        // home, not show 12's.
        for (Notification n : posted()) {
            if ("Booth 101 special".equals(n.extras.getString(Notification.EXTRA_TITLE))) n.contentIntent.send();
        }
        MainActivity fromTap = TestApp.openHome(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(11, fromTap.showID);
        RecyclerView grid = fromTap.findViewById(R.id.featureList);
        TestApp.layout(grid);
        // The first three tiles are show 11's features, which checks that the grid follows the
        // tapped show and not the last show logged in.
        assertEquals(List.of("Exhibitors", "Presenters", "Schedule"), TestApp.texts(grid).subList(0, 3));
    }

    @Test
    public void newTokenIsRegisteredForTheCurrentShow() {
        MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        // Without a current show id the token is only stored, and nothing reaches the stub.
        service.onNewToken("token-before-login");
        assertEquals("token-before-login", SharedPreferenceHelper.getSharedPreferenceString(context, "Token", ""));
        assertTrue(backend.stub().tokens().isEmpty());

        SharedPreferenceHelper.setSharedPreferenceInt(context, Show.KEY_SHOW_ID, 11);
        service.onNewToken("token-11");
        // Waits for the stored token to become token-11 before reading what the stub recorded.
        Backend.waitFor(() -> "token-11".equals(SharedPreferenceHelper.getSharedPreferenceString(context, "Token", "")));
        // The stub keeps each registration's JSON body by token; its showId must be the current
        // show, 11.
        assertEquals(11, backend.stub().tokens().get("token-11").get("showId").getAsInt());
    }

    @Test
    public void badgeShowsTheCountTapOpensTheShowAndMessagesScreenListsNewestFirstAndDeletes() throws Exception {
        MainActivity main = TestApp.home(11, "CNS2026");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        push("11", "Booth 101 special");
        // Idling lets the home screen react to the push and swap in the badge icon.
        ShadowLooper.idleMainLooper();
        assertTrue(toolbar.getNavigationIcon() instanceof BadgeDrawerArrowDrawable);
        posted().get(0).contentIntent.send();
        MainActivity fromTap = TestApp.openHome(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(11, fromTap.showID);
        // The home screen opened by the tap shows the badge as well, since the count has not been
        // cleared yet.
        assertTrue(((Toolbar) fromTap.findViewById(R.id.toolbar)).getNavigationIcon() instanceof BadgeDrawerArrowDrawable);

        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Opening the messages screen from the drawer must clear show 11's count, cancel its
        // notifications and drop the badge.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_item_notification));
        MessagesFragment messages = TestApp.fragment(main, MessagesFragment.class.getSimpleName());
        RecyclerView list = messages.getView().findViewById(R.id.msgList);
        // The list holds three messages for show 11 once the reply arrives.
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(0, count(11));
        assertTrue(posted().isEmpty());
        assertFalse(toolbar.getNavigationIcon() instanceof BadgeDrawerArrowDrawable);

        TestApp.layout(list);
        String rows = String.join("|", TestApp.texts(list));
        // Compares positions in the joined text: Lunch must come before Welcome.
        assertTrue("newest first: " + rows, rows.indexOf("Lunch") < rows.indexOf("Welcome"));
        // The first row holds the newest message; its delete button removes it, which leaves two
        // rows.
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        TestApp.layout(list);
        // Each row's texts join as title, date, time and body.
        assertTrue(rows, rows.contains("Keynote|03/13/2026|08:45 AM|The opening keynote starts in 15 minutes on the Main Stage."));
        assertFalse(String.join("|", TestApp.texts(list)).contains("Lunch"));
    }
}
