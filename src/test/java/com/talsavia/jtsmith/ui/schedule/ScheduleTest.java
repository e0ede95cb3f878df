/*
 * Exercises the schedule screen and its session detail for shows 11 and 12. The helpers open a
 * schedule tile, pick spinner entries, find a row of the ExpandableListView by its texts, and open
 * a session by clicking that row. The tests cover the date spinner, favourites ticked from rows,
 * the detail's buttons, attendance taken by answering the scan activity with a code, and a session
 * with no date. They also cover a favourite ticked before the stored ones load, replies that
 * arrive after a rotation, and the list adapter replacing its rows.
 */
package com.talsavia.jtsmith.ui.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.Schedule;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Schedule list (dates, spinner, favourites) and the session detail with attendance by QR scans. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {

    @Rule
    public final Backend backend = new Backend();

    /** Taps the schedule tile; returns the schedule screen once its list shows. */
    private static View openSchedule(MainActivity main, String tile) {
        TestApp.tile(main, tile).performClick();
        View root = TestApp.fragment(main, "ScheduleFragment").getView();
        // Waits for the list to become visible, so that row() and select() have rows to read.
        Backend.waitFor(() -> root.findViewById(R.id.product_list).getVisibility() == View.VISIBLE);
        return root;
    }

    /** Picks a spinner entry as a user does (the selection is reported on layout); returns the list's texts. */
    private static List<String> select(View root, int position) {
        ((Spinner) root.findViewById(R.id.spnDate)).setSelection(position);
        // The first layout makes the spinner report the selection. waitFor is then used only for
        // what it runs before testing its condition, which is already true. The second layout
        // draws the rows that the selection produced.
        TestApp.layout(root);
        Backend.waitFor(() -> true);
        TestApp.layout(root);
        // The texts hold headers and children in display order, for example a date, then each time
        // range followed by its session name.
        return TestApp.texts(root.findViewById(R.id.product_list));
    }

    private static View row(View root, String text) {
        ExpandableListView list = root.findViewById(R.id.product_list);
        // Only rows that are laid out are children of the list, so the session must be visible
        // after select(); otherwise the AssertionError names the text that was missing.
        for (int i = 0; i < list.getChildCount(); i++) if (TestApp.texts(list.getChildAt(i)).contains(text)) return list.getChildAt(i);
        throw new AssertionError(text);
    }

    /** Taps the session's row; returns the detail screen. */
    private static View openSession(MainActivity main, View root, String session) {
        ExpandableListView list = root.findViewById(R.id.product_list);
        View row = row(root, session);
        // Clicks through the list at the row's flat position, so the list's click listener opens
        // the detail as a tap would.
        list.performItemClick(row, list.getPositionForView(row), 0);
        return TestApp.fragment(main, "ScheduleDetailFragment").getView();
    }

    @Test
    public void datesInOrderSpinnerNarrowsFavouritesAndChildOpensTheDetail() {
        MainActivity main = TestApp.home(11, "CNS2026");
        View root = openSchedule(main, "Schedule");
        Spinner spinner = root.findViewById(R.id.spnDate);
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) entries.add(spinner.getItemAtPosition(i));
        // The dates come in order, and the favourites entry comes last, at position 3.
        assertEquals(List.of("Friday, Mar 13, 2026", "Saturday, Mar 14, 2026", "Monday, Mar 16, 2026", "View favourites"), entries);

        // Position 0 shows one date header and its two sessions, each as a time range followed by
        // a name.
        assertEquals(List.of("Friday, Mar 13, 2026", "09:00 AM—10:00 AM", "Opening Keynote", "10:30 AM—06:00 PM", "Show Floor Opens"),
                select(root, 0));
        assertEquals("Saturday, Mar 14, 2026", select(root, 1).get(0));
        // Ticks a Saturday session while Saturday is selected, then a Friday one after switching
        // back, so the favourites span two dates.
        row(root, "Outdoor Category Workshop").findViewById(R.id.checkFavorites).performClick();
        select(root, 0);
        row(root, "Opening Keynote").findViewById(R.id.checkFavorites).performClick();
        // Six texts are expected: for each of the two dates, a header, a time range and a session
        // name.
        Backend.waitFor(() -> select(root, 3).size() == 6);
        assertTrue(select(root, 3).containsAll(List.of("Opening Keynote", "Outdoor Category Workshop")));

        View detail = openSession(main, root, "Opening Keynote");
        assertTrue(TestApp.texts(detail).containsAll(List.of("Opening Keynote", "What buyers want in 2026.", "09:00 AM—10:00 AM",
                "Friday, Mar 13, 2026", "BOOTH Main Stage", "Presenter: Dana Whitfield")));
        // The detail reflects the favourite that was ticked in the list.
        assertTrue(((CheckBox) detail.findViewById(R.id.checkFavorites)).isChecked());
        // The location button is shown for this show 11 session; the show 12 test below expects it
        // to be GONE.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btnLocation).getVisibility());
        detail.findViewById(R.id.btnPresentation).performClick();
        // The presentation link is started as an intent with its URL as the data.
        assertEquals("https://youtu.be/keynote-2026", shadowOf(main).getNextStartedActivity().getDataString());
        detail.findViewById(R.id.speaker).performClick();
        TextView name = TestApp.fragment(main, "PresenterDetailFragment").getView().findViewById(R.id.tvTitle);
        // The presenter's name fills in only after its own reply, hence the wait.
        Backend.waitFor(() -> name.getText().toString().equals("Dana Whitfield"));
    }

    /** Taps the button, answers the scan it starts with this code; returns the latest toast. */
    private static String scan(MainActivity main, View button, String code) {
        // Cleared so that the toast returned comes from this scan and not from an earlier step.
        ShadowToast.reset();
        button.performClick();
        // The button must start the scanner for a result; this takes that start off the queue,
        // together with its request code.
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(0x0000c0de, scan.requestCode);
        // Answers as the scanner would: RESULT_OK, with the scanned text in the
        // Intents.Scan.RESULT extra.
        shadowOf(main).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, code));
        Backend.waitFor(() -> true);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void attendanceRegistersTheUserAndTakeAttendanceTheScannedOne() {
        MainActivity main = TestApp.homeAsUser("CNS-1001");

        View root = openSchedule(main, "Schedule");
        select(root, 0);
        View detail = openSession(main, root, "Opening Keynote");
        View take = detail.findViewById(R.id.btnTakeAttendance);
        assertEquals(View.VISIBLE, take.getVisibility());
        // btnAttendance registers the logged-in user by scanning 1101, the same id that later
        // opens this session's detail directly.
        scan(main, detail.findViewById(R.id.btnAttendance), "1101");
        Backend.waitFor(() -> "Attendance registered".equals(ShadowToast.getTextOfLatestToast()));

        // The result of the scan of 1103 is not checked; only the two later scans are.
        scan(main, take, "1103");
        // scan() returns the toast at once here, whereas the final registration below comes from a
        // reply and is waited for.
        assertEquals("Please scan the right event!", scan(main, take, "1101"));
        // A URL ending in the show code and a confirmation number registers that attendee,
        // CNS-1003.
        scan(main, take, "https://shows.example/CNS2026/CNS-1003");
        Backend.waitFor(() -> "Attendance registered".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void withoutUserInfoOrMapsTheDetailHidesMapAndAttendanceAsksForQrLogin() {
        MainActivity main = TestApp.home(12, "FGM2026");
        View root = openSchedule(main, "Agenda");
        select(root, 0);
        View detail = openSession(main, root, "Holiday Trends Keynote");
        // Show 12's session has neither a map nor a presentation, so both buttons are GONE.
        assertEquals(View.GONE, detail.findViewById(R.id.btnLocation).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btnPresentation).getVisibility());
        // Without a logged-in user, take attendance finishes the activity, asks for a QR login by
        // toast, and leaves the saved features for show 12 null.
        detail.findViewById(R.id.btnTakeAttendance).performClick();
        assertTrue(main.isFinishing());
        assertEquals(main.getString(R.string.login_via_qr_code), ShadowToast.getTextOfLatestToast());
        assertEquals(null, SharedPreferenceHelper.getSavedFeatures(main, 12));
    }

    @Test
    public void sessionWithoutAFixedDateShowsUnderItsOwnHeader() {
        View root = openSchedule(TestApp.home(12, "FGM2026"), "Agenda");
        Spinner spinner = root.findViewById(R.id.spnDate);
        List<Object> entries = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) entries.add(spinner.getItemAtPosition(i));
        // The entry list is the failure message, so a failed check shows what the spinner held.
        assertTrue(entries.toString(), entries.containsAll(List.of("Monday, Sep 21, 2026", "Tuesday, Sep 22, 2026", "TBA")));
        // TBA is picked by its index, because its place among the dates is not fixed by the test.
        assertEquals(List.of("TBA", "04:00 PM—05:00 PM", "Closing Mixer"), select(root, entries.indexOf("TBA")));
    }

    @Test
    public void favouriteTickedBeforeTheStoredFavouritesLoadIsRecorded() {
        MainActivity main = TestApp.home(11, "CNS2026");
        // The stored favourites are read on AsyncTask's queue; holding it makes the schedule arrive first.
        CountDownLatch held = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs one task at a time, so this blocking task holds back every later
        // AsyncTask until the latch is counted down.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        View root;
        try {
            root = openSchedule(main, "Schedule");
            select(root, 0);
            row(root, "Opening Keynote").findViewById(R.id.checkFavorites).performClick();
        } finally {
            // Released in finally, so that a failed step cannot leave the queue blocked for the
            // tests that follow.
            held.countDown();
        }
        // Once released, the stored favourites load, and the tick made before them must survive
        // that load and show under favourites.
        Backend.waitFor(() -> select(root, 3).contains("Opening Keynote"));
    }

    /** Opens a screen and rotates it while its loader shows; returns once the old screen has had its reply. */
    private void rotateBeforeTheReply(MainActivity main, Runnable open) {
        Dialog loader;
        // The stand-in answers under its own lock, so no reply comes before the rotation is done.
        synchronized (backend.stub()) {
            // open must start its request and show its loader while the lock is held.
            open.run();
            loader = ShadowDialog.getLatestDialog();
            assertTrue(loader.isShowing());
            // recreate builds a new activity while the old screen is still waiting, so the reply
            // later reaches the old screen.
            main.recreate();
        }
        // The tests built on this assert nothing more, so they fail only if handling the late
        // reply throws, or if the loader never closes.
        Backend.waitFor(() -> !loader.isShowing());
    }

    @Test
    public void scheduleReplyAfterARotationLeavesTheOldScreenAlone() {
        MainActivity main = TestApp.home(11, "CNS2026");
        rotateBeforeTheReply(main, () -> {
            TestApp.tile(main, "Schedule").performClick();
            // Runs the tile's fragment transaction now, so that its request starts before the lock
            // is released.
            main.getSupportFragmentManager().executePendingTransactions();
        });
    }

    @Test
    public void sessionOpenedByIdWhoseReplyComesAfterARotationLeavesTheOldScreenAlone() {
        MainActivity main = TestApp.home(11, "CNS2026");
        // Opens the detail for event 1101 directly, without the list, so its own detail request is
        // the one in flight.
        rotateBeforeTheReply(main, () -> main.getSupportFragmentManager().beginTransaction().replace(R.id.container,
                ScheduleDetailFragment.newInstance("1101", "Main Stage"), "ScheduleDetailFragment").commitNow());
    }

    private static Schedule session(String name) {
        Schedule schedule = new Schedule();
        schedule.setEventName(name);
        return schedule;
    }

    @Test
    public void scheduleListRowsShowTheListGivenLast() {
        // A plain activity is enough, since the adapter is tested on its own with null for its
        // other two arguments.
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        ScheduleListAdapter adapter = new ScheduleListAdapter(List.of(session("Old Session")), null, null);
        list.setAdapter(adapter);
        TestApp.layout(list);
        // The rows must show the new list and no longer show Old Session; in other words, the new
        // list replaces the old one rather than being appended to it.
        adapter.addScheduleList(List.of(session("Opening Keynote"), session("Show Floor Opens")));
        TestApp.layout(list);
        List<String> texts = TestApp.texts(list);
        assertTrue(texts.toString(), texts.containsAll(List.of("Opening Keynote", "Show Floor Opens")) && !texts.contains("Old Session"));
    }
}
