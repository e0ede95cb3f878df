/*
 * Shows a swipeable gallery of image URLs passed in through newInstance. onCreateView strips blank
 * entries, builds one page per URL and links the tab dots to the pager. refreshButtons keeps the
 * previous and next buttons in step with the page, both on the first draw and on every page
 * change. The buttons move the pager one page at a time and rely on refreshButtons to hide them at
 * the ends.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talsavia.jtsmith.R;
import com.talsavia.jtsmith.ui.base.BaseFragment;
import com.bumptech.glide.Glide;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Pages through image URLs with previous/next buttons and a tab dot indicator, like
 * DocumentListFragment does for documents. Each page is an ImageView filled by Glide.
 */
public class ImageListFragment extends BaseFragment {

    @BindView(R.id.photos_viewpager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.tvPrevious)
    TextView tvPrevious;
    @BindView(R.id.tvNext)
    TextView tvNext;

    /**
     * The cleaned argument list; refreshButtons reads its size, so it must be set before the first
     * call.
     */
    ArrayList<String> images;
    Unbinder unbinder;

    /**
     * Create the fragment through this method: onCreateView reads the "Images" list from the
     * arguments.
     */
    public static ImageListFragment newInstance(ArrayList<String> images) {
        ImageListFragment fragment = new ImageListFragment();
        Bundle args = new Bundle();
        args.putStringArrayList("Images", images);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.slider_image, container, false);
        unbinder = ButterKnife.bind(this, view);
        images = getArguments().getStringArrayList("Images");
        // Null and empty entries never become pages; the buttons use the same cleaned list.
        images.removeAll(Collections.singleton(null));
        images.removeAll(Collections.singleton(""));

        viewPager.setAdapter(new SlidingImageAdapter(images));
        // Passing true lets the tabs rebuild when the adapter's data changes, keeping one dot per
        // image.
        tabLayout.setupWithViewPager(viewPager, true);
        // The page change listener does not fire for the first page.
        refreshButtons(0);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshButtons(position);
            }
        });
        // The buttons are hidden at the ends, so a click only moves between existing pages.
        tvPrevious.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() - 1, true));
        tvNext.setOnClickListener(v -> viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true));
        return view;
    }

    /**
     * Previous is hidden on the first page and Next on the last, so one image shows neither.
     */
    private void refreshButtons(int pos) {
        tvPrevious.setVisibility(pos > 0 ? View.VISIBLE : View.GONE);
        // Example: three images show only Next on page 0, both buttons on page 1 and only Previous
        // on page 2; an empty list gives size - 1 = -1, so both stay hidden.
        tvNext.setVisibility(pos < images.size() - 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * The action bar is hidden while this screen is shown and restored in onStop.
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
        // Releases the four bound views; a later onCreateView binds them again with a new
        // Unbinder.
        unbinder.unbind();
    }

    /**
     * One ImageView page per URL.
     */
    static class SlidingImageAdapter extends PagerAdapter {
        private final List<String> images;

        SlidingImageAdapter(List<String> images) {
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated with attachToRoot false and added by hand, because the pager expects
            // instantiateItem to add the page itself.
            View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_slider_image, container, false);
            ImageView image = page.findViewById(R.id.sliderImage);
            // Glide ties the load to the container's context and fills the ImageView when the
            // image arrives.
            Glide.with(container.getContext()).load(images.get(position)).into(image);
            container.addView(page);
            // The page view itself is the key object, which is why isViewFromObject compares by
            // identity and destroyItem casts it back to a View.
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
