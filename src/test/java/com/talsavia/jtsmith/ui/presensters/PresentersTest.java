/*
 * Exercises the Presenters tile, favourites and the presenter detail, including two timing cases.
 * openPresenters() waits for the list to become visible and lays it out, so its rows exist as
 * child views. Favourites are restored asynchronously, so checks of them re-layout and poll. One
 * test holds AsyncTask's serial executor to schedule a tap right after a redraw, while the row has
 * no adapter position. Another leaves the detail before its data arrives and expects the loader to
 * close without a crash.
 */
package com.talsavia.jtsmith.ui.presensters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** Presenters list, favourites and the presenter detail. */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {

    @Rule
    public final Backend backend = new Backend();

    /** Taps the Presenters tile; returns the laid-out list once the presenters arrived. */
    private static RecyclerView openPresenters(MainActivity main) {
        TestApp.tile(main, "Presenters").performClick();
        RecyclerView list = TestApp.fragment(main, "PresentersFragment").getView().findViewById(R.id.presentersList);
        Backend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        TestApp.layout(list);
        return list;
    }

    private static CheckBox favourite(RecyclerView list, int row) {
        // Row counts laid-out child views, not adapter positions.
        return list.getChildAt(row).findViewById(R.id.checkFavorites);
    }

    @Test
    public void listShowsPresentersKeepsFavouritesAndOpensTheDetail() {
        MainActivity main = TestApp.home(11, "CNS2026");
        RecyclerView list = openPresenters(main);
        // The first four texts are the first two presenters' names and roles, in pairs.
        assertEquals(List.of("Dana Whitfield", "Retail Analyst", "Marco Ruiz", "Store Owner"), TestApp.texts(list).subList(0, 4));
        favourite(list, 1).performClick();

        main.onBackPressed();
        RecyclerView again = openPresenters(main);
        // Each poll lays the list out again, so the rows rebound after the favourites were read
        // show their restored state.
        Backend.waitFor(() -> {
            TestApp.layout(again);
            return favourite(again, 1).isChecked();
        });
        assertFalse(favourite(again, 0).isChecked());

        again.getChildAt(0).performClick();
        View detail = TestApp.fragment(main, "PresenterDetailFragment").getView();
        assertTrue(TestApp.texts(detail).containsAll(List.of("Dana Whitfield", "Market Lens", "Retail Analyst", "dana@marketlens.example")));
        detail.findViewById(R.id.btnPresentationLink).performClick();
        // The presentation button starts a view intent whose data is the presenter's video link.
        assertEquals("https://youtu.be/keynote-2026", shadowOf(main).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.tvScheduleName).performClick();
        View event = TestApp.fragment(main, "ScheduleDetailFragment").getView();
        TextView title = event.findViewById(R.id.tvTitle);
        Backend.waitFor(() -> title.getText().toString().equals("Opening Keynote"));
        // The schedule detail opened from a presenter hides its favourite checkbox.
        assertEquals(View.GONE, event.findViewById(R.id.checkFavorites).getVisibility());

        main.onBackPressed();
        // The first back press leaves the schedule detail and the second leaves the presenter
        // detail.
        main.onBackPressed();
        RecyclerView third = TestApp.fragment(main, "PresentersFragment").getView().findViewById(R.id.presentersList);
        TestApp.layout(third);
        third.getChildAt(1).performClick();
        View noVideo = TestApp.fragment(main, "PresenterDetailFragment").getView();
        // The second presenter has no video, so the link button is gone.
        assertEquals(View.GONE, noVideo.findViewById(R.id.btnPresentationLink).getVisibility());
    }

    @Test
    public void aRowTappedWhileTheListIsRedrawnOpensNothing() throws Exception {
        MainActivity main = TestApp.home(11, "CNS2026");
        // The stored favourites are read on AsyncTask's queue; holding it makes them redraw a laid-out
        // list. A mark queued behind them runs once their redraw is posted; the tap posted then runs
        // after the redraw and before the next layout.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch read = new CountDownLatch(1);
        // This blocker occupies the serial executor until held is counted down, so the favourites
        // read queues behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        RecyclerView list;
        try {
            list = openPresenters(main);
            AsyncTask.SERIAL_EXECUTOR.execute(read::countDown);
        } finally {
            // Releasing in finally keeps later AsyncTasks from hanging even if opening the list
            // fails.
            held.countDown();
        }
        // The read latch opens only after the favourites task ahead of it has run.
        assertTrue(read.await(15, TimeUnit.SECONDS));
        boolean[] tappedUnplaced = new boolean[1];
        new Handler(Looper.getMainLooper()).post(() -> {
            // Records whether the first row had no adapter position at tap time. The assertion
            // below confirms that the timing really produced this case.
            tappedUnplaced[0] = list.getChildAdapterPosition(list.getChildAt(0)) == RecyclerView.NO_POSITION;
            list.getChildAt(0).performClick();
        });
        Backend.waitFor(() -> true);
        assertTrue(tappedUnplaced[0]);
        // No detail fragment was added, so a tap on an unplaced row is ignored.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("PresenterDetailFragment"));
    }

    @Test
    public void leavingTheDetailBeforeThePresenterArrivesKeepsTheAppRunning() {
        MainActivity main = TestApp.home(11, "CNS2026");
        // As the schedule detail's presenter link opens it: by speaker id.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, PresenterDetailFragment.newInstance("301"), "PresenterDetailFragment")
                .addToBackStack("PresenterDetailFragment").commit();
        // Run at once, without the main looper, so the reply can only come after the back press.
        main.getSupportFragmentManager().executePendingTransactions();
        // The newest dialog is the loader shown while the presenter is fetched.
        Dialog loader = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        // Passes only if the late reply closes the loader without crashing after the fragment has
        // left.
        Backend.waitFor(() -> !loader.isShowing());
    }
}
