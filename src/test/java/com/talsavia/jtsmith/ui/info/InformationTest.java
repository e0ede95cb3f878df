/*
 * Checks the Help screen, which is opened through the home activity's drawer, by looking at its
 * two child pages: the show-info page's texts and logo, and the privacy-policy WebView's HTML.
 * help() selects the drawer item and waits until the pager is visible. It then lays the pager out
 * and waits until both child fragments exist, and page() picks each of them by class. shown()
 * turns the WebView's last loadData call back into readable HTML, so the assertions hold whichever
 * encoding the fragment chose. Expected image and policy URLs are built on the base URL of the
 * Backend rule.
 */
package com.talsavia.jtsmith.ui.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.google.android.material.navigation.NavigationView;
import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.List;

/** Help: the show's description, address, location and icon, and the privacy policy with its URL. */
@RunWith(RobolectricTestRunner.class)
public class InformationTest {

    @Rule
    public final Backend backend = new Backend();

    /** The model Glide was asked to load into the view. */
    private static Object glideModel(ImageView view) throws ReflectiveOperationException {
        // A new target over the same view reads back the request Glide stored on that view. The
        // request's model field is private, so reflection is the only way to see what was loaded.
        Request request = new DrawableImageViewTarget(view).getRequest();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }

    private static <T extends Fragment> T page(InformationFragment help, Class<T> type) {
        // Returns the first child fragment of the requested class. An AssertionError names the
        // missing page, so a test fails with a clear message and not with a NullPointerException.
        for (Fragment f : help.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /** The page a WebView shows for loadData: base64 data decoded, other data read as a URL's, up to a '#' and %-decoded. */
    private static String shown(ShadowWebView.LoadData load) {
        // Base64 data is decoded as UTF-8. Other data is cut at its first '#' and percent-decoded,
        // so "a%20b#x" gives "a b". Split with limit -1 always has index 0, even for empty data.
        if ("base64".equals(load.encoding)) return new String(Base64.decode(load.data, Base64.DEFAULT), StandardCharsets.UTF_8);
        return Uri.decode(load.data.split("#", -1)[0]);
    }

    /** Opens Help from the drawer; returns it once both its pages exist. */
    private static InformationFragment help(MainActivity main) {
        NavigationView drawer = main.findViewById(R.id.navigation_view);
        // Calls the activity's item listener directly instead of opening the drawer.
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.nav_item_help));
        InformationFragment help = TestApp.fragment(main, "InformationFragment");
        Backend.waitFor(() -> help.getView().findViewById(R.id.infoPager).getVisibility() == View.VISIBLE);
        // The pager's pages are counted only after this layout pass, so the wait below comes after
        // it.
        TestApp.layout(help.getView());
        Backend.waitFor(() -> help.getChildFragmentManager().getFragments().size() == 2);
        return help;
    }

    @Test
    public void helpShowsTheShowInfoAndThePrivacyPolicy() throws Exception {
        MainActivity main = TestApp.home(11, "CNS2026");
        InformationFragment help = help(main);

        View info = page(help, ShowInfoFragment.class).getView();
        List<String> texts = TestApp.texts(info);
        assertTrue(texts.toString(), texts.containsAll(List.of("The spring market for independent retailers.",
                "100 Lakeside Drive, Springfield, IL 62701", "Hall A, Lakeside Convention Center")));
        // assertEquals compares an Object with a String here, so the model must be exactly this
        // URL string.
        assertEquals(backend.stub().baseUrl() + "img/show-11.png", glideModel(info.findViewById(R.id.imgLogo)));

        WebView policy = page(help, AboutFragment.class).getView().findViewById(R.id.tvDesc);
        String html = shown(shadowOf(policy).getLastLoadData());
        assertTrue(html, html.contains(backend.stub().baseUrl() + "web/privacy") && !html.contains("#ss"));
    }

    @Test
    public void policyUrlWithAHashReachesThePageWhole() {
        // Show 31's policy URL has a "#contact" fragment. For non-base64 data, shown() drops
        // everything after a raw '#', so this passes only if the '#' arrives escaped or
        // base64-encoded.
        InformationFragment help = help(TestApp.home(31, "HHF2026"));
        WebView policy = page(help, AboutFragment.class).getView().findViewById(R.id.tvDesc);
        String html = shown(shadowOf(policy).getLastLoadData());
        String url = backend.stub().baseUrl() + "web/privacy-harbor#contact";
        // The href value ends right at '>' with no quote, and the link text is the same full URL.
        assertTrue(html, html.contains(url + ">" + url + "</a>.</p>"));
    }
}
