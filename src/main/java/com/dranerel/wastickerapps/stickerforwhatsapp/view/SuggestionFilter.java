package com.dranerel.wastickerapps.stickerforwhatsapp.view;

import android.widget.ArrayAdapter;
import android.widget.Filter;

/**
 * Keeps every item of the adapter: the server has already matched them to the typed word, and
 * items added after a filter pass go straight into the shown list.
 */
class SuggestionFilter extends Filter {
    private final ArrayAdapter<?> adapter;

    SuggestionFilter(ArrayAdapter<?> adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        // This runs off the main thread, so the adapter is not read here. The empty result is
        // filled in publishResults.
        return new FilterResults();
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // Read on the main thread, where the adapter is filled; the text view opens or closes
        // its drop-down by this count.
        results.count = adapter.getCount();
        // The list is refreshed even when the count is zero.
        adapter.notifyDataSetChanged();
    }
}
