/*
 * Fills PagingAdapter's item rows with hashtags; ad and footer rows come from the base class,
 * which asks isAd for each item. A footer retry reaches the screen through its
 * PaginationAdapterCallback, adapted to a Runnable. Each row shows the tag with a leading # and a
 * post count phrased by a plural resource.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import app.model.SearchHashtagResponse;

import java.util.List;

/**
 * The hashtags a search found: the tag and how many posts use it, with ad rows and the paging
 * footer. A tap on a row goes to the screen's listener.
 */
public class SearchHashtagAdapter extends PagingAdapter<SearchHashtagResponse.Hashtag> {

    public interface HashtagClickListener {
        void onHashtagClick(int position, SearchHashtagResponse.Hashtag hashtag);
    }

    public interface PaginationAdapterCallback {
        void retryPageLoad();
    }

    private final HashtagClickListener hashtagClickListener;

    public SearchHashtagAdapter(Context context, List<SearchHashtagResponse.Hashtag> searchHashtagList, HashtagClickListener hashtagClickListener, PaginationAdapterCallback paginationAdapterCallback) {
        // The screen's list is shared with the base class, so pages appended there appear after a
        // notify.
        super(context, searchHashtagList, paginationAdapterCallback::retryPageLoad);
        this.hashtagClickListener = hashtagClickListener;
    }

    @Override
    boolean isAd(SearchHashtagResponse.Hashtag item) {
        // Items flagged as ads become ad rows in the base class, so onBindItemViewHolder only sees
        // the rest.
        return item.isAd();
    }

    @Override
    RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new HashtagViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_hashtag_suggestion, parent, false));
    }

    @Override
    void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        HashtagViewHolder hashtagHolder = (HashtagViewHolder) holder;
        SearchHashtagResponse.Hashtag hashtag = list.get(position);
        // Prefixes # to the stored tag, so a tag "cats" shows as "#cats".
        hashtagHolder.txt_hashtag.setText("#" + hashtag.getHashtag());
        // The count selects the plural form and is also passed as the format argument, so a count
        // of 1 and a count of 12 can use different wording from the same resource.
        hashtagHolder.txt_hashtag_count.setText(context.getResources().getQuantityString(R.plurals.hashtag_post_count, hashtag.getCount(), hashtag.getCount()));
        // Reports the bound position and the hashtag to the listener.
        hashtagHolder.itemView.setOnClickListener(v -> hashtagClickListener.onHashtagClick(position, hashtag));
    }

    static class HashtagViewHolder extends RecyclerView.ViewHolder {
        TextView txt_hashtag, txt_hashtag_count;

        HashtagViewHolder(@NonNull View view) {
            super(view);
            txt_hashtag = view.findViewById(R.id.txt_hashtag);
            txt_hashtag_count = view.findViewById(R.id.txt_hashtag_count);
        }
    }
}
