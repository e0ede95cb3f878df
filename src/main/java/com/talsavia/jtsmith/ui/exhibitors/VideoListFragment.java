/*
 * Shows a swipeable set of video entries passed in as a string list, with tab indicators and
 * Previous/Next text buttons. newInstance stores the list in the arguments. onCreateView reads it
 * back, drops null and empty entries, gives it to SlidingVideo_Adapter on the ViewPager, and links
 * the TabLayout to the pager. refreshButtons hides Previous on the first page and Next on the
 * last; it runs once for page 0 and again on every page change. The host's support action bar is
 * hidden in onResume and shown again in onStop.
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

public class VideoListFragment extends BaseFragment  {

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.photos_viewpager)
    ViewPager viewPager;

    @BindView(R.id.tvNext)
    TextView tvNext;

    @BindView(R.id.tvPrevious)
    TextView tvPrevious;
    /**
     * Filtered list read in onCreateView. refreshButtons reads its size, so it must be assigned
     * before the first refreshButtons call.
     */
    ArrayList<String> videos;

    int currentPosition = 0;
    Unbinder unbinder;

    public VideoListFragment() {
        // Required empty public constructor
    }


    /**
     * The key "Docs" must match the one onCreateView reads; a list stored under another key would
     * come back null.
     */
    public static VideoListFragment newInstance(ArrayList<String> videos) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("Docs", videos);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.slider_image, container, false);
        unbinder = ButterKnife.bind(this, v);
        // Assumes the fragment was created through newInstance, because the arguments bundle and
        // the list are used without a null check.
        videos = getArguments().getStringArrayList("Docs");
        // Removes every null and then every empty string, so [a, null, "", b] becomes [a, b] and
        // page indices count only real entries.
        videos.removeAll(Collections.singleton(null));
        videos.removeAll(Collections.singleton(""));
        for(String video : videos)
        {
            Log.d("Video->","videos"+videos);
        }


        // With this behavior only the page fragment being shown reaches RESUMED, while
        // neighbouring pages the adapter keeps are held at STARTED.
        SlidingVideo_Adapter videoAdapter = new SlidingVideo_Adapter(getChildFragmentManager(), videos, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);

        // Set the adapter
        viewPager.setAdapter(videoAdapter);

        tabLayout.setupWithViewPager(viewPager, true);

        // Needed because the page change listener does not fire for the page shown at the start.
        refreshButtons(0);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int pos) {
                refreshButtons(pos);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Both buttons move one page from the current item, and refreshButtons hides each button
        // at the end it would step past.
        tvPrevious.setOnClickListener(view -> viewPager.setCurrentItem(getItem(-1), true));
        tvNext.setOnClickListener(view -> viewPager.setCurrentItem(getItem(1), true));


        return v;
    }

    private int getItem(int i) {
        return viewPager.getCurrentItem() + i;
    }

    /**
     * With 3 videos: pos 0 hides Previous, pos 2 hides Next, and pos 1 shows both.
     */
    private void refreshButtons(int pos) {
        if (pos == 0) {
            tvPrevious.setVisibility(View.GONE);
        } else {
            tvPrevious.setVisibility(View.VISIBLE);
        }

        if (pos == videos.size() - 1) {
            tvNext.setVisibility(View.GONE);
        } else {
            tvNext.setVisibility(View.VISIBLE);
        }
        if(videos.size() == 1)
        {
            tvNext.setVisibility(View.GONE);
            tvPrevious.setVisibility(View.GONE);
        }
        if(pos!=0&&pos!=(videos.size()-1)&&videos.size() > 1)
        {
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
     * Requires an AppCompatActivity host with a support action bar; the bar hidden here is shown
     * again by onStop.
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

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Releases the view fields bound in onCreateView so the fragment does not hold the destroyed
     * view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
