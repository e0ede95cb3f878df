/*
 * Drives the exhibitor list opened from a home tile and the detail screen a row opens. openList
 * waits until rows arrive, and rows lays out the fragment, gives Backend.waitFor one pass and lays
 * out the RecyclerView again. That order lets spinner and search changes be bound before names or
 * row read them, which is also why select calls rows. pages and closed together check that the
 * document and video pagers release their WebViews when their screen is left.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.recyclerview.widget.RecyclerView;

import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.data.models.Category;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.reports.WebViewFragment;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Exhibitor list (sort, category filter, search, favourites) and the exhibitor detail screen. */
@RunWith(RobolectricTestRunner.class)
public class ExhibitorsTest {

    @Rule
    public final Backend backend = new Backend();


    private static ExhibitorsFragment openList(MainActivity main, String tile) {
        TestApp.tile(main, tile).performClick();
        ExhibitorsFragment list = TestApp.fragment(main, "ExhibitorsFragment");
        // Waiting for a non-empty name list also covers the loader, since names returns nothing
        // while the list is hidden.
        Backend.waitFor(() -> names(list).size() > 0);
        return list;
    }

    private static RecyclerView rows(ExhibitorsFragment list) {
        TestApp.layout(list.getView());
        // The first layout lets spinners report selections and the search apply; after one waitFor
        // pass, the second layout binds the resulting list.
        Backend.waitFor(() -> true);
        RecyclerView rv = list.getView().findViewById(R.id.exhibitorList);
        TestApp.layout(rv);
        return rv;
    }

