package com.dranerel.wastickerapps.stickerforwhatsapp.journey;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Counts the rows that a list's adapter announces to its RecyclerView (inserted, removed, or all
 * on a data set change), so that a test can compare them with the rows the adapter then holds.
 */
public class AnnouncedRows extends RecyclerView.AdapterDataObserver {

    private final RecyclerView.Adapter<?> adapter;
    private int rows;

    private AnnouncedRows(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        rows = adapter.getItemCount();
    }

    /** Starts counting from the rows the list's adapter holds now. */
    public static AnnouncedRows watch(RecyclerView list) {
        AnnouncedRows announced = new AnnouncedRows(list.getAdapter());
        list.getAdapter().registerAdapterDataObserver(announced);
        return announced;
    }

    /** The rows announced so far; equal to the adapter's count while the two agree. */
    public int rows() {
        return rows;
    }

    @Override
    public void onChanged() {
        rows = adapter.getItemCount();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        rows += itemCount;
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        rows -= itemCount;
    }
}
