/*
 * Seeds products into the Room database off the main thread, opens the cart through the toolbar's
 * action view, and drives the shopping list through its e-mail and delete flows. store, cartIcon,
 * count, rows, row and answer are the shared steps. rows and row lay the fragment out before
 * reading, so every read reflects the adapter's current data. answer checks the confirmation text
 * before pressing a button and then drains the main looper. tearDown puts back java.io.tmpdir,
 * which the e-mail test points at the cache directory.
 */
package com.talsavia.jtsmith.ui.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.AppState;
import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Product;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The shopping list: the show's stored products, removal with confirmation, e-mail as a CSV file. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();
    /**
     * Read when the test object is built, before any test changes it, so tearDown can restore the
     * JVM's own value.
     */
    private final String tmpdir = System.getProperty("java.io.tmpdir");

    @After
    public void tearDown() {
        System.setProperty("java.io.tmpdir", tmpdir);
    }

    /**
     * Inserts one product for the given show inside AppState.inBackground, keeping the Room write
     * off the main thread; show 11's products are the ones the cart lists, and show 12's must stay
     * out of it.
     */
    private void store(int id, int show, String title) {
        AppState.inBackground(() -> {
            Product product = new Product();
            product.setProductId(id);
            product.setEventId(show);
            product.setProductTitle(title);
            RoomDB.getDatabase(context).productsDao().insertProduct(product);
        });
    }

    private static View cartIcon(MainActivity main) {
        // The cart is a toolbar menu item with a custom action view; clicks and the item count
        // live on that view, not on the MenuItem.
        return ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.cart).getActionView();
    }

    private static CharSequence count(MainActivity main) {
        return ((TextView) cartIcon(main).findViewById(R.id.tvTotalItemCount)).getText();
    }

    /**
     * Lays out the whole fragment first so the RecyclerView binds rows for the adapter's current
     * data before TestApp.texts reads them.
     */
    private static List<String> rows(CartFragment cart) {
        TestApp.layout(cart.getView());
        return TestApp.texts(cart.getView().findViewById(R.id.product_list));
    }

    /**
     * After the layout, a holder exists for each on-screen position; a position off screen or past
     * the end gives a null holder and throws here.
     */
    private static View row(CartFragment cart, int position) {
        TestApp.layout(cart.getView());
        return ((RecyclerView) cart.getView().findViewById(R.id.product_list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** Answers the removal question with its Yes or No button. */
    private static void answer(int button) {
        // The latest dialog must be the delete question; checking its message first keeps a
        // different dialog from being answered by mistake.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this entry?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Runs whatever the button click posted to the main looper before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void listShowsTheShowsProductsRemovesWithConfirmationAndEmailsTheCsv() throws Exception {
        // Row 0 ends up as the stove and row 1 as the tent, as the removals below show.
        store(4002, 11, "Camp Stove Duo");
        store(4001, 11, "Ridge 2-Person Tent");
        store(4101, 12, "Cedar Candle");
        MainActivity main = TestApp.home(11, "CNS2026");
        cartIcon(main).performClick();
        CartFragment cart = TestApp.fragment(main, CartFragment.class.getSimpleName());
        // Waits on one stored title, then checks the other is there and show 12's product is not.
        Backend.waitFor(() -> rows(cart).contains("Ridge 2-Person Tent"));
        assertTrue(rows(cart).contains("Camp Stove Duo") && !rows(cart).contains("Cedar Candle"));

        // Android sets java.io.tmpdir to the app's cache directory when the app starts; Robolectric
        // does not. CSVUtil writes there (the FileProvider's cache-path); tearDown restores it.
        System.setProperty("java.io.tmpdir", context.getCacheDir().getPath());
        // The first e-mail tap asks for an address in a dialog; the address typed there ends up in
        // the send intent's EXTRA_EMAIL.
        cart.getView().findViewById(R.id.btnEmail).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        ((EditText) ask.findViewById(R.id.edEmail)).setText("ann@shop.example");
        ask.findViewById(R.id.btnEmail).performClick();
        // The started activity is a chooser whose EXTRA_INTENT wraps the ACTION_SEND that carries
        // the address and the CSV's content URI.
        Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("ann@shop.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("content://com.talsavia.jtsmith.provider/cache/ShoppingList.csv", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        // Split on CRLF, three parts are a header line and one line for each of show 11's two
        // products; the first data line starts with id, show and title.
        String[] csv = Files.readString(new File(context.getCacheDir(), "ShoppingList.csv").toPath()).split("\r\n");
        assertEquals(3, csv.length);
        assertTrue(csv[1], csv[1].startsWith("4002,11,Camp Stove Duo,"));
        // After the reset, any new dialog would be non-null, so the null check proves the second
        // tap skips the address question and goes straight to the chooser.
        ShadowDialog.reset();
        cart.getView().findViewById(R.id.btnEmail).performClick();
        assertEquals("the address is asked once", null, ShadowDialog.getLatestDialog());
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());

        // Answering No must keep both rows; the later count of 1 shows that only the Yes after
        // tapping row 1's cart icon removed a product.
        row(cart, 0).performLongClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        row(cart, 1).findViewById(R.id.icCart).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        // The toolbar count changes only after the deletion finishes off the main thread, so the
        // test waits for it.
        Backend.waitFor(() -> "1".contentEquals(count(main)));
        assertFalse(rows(cart).contains("Ridge 2-Person Tent"));
        row(cart, 0).performLongClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        Backend.waitFor(() -> "0".contentEquals(count(main)));
        // With the list empty, the empty view shows and the e-mail button only toasts instead of
        // asking for an address.
        assertEquals(View.VISIBLE, cart.getView().findViewById(R.id.emptyView).getVisibility());
        cart.getView().findViewById(R.id.btnEmail).performClick();
        assertEquals("Add item in your shopping list", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRemovalKeepsTheShownRowsWholeUntilTheListIsRedrawn() throws Exception {
        store(4002, 11, "Camp Stove Duo");
        store(4001, 11, "Ridge 2-Person Tent");
        MainActivity main = TestApp.home(11, "CNS2026");
        cartIcon(main).performClick();
        CartFragment cart = TestApp.fragment(main, CartFragment.class.getSimpleName());
        Backend.waitFor(() -> rows(cart).contains("Ridge 2-Person Tent"));
        // AsyncTask's queue is held while the removal is confirmed; a mark queued behind it runs once
        // its background part is done, and the main looper is not run, so its redraw is still to come.
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch removed = new CountDownLatch(1);
        // A task blocked on held occupies AsyncTask's serial queue, so the confirmed removal
        // queues behind it.
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        try {
            row(cart, 0).performLongClick();
            answer(DialogInterface.BUTTON_POSITIVE);
            // Queued after the removal, this mark counts down only once the removal's background
            // step has run: the data has changed, but its result has not yet reached the main
            // looper.
            AsyncTask.SERIAL_EXECUTOR.execute(removed::countDown);
        } finally {
            // Released in finally so a failing step above cannot leave the serial queue blocked.
            held.countDown();
        }
        // The 15-second bound keeps a stuck queue from hanging the test; false means the mark
        // never ran.
        assertTrue(removed.await(15, TimeUnit.SECONDS));
        // A layout now, as a scroll or a bind would ask for, shows both rows still.
        cart.getView().findViewById(R.id.product_list).requestLayout();
        assertTrue(rows(cart).containsAll(List.of("Camp Stove Duo", "Ridge 2-Person Tent")));
        // Only when the main looper delivers the result does the removed row 0 leave the list,
        // while the other row stays.
        Backend.waitFor(() -> !rows(cart).contains("Camp Stove Duo"));
        assertTrue(rows(cart).contains("Ridge 2-Person Tent"));
    }
}
