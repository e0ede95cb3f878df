package com.talsavia.jtsmith.ui.presensters;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import java.util.List;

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
        return list.getChildAt(row).findViewById(R.id.checkFavorites);
    }

    @Test
    public void listShowsPresentersKeepsFavouritesAndOpensTheDetail() {
        MainActivity main = TestApp.home(11, "CNS2026");
        RecyclerView list = openPresenters(main);
        assertEquals(List.of("Dana Whitfield", "Retail Analyst", "Marco Ruiz", "Store Owner"), TestApp.texts(list).subList(0, 4));
        favourite(list, 1).performClick();

        main.onBackPressed();
        RecyclerView again = openPresenters(main);
        Backend.waitFor(() -> {
            TestApp.layout(again);
            return favourite(again, 1).isChecked();
        });
        assertFalse(favourite(again, 0).isChecked());

        again.getChildAt(0).performClick();
        View detail = TestApp.fragment(main, "PresenterDetailFragment").getView();
        assertTrue(TestApp.texts(detail).containsAll(List.of("Dana Whitfield", "Market Lens", "Retail Analyst", "dana@marketlens.example")));
        detail.findViewById(R.id.btnPresentationLink).performClick();
        assertEquals("https://youtu.be/keynote-2026", shadowOf(main).getNextStartedActivity().getDataString());

        detail.findViewById(R.id.tvScheduleName).performClick();
        View event = TestApp.fragment(main, "ScheduleDetailFragment").getView();
        TextView title = event.findViewById(R.id.tvTitle);
        Backend.waitFor(() -> title.getText().toString().equals("Opening Keynote"));
        assertEquals(View.GONE, event.findViewById(R.id.checkFavorites).getVisibility());

        main.onBackPressed();
        main.onBackPressed();
        RecyclerView third = TestApp.fragment(main, "PresentersFragment").getView().findViewById(R.id.presentersList);
        TestApp.layout(third);
        third.getChildAt(1).performClick();
        View noVideo = TestApp.fragment(main, "PresenterDetailFragment").getView();
        assertEquals(View.GONE, noVideo.findViewById(R.id.btnPresentationLink).getVisibility());
    }
}
