/*
 * Fills each mention drop-down row with '@' plus the user name, the full name, and a
 * circle-cropped profile photo that Glide loads. A recycled row is reused when one is passed in.
 * Filtering goes to one SuggestionFilter kept for the adapter's whole life.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

/**
 * The drop-down rows of mention suggestions: photo, user name and full name.
 */
public class MentionAdapter<T extends MentionSuggestion> extends ArrayAdapter<T> {
    private final Filter filter = new SuggestionFilter(this);

    public MentionAdapter(Context context) {
        super(context, R.layout.item_mention_suggestion);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            // A new row is inflated only when there is none to recycle; attachToRoot is false, so
            // the list attaches the row itself.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mention_suggestion, parent, false);
        }
        T item = getItem(position);
        ((TextView) convertView.findViewById(R.id.txt_user_name)).setText("@" + item.getUserName());
        ((TextView) convertView.findViewById(R.id.txt_user_full_name)).setText(item.getFullName());
        // Glide is given the row's ImageView each time, so in a recycled row the earlier request
        // for that view is replaced. The placeholder shows until the new photo loads.
        Glide.with(getContext())
                .load(item.getPhoto())
                .apply(new RequestOptions().circleCrop().placeholder(R.drawable.ic_image_dp_placeholder))
                .into((ImageView) convertView.findViewById(R.id.img_profile_photo));
        return convertView;
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return filter;
    }
}
