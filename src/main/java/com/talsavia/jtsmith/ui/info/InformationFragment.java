/*
 * Shows the current show's client info as a Help screen, with a tab strip over a pager.
 * onCreateView finds the views and either builds the pages from the kept showInfo or asks the API
 * for it. The callback stores the reply and builds the pages, or shows the empty view on a null
 * reply or an error. InfoPagerAdapter uses the stored ShowInfo to decide between one and two
 * pages. onResume and onStop toggle the activity's action bar, so the host must be an
 * AppCompatActivity.
 */
package com.talsavia.jtsmith.ui.info;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.data.SharedPreferenceHelper;
import com.talsavia.jtsmith.data.models.ShowInfo;
import com.talsavia.jtsmith.data.models.ShowInfoResponse;
import com.talsavia.jtsmith.data.network.ApiCallbacks;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.talsavia.jtsmith.ui.home.MainActivity;
import com.talsavia.jtsmith.ui.shows.Show;
import com.talsavia.jtsmith.util.KeyboardUtils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The Help screen. Loads the current show's client info (Shows/GetShowClientInfo) and shows it in
 * two tabs: ShowInfoFragment and AboutFragment (privacy policy). The About tab is left out when the
 * reply has no client part.
 */
public class InformationFragment extends BaseFragment {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TextView emptyView;
    /**
     * Held in a field so the API callback can dismiss the loader that loadShowInfo opened.
     */
    private ProgressDialog progressDialog;
    /**
     * Kept once loaded, so a view created again (back from another screen) does not ask again.
     */
    private ShowInfo showInfo;

    public InformationFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_information, container, false);
        setActionBar(view, getString(R.string.help));
        // Back closes the soft keyboard first, then goes back as the system button would.
        view.findViewById(R.id.imgBack).setOnClickListener(view1 -> {
            KeyboardUtils.hideSoftInput(getActivity());
            getActivity().onBackPressed();
        });
        viewPager = view.findViewById(R.id.infoPager);
        tabLayout = view.findViewById(R.id.infoTabs);
        emptyView = view.findViewById(R.id.emptyView);
        // Linking the tabs before any adapter is set is enough, because the tab strip follows
        // adapters that showPages sets later.
        tabLayout.setupWithViewPager(viewPager);

        if (showInfo != null) {
            showPages();
        } else {
            loadShowInfo();
        }
        return view;
    }

    /**
     * The show MainActivity works on, or the saved current show when the host has none.
     */
    private int getShowID() {
        // An id of -1 in MainActivity means no show is chosen there, so the saved preference is
        // used instead. When that is unset too, the request goes out with -1.
        if (getActivity() instanceof MainActivity && ((MainActivity) getActivity()).showID != -1) {
            return ((MainActivity) getActivity()).showID;
        }
        return SharedPreferenceHelper.getSharedPreferenceInt(getActivity(), Show.KEY_SHOW_ID, -1);
    }

    private void loadShowInfo() {
        // The loader opens before the request and is closed in both callbacks, even when the view
        // is already gone.
        progressDialog = showLoader(getActivity(), getString(R.string.loading));
        mAPIIneractor.getShowsInfo(getActivity(), getShowID(), new ApiCallbacks<ShowInfoResponse>() {
            @Override
            public void onSuccess(ShowInfoResponse data) {
                hideProgressDialog(progressDialog);
                // The reply can arrive after the user has left this screen.
                if (!isAdded() || getView() == null) {
                    return;
                }
                // A reply without data counts as a failure and shows the empty view instead of an
                // empty pager.
                if (data != null && data.getData() != null) {
                    showInfo = data.getData();
                    showPages();
                } else {
                    showError();
                }
            }

            @Override
            public void onError(Throwable t) {
                hideProgressDialog(progressDialog);
                if (isAdded() && getView() != null) {
                    showError();
                }
            }
        });
    }

    private void showPages() {
        emptyView.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        tabLayout.setVisibility(View.VISIBLE);
        // Each call builds a new adapter from the current showInfo. The child fragment manager
        // keeps the pages tied to this fragment.
        viewPager.setAdapter(new InfoPagerAdapter(getChildFragmentManager(), showInfo));
    }

    private void showError() {
        emptyView.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        tabLayout.setVisibility(View.GONE);
    }

    /**
     * The action bar is hidden while this screen is visible (its layout has its own title bar) and
     * shown again in onStop.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
    }

    @Override
    public void onStop() {
        super.onStop();
        ((AppCompatActivity) getActivity()).getSupportActionBar().show();
    }

    /**
     * Page 0 is the show info, page 1 (when the client part is present) the about page.
     */
    private class InfoPagerAdapter extends FragmentPagerAdapter {
        private final List<String> titles = new ArrayList<>();
        private final ShowInfo info;

        /**
         * The titles are fixed here, so the count is 1 or 2 and never changes while the adapter
         * lives.
         */
        InfoPagerAdapter(FragmentManager fm, ShowInfo info) {
            // Only the visible page is resumed; the other pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.info = info;
            titles.add(getString(R.string.show_info));
            if (info.getAboutClient() != null) {
                titles.add(getString(R.string.about));
            }
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            if (position == 0) {
                return ShowInfoFragment.newInstance(info);
            }
            // Any position but 0 is the about page. getCount allows position 1 only when
            // getAboutClient was non-null.
            return AboutFragment.newInstance(info.getAboutClient());
        }

        @Override
        public int getCount() {
            return titles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
