/*
 * Starts ShowsListActivity against the Backend rule's server and checks the show list it fills:
 * two shows, the first titled Spring Buying Show 2026, and no row mentioning Harbor. Tapping a
 * show with no stored login starts LoginOptionActivity. After loginWithCode for show 12, tapping
 * that show starts MainActivity instead. Both intents carry the show id as EXTRA_TEXT.
 */
package com.talsavia.jtsmith.ui.shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.login.LoginOptionActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShowsListActivityTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void listsTheClientsShowsAndOpensLoginOrHome() {
        ShowsListActivity activity = Robolectric.buildActivity(ShowsListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.showList);
        // The adapter fills after the reply, and the layout that follows creates the rows whose
        // texts are read.
        Backend.waitFor(() -> list.getAdapter().getItemCount() > 0);
        TestApp.layout(list);
        List<String> texts = TestApp.texts(list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Spring Buying Show 2026", texts.get(0));
        // The row texts are joined, so one check covers every row.
        assertFalse(String.join("|", texts).contains("Harbor"));

        list.getChildAt(0).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginOptionActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("11", login.getStringExtra(Intent.EXTRA_TEXT));

        TestApp.loginWithCode(12, "FGM2026");
        list.getChildAt(1).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("12", home.getStringExtra(Intent.EXTRA_TEXT));
    }
}
