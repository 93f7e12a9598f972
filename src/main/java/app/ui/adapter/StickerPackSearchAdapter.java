/*
 * Renders search results from one caller-owned list of VideoPost items in three row kinds: result
 * rows, banner ad rows for items whose isAd is true, and a loading footer. The footer is a
 * placeholder VideoPost kept at the end of the list. The type given at construction applies to
 * every row: 2 draws video thumbnails with a play mark, and any other value draws the pack wall
 * with its sticker count. Result taps report the position and post, and a footer retry resets the
 * footer and calls the screen's retryPageLoad.
 */
package app.ui.adapter;

import android.app.Activity;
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

import app.model.VideoPostResponse.VideoPost;

import java.util.List;

/**
 * Search results of sticker packs (type 1, shown by their wall and sticker count) or videos
 * (type 2, shown by their thumbnail). The list is the caller's, with ad rows (setAd(true)) and the
 * paging footer in it.
 */
public class StickerPackSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types: ITEM is a result, LOADING is the footer and AD is a banner.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int AD = 2;

    /**
     * Fixed for the adapter's life and compared only with 2 when a result row is bound.
     */
    private int type;
    private Activity mContext;
    private List<VideoPost> itemsList;
    private ItemClickListener itemClickListener;
    private PaginationAdapterCallback paginationAdapterCallback;

    /**
     * isLoadingAdded says the last list element is the footer placeholder; retryPageLoad and
     * errorMsg choose the footer's state and text.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private String errorMsg;

    public StickerPackSearchAdapter(int type, Activity context, List<VideoPost> itemsList, ItemClickListener itemClickListener,
                                    PaginationAdapterCallback paginationAdapterCallback) {
        this.type = type;
        this.mContext = context;
        this.itemsList = itemsList;
        this.itemClickListener = itemClickListener;
        this.paginationAdapterCallback = paginationAdapterCallback;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last index counts as the footer, and only while isLoadingAdded is set. For
        // example, ten results plus the placeholder give size 11, so index 10 is LOADING and
        // indexes 0 to 9 go by isAd.
        if (position == itemsList.size() - 1 && isLoadingAdded) {
            return LOADING;
        }
        return itemsList.get(position).isAd() ? AD : ITEM;
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return itemsList == null ? 0 : itemsList.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case LOADING:
                return new PackLoadingViewHolder(parent);
            case AD:
                return new BannerAdViewHolder(parent);
            default:
                return new SearchViewHolder(inflater.inflate(R.layout.item_pack_search, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case LOADING:
                ((PackLoadingViewHolder) holder).bind(retryPageLoad, errorMsg, () -> {
                    showRetry(false, null);
                    paginationAdapterCallback.retryPageLoad();
                });
                break;
            case AD:
                ((BannerAdViewHolder) holder).bind(mContext);
                break;
            default:
                SearchViewHolder searchViewHolder = (SearchViewHolder) holder;
                VideoPost item = itemsList.get(position);
                searchViewHolder.txt_search_pack_title.setText(item.getPost_title());
                searchViewHolder.txt_search_pack_user.setText(item.getUser_name());
                // 1: a sticker pack with its wall; 2: a video with its thumbnail and a play mark
                if (type == 2) {
                    // Both visibilities are set in each branch because holders are reused across
                    // rows of either look.
                    searchViewHolder.img_search_pack_play.setVisibility(View.VISIBLE);
                    searchViewHolder.txt_search_pack_stickers.setVisibility(View.GONE);
                    // Video thumbnails and pack walls both decode at 300 by 215 and share the same
                    // placeholder and error image.
                    Glide.with(mContext)
                            .load(item.getVideo_thumb_path())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_sticker_wall_placeholder)
                                    .error(R.drawable.ic_sticker_wall_placeholder)
                                    .override(300, 215))
                            .into(searchViewHolder.img_search_pack_wall);
                } else {
                    searchViewHolder.img_search_pack_play.setVisibility(View.GONE);
                    searchViewHolder.txt_search_pack_stickers.setVisibility(View.VISIBLE);
                    // The count is joined with " Stickers", so 12 shows as "12 Stickers".
                    searchViewHolder.txt_search_pack_stickers.setText(item.getTotal_stickers() + " Stickers");
                    Glide.with(mContext)
                            .load(item.getSticker_pack_wall())
                            .apply(new RequestOptions()
                                    .placeholder(R.drawable.ic_sticker_wall_placeholder)
                                    .error(R.drawable.ic_sticker_wall_placeholder)
                                    .override(300, 215))
                            .into(searchViewHolder.img_search_pack_wall);
                }
                // The poster's photo is round-cropped and falls back to the profile placeholder.
                Glide.with(mContext)
                        .load(item.getProfile_photo())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_image_dp_placeholder)
                                .error(R.drawable.ic_image_dp_placeholder)
                                .circleCrop())
                        .into(searchViewHolder.img_search_pack_user);
                // Reports the bound position and the post to the listener.
                searchViewHolder.itemView.setOnClickListener(view -> itemClickListener.onItemClick(position, item));
                break;
        }
    }

    /**
     * Each call appends one placeholder and announces it at the new last index, so each call must
     * be matched by one removeLoadingFooter.
     */
    public void addLoadingFooter() {
        isLoadingAdded = true;
        itemsList.add(new VideoPost());
        notifyItemInserted(itemsList.size() - 1);
    }

    /**
     * Removes the last element whatever it is, so it must run while the placeholder is still last,
     * before the next page is added. On an empty list it only clears the flag.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = itemsList.size() - 1;
        if (position >= 0) {
            itemsList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Rebinds the last row so the footer redraws; a null msg keeps the earlier error text.
     */
    public void showRetry(boolean show, String msg) {
        retryPageLoad = show;
        notifyItemChanged(itemsList.size() - 1);
        if (msg != null) {
            this.errorMsg = msg;
        }
    }

    class SearchViewHolder extends RecyclerView.ViewHolder {
        ImageView img_search_pack_wall, img_search_pack_play, img_search_pack_user;
        TextView txt_search_pack_title, txt_search_pack_stickers, txt_search_pack_user;

        SearchViewHolder(View itemView) {
            super(itemView);
            img_search_pack_wall = itemView.findViewById(R.id.img_search_pack_wall);
            img_search_pack_play = itemView.findViewById(R.id.img_search_pack_play);
            img_search_pack_user = itemView.findViewById(R.id.img_search_pack_user);
            txt_search_pack_title = itemView.findViewById(R.id.txt_search_pack_title);
            txt_search_pack_stickers = itemView.findViewById(R.id.txt_search_pack_stickers);
            txt_search_pack_user = itemView.findViewById(R.id.txt_search_pack_user);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position, VideoPost item);
    }

    public interface PaginationAdapterCallback {
        void retryPageLoad();
    }
}
