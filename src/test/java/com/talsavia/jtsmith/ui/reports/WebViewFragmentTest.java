package com.talsavia.jtsmith.ui.reports;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.client.android.Intents;
import com.talsavia.jtsmith.AppState;
import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.stubs.BackendStub;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.login.LoginOptionActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Web-type features: downloaded tile icon, the stored URL in the web screen, Leads and the report URL fallback. */
@RunWith(RobolectricTestRunner.class)
public class WebViewFragmentTest {

    private final BackendStub backend = Backend.start();

    @After
    public void tearDown() {
        backend.stop();
        AppState.reset();
    }

    private static TextView tile(MainActivity main, String name) {
        RecyclerView grid = main.findViewById(R.id.featureList);
        TestApp.layout(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (name.contentEquals(((TextView) grid.getChildAt(i)).getText())) return (TextView) grid.getChildAt(i);
        }
        throw new AssertionError("no tile " + name);
    }

    /** Taps the tile and returns what the web screen it opens was asked to load. */
    private static String open(MainActivity main, String name) {
        tile(main, name).performClick();
        WebViewFragment web = TestApp.fragment(main, "ReportFragment");
        String url = shadowOf((WebView) web.getView().findViewById(R.id.imgDashboard)).getLastLoadedUrl();
        main.onBackPressed();
        Backend.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("ReportFragment") == null);
        return url;
    }

    /** Logs in to show 11 by scanning the user's QR code, as LoginTest does, and opens home. */
    private static MainActivity homeAsUser(String confirmationNo) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), LoginOptionActivity.class).putExtra(Intent.EXTRA_TEXT, "11");
        LoginOptionActivity login = Robolectric.buildActivity(LoginOptionActivity.class, start).setup().get();
        login.findViewById(R.id.btnLoginQR).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(login).getNextStartedActivityForResult();
        shadowOf(login).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra(Intents.Scan.RESULT, "https://shows.example/CNS2026/" + confirmationNo));
        Backend.waitFor(login::isFinishing);
        return TestApp.openHome(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void webTilesShowTheirIconAndOpenTheirUrlLeadsWithTheUsersNumber() {
        MainActivity main = homeAsUser("CNS-1001");
        Backend.waitFor(() -> tile(main, "Reports").getCompoundDrawables()[1] instanceof BitmapDrawable);
        assertEquals(backend.baseUrl() + "web/reports/11", open(main, "Reports"));
        assertEquals(backend.baseUrl() + "web/leads/11/Home/Vendor?confirmationid=CNS-1001", open(main, "Leads"));
    }

    @Test
    public void webFeatureWithoutUrlOpensTheShowsReportUrl() {
        MainActivity main = TestApp.home(12, "FGM2026");
        Drawable icon = tile(main, "Orders").getCompoundDrawables()[1];
        assertEquals(R.drawable.ic_feature_placeholder, shadowOf(icon).getCreatedFromResId());
        assertEquals(backend.baseUrl() + "web/reports/12", open(main, "Orders"));
    }
}
