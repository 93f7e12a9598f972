/*
 * Drives paging in a RecyclerView. On each scroll event it checks the LinearLayoutManager and
 * calls the subclass's loadMoreItems once the last item is on screen, unless the subclass reports
 * it is already loading or has no further pages.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    private LinearLayoutManager layoutManager;

    protected EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        int visibleItemCount = layoutManager.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

        // This check runs on every scroll callback, so isLoading() must turn true before
        // loadMoreItems returns, or the load is requested again while the end stays visible.
        if (!isLoading() && !isLastPage()) {
            // With 5 visible items starting at position 15 of 20, 5 + 15 = 20 reaches the total
            // and loading starts. The position check skips the -1 that
            // findFirstVisibleItemPosition returns when nothing is laid out.
            if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0) {
                loadMoreItems();
            }
        }
    }

    protected abstract void loadMoreItems();

    public abstract boolean isLastPage();

    public abstract boolean isLoading();
}
