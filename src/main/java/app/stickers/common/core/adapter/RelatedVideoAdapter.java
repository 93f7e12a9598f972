/*
 * Binds a list of video posts to a RecyclerView with three row kinds: a video card, a native ad
 * and a loading footer. getItemViewType picks the kind from the isLoadingAdded flag and each
 * entry's isAd, and onCreateViewHolder and onBindViewHolder switch on that kind. The footer is an
 * empty Post added by addLoadingFooter and taken off by removeLoadingFooter. showRetry switches
 * the footer between its spinner and its error state, and a retry tap there calls back to the
 * caller.
 */
package app.stickers.common.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.PostsResponse;
import app.ui.adapter.LoadingFooterViewHolder;
import app.ui.adapter.NativeAdViewHolder;

import java.util.ArrayList;

/**
 * Related videos under the player. The list is the caller's own: the caller appends pages and ad
 * entries (posts flagged isAd) to it, and the paging footer is one more entry at its end.
 */
public class RelatedVideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int AD = 2;

    private Context mContext;
    private ArrayList<PostsResponse.Post> mData;
    private ItemClickListener itemClickListener;
    private PaginationAdapterCallback paginationAdapterCallback;

    /**
     * True while the last list entry is the footer rather than a post; retryPageLoad and errorMsg
     * decide what that footer shows.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private String errorMsg;

    public RelatedVideoAdapter(Context context, ArrayList<PostsResponse.Post> arrayList, ItemClickListener itemClickListener, PaginationAdapterCallback paginationAdapterCallback) {
        this.mContext = context;
        this.mData = arrayList;
        this.itemClickListener = itemClickListener;
        this.paginationAdapterCallback = paginationAdapterCallback;
    }

    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imgVideoThumb;
        TextView sticker_wall_sticker_name_text, sticker_wall_user_name_text, sticker_wall_view_count;

        VideoViewHolder(View view) {
            super(view);
            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
            sticker_wall_sticker_name_text = view.findViewById(R.id.sticker_wall_sticker_name_text);
            sticker_wall_user_name_text = view.findViewById(R.id.sticker_wall_user_name_text);
            sticker_wall_view_count = view.findViewById(R.id.sticker_wall_view_count);
        }

        void bind(PostsResponse.Post post) {
            sticker_wall_sticker_name_text.setText(post.getPost_title());
            sticker_wall_user_name_text.setText(post.getUser_name());
            // The view count string goes through Long.valueOf, so it must be a decimal number; a
            // null or non-numeric value throws NumberFormatException while the row binds.
            sticker_wall_view_count.setText(StickerUtils.format(Long.valueOf(post.getPost_view())) + " Views");
            // The thumbnail skips the disk cache but may come from memory. It is resized to the
            // shared post size and cross-fades in, with the placeholder shown while it loads and
            // on error.
            Glide.with(mContext).load(post.getVideo_thumb_path()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_sticker_wall_placeholder)
                    .error(R.drawable.ic_sticker_wall_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false))
                    .override(StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(imgVideoThumb);
            // The listener is set again on every bind, so a recycled row reports the post it now
            // shows.
            itemView.setOnClickListener(view -> itemClickListener.onItemClick(post));
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test runs before isAd, so when isLoadingAdded is set the last entry counts as
        // the footer whatever it holds. For example, with 10 entries and the flag set, position 9
        // is LOADING, and positions 0 to 8 are AD or ITEM by their own isAd.
        if (position == mData.size() - 1 && isLoadingAdded) {
            return LOADING;
        }
        if (mData.get(position).isAd()) {
            return AD;
        }
        return ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == LOADING) {
            LoadingFooterViewHolder footer = new LoadingFooterViewHolder(viewGroup);
            // Retry first puts the footer back to its spinner, then asks the caller to load the
            // page again.
            footer.loadmore_retry.setOnClickListener(v -> {
                showRetry(false, null);
                paginationAdapterCallback.retryPageLoad();
            });
            return footer;
        } else if (viewType == AD) {
            return new NativeAdViewHolder(viewGroup);
        }
        return new VideoViewHolder(inflater.inflate(R.layout.item_related_video, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case LOADING:
                ((LoadingFooterViewHolder) holder).bind(retryPageLoad, errorMsg);
                break;
            case AD:
                ((NativeAdViewHolder) holder).bind(mContext);
                break;
            default:
                ((VideoViewHolder) holder).bind(mData.get(position));
                break;
        }
    }

    /**
     * Appends an empty entry that shows as the footer's spinner.
     */
    public void addLoadingFooter() {
        // The flag is set before the insert so that getItemViewType already reports the new last
        // position as the footer when that position is laid out.
        isLoadingAdded = true;
        mData.add(new PostsResponse.Post());
        notifyItemInserted(mData.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        // Removes whatever entry is last, so it must only be called while the footer is there; the
        // caller's list shrinks with it.
        int position = mData.size() - 1;
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Switches the footer between its spinner and its error text with a retry button.
     */
    public void showRetry(boolean show, String errorMsg) {
        retryPageLoad = show;
        // A null message keeps the previous one, so showRetry(false, null) hides the error without
        // losing its text.
        if (errorMsg != null) {
            this.errorMsg = errorMsg;
        }
        // Only the last row is rebound, and that row is the footer while isLoadingAdded holds.
        notifyItemChanged(mData.size() - 1);
    }

    public interface ItemClickListener {
        void onItemClick(PostsResponse.Post post);
    }

    public interface PaginationAdapterCallback {
        void retryPageLoad();
    }
}
