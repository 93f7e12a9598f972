/*
 * Fills each hashtag drop-down row with '#' plus the key and a plural-aware post count, and reuses
 * a recycled row when one is passed in. Filtering goes to one SuggestionFilter, made when the
 * adapter is built and returned from every getFilter call.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

/**
 * The drop-down rows of hashtag suggestions: the tag and how many posts use it.
 */
public class HashtagAdapter<T extends HashtagSuggestion> extends ArrayAdapter<T> {
    private final Filter filter = new SuggestionFilter(this);

    public HashtagAdapter(Context context) {
        super(context, R.layout.item_hashtag_suggestion);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // A new row is inflated only when there is none to recycle; attachToRoot is false, so the
        // list attaches the row itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_hashtag_suggestion, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_hashtag)).setText("#" + item.getKey());
        ((TextView) convertView.findViewById(R.id.txt_hashtag_count)).setText(
                getContext().getResources().getQuantityString(R.plurals.hashtag_post_count, item.getCount(), item.getCount()));
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }
}
