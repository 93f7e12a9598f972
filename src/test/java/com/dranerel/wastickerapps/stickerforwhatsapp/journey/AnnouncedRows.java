package com.dranerel.wastickerapps.stickerforwhatsapp.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import stubs.phone.Phone;

/**
 * Counts the rows that a list's adapter announces to its RecyclerView (inserted, removed, or all
 * on a data set change), so that a test can compare them with the rows the adapter then holds.
 */
public class AnnouncedRows extends RecyclerView.AdapterDataObserver {

    private final RecyclerView.Adapter<?> adapter;
    /**
     * Rows announced so far, kept by the callbacks below.
     */
    private int rows;

    private AnnouncedRows(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
        // Starts from the current count, because an observer only hears about changes made after
        // it is registered.
        rows = adapter.getItemCount();
    }

    /** Starts counting from the rows the list's adapter holds now. */
    public static AnnouncedRows watch(RecyclerView list) {
        AnnouncedRows announced = new AnnouncedRows(list.getAdapter());
        list.getAdapter().registerAdapterDataObserver(announced);
        return announced;
    }

    /**
     * Swipes the shown list of that id (NAME, its id name) up until its next page is in, and checks
     * that its adapter announced each row it then holds.
     */
    public static void nextPage(Phone phone, String name, int id) throws Exception {
        RecyclerView list = shownList(phone.current().getWindow().getDecorView(), id);
        AnnouncedRows announced = watch(list);
        int rows = list.getAdapter().getItemCount();
        // At most 30 scrolls; stops as soon as the list holds more rows than before.
        for (int i = 0; i < 30 && list.getAdapter().getItemCount() <= rows; i++) phone.run("scroll " + name);
        assertTrue(name, list.getAdapter().getItemCount() > rows);
        // If the adapter added rows without notifying, its count exceeds the announced rows and
        // this fails.
        assertEquals(name, list.getAdapter().getItemCount(), announced.rows());
    }

    /** The list of that id on the page that its pager shows. */
    public static RecyclerView shownList(View v, int id) {
        if (v.getId() == id) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // A ViewPager keeps its neighbouring pages laid out; only the child whose left
                // edge equals the pager's scroll is the page being shown.
                if (g instanceof ViewPager && g.getChildAt(i).getLeft() != g.getScrollX()) continue;
                RecyclerView found = shownList(g.getChildAt(i), id);
                if (found != null) return found;
            }
        }
        // Null when no view of that id is on a shown page.
        return null;
    }

    /** The rows announced so far; equal to the adapter's count while the two agree. */
    public int rows() {
        return rows;
    }

    @Override
    public void onChanged() {
        // A full data set change gives no count, so the adapter's count is read again.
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
