/*
 * Fills PagingAdapter's item rows with users found by a search, reusing the
 * item_mention_suggestion layout for each row. The base class handles ad and footer rows through
 * isAd and the screen's retry, which is passed on as a Runnable from PaginationAdapterCallback.
 * Each row shows the round profile photo, the user name and the full name. A tap reports the bound
 * position and the record.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import app.model.SearchResponse;

import java.util.List;

/**
 * The users a search found: photo, user name and name, with ad rows and the paging footer. A tap
 * on a row goes to the screen's listener.
 */
public class SearchUserAdapter extends PagingAdapter<SearchResponse.SearchRecord> {

    public interface ItemClickListener {
        void onItemClick(int position, SearchResponse.SearchRecord record);
    }

    public interface PaginationAdapterCallback {
        void retryPageLoad();
    }

    private final ItemClickListener itemClickListener;

    public SearchUserAdapter(Context context, List<SearchResponse.SearchRecord> searchUserList, ItemClickListener itemClickListener, PaginationAdapterCallback paginationAdapterCallback) {
        // The list stays the screen's; this class only reads it by position.
        super(context, searchUserList, paginationAdapterCallback::retryPageLoad);
        this.itemClickListener = itemClickListener;
    }

    @Override
    boolean isAd(SearchResponse.SearchRecord item) {
        // Items flagged as ads become ad rows in the base class, and all others bind here.
        return item.isAd();
    }

    @Override
    RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new UserViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mention_suggestion, parent, false));
    }

    @Override
    void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder userHolder = (UserViewHolder) holder;
        SearchResponse.SearchRecord record = list.get(position);
        // The same placeholder stands in while the photo loads and when it fails or is missing.
        Glide.with(context).load(record.getProfile_photo())
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.ic_image_dp_placeholder)
                        .error(R.drawable.ic_image_dp_placeholder))
                .into(userHolder.img_profile_photo);
        // getUser_name fills the user name view and getName fills the full name view.
        userHolder.txt_user_name.setText(record.getUser_name());
        userHolder.txt_user_full_name.setText(record.getName());
        // The lambda captures the position and record of this bind.
        userHolder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position, record));
    }

    static class UserViewHolder extends RecyclerView.ViewHolder {
        ImageView img_profile_photo;
        TextView txt_user_name, txt_user_full_name;

        UserViewHolder(@NonNull View view) {
            super(view);
            img_profile_photo = view.findViewById(R.id.img_profile_photo);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_user_full_name = view.findViewById(R.id.txt_user_full_name);
        }
    }
}
