/*
 * Covers web-type features on the home screen. Each of these tiles opens a fragment tagged
 * ReportFragment, whose web view's last loaded URL is read back through Robolectric's shadow.
 * open() returns that URL and then goes back, waiting until the fragment is gone so that the next
 * tile starts from home. The tests check the downloaded tile icon, the report URL used when a
 * feature has none, how the web client treats a page's own files and links, and an error that
 * arrives after the screen was left.
 */
package com.talsavia.jtsmith.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.webkit.WebViewClient;


import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Web-type features: downloaded tile icon, the stored URL in the web screen, Leads and the report URL fallback. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    @Rule
    public final Backend backend = new Backend();


    /** Taps the tile and returns what the web screen it opens was asked to load. */
    private static String open(MainActivity main, String name) {
        TestApp.tile(main, name).performClick();
        WebViewFragment web = TestApp.fragment(main, "ReportFragment");
        // The shadow records what loadUrl was last called with; nothing is actually fetched.
        String url = shadowOf((WebView) web.getView().findViewById(R.id.imgDashboard)).getLastLoadedUrl();
        main.onBackPressed();
        // Without this wait, the next tap could find the old fragment under the same tag.
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ReportFragment") == null);
        return url;
    }


    @Test
    public void webTilesShowTheirIconAndOpenTheirUrlLeadsWithTheUsersNumber() {
        MainActivity main = TestApp.homeAsUser("CNS-1001");
        // The tile's top compound drawable becomes a BitmapDrawable once its icon has been
        // downloaded.
        Backend.waitFor(() -> TestApp.tile(main, "Reports").getCompoundDrawables()[1] instanceof BitmapDrawable);
        assertEquals(backend.stub().baseUrl() + "web/reports/11", open(main, "Reports"));
        // The Leads URL carries show 11 in the path and the user's confirmation number, CNS-1001,
        // as a query parameter.
        assertEquals(backend.stub().baseUrl() + "web/leads/11/Home/Vendor?confirmationid=CNS-1001", open(main, "Leads"));
    }

    @Test
    public void webFeatureWithoutUrlOpensTheShowsReportUrl() {
        MainActivity main = TestApp.home(12, "FGM2026");
        Drawable icon = TestApp.tile(main, "Orders").getCompoundDrawables()[1];
        // Show 12's Orders tile keeps the placeholder resource as its icon.
        assertEquals(R.drawable.ic_feature_placeholder, shadowOf(icon).getCreatedFromResId());
        // Orders has no URL of its own, so it falls back to show 12's report URL.
        assertEquals(backend.stub().baseUrl() + "web/reports/12", open(main, "Orders"));
    }

    @Test
    public void reportPagesOwnFilesOpenNoViewerAReportLinkOpensOne() {
        MainActivity main = TestApp.homeAsUser("CNS-1001");
        TestApp.tile(main, "Reports").performClick();
        WebView page = TestApp.fragment(main, "ReportFragment").getView().findViewById(R.id.imgDashboard);
        WebViewClient client = shadowOf(page).getWebViewClient();
        String reports = backend.stub().baseUrl() + "Reports/";
        while (shadowOf(main).getNextStartedActivity() != null) {
            // drops what home started before (the notification permission request)
        }
        // Stylesheets and images under Reports/ load inside the page, so neither call may start an
        // activity.
        client.onLoadResource(page, reports + "site.css");
        client.onLoadResource(page, reports + "logo.png");
        assertNull(shadowOf(main).getNextStartedActivity());
        // A link to a file under Reports/ is handed on as an intent with the file's URL as its
        // data, and exactly one such start is expected.
        client.shouldOverrideUrlLoading(page, reports + "sales.pdf");
        assertEquals(reports + "sales.pdf", shadowOf(main).getNextStartedActivity().getDataString());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void loadErrorAfterLeavingTheWebScreenShowsItsToast() {
        MainActivity main = TestApp.homeAsUser("CNS-1001");
        TestApp.tile(main, "Reports").performClick();
        WebView page = TestApp.fragment(main, "ReportFragment").getView().findViewById(R.id.imgDashboard);
        // Back removes the fragment, but the web view and its client are still held here, so the
        // error below reaches a screen that has already been left.
        main.onBackPressed();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ReportFragment") == null);
        shadowOf(page).getWebViewClient().onReceivedError(page, WebViewClient.ERROR_CONNECT, "net::ERR_CONNECTION_REFUSED", shadowOf(page).getLastLoadedUrl());
        // The toast is "Error:" followed directly by the description that was passed in.
        assertEquals("Error:net::ERR_CONNECTION_REFUSED", ShadowToast.getTextOfLatestToast());
    }
}
