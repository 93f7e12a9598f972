/*
 * Adapts a caller-owned list of posts into a RecyclerView with three kinds of row: video rows,
 * native ad rows and one paging footer. getItemViewType picks the kind for each index,
 * onCreateViewHolder builds the matching holder, and onBindViewHolder fills it, with video rows
 * going through VideoViewHolder.bind. The footer is a blank post that addLoadingFooter appends and
 * removeLoadingFooter takes off the end. isLoadingAdded, retryPageLoad and errorMsg keep the
 * footer's state between binds. Taps on a video row go to the listener interfaces, and a retry tap
 * on the footer goes to PaginationCallback.
 */
package app.ui.adapter;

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

import java.util.ArrayList;

/**
 * Rows of video posts for the video feeds. The list is the caller's own: the caller appends pages
 * and ad entries (posts flagged isAd) to it, and the paging footer is one more entry at its end.
 */
public class VideoPostListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes that getItemViewType returns and that onCreateViewHolder and
     * onBindViewHolder switch on.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int AD = 2;

    private Context mContext;
    private ArrayList<PostsResponse.Post> mData;
    private ItemClickListener itemClickListener;
    private PaginationCallback paginationCallback;
    private MoreClickListener moreClickListener;
    private LikeClickListener likeClickListener;
    private ProfileClickListener profileClickListener;
    private CommentClickListener commentClickListener;

    /**
     * True while the last list entry is the footer placeholder rather than a post.
     */
    private boolean isLoadingAdded = false;
    /**
     * When true, the footer binds in its error state instead of showing the spinner.
     */
    private boolean retryPageLoad = false;
    /**
     * Holds the last non-null message given to showRetry, and keeps it when later calls pass null.
     */
    private String errorMsg;

    public VideoPostListAdapter(Context context, ArrayList<PostsResponse.Post> arrayList, ItemClickListener itemClickListener,
                            PaginationCallback paginationCallback, MoreClickListener moreClickListener,
                            LikeClickListener likeClickListener, ProfileClickListener profileClickListener,
                            CommentClickListener commentClickListener) {
        this.mContext = context;
        // The list itself is kept, not copied, so entries the caller adds appear only once the
        // caller notifies this adapter.
        this.mData = arrayList;
        this.itemClickListener = itemClickListener;
        this.paginationCallback = paginationCallback;
        this.moreClickListener = moreClickListener;
        this.likeClickListener = likeClickListener;
        this.profileClickListener = profileClickListener;
        this.commentClickListener = commentClickListener;
    }

    /**
     * Holds the views of one video row. bind fills them from the post at a position and sets the
     * click handlers again on every bind, so a recycled row never keeps the handlers of an earlier
     * post.
     */
    class VideoViewHolder extends RecyclerView.ViewHolder {

        ImageView imgVideoThumb, sticker_wall_user_image, sticker_wall_profile_verified, imgMore, sticker_wall_btn_like, sticker_wall_btn_comment;
        TextView sticker_wall_sticker_name_text, sticker_wall_user_name_text, sticker_wall_likes, sticker_wall_comments, sticker_wall_view_count;

        VideoViewHolder(View view) {
            super(view);
            imgVideoThumb = view.findViewById(R.id.imgVideoThumb);
            sticker_wall_user_image = view.findViewById(R.id.sticker_wall_user_image);
            sticker_wall_profile_verified = view.findViewById(R.id.sticker_wall_profile_verified);
            imgMore = view.findViewById(R.id.imgMore);
            sticker_wall_btn_like = view.findViewById(R.id.sticker_wall_btn_like);
            sticker_wall_btn_comment = view.findViewById(R.id.sticker_wall_btn_comment);
            sticker_wall_sticker_name_text = view.findViewById(R.id.sticker_wall_sticker_name_text);
            sticker_wall_user_name_text = view.findViewById(R.id.sticker_wall_user_name_text);
            sticker_wall_likes = view.findViewById(R.id.sticker_wall_likes);
            sticker_wall_comments = view.findViewById(R.id.sticker_wall_comments);
            sticker_wall_view_count = view.findViewById(R.id.sticker_wall_view_count);
        }

        void bind(int position) {
            PostsResponse.Post post = mData.get(position);
            sticker_wall_sticker_name_text.setText(post.getPost_title());
            sticker_wall_user_name_text.setText(post.getUser_name());
            // The verified flag arrives as a string and "1" marks a verified user. Writing
            // "1".equals means a null flag simply hides the badge.
            sticker_wall_profile_verified.setVisibility("1".equals(post.getIs_user_verified()) ? View.VISIBLE : View.GONE);
            // Each count is parsed with Long.valueOf before StickerUtils.format, so it must be a
            // decimal number; a null or non-numeric value throws NumberFormatException here.
            sticker_wall_likes.setText(StickerUtils.format(Long.valueOf(post.getPost_like())) + " Likes");
            sticker_wall_comments.setText(StickerUtils.format(Long.valueOf(post.getPost_comments())) + " Comments");
            sticker_wall_view_count.setText(StickerUtils.format(Long.valueOf(post.getPost_view())) + " Views");
            // is_like must be non-null. Only "1", ignoring case, shows the filled heart; any other
            // value shows the empty one.
            if (post.getIs_like().equalsIgnoreCase("1")) {
                sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_done_24dp);
            } else {
                sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            }

            // The thumbnail skips Glide's disk cache but may come from memory. It is decoded at
            // the fixed StickerUtils override size, cross-fades in, and shows the same placeholder
            // while loading and on error.
            Glide.with(mContext).load(post.getVideo_thumb_path()).apply(new RequestOptions()
                    .placeholder(R.drawable.ic_sticker_wall_placeholder)
                    .error(R.drawable.ic_sticker_wall_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false))
                    .override(StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT)
                    .transition(DrawableTransitionOptions.withCrossFade()).into(imgVideoThumb);
            // The avatar is circle-cropped and has its own placeholder for loading and for errors.
            Glide.with(mContext).load(post.getProfile_photo()).apply(new RequestOptions()
                    .circleCrop()
                    .placeholder(R.drawable.ic_image_dp_placeholder)
                    .error(R.drawable.ic_image_dp_placeholder)).into(sticker_wall_user_image);

            imgVideoThumb.setOnClickListener(view -> itemClickListener.onItemClick(post));
            itemView.setOnClickListener(view -> itemClickListener.onItemClick(post));
            // The three-argument listeners get the tapped view, the position from this bind and
            // the post. Both the avatar and the name go to the profile listener.
            sticker_wall_btn_like.setOnClickListener(view -> likeClickListener.onItemClick(view, position, post));
            sticker_wall_btn_comment.setOnClickListener(view -> commentClickListener.onItemClick(view, position, post));
            sticker_wall_user_image.setOnClickListener(view -> profileClickListener.onItemClick(view, position, post));
            sticker_wall_user_name_text.setOnClickListener(view -> profileClickListener.onItemClick(view, position, post));
            imgMore.setOnClickListener(view -> moreClickListener.onItemClick(view, position, post));
        }
    }

    @Override
    public int getItemCount() {
        // Counts every entry, including ad entries and the footer placeholder.
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test comes first because the placeholder is a blank post. Only the last index
        // can be the footer, and only while isLoadingAdded is set. For example, with 10 entries
        // and a footer, index 9 is LOADING and indexes 0 to 8 go on to the isAd check.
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
        // The inflater is used only for the video row; the footer and ad holders are built from
        // the parent group instead.
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == LOADING) {
            LoadingFooterViewHolder footer = new LoadingFooterViewHolder(viewGroup);
            // A retry tap first puts the footer back to its spinner, then asks the callback to
            // fetch the page again.
            footer.loadmore_retry.setOnClickListener(v -> {
                showRetry(false, null);
                paginationCallback.retryPageLoad();
            });
            return footer;
        } else if (viewType == AD) {
            return new NativeAdViewHolder(viewGroup);
        }
        return new VideoViewHolder(inflater.inflate(R.layout.item_home_video_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The view type is worked out again from the position, so each cast matches the holder
        // that onCreateViewHolder made for that type.
        switch (getItemViewType(position)) {
            case LOADING:
                ((LoadingFooterViewHolder) holder).bind(retryPageLoad, errorMsg);
                break;
            case AD:
                ((NativeAdViewHolder) holder).bind(mContext);
                break;
            default:
                ((VideoViewHolder) holder).bind(position);
                break;
        }
    }

    /**
     * Appends an empty entry that shows as the footer's spinner.
     */
    public void addLoadingFooter() {
        // One footer is expected at a time. A second call appends another blank post, and only the
        // last index is then typed as LOADING.
        isLoadingAdded = true;
        mData.add(new PostsResponse.Post());
        notifyItemInserted(mData.size() - 1);
    }

    /**
     * Removes whatever entry is last, so it must only follow addLoadingFooter with nothing
     * appended in between. On an empty list the remove throws IndexOutOfBoundsException.
     */
    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = mData.size() - 1;
        mData.remove(position);
        notifyItemRemoved(position);
    }

    /**
     * Switches the footer between its spinner and its error text with a retry button.
     */
    public void showRetry(boolean show, String errorMsg) {
        // Passing null keeps the earlier message, which is what the retry tap does when it returns
        // the footer to its spinner.
        retryPageLoad = show;
        if (errorMsg != null) {
            this.errorMsg = errorMsg;
        }
        // Only the last entry is refreshed, and that entry is the footer while isLoadingAdded is
        // set.
        notifyItemChanged(mData.size() - 1);
    }

    /**
     * Called with the post when the row or its thumbnail is tapped.
     */
    public interface ItemClickListener {
        void onItemClick(PostsResponse.Post post);
    }

    /**
     * Asked to load the failed page again when the footer's retry button is tapped.
     */
    public interface PaginationCallback {
        void retryPageLoad();
    }

    public interface MoreClickListener {
        void onItemClick(View view, int position, PostsResponse.Post post);
    }

    public interface LikeClickListener {
        void onItemClick(View view, int position, PostsResponse.Post post);
    }

    public interface ProfileClickListener {
        void onItemClick(View view, int position, PostsResponse.Post post);
    }

    public interface CommentClickListener {
        void onItemClick(View view, int position, PostsResponse.Post post);
    }
}
