/*
 * Lists the show's maps as pages of a pager, one WebView page per map. onCreate reads fromDetail
 * and starts the request at once, so the request belongs to the fragment and not to its view. The
 * callback filters the reply into maps and calls showMaps if a view exists; otherwise onCreateView
 * calls it when the view is next created. fromDetail decides the header, the activity title and
 * whether the action bar is hidden between onResume and onStop. Views are bound through
 * ButterKnife in onCreateView and released in onDestroyView.
 */
package com.talsavia.jtsmith.ui.maps;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.util.KeyboardUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The maps of the current show (Shows/GetShowMaps), one MapViewFragment page each, with a tab per
 * map name when there is more than one.
 * <p>
 * Opened from the home grid (fromDetail false) it is a top-level screen under the activity's
 * action bar. Opened from a detail screen's map button (fromDetail true) it looks like the detail
 * screen it came from: the action bar is hidden and its own header has a back arrow.
 */
public class MapFragment extends BaseFragment {

    private static final String KEY_FROM_DETAIL = "fromDetail";

    @BindView(R.id.mapPager)
    ViewPager viewPager;
    @BindView(R.id.mapTabs)
    TabLayout tabLayout;
    @BindView(R.id.imgBack)
    ImageView imgBack;
    @BindView(R.id.emptyView)
    TextView emptyView;

    Unbinder unbinder;
    boolean fromDetail;
    /**
     * Null until the request answers; kept across view re-creation from the back stack.
     */
    List<MapResponse.ShowMap> maps;

    public static MapFragment newInstance(boolean fromDetail) {
        MapFragment fragment = new MapFragment();
        Bundle args = new Bundle();
        args.putBoolean(KEY_FROM_DETAIL, fromDetail);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is false when the argument is missing, so a fragment made without newInstance
        // acts as the top-level screen.
        fromDetail = getArguments() != null && getArguments().getBoolean(KEY_FROM_DETAIL);
        // The host must be MainActivity, whose showID picks the show.
        getMaps(((MainActivity) getActivity()).showID);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        // Binding sets viewPager, tabLayout, imgBack and emptyView. They are null again after
        // onDestroyView, which the callbacks detect by testing viewPager.
        unbinder = ButterKnife.bind(this, view);
        // The fragment's own header with its back arrow shows only when coming from a detail
        // screen. Otherwise the activity's action bar and the title set below take its place.
        view.findViewById(R.id.mapHeader).setVisibility(fromDetail ? View.VISIBLE : View.GONE);
        imgBack.setOnClickListener(v -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
        if (!fromDetail) {
            getActivity().setTitle(R.string.title_maps);
        }
        if (maps != null) {
            showMaps();
        }
        return view;
    }

    private void getMaps(int showID) {
        ProgressDialog progressDialog = showLoader(getContext(), getString(R.string.loading));
        mAPIIneractor.getMaps(getActivity(), showID, new ApiCallbacks<MapResponse>() {
            @Override
            public void onSuccess(MapResponse data) {
                hideProgressDialog(progressDialog);
                // A fresh list replaces any earlier one. With a null reply or null data it stays
                // empty, and showMaps then shows the empty view. For example, three maps where one
                // has a null url and one an empty url leave a single page.
                maps = new ArrayList<>();
                if (data != null && data.getData() != null) {
                    for (MapResponse.ShowMap map : data.getData()) {
                        // A map without an image has nothing to show.
                        if (map != null && map.getMapUrl() != null && !map.getMapUrl().isEmpty()) {
                            maps.add(map);
                        }
                    }
                }
                // The answer may come after the view is gone; onCreateView shows it then.
                if (viewPager != null && isAdded()) {
                    showMaps();
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog(progressDialog);
                if (viewPager != null && isAdded()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void showMaps() {
        // A list that is empty after filtering means there is no usable map, and it is shown the
        // same way as a failed request.
        if (maps.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            tabLayout.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        viewPager.setAdapter(new MapsPagerAdapter(getChildFragmentManager(), maps));
        // This runs after the adapter is set, so the tabs are built from its page titles.
        tabLayout.setupWithViewPager(viewPager);
        // One map needs no tab: a single map hides the strip, while two or more show one tab per
        // map name.
        tabLayout.setVisibility(maps.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The top-level map screen keeps the action bar, so only the detail variant hides it here
        // and restores it in onStop.
        if (fromDetail) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (fromDetail) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields. A callback that arrives later sees viewPager as null and skips
        // the view work.
        unbinder.unbind();
    }

    /**
     * One MapViewFragment per map, titled with the map's name.
     */
    static class MapsPagerAdapter extends FragmentStatePagerAdapter {
        private final List<MapResponse.ShowMap> maps;

        MapsPagerAdapter(FragmentManager fragmentManager, List<MapResponse.ShowMap> maps) {
            // A state adapter, so pages off screen can be destroyed and rebuilt from their
            // arguments. Only the visible page is resumed.
            super(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.maps = maps;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page receives only its url, which the filtering in getMaps guarantees is
            // non-empty.
            return MapViewFragment.newInstance(maps.get(position).getMapUrl());
        }

        @Override
        public int getCount() {
            return maps.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return maps.get(position).getMapName();
        }
    }
}
