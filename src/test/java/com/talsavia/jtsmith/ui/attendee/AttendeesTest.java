/*
 * Opens show 11's home through TestApp, taps the Attendees tile and reads every text of the
 * attendee RecyclerView once it is shown. The expected list is flat: each attendee's texts follow
 * one another in row order, and an attendee with no company or address adds only a name.
 */
package com.talsavia.jtsmith.ui.attendee;

import static org.junit.Assert.assertEquals;

import android.view.View;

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

/** Attendees list of the show. */
@RunWith(RobolectricTestRunner.class)
public class AttendeesTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void attendeesTileListsTheShowsAttendees() {
        MainActivity main = TestApp.home(11, "CNS2026");
        TestApp.tile(main, "Attendees").performClick();
        RecyclerView list = TestApp.fragment(main, "AttendeesFragment").getView().findViewById(R.id.attendeeList);
        // The list stays hidden until its data is in, so turning visible is the signal that rows
        // can be read.
        Backend.waitFor(() -> list.getVisibility() == View.VISIBLE);
        // Laying the list out binds its rows; without it the RecyclerView may hold no children for
        // TestApp.texts to read.
        TestApp.layout(list);
        assertEquals(List.of("Ann Baker", "Baker Home Goods", "ann.baker@shop.example", "Carl Diaz",
                "Eve Foster", "Acme Outdoor", "eve@acme.example"), TestApp.texts(list));
    }
}
