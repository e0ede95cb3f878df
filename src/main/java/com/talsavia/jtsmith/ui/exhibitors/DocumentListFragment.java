/*
 * Pages through a list of document URLs with a ViewPager, one child fragment per entry supplied by
 * SlidingDocStatePager_Adapter, with a TabLayout indicator and Previous and Next arrows.
 * onCreateView drops null and empty entries from the argument list before handing it to the
 * adapter. That way page indexes and docs.size() in refreshButtons refer to the same cleaned list.
 * refreshButtons runs once for page 0 and then on every page selection, and the action bar is
 * hidden while the fragment is resumed.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;

public class DocumentListFragment extends BaseFragment {
    ArrayList<String> docs;
    Unbinder unbinder;

    @BindView(R.id.photos_viewpager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tvPrevious)
    TextView tvPrevious;
    @BindView(R.id.tvNext)
    TextView tvNext;

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    public static DocumentListFragment newInstance(ArrayList<String> docs) {
        DocumentListFragment fragment = new DocumentListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("Docs", docs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slider_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        docs = getArguments().getStringArrayList("Docs");
        // Removing nulls and empty strings keeps blank pages out of the pager; removeAll drops
        // every matching entry, not just the first.
        docs.removeAll(Collections.singleton(null));
        docs.removeAll(Collections.singleton(""));
        for (String url : docs) {
            Log.d("Docs->", "urls:" + docs);
        }
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page's fragment reach the
        // resumed state, so neighbouring pages created ahead of time stay paused.
        SlidingDocStatePager_Adapter adapter = new SlidingDocStatePager_Adapter(getChildFragmentManager(), docs, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        viewPager.setAdapter(adapter);
        // Passing true makes the tab indicator rebuild whenever the adapter's data set changes.
        tabLayout.setupWithViewPager(viewPager, true);
        // The page-change listener only fires on later selections, so the arrows are set here for
        // the starting page.
        refreshButtons(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                refreshButtons(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // getItem(-1) and getItem(1) are offsets from the current page. ViewPager clamps targets
        // outside the page range, and the arrows are hidden at the ends anyway.
        tvPrevious.setOnClickListener(view1 -> viewPager.setCurrentItem(getItem(-1), true));
        tvNext.setOnClickListener(view1 -> viewPager.setCurrentItem(getItem(1), true));
        return view;
    }

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * Example with three docs: page 0 hides Previous and shows Next, page 1 shows both, and page 2
     * shows Previous and hides Next. With a single doc both are hidden.
     */
    private void refreshButtons(int pos) {
        if (pos == 0) {
            tvPrevious.setVisibility(View.GONE);
        } else {
            tvPrevious.setVisibility(View.VISIBLE);
        }
        if (pos == docs.size() - 1) {
            tvNext.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.VISIBLE);
        }
        if (docs.size() == 1) {
            tvNext.setVisibility(View.GONE);
            tvPrevious.setVisibility(View.GONE);
        }
        if (pos != 0 && pos != docs.size() - 1 && docs.size() > 1) {
            tvNext.setVisibility(View.VISIBLE);
            tvPrevious.setVisibility(View.VISIBLE);
        }
    }

    public void onButtonPressed(Uri uri) {
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the action bar while this pager is resumed; onStop shows it again, so the two must
     * stay paired.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


}
