/*
 * Opens a show's deals list from its home tile and checks the row texts, the three entries of the
 * sort spinner, and favourite checking. It also checks two orderings of replies: deals that arrive
 * before the stored favourites, and a detail screen left before its data arrives. The sort helper
 * picks a spinner entry and returns the first text of each visible row, which is the deal title.
 * Tests that hold AsyncTask.SERIAL_EXECUTOR release it in finally, so a failed assertion cannot
 * block later work on that queue.
 */
package com.talsavia.jtsmith.ui.deals;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.AppState;
import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.data.db.DealsEntity;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/** Deals list: texts, sorting by title and booth, favourites. */
@RunWith(RobolectricTestRunner.class)
public class DealsTest {

    @Rule
    public final Backend backend = new Backend();

    /** The deal titles shown after picking this sort entry (the selection is reported on layout). */
    private static List<String> sort(View root, int position) {
        ((Spinner) root.findViewById(R.id.spnSort)).setSelection(position);
        // The first layout makes the spinner report its selection; the always-true wait is one
        // pass through Backend.waitFor; the second layout binds the re-sorted rows.
        TestApp.layout(root);
        Backend.waitFor(() -> true);
        TestApp.layout(root);
        RecyclerView list = root.findViewById(R.id.presentersList);
        List<String> titles = new ArrayList<>();
        // Only rows attached as children are read, so the result is what is on screen, not the
        // whole adapter.
        for (int i = 0; i < list.getChildCount(); i++) titles.add(TestApp.texts(list.getChildAt(i)).get(0));
        return titles;
    }

    @Test
    public void dealsSortByTitleAndBoothAndFilterFavourites() {
        MainActivity main = TestApp.home(11, "CNS2026");
        TestApp.tile(main, "Show Deals").performClick();
        View root = TestApp.fragment(main, "DealsFragment").getView();
        RecyclerView list = root.findViewById(R.id.presentersList);
        Backend.waitFor(() -> list.getVisibility() == View.VISIBLE);

        // Entry 0 sorts by title; entry 1 sorts by booth and moves the booth-214 deal from first
        // to third.
        assertEquals(List.of("10% off boots", "Buy 5 get 1", "Dating to June", "Free freight over $500"), sort(root, 0));
        assertEquals(List.of("10% off boots", "All boot styles, show orders only.", "From: Northwind Boots", "Booth: 214"),
                TestApp.texts(list.getChildAt(0)));
        assertEquals(List.of("Free freight over $500", "Dating to June", "10% off boots", "Buy 5 get 1"), sort(root, 1));
        // Under the booth sort, the second row is the June dating deal; checking it makes it the
        // only favourite, which entry 2 then lists alone.
        list.getChildAt(1).findViewById(R.id.checkFavorites).performClick();
        // The favourite is stored asynchronously, so the wait repeats the sort until the filter
        // includes it.
        Backend.waitFor(() -> sort(root, 2).size() == 1);
        assertEquals(List.of("Dating to June"), sort(root, 2));
    }

    @Test
    public void dealsArrivingBeforeTheStoredFavouritesAreListedAndThenChecked() {
        // Deal 804 is stored as a favourite before the screen opens.
        AppState.inBackground(() -> RoomDB.getDatabase(RuntimeEnvironment.getApplication()).dealsDao().insertDeal(new DealsEntity(804, true)));
        MainActivity main = TestApp.home(11, "CNS2026");
        // The stored favourites are read on AsyncTask's queue; holding it makes the deals arrive first.
        CountDownLatch held = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        View root;
        try {
            TestApp.tile(main, "Show Deals").performClick();
            root = TestApp.fragment(main, "DealsFragment").getView();
            Backend.waitFor(() -> root.findViewById(R.id.presentersList).getVisibility() == View.VISIBLE);
            // While the favourites read is blocked, the list already shows all four titles in
            // title order.
            assertEquals(List.of("10% off boots", "Buy 5 get 1", "Dating to June", "Free freight over $500"), sort(root, 0));
        } finally {
            held.countDown();
        }
        RecyclerView list = root.findViewById(R.id.presentersList);
        // After the release, the third row in title order, the stored favourite, becomes checked
        // once the favourites arrive; the layout on each pass rebinds it.
        Backend.waitFor(() -> {
            TestApp.layout(list);
            return ((CheckBox) list.getChildAt(2).findViewById(R.id.checkFavorites)).isChecked();
        });
    }

    @Test
    public void boothSortPutsBoothsWithLettersAfterTheNumberedOnes() {
        // Show 12 names its tile Deals, and under the booth sort its two deals swap places, the
        // lettered booth coming after the numbered one.
        MainActivity main = TestApp.home(12, "FGM2026");
        TestApp.tile(main, "Deals").performClick();
        View root = TestApp.fragment(main, "DealsFragment").getView();
        Backend.waitFor(() -> root.findViewById(R.id.presentersList).getVisibility() == View.VISIBLE);
        assertEquals(List.of("Autumn wreath bundle", "Free candle samples"), sort(root, 0));
        assertEquals(List.of("Free candle samples", "Autumn wreath bundle"), sort(root, 1));
    }

    @Test
    public void leavingTheDetailBeforeItsPresenterArrivesKeepsTheAppRunning() {
        MainActivity main = TestApp.home(11, "CNS2026");
        // The detail for deal 301 is put on the back stack directly, without passing through the
        // list.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, DealsDetailFragment.newInstance("301"), "DealsDetailFragment")
                .addToBackStack(null).commit();
        // Run at once, without the main looper, so the reply can only come after the back press.
        main.getSupportFragmentManager().executePendingTransactions();
        // The loader shown while the detail waits for its data; the test passes once it is
        // dismissed after the back press.
        Dialog loader = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        Backend.waitFor(() -> !loader.isShowing());
    }
}
