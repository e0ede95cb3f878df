package com.talsavia.jtsmith;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.messaging.RemoteMessage;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.stubs.BackendStub;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.messages.MessagesFragment;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.ui.widget.BadgeDrawerArrowDrawable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Push messages as FCM delivers them, the per-show count, the drawer badge and the messages screen. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final BackendStub backend = Backend.start();

    @After
    public void tearDown() {
        backend.stop();
        AppState.reset();
    }

    private static void push(String showId, String title) {
        MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        service.onMessageReceived(new RemoteMessage.Builder("100000000000@fcm.googleapis.com")
                .addData("title", title).addData("body", "See you there").addData("showId", showId).build());
    }

    private int count(int showId) {
        return SharedPreferenceHelper.getSharedPreferenceInt(context, MyFireBaseMessagingService.KEY_COUNT + showId, 0);
    }

    @Test
    public void pushPostsANotificationCountedPerShowUntilDismissed() throws Exception {
        push("11", "Booth 101 special");
        push("12", "Doors open");
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(2, posted.size());
        assertEquals(1, count(11));
        assertEquals(1, count(12));

        Notification first = posted.get(0).extras.getString(Notification.EXTRA_TITLE).equals("Booth 101 special") ? posted.get(0) : posted.get(1);
        first.deleteIntent.send();
        ShadowLooper.idleMainLooper();
        assertEquals(0, count(11));
        assertEquals(1, count(12));
    }

    @Test
    public void newTokenIsRegisteredForTheCurrentShow() {
        MyFireBaseMessagingService service = Robolectric.buildService(MyFireBaseMessagingService.class).create().get();
        service.onNewToken("token-before-login");
        assertEquals("token-before-login", SharedPreferenceHelper.getSharedPreferenceString(context, "Token", ""));
        assertTrue(backend.tokens().isEmpty());

        SharedPreferenceHelper.setSharedPreferenceInt(context, Show.KEY_SHOW_ID, 11);
        service.onNewToken("token-11");
        Backend.waitFor(() -> "token-11".equals(SharedPreferenceHelper.getSharedPreferenceString(context, "Token", "")));
        assertEquals(11, backend.tokens().get("token-11").get("showId").getAsInt());
    }

    @Test
    public void badgeShowsTheCountAndMessagesScreenListsNewestFirstAndDeletes() {
        MainActivity main = TestApp.home(11, "CNS2026");
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        push("11", "Booth 101 special");
        ShadowLooper.idleMainLooper();
        assertTrue(toolbar.getNavigationIcon() instanceof BadgeDrawerArrowDrawable);

        NavigationView drawer = main.findViewById(R.id.navigation_view);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_item_notification));
        MessagesFragment messages = TestApp.fragment(main, MessagesFragment.class.getSimpleName());
        RecyclerView list = messages.getView().findViewById(R.id.msgList);
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(0, count(11));
        assertFalse(toolbar.getNavigationIcon() instanceof BadgeDrawerArrowDrawable);

        TestApp.layout(list);
        String rows = String.join("|", TestApp.texts(list));
        assertTrue("newest first: " + rows, rows.indexOf("Lunch") < rows.indexOf("Welcome"));
        list.getChildAt(0).findViewById(R.id.imgDelete).performClick();
        Backend.waitFor(() -> list.getAdapter().getItemCount() == 2);
        TestApp.layout(list);
        assertFalse(String.join("|", TestApp.texts(list)).contains("Lunch"));
    }
}
