/*
 * Drives the products screen against the Backend rule's server. open() starts home for show 11
 * with CNS2026, taps the Products tile and keeps the fragment found under the tag
 * FavoritesFragment, and every other helper reads its views through that field. titles() reads the
 * adapter's arProducts rather than the rendered rows. scrollUntil repeats layout, looper idling
 * and a large scroll, so further pages keep being requested. The first test checks paging, the
 * category spinner and search; the second checks each row's cart, video and document buttons and
 * the intents or web view they lead to.
 */
package com.talsavia.jtsmith.ui.products;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.data.models.Product;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Products: pages on scroll, category filter, search, add to the shopping list, video and document buttons. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    /**
     * The thirteen titles of show 11 in the order the list shows them once every page is in; the
     * first test's opening check takes the first five of them as the first page.
     */
    private static final List<String> ALL = Arrays.asList("Ridge 2-Person Tent", "Camp Stove Duo", "Trail Headlamp",
            "Summit Hiking Boot", "Workday Boot", "Trail Runner", "Wool Hiking Socks", "Striped Crew Socks", "Boot Care Kit",
            "Folding Camp Chair", "Insulated Bottle", "Rain Poncho", "Camp Lantern");
    @Rule
    public final Backend backend = new Backend();
    /**
     * Set by open(), and every helper dereferences it, so each test must call open() before
     * anything else.
     */
    private ProductsFragment products;

    private void open() {
        MainActivity main = TestApp.home(11, "CNS2026");
        TestApp.tile(main, "Products").performClick();
        products = TestApp.fragment(main, "FavoritesFragment");
        // The first page arrives after the fragment is shown, and until then titles() is empty.
        Backend.waitFor(() -> titles().size() > 0);
    }

    private List<String> titles() {
        List<String> out = new ArrayList<>();
        RecyclerView list = products.getView().findViewById(R.id.product_list);
        // Reads the adapter's backing list, not the rows on screen, so items that are not laid out
        // still count.
        List<Product> items = ((FavoritesListAdapter) list.getAdapter()).arProducts;
        // arProducts can still be null before the first reply, and the loop then returns an empty
        // list instead of throwing.
        for (int i = 0; items != null && i < items.size(); i++) {
            // Entries with product id -1 are left out; scrollUntil treats such an entry in last
            // place as the loading row.
            if (items.get(i).getProductId() != -1) out.add(items.get(i).getProductTitle());
        }
        return out;
    }

    /**
     * Scrolls to the end as a user does, once the (modal) loader is gone, until the list holds these titles and the
     * empty last page has taken the loading row away, so no page is still on its way.
     */
    private void scrollUntil(List<String> expected) {
        RecyclerView list = products.getView().findViewById(R.id.product_list);
        Backend.waitFor(() -> {
            // Without a layout the RecyclerView has no rows, and scrollBy has nothing to move.
            TestApp.layout(products.getView());
            // Runs the work queued on the main looper, such as replies that were posted there,
            // before the loader and the list are checked.
            ShadowLooper.idleMainLooper();
            Backend.waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            // A large offset, so that one call reaches the last row whatever the current position
            // is.
            list.scrollBy(0, 10000);
            List<Product> items = ((FavoritesListAdapter) list.getAdapter()).arProducts;
            // The titles alone could already match while the loading row still sits last; the
            // second check makes sure no further page is on its way. For ALL, this means 13 titles
            // and a last item whose id is not -1.
            return titles().equals(expected) && items.get(items.size() - 1).getProductId() != -1;
        });
    }

    /**
     * findViewHolderForAdapterPosition gives null for a position that is not laid out, and the
     * chained call would then throw NullPointerException, so the list is laid out first.
     */
    private View row(int position, int id) {
        TestApp.layout(products.getView());
        RecyclerView list = products.getView().findViewById(R.id.product_list);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Sends a full key press, down and then up, so an editor listener that acts on either event
     * sees Enter.
     */
    private static void enter(EditText field) {
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    }

    @Test
    public void productsPageOnScrollFilterByCategoryAndSearch() {
        open();
        // Before any scroll, only one page of five titles is in the list.
        assertEquals(ALL.subList(0, 5), titles());
        // Scrolling pages through the rest until all thirteen titles are there.
        scrollUntil(ALL);

        Spinner filter = products.getView().findViewById(R.id.spnFilter);
        // Categories arrive in a request of their own, so position 2 can only be picked once all
        // four entries are in the spinner.
        Backend.waitFor(() -> filter.getAdapter().getCount() == 4);
        // Position 2 is the Camping entry, as the label assertion below confirms.
        filter.setSelection(2);
        // The six Camping products, in the same order as in ALL.
        List<String> camping = Arrays.asList("Ridge 2-Person Tent", "Camp Stove Duo", "Trail Headlamp", "Folding Camp Chair",
                "Insulated Bottle", "Camp Lantern");
        scrollUntil(camping);
        assertEquals("Camping", ((TextView) filter.getSelectedView()).getText().toString());

        EditText search = products.getView().findViewById(R.id.editSearch);
        // The search keeps the category filter: with "ca" the expected list is still all six
        // Camping titles.
        search.setText("ca");
        enter(search);
        scrollUntil(camping);
        // "camp" narrows the list to four titles, dropping Ridge 2-Person Tent and Trail Headlamp.
        search.setText("camp");
        enter(search);
        scrollUntil(Arrays.asList("Camp Stove Duo", "Folding Camp Chair", "Insulated Bottle", "Camp Lantern"));
        // The clear button drops the search text, but, as the expected list shows, the Camping
        // filter stays.
        products.getView().findViewById(R.id.btnCross).performClick();
        scrollUntil(camping);
    }

    @Test
    public void rowButtonsAddToTheListPlayTheVideoAndOpenTheDocument() {
        open();
        // Loads every page first, so that rows 0 to 2 hold their final data before they are
        // tapped.
        scrollUntil(ALL);
        ((RecyclerView) products.getView().findViewById(R.id.product_list)).scrollToPosition(0);
        // Row 0 is Ridge 2-Person Tent.
        row(0, R.id.icCart).performClick();
        Backend.waitFor(() -> "Product added in shopping list.".equals(ShadowToast.getTextOfLatestToast()));
        TextView count = products.getView().findViewById(R.id.tvTotalItemCount);
        // The total count label must show the one item that was added.
        Backend.waitFor(() -> "1".contentEquals(count.getText()));
        // A second tap on the same product is refused with a different toast.
        row(0, R.id.icCart).performClick();
        Backend.waitFor(() -> "Product is already added in shopping list".equals(ShadowToast.getTextOfLatestToast()));

        // Row 2, Trail Headlamp, has neither a video nor a document, so both of its buttons are
        // hidden.
        assertEquals(View.GONE, row(2, R.id.icVideo).getVisibility());
        assertEquals(View.GONE, row(2, R.id.icDoc).getVisibility());
        MainActivity main = (MainActivity) products.getActivity();
        // Row 1's video is a file on the server; it opens in PictureInPictureActivity with its
        // full URL as the videoUrl extra.
        row(1, R.id.icVideo).performClick();
        // getNextStartedActivity takes the intent off the queue, so the next check sees only the
        // next activity started.
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(PictureInPictureActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(backend.stub().baseUrl() + "files/p-4002.mp4", player.getStringExtra("videoUrl"));
        // Row 0's video is a link, so it is started as an intent with the URL as its data instead
        // of going to the player.
        row(0, R.id.icVideo).performClick();
        assertEquals("https://youtu.be/acme-tents", shadowOf(main).getNextStartedActivity().getDataString());

        row(0, R.id.icDoc).performClick();
        // The document opens in DocFragment, whose web view is given the viewer URL with the
        // file's address appended.
        WebView doc = TestApp.fragment(main, "DocFragment").getView().findViewById(R.id.imgDashboard);
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + backend.stub().baseUrl() + "files/p-4001.pdf",
                shadowOf(doc).getLastLoadedUrl());
    }
}
