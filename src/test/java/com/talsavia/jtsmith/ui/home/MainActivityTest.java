/*
 * Checks the show home screen: the feature grid built from saved feature preferences, pull to
 * refresh logging in again and rewriting those preferences, the rotating footer banners, the
 * navigation drawer and the toolbar cart count. grid and drawer read the grid's RecyclerView and
 * the NavigationView menu. cart rebuilds the options menu and drains the main looper so the
 * toolbar item matches the current show. Several tests change saved preferences first and expect a
 * refresh to restore them from the server.
 */
package com.talsavia.jtsmith.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.talsavia.jtsmith.AppState;
import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.db.RoomDB;
import com.talsavia.jtsmith.data.models.Product;
import com.talsavia.jtsmith.ui.info.InformationFragment;
import com.talsavia.jtsmith.ui.messages.MessagesFragment;
import com.talsavia.jtsmith.ui.reports.WebViewFragment;
import com.talsavia.jtsmith.ui.shows.ShowsListActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.TimeUnit;

/** Home grid, pull to refresh, footer banners, the drawer and the cart icon. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    @Rule
    public final Backend backend = new Backend();

    private static List<String> grid(MainActivity main) {
        RecyclerView grid = main.findViewById(R.id.featureList);
        // Laid out before reading so that each saved feature has a bound tile.
        TestApp.layout(grid);
        return TestApp.texts(grid);
    }

    private static Menu drawer(MainActivity main) {
        return ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu();
    }

    @Test
    public void homeGridShowsTheSavedFeaturesAndRefreshLogsInAgain() {
        MainActivity main = TestApp.home(11, "CNS2026");
        // The expected names come from the same saved preferences the grid is built from, so the
        // check follows whatever the login stored.
        List<String> names = SharedPreferenceHelper.getSavedFeaturesDisplayName(context, 11);
        assertEquals(names, grid(main));
        assertTrue(names.contains("Floor Maps"));

        // Both feature keys are cut to one entry and a social link is hidden; the refresh must
        // bring back the full list and the link.
        SharedPreferenceHelper.setSharedPreferenceString(context, "KeyFeatureList11", "Notes#");
        SharedPreferenceHelper.setSharedPreferenceString(context, "KeyFeatureListAlias11", "Notes#");
        drawer(main).findItem(R.id.socialFB).setVisible(false);
        ((HomeFragmentNew) main.getCurrentFragment()).onRefresh();
        // First wait until the preferences hold more than one feature again, then until the grid
        // redraws to the original size.
        Backend.waitFor(() -> SharedPreferenceHelper.getSavedFeatures(context, 11).size() > 1);
        Backend.waitFor(() -> grid(main).size() == names.size());
        assertEquals(names, grid(main));
        assertTrue(drawer(main).findItem(R.id.socialFB).isVisible());
    }

    @Test
    public void footerBannerTapOpensItsLink() {
        MainActivity main = TestApp.home(11, "CNS2026");
        // One second of main-looper time lets the first banner show after layout.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        main.findViewById(R.id.footer_visit_ll).performClick();
        WebViewFragment web = TestApp.fragment(main, "WebViewFragment");
        String links = SharedPreferenceHelper.getSharedPreferenceString(context, SharedPreferenceHelper.KEY_SHOW_BOTTOM_BANNER_URL + 11, "");
        // Links are separated by #; the first banner's link must appear in the arguments of the
        // page it opens.
        assertTrue(links.split("#")[0] + " in " + web.getArguments(), web.getArguments().toString().contains(links.split("#")[0]));
    }

    /** Taps the footer banner, checks that the web page it opens shows this link, then closes that page. */
    private static void assertFooterOpens(MainActivity main, String link) {
        main.findViewById(R.id.footer_visit_ll).performClick();
        String page = TestApp.fragment(main, "WebViewFragment").getArguments().toString();
        assertTrue(link + " in " + page, page.contains(link));
        // Popping at once returns to home, so a following tap hits the footer again.
        main.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void savedBannersWithAnEmptyLastLinkShowAndATapAfterAShorterListOpensTheShownOne() {
        Intent login = TestApp.loginWithCode(11, "CNS2026");
        // An earlier login saved five banners, the last one without a link.
        String base = backend.stub().baseUrl();
        // Written between login and opening home, so the screen reads five icons and four links;
        // the fifth icon has no link.
        SharedPreferenceHelper.setSharedPreferenceString(context, SharedPreferenceHelper.KEY_SHOW_BOTTOM_BANNER_ICON_URL + 11,
                base + "img/old-0.png#" + base + "img/old-1.png#" + base + "img/old-2.png#" + base + "img/old-3.png#" + base + "img/old-4.png");
        SharedPreferenceHelper.setSharedPreferenceString(context, SharedPreferenceHelper.KEY_SHOW_BOTTOM_BANNER_URL + 11,
                base + "web/old-0#" + base + "web/old-1#" + base + "web/old-2#" + base + "web/old-3#");
        MainActivity main = TestApp.openHome(login);
        // The first banner shows once the screen is laid out, the fourth three periods (5 s) later.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // 1 s shows banner 0; 15 s divided by the 5 s period is 3 steps, reaching index 3, whose
        // link is old-3.
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        assertFooterOpens(main, "web/old-3");

        ((HomeFragmentNew) main.getCurrentFragment()).onRefresh();
        // Waiting until the saved link list holds a server link confirms the refresh has replaced
        // the old lists.
        Backend.waitFor(() -> SharedPreferenceHelper.getSharedPreferenceString(context,
                SharedPreferenceHelper.KEY_SHOW_BOTTOM_BANNER_URL + 11, "").contains("acme"));
        // The server's three banners replaced the list while old-3 is still on screen.
        assertFooterOpens(main, "web/old-3");
    }

    @Test
    public void drawerOpensItsScreensAndLogsOut() {
        MainActivity main = TestApp.home(11, "CNS2026");
        Menu menu = drawer(main);
        // This login carries no user info, so the profile entry stays hidden while all four social
        // entries show.
        assertFalse("no profile without user info", menu.findItem(R.id.userProfile).isVisible());
        for (int social : new int[]{R.id.socialFB, R.id.socialTwitter, R.id.socialInsta, R.id.socialLinkedIn}) {
            assertTrue(menu.findItem(social).isVisible());
        }
        // Social entries start an ACTION_VIEW intent rather than opening a fragment.
        main.onNavigationItemSelected(menu.findItem(R.id.socialTwitter));
        assertEquals(Intent.ACTION_VIEW, shadowOf(main).getNextStartedActivity().getAction());

        main.onNavigationItemSelected(menu.findItem(R.id.nav_item_help));
        // Help and notifications replace the home content; each is looked up by its simple class
        // name.
        TestApp.fragment(main, InformationFragment.class.getSimpleName());
        main.onNavigationItemSelected(menu.findItem(R.id.nav_item_notification));
        TestApp.fragment(main, MessagesFragment.class.getSimpleName());

        // Logout finishes the activity and clears the logged-in flag stored under the show's id.
        main.onNavigationItemSelected(menu.findItem(R.id.logout));
        assertTrue(main.isFinishing());
        assertFalse(SharedPreferenceHelper.getSharedPreferenceBoolean(context, SharedPreferenceHelper.KEY_IS_LOGGED_IN + 11, false));
    }

    @Test
    public void showWithoutSocialLinksHidesThemAndBackReturnsToTheShowList() {
        MainActivity main = TestApp.home(12, "FGM2026");
        Menu menu = drawer(main);
        // Show 12 has no social links; the wait covers the reply that hides them.
        Backend.waitFor(() -> !menu.findItem(R.id.socialFB).isVisible());
        for (int social : new int[]{R.id.socialTwitter, R.id.socialInsta, R.id.socialLinkedIn}) {
            assertFalse(menu.findItem(social).isVisible());
        }
        // Back from home starts the show list activity.
        main.onBackPressed();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShowsListActivity.class.getName(), next.getComponent().getClassName());
    }

    private static MenuItem cart(MainActivity main) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Invalidating and idling rebuild the toolbar menu, so the cart item and its count view
        // exist for the current show.
        main.invalidateOptionsMenu();
        ShadowLooper.idleMainLooper();
        return toolbar.getMenu().findItem(R.id.cart);
    }

    @Test
    public void cartIconCountsTheShowsStoredProducts() {
        AppState.inBackground(() -> {
            // Ids below 4100 go to show 11 and the rest to show 12: two products for show 11 and
            // one for show 12.
            for (int id : new int[]{4001, 4002, 4101}) {
                Product product = new Product();
                product.setProductId(id);
                product.setEventId(id < 4100 ? 11 : 12);
                product.setProductTitle("P" + id);
                RoomDB.getDatabase(context).productsDao().insertProduct(product);
            }
        });
        MainActivity main = TestApp.home(11, "CNS2026");
        MenuItem cart = cart(main);
        assertNotNull(cart);
        assertTrue(cart.isVisible());
        TextView count = cart.getActionView().findViewById(R.id.tvTotalItemCount);
        // The count is filled after a background read, so the test waits for text before comparing
        // it with show 11's two.
        Backend.waitFor(() -> count.getText().length() > 0);
        assertEquals("2", count.getText().toString());

        // Show 12 has one stored product, yet its cart item is hidden, so visibility does not
        // follow the count alone.
        MainActivity noProducts = TestApp.home(12, "FGM2026");
        assertFalse(cart(noProducts).isVisible());
    }
}