    private static List<String> names(ExhibitorsFragment list) {
        RecyclerView rv = rows(list);
        List<String> out = new ArrayList<>();
        // A hidden list counts as empty; the first load and a search with no match both read as no
        // names.
        if (rv.getVisibility() != View.VISIBLE) return out;
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(((TextView) rv.getChildAt(i).findViewById(R.id.tvName)).getText().toString());
        }
        return out;
    }

    /**
     * Matches any text in the row, not only the name, and fails the test rather than returning
     * null when the exhibitor is not on screen.
     */
    private static View row(ExhibitorsFragment list, String name) {
        RecyclerView rv = rows(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (TestApp.texts(rv.getChildAt(i)).contains(name)) return rv.getChildAt(i);
        }
        throw new AssertionError("no row " + name);
    }

    private static void select(ExhibitorsFragment list, int spinner, int position) {
        ((Spinner) list.getView().findViewById(spinner)).setSelection(position);
        // A spinner reports its new selection only on layout, which rows triggers.
        rows(list);
    }

    private static CheckBox favourite(View view) {
        return view.findViewById(R.id.checkFavorites);
    }

    /** The WebViews of the pages a pager screen holds now. */
    private static List<WebView> pages(View screen) {
        ViewPager pager = screen.findViewById(R.id.photos_viewpager);
        List<WebView> out = new ArrayList<>();
        // Only pages the ViewPager holds as children now are collected; asserting a non-empty list
        // keeps closed from passing on nothing, since allMatch is true for an empty stream.
        for (int i = 0; i < pager.getChildCount(); i++) out.add(pager.getChildAt(i).findViewById(R.id.webViewVideos));
        assertFalse(out.isEmpty());
        return out;
    }

    /** Whether each page was torn down with its screen: a page left running plays on. */
    private static boolean closed(List<WebView> pages) {
        return pages.stream().allMatch(web -> shadowOf(web).wasDestroyCalled());
    }

    @Test
    public void listSortsFiltersAndSearches() {
        ExhibitorsFragment list = openList(TestApp.home(11, "CNS2026"), "Exhibitors");
        assertEquals(Arrays.asList("Acme Outdoor", "Bright Socks Co", "Cedar Home Studio", "Globex Linens",
                "Northwind Boots", "Zephyr Apparel"), names(list));
        // Entry 1 reorders all six; entry 2 narrows the list to two.
        select(list, R.id.spnSort, 1);
        assertEquals(Arrays.asList("Globex Linens", "Acme Outdoor", "Cedar Home Studio", "Northwind Boots",
                "Bright Socks Co", "Zephyr Apparel"), names(list));
        select(list, R.id.spnSort, 2);
        assertEquals(Arrays.asList("Acme Outdoor", "Globex Linens"), names(list));

        Spinner filter = list.getView().findViewById(R.id.spnFilter);
        // The categories arrive by their own request; five entries are the prompt followed by four
        // categories in alphabetical order.
        Backend.waitFor(() -> filter.getCount() == 5);
        List<String> categories = new ArrayList<>();
        for (int i = 0; i < filter.getCount(); i++) categories.add(((Category) filter.getItemAtPosition(i)).getExhibitorCategoryName());
        assertEquals(Arrays.asList("Filter by category", "Apparel", "Footwear", "Home", "Outdoor"), categories);
        // The sort goes back to entry 0 first, so the filtered result is checked in name order;
        // category 1 keeps three exhibitors.
        select(list, R.id.spnSort, 0);
        select(list, R.id.spnFilter, 1);
        assertEquals(Arrays.asList("Acme Outdoor", "Bright Socks Co", "Zephyr Apparel"), names(list));

        EditText search = list.getView().findViewById(R.id.editSearch);
        // Search applies inside the chosen category: one letter keeps two of the three, and a
        // digit leaves no rows.
        search.setText("o");
        assertEquals(Arrays.asList("Acme Outdoor", "Bright Socks Co"), names(list));
        search.setText("0");
        assertEquals(Arrays.asList(), names(list));
        // With text in the box the clear button shows; pressing it empties the box and brings back
        // the category's three.
        assertEquals(View.VISIBLE, list.getView().findViewById(R.id.btnCross).getVisibility());
        list.getView().findViewById(R.id.btnCross).performClick();
        assertEquals("", search.getText().toString());
        assertEquals(3, names(list).size());
        search.setText("Zep");
        assertEquals(Arrays.asList("Zephyr Apparel"), names(list));
        // Cancel also drops the search, leaving the three again; filter entry 0, the prompt, shows
        // all six.
        list.getView().findViewById(R.id.tvCancel).performClick();
        assertEquals(3, names(list).size());
        select(list, R.id.spnFilter, 0);
        assertEquals(6, names(list).size());
    }

    @Test
    public void leavingTheListBeforeItsExhibitorsArriveKeepsTheAppRunning() {
        MainActivity main = TestApp.home(11, "CNS2026");
        TestApp.tile(main, "Exhibitors").performClick();
        // Run at once, without the main looper, so the reply can only come after the back press.
        main.getSupportFragmentManager().executePendingTransactions();
        Dialog loader = ShadowDialog.getLatestDialog();
        main.onBackPressed();
        Backend.waitFor(() -> !loader.isShowing());
    }

    @Test
    public void favouritesAreStoredFromRowAndDetailAndListed() {
        MainActivity main = TestApp.home(11, "CNS2026");
        ExhibitorsFragment list = openList(main, "Exhibitors");
        // Favourites set on two rows must survive leaving and reopening the list.
        favourite(row(list, "Cedar Home Studio")).performClick();
        favourite(row(list, "Acme Outdoor")).performClick();
        main.onBackPressed();
        ExhibitorsFragment again = openList(main, "Exhibitors");
        // Stored favourites are read asynchronously, so the first check waits; the other two hold
        // at once after it.
        Backend.waitFor(() -> favourite(row(again, "Cedar Home Studio")).isChecked());
        assertTrue(favourite(row(again, "Acme Outdoor")).isChecked());
        assertFalse(favourite(row(again, "Zephyr Apparel")).isChecked());

        // The detail starts with the row's favourite state, and unchecking it there shows in the
        // list after going back.
        row(again, "Acme Outdoor").performClick();
        View detail = TestApp.fragment(main, "ExhibitorDetailFragment").getView();
        assertTrue(favourite(detail).isChecked());
        favourite(detail).performClick();
        main.onBackPressed();
        ExhibitorsFragment back = TestApp.fragment(main, "ExhibitorsFragment");
        Backend.waitFor(() -> favourite(row(back, "Cedar Home Studio")).isChecked());
        assertFalse(favourite(row(back, "Acme Outdoor")).isChecked());
        // Sort entry 3 lists only favourites, so just the one still checked remains.
        select(back, R.id.spnSort, 3);
        Backend.waitFor(() -> names(back).size() == 1);
        assertEquals(Arrays.asList("Cedar Home Studio"), names(back));
    }

    @Test
    public void rowOpensDetailWithTextsAndCatalog() {
        MainActivity main = TestApp.home(11, "CNS2026");
        ExhibitorsFragment list = openList(main, "Exhibitors");
        // The categories come by their own request; the tap waits until they are in.
        Spinner filter = list.getView().findViewById(R.id.spnFilter);
        Backend.waitFor(() -> filter.getCount() == 5);
        row(list, "Acme Outdoor").performClick();
        ExhibitorDetailFragment detail = TestApp.fragment(main, "ExhibitorDetailFragment");
        View v = detail.getView();
        assertEquals("Acme Outdoor", ((TextView) v.findViewById(R.id.tvTitle)).getText().toString());
        // The categories show joined by a comma and a space, and the web address is on the stub
        // server's base URL.
        assertEquals("Outdoor, Apparel", ((TextView) v.findViewById(R.id.tvCatValue)).getText().toString());
        assertEquals(backend.stub().baseUrl() + "web/exhibitor/acme", ((TextView) v.findViewById(R.id.tvUrlValue)).getText().toString());
        assertEquals("Tents, packs and camp kitchens.", ((TextView) v.findViewById(R.id.tvDesc)).getText().toString());
        assertEquals(View.VISIBLE, v.findViewById(R.id.imgLogoExh).getVisibility());
        assertEquals(View.VISIBLE, v.findViewById(R.id.icCart).getVisibility());

        // A PDF catalog loads through a viewer URL that wraps the file's address, while a web-page
        // catalog, as checked at the end of detailPagersAndButtons, loads as it is.
        v.findViewById(R.id.tvCatalog).performClick();
        WebViewFragment web = TestApp.fragment(main, "DocFragment");
        WebView webView = web.getView().findViewById(R.id.imgDashboard);
        assertEquals("https://drive.google.com/viewerng/viewer?embedded=true&url=" + backend.stub().baseUrl() + "files/acme-catalog.pdf",
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void detailPagersAndButtons() {
        MainActivity main = TestApp.home(11, "CNS2026");
        ExhibitorsFragment list = openList(main, "Exhibitors");
        row(list, "Acme Outdoor").performClick();
        ExhibitorDetailFragment detail = TestApp.fragment(main, "ExhibitorDetailFragment");
        detail.getView().findViewById(R.id.icDoc).performClick();
        Fragment docs = TestApp.fragment(main, "DocumentListFragment");
        View dv = docs.getView();
        TestApp.layout(dv);
        // The document pager hides Previous on the first page and Next on the last, so one step to
        // the end means two documents.
        assertEquals(View.GONE, dv.findViewById(R.id.tvPrevious).getVisibility());
        assertEquals(View.VISIBLE, dv.findViewById(R.id.tvNext).getVisibility());
        dv.findViewById(R.id.tvNext).performClick();
        TestApp.layout(dv);
        Backend.waitFor(() -> dv.findViewById(R.id.tvNext).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, dv.findViewById(R.id.tvPrevious).getVisibility());
        // Captured before going back, since the screen's views cannot be reached afterwards.
        List<WebView> docPages = pages(dv);
        main.onBackPressed();
        detail = TestApp.fragment(main, "ExhibitorDetailFragment");
        assertTrue(closed(docPages));
        detail.getView().findViewById(R.id.icVideo).performClick();
        View vv = TestApp.fragment(main, "VideoListFragment").getView();
        TestApp.layout(vv);
        // The video page loads the exhibitor's video file URL straight into its WebView.
        assertEquals(backend.stub().baseUrl() + "files/acme-demo.mp4",
                shadowOf((WebView) vv.findViewById(R.id.webViewVideos)).getLastLoadedUrl());
        List<WebView> videoPages = pages(vv);
        main.onBackPressed();
        detail = TestApp.fragment(main, "ExhibitorDetailFragment");
        assertTrue(closed(videoPages));
        // The chat icon opens the image pager, and a visible Next means it holds more than one
        // image.
        detail.getView().findViewById(R.id.icChat).performClick();
        Fragment images = TestApp.fragment(main, "ImageListFragment");
        TestApp.layout(images.getView());
        assertEquals(View.VISIBLE, images.getView().findViewById(R.id.tvNext).getVisibility());
        main.onBackPressed();
        detail = TestApp.fragment(main, "ExhibitorDetailFragment");
        // The cart icon opens the map screen; the two back presses go from the map to the detail
        // and then to the list.
        detail.getView().findViewById(R.id.icCart).performClick();
        TestApp.fragment(main, "MapFragment");
        main.onBackPressed();
        main.onBackPressed();
        ExhibitorsFragment back = TestApp.fragment(main, "ExhibitorsFragment");
        // An exhibitor without documents or videos hides those icons but keeps chat, and its
        // catalog URL loads without the viewer wrapper.
        row(back, "Northwind Boots").performClick();
        View nv = TestApp.fragment(main, "ExhibitorDetailFragment").getView();
        assertEquals(View.GONE, nv.findViewById(R.id.icDoc).getVisibility());
        assertEquals(View.GONE, nv.findViewById(R.id.icVideo).getVisibility());
        assertEquals(View.VISIBLE, nv.findViewById(R.id.icChat).getVisibility());
        nv.findViewById(R.id.tvCatalog).performClick();
        WebViewFragment web = TestApp.fragment(main, "DocFragment");
        assertEquals(backend.stub().baseUrl() + "web/catalog/northwind",
                shadowOf((WebView) web.getView().findViewById(R.id.imgDashboard)).getLastLoadedUrl());
    }

    @Test
    public void noMapButtonWithoutTheMapsFeature() {
        MainActivity main = TestApp.home(12, "FGM2026");
        // Show 12 names its list tile Vendors; without the maps feature, the detail hides the map
        // icon.
        ExhibitorsFragment list = openList(main, "Vendors");
        row(list, "Lantern Candle Works").performClick();
        View v = TestApp.fragment(main, "ExhibitorDetailFragment").getView();
        assertEquals(View.GONE, v.findViewById(R.id.icCart).getVisibility());
    }
}
