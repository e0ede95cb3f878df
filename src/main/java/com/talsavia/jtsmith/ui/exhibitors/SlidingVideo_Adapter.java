package com.talsavia.jtsmith.ui.exhibitors;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One page per video URL, in list order. DocumentFragment loads a URL that is not a document
 * straight into its WebView, which plays the video; pausing a page that is not current stops it.
 */
public class SlidingVideo_Adapter extends FragmentStatePagerAdapter {

    private final List<String> videos;

    /**
     * behavior is a FragmentStatePagerAdapter BEHAVIOR_ constant; 1 resumes only the current page.
     */
    public SlidingVideo_Adapter(FragmentManager fragmentManager, List<String> videos, int behavior) {
        super(fragmentManager, behavior);
        this.videos = videos;
    }

    @Override
    public Fragment getItem(int position) {
        return DocumentFragment.newInstance(videos.get(position));
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }
}
