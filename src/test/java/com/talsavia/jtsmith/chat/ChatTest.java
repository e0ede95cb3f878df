/*
 * Tests vendor chat from the home Chat tile. The flow runs from the name and store dialog in
 * VendorFragment, to the vendor list, to a conversation in CartFragment. Each test gets a
 * ChatHubStub on a free port and a connected vendor session for "9101", which record what the app
 * sends and can send replies. The @Before method points the backend's chat URL at the hub before
 * any login. The rows and bubbles helpers lay out a list and return its visible texts.
 */
package com.talsavia.jtsmith.chat;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.stubs.ChatHubStub;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.ServerSocket;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/** Chat with vendors: the name/store dialog, the vendor list and a conversation over the hub stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * The buyer id the app is expected to send: show code, name and store joined with underscores.
     */
    private static final String BUYER = "CNS2026_Ann Baker_B-501";
    @Rule
    public final Backend backend = new Backend();
    /**
     * Port 0 lets the system pick a free port; url() reports the address that was actually bound.
     */
    private final ChatHubStub hub = ChatHubStub.start(0);
    /**
     * The vendor connects when the test object is built, so everything the app sends during the
     * test is recorded.
     */
    private final ChatHubStub.VendorSession vendor = hub.connectVendor("9101", "Acme Outdoor");

    @Before
    public void pointTheBackendAtTheHub() {
        // This runs before any test body logs in, so the app reads the hub's URL rather than a
        // default.
        backend.stub().setChatUrl(hub.url());
    }

    @After
    public void tearDown() {
        // The vendor session is closed before the hub it is connected to is stopped.
        vendor.close();
        hub.stop();
    }

    /** Home tile "Chat"; returns its name/store dialog. */
    private static AlertDialog nameAndStore(MainActivity main) {
        TestApp.tile(main, "Chat").performClick();
        // Waiting for VendorFragment's view ensures the dialog it opens exists before the latest
        // dialog is read.
        TestApp.fragment(main, "VendorFragment");
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Confirms the name/store dialog; returns the vendor list once it shows the show's vendors. */
    private static RecyclerView vendorList(MainActivity main, AlertDialog dialog, int vendors) {
        // btnEmail is the dialog's confirm button, and with valid input the dialog must close.
        dialog.findViewById(R.id.btnEmail).performClick();
        assertFalse(dialog.isShowing());
        RecyclerView list = TestApp.fragment(main, "VendorFragment").getView().findViewById(R.id.presentersList);
        // rows lays the list out again on every poll, so the count reflects the current adapter
        // contents.
        Backend.waitFor(() -> rows(list).size() == vendors);
        return list;
    }

    /** Fills in Ann Baker of store B-501 and confirms; returns the vendor list. */
    private static RecyclerView vendorListAsAnn(MainActivity main, int vendors) {
        AlertDialog dialog = nameAndStore(main);
        ((EditText) dialog.findViewById(R.id.edEmail)).setText("Ann Baker");
        ((EditText) dialog.findViewById(R.id.edStore)).setText("B-501");
        return vendorList(main, dialog, vendors);
    }

    private static List<String> rows(RecyclerView list) {
        TestApp.layout(list);
        return TestApp.texts(list);
    }

    private static List<String> bubbles(MainActivity main) {
        return rows(main.findViewById(R.id.lvMessages));
    }

    private static View withText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void chatsWithAVendorFromTheHomeTile() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, TestApp.loginWithCode(11, "CNS2026"));
        MainActivity main = TestApp.openHome(home);
        AlertDialog dialog = nameAndStore(main);
        // The name field has the id edEmail and the store field has the id edStore.
        EditText name = dialog.findViewById(R.id.edEmail), store = dialog.findViewById(R.id.edStore);
        dialog.findViewById(R.id.btnEmail).performClick();
        // With the name empty, the error is set on the name field; String.valueOf turns a missing
        // error into "null" so the mismatch is visible.
        assertEquals("Name can't be empty.", String.valueOf(name.getError()));
        name.setText("Ann Baker");
        dialog.findViewById(R.id.btnEmail).performClick();
        assertEquals("Store can't be empty.", String.valueOf(store.getError()));
        // A validation error keeps the dialog open.
        assertTrue(dialog.isShowing());
        store.setText("B-501");
        RecyclerView list = vendorList(main, dialog, 4);
        assertEquals(asList("Acme Outdoor", "Northwind Boots", "Bright Socks Co", "Cedar Home Studio"), rows(list));
        // The expected status icon for each of the four rows, in list order, compared by the
        // resource id the drawable was created from.
        int[] status = {R.drawable.ic_online, R.drawable.ic_offline, R.drawable.ic_online, R.drawable.ic_offline};
        for (int i = 0; i < 4; i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.imgStatus);
            assertEquals(status[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        EditText search = main.findViewById(R.id.editSearch);
        // An upper-case query finds the mixed-case vendor, so the search ignores case.
        search.setText("SOCK");
        Backend.waitFor(() -> rows(list).equals(asList("Bright Socks Co")));
        // tvCancel clears the search and the full list of four comes back.
        main.findViewById(R.id.tvCancel).performClick();
        Backend.waitFor(() -> rows(list).size() == 4);

        list.getChildAt(0).performClick();
        TestApp.fragment(main, "CartFragment");
        // Opening a conversation sends the vendor a greeting and one invitation; both must arrive
        // before the checks below.
        Backend.waitFor(() -> vendor.received().size() == 1 && vendor.invitations().size() == 1);
        assertEquals(BUYER, vendor.received().get(0).uniqueId);
        assertEquals("Hi there, I am Ann Baker, my store# is B-501", vendor.received().get(0).message);
        // The invitation is an array of buyer id, name@store and show code; asList turns it into a
        // comparable string.
        assertEquals("[" + BUYER + ", Ann Baker@B-501, CNS2026]", asList(vendor.invitations().get(0)).toString());
        // The user leaves the app and comes back to the same chat screen.
        home.pause().stop().restart().resume();

        ((EditText) main.findViewById(R.id.etMessageText)).setText("Do you ship to Ohio?");
        // This message is sent after the app was left and reopened, so it checks that the chat
        // still works after a restart.
        main.findViewById(R.id.bSend).performClick();
        Backend.waitFor(() -> vendor.received().size() == 2);
        assertEquals("Do you ship to Ohio?", vendor.received().get(1).message);
        vendor.send(BUYER, "Yes, we do.");
        Backend.waitFor(() -> bubbles(main).contains("Yes, we do."));
        List<String> shown = bubbles(main);
        // The text just before the reply is the vendor name shown above that bubble.
        assertEquals("Acme Outdoor", shown.get(shown.indexOf("Yes, we do.") - 1));

        main.findViewById(R.id.imgVideoCall).performClick();
        Intent call = shadowOf(main).getNextStartedActivity();
        // The call link is the base URL plus "web/video/11" followed by exactly nine digits.
        // Pattern.quote makes the URL's dots and slashes match literally.
        assertTrue(call.getDataString(), call.getDataString().matches(Pattern.quote(backend.stub().baseUrl() + "web/video/11") + "\\d{9}"));
        Backend.waitFor(() -> vendor.received().size() == 3);
        // The same link is also sent to the vendor as the third message.
        assertEquals(call.getDataString(), vendor.received().get(2).message);

        // Back returns from the conversation to the vendor list.
        main.findViewById(R.id.imgBack).performClick();
        TestApp.fragment(main, "VendorFragment");
    }

    @Test
    public void aVendorWithAnotherStatusHasNoIconAndItsRecycledRowGetsItBack() {
        MainActivity main = TestApp.home(12, "FGM2026");
        RecyclerView list = vendorListAsAnn(main, 2);
        EditText search = main.findViewById(R.id.editSearch);
        search.setText("paper");
        Backend.waitFor(() -> rows(list).equals(asList("Paper Crane Gifts")));
        View row = list.getChildAt(0);
        TextView name = row.findViewById(R.id.tvVendorName);
        ImageView icon = row.findViewById(R.id.imgStatus);
        // For a vendor whose status is neither online nor offline, the icon is hidden and the name
        // is bold italic.
        assertEquals(View.GONE, icon.getVisibility());
        assertEquals(Typeface.BOLD_ITALIC, name.getTypeface().getStyle());
        search.setText("lantern");
        Backend.waitFor(() -> rows(list).equals(asList("Lantern Candle Works")));
        // assertSame shows the RecyclerView reused the same row for another vendor. Binding must
        // therefore restore the icon and typeface that the previous vendor changed.
        assertSame("the row is bound again", row, list.getChildAt(0));
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertEquals(R.drawable.ic_online, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // The reset typeface may be either null or a normal-style face.
        assertTrue(name.getTypeface() == null || name.getTypeface().getStyle() == Typeface.NORMAL);
    }

    @Test
    public void anUnreachableHubLeavesTheChatScreenOpenWithoutSending() throws Exception {
        int closedPort;
        // The socket is bound to a free port and closed again, leaving a local port with nothing
        // listening, so chat connections are refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        backend.stub().setChatUrl("http://localhost:" + closedPort);
        MainActivity main = TestApp.home(11, "CNS2026");
        vendorListAsAnn(main, 4).getChildAt(0).performClick();
        TestApp.fragment(main, "CartFragment");
        // The progress dialog shown while connecting must close even though the connection fails.
        Dialog progress = ShadowDialog.getLatestDialog();
        Backend.waitFor(() -> !progress.isShowing());
        // Advancing the main looper by four seconds runs delayed work, so nothing queued could
        // still send afterwards.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(bubbles(main).isEmpty());
        assertTrue(vendor.received().isEmpty());
        // The app is still on the conversation screen after the failure.
        TestApp.fragment(main, "CartFragment");
    }

    @Test
    public void aStoredConversationIsShownInsteadOfTheGreeting() {
        // The vendor writes before the buyer logs in, so the hub already holds a conversation for
        // this buyer.
        vendor.send(BUYER, "Welcome back, Ann!");
        // A buyer logged in by QR finds the name and store filled from the user's info.
        MainActivity main = TestApp.homeAsUser("CNS-1001");
        AlertDialog dialog = nameAndStore(main);
        assertEquals("Ann Baker", ((EditText) dialog.findViewById(R.id.edEmail)).getText().toString());
        assertEquals("B-501", ((EditText) dialog.findViewById(R.id.edStore)).getText().toString());
        // The dialog was prefilled from the QR login, so it is confirmed without typing.
        vendorList(main, dialog, 4).getChildAt(0).performClick();
        TestApp.fragment(main, "CartFragment");
        Backend.waitFor(() -> bubbles(main).contains("Welcome back, Ann!"));
        // The vendor name header comes first, ahead of the stored message.
        assertEquals("Acme Outdoor", bubbles(main).get(0));
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        // After four seconds the pair's history still holds only the stored message, so no
        // greeting was added.
        assertEquals(1, hub.history("9101", BUYER).size());
        // Leaves the conversation before teardown stops the hub.
        main.findViewById(R.id.imgBack).performClick();
    }
}
