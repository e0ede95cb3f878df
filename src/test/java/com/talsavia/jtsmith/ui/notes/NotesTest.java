/*
 * Opens Notes from the home tile and works through its dialog and list. add() taps the floating
 * button, fills the first EditText found in the dialog, confirms, then idles the main looper so
 * the save and the list refresh run. reopen() goes back and reopens the screen, which shows that
 * notes were persisted and not merely kept in memory. Each note row gives three texts: the note,
 * its date and its time.
 */
package com.talsavia.jtsmith.ui.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;

/** Notes: add with date and time, listed again after reopening, delete. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    @Rule
    public final Backend backend = new Backend();

    private static NotesFragment open(MainActivity main) {
        TestApp.tile(main, "Notes").performClick();
        NotesFragment notes = TestApp.fragment(main, "NotesFragment");
        // A non-null notes field marks that the stored notes have been loaded.
        Backend.waitFor(() -> notes.notes != null);
        return notes;
    }

    private static NotesFragment reopen(MainActivity main) {
        main.onBackPressed();
        // Waits until the back press has really left Notes, so open() creates a fresh fragment.
        Backend.waitFor(() -> !(main.getCurrentFragment() instanceof NotesFragment));
        return open(main);
    }

    private static RecyclerView list(NotesFragment notes) {
        TestApp.layout(notes.getView());
        return notes.getView().findViewById(R.id.product_list);
    }

    private static void add(NotesFragment notes, String text) {
        notes.getView().findViewById(R.id.floatingActionButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        editText(dialog.getWindow().getDecorView()).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Depth-first search that returns the first EditText in child order, or null if there is none.
     * Views that are not groups skip the loop.
     */
    private static EditText editText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void notesAreStoredWithDateAndTimeListedAgainAndDeleted() {
        MainActivity main = TestApp.home(11, "CNS2026");
        NotesFragment notes = open(main);
        assertEquals(View.VISIBLE, notes.getView().findViewById(R.id.emptyView).getVisibility());
        add(notes, "Ask Acme about tent prices");
        add(notes, "Typo");
        // deleted in the same visit it was added in
        list(notes).findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.imgDelete).performClick();
        List<String> row = TestApp.texts(list(notes));
        // Only one note is left, so the list shows its text, its date and its time.
        assertEquals(3, row.size());
        assertEquals("Ask Acme about tent prices", row.get(0));

        notes = reopen(main);
        assertEquals(row, TestApp.texts(list(notes)));
        // The stored date joins the shown date and time with '#': date text D and time T give
        // "D#T".
        assertEquals(row.get(1) + "#" + row.get(2), notes.notes.get(0).getDate());
        // The time has two digits, a colon, two digits, a space and at least one more character.
        assertTrue(row.get(2), row.get(2).matches("\\d\\d:\\d\\d .+"));
        list(notes).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgDelete).performClick();
        assertEquals(Collections.emptyList(), TestApp.texts(list(notes)));
        notes = reopen(main);
        // The empty view comes back after a reopen, which proves the last delete was stored.
        assertEquals(View.VISIBLE, notes.getView().findViewById(R.id.emptyView).getVisibility());
    }
}
