/*
 * Triggers loading of further list pages from scroll events. onScrolled compares the visible rows
 * with the layout manager's item count and calls loadMoreItems when the end is reached. The
 * subclass supplies the loading and last-page state that gates the call.
 */
package com.talsavia.jtsmith.ui.products;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for the next page once the last row of a LinearLayoutManager list is on screen. It stays
 * quiet while isLoading() or isLastPage() is true, so the host sets isLoading before it requests a
 * page and clears it when the page (or an error) arrives.
 */
public abstract class PaginationScrollListener extends RecyclerView.OnScrollListener {

    private final LinearLayoutManager layoutManager;

    public PaginationScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /**
     * Also called with dx = dy = 0 after a layout changes the visible rows, so a page too short to
     * fill the screen asks for the next one without any scrolling.
     */
    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        if (!isLoading() && !isLastPage()) {
            // For example, 5 rows visible from position 15 of 20 gives 20 >= 20 and loads, while
            // starting at position 10 gives 15 and waits. An empty list reports -1 as the first
            // position, which the second test rejects.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                    && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract int getTotalPageCount();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
