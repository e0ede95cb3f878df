/*
 * Feeds DocumentFragment pages to a ViewPager, building each page from the URL at its position
 * through DocumentFragment.newInstance.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * One DocumentFragment page per document URL, in list order. Pages out of reach are destroyed and
 * their state kept, so a long list holds only the WebViews near the current page.
 */
public class SlidingDocStatePager_Adapter extends FragmentStatePagerAdapter {

    private final List<String> docs;

    /**
     * behavior is a FragmentStatePagerAdapter BEHAVIOR_ constant; 1 resumes only the current page,
     * so the others pause their WebViews.
     */
    public SlidingDocStatePager_Adapter(FragmentManager fragmentManager, List<String> docs, int behavior) {
        super(fragmentManager, behavior);
        this.docs = docs;
    }

    @Override
    public Fragment getItem(int position) {
        // Called only when the pager needs a fragment it does not already hold, so each call
        // creates a new page for that URL.
        return DocumentFragment.newInstance(docs.get(position));
    }

    @Override
    public int getCount() {
        // A null list gives zero pages, so getItem is never asked for a position.
        return docs == null ? 0 : docs.size();
    }
}
