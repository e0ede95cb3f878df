/*
 * Reuses the document pager unchanged: the video URLs are passed as its document list, so paging,
 * page creation and state saving behave the same.
 */
package com.talsavia.jtsmith.ui.exhibitors;

import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * One page per video URL, in list order: the document pager's pages, since DocumentFragment loads a
 * URL that is not a document straight into its WebView, which plays the video; pausing a page that
 * is not current stops it.
 */
public class SlidingVideo_Adapter extends SlidingDocStatePager_Adapter {

    public SlidingVideo_Adapter(FragmentManager fragmentManager, List<String> videos, int behavior) {
        super(fragmentManager, videos, behavior);
    }
}
