/*
 * Opens the Floor Maps tile from home and checks that the map pager has one tab per map, in order,
 * and that the first page's WebView loads that map's image URL from the Backend rule's base URL.
 */
package com.talsavia.jtsmith.ui.maps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talsavia.jtsmith.Backend;
import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.TestApp;
import com.talsavia.jtsmith.ui.home.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "Floor Maps" tile fetches the show's maps and shows each in a MapViewFragment page. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Rule
    public final Backend backend = new Backend();

    @Test
    public void mapsTileShowsTheShowsMaps() {
        MainActivity main = TestApp.home(11, "CNS2026");
        TestApp.tile(main, "Floor Maps").performClick();
        MapFragment maps = TestApp.fragment(main, "MapFragment");
        ViewPager pager = maps.getView().findViewById(R.id.mapPager);
        // The adapter is set only after the maps arrive.
        Backend.waitFor(() -> pager.getAdapter() != null);
        // Layout creates the tabs and the pager's first page.
        TestApp.layout(maps.getView());
        TabLayout tabs = maps.getView().findViewById(R.id.mapTabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Hall A", tabs.getTabAt(0).getText().toString());
        assertEquals("Conference Rooms", tabs.getTabAt(1).getText().toString());
        // The first child fragment's root view is the WebView itself, so it is cast directly.
        WebView first = (WebView) maps.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(backend.stub().baseUrl() + "img/map-hall-a.png", shadowOf(first).getLastLoadedUrl());
    }
}
