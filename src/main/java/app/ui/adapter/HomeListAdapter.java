/*
 * Adapts the caller's list of posts to a RecyclerView with three row kinds: a pack post, a banner
 * ad and a loading footer. getItemViewType decides the kind from the footer flag and each entry's
 * isAd, and onCreateViewHolder and onBindViewHolder switch on it. A post row shows the pack's
 * title, owner, counts, like state and downloaded and whitelisted marks, and sends each tap to one
 * of five listeners. showRetry(true, msg) turns the footer into an error row whose retry tap
 * resets it to the spinner and calls PaginationCallback.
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
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.PostsResponse.Post;

import java.util.List;

/**
 * Rows of sticker-pack posts. The list is the caller's own: it holds posts, ad rows (a Post with
 * only setAd(true)) and, while a page loads, an empty footer Post at its end, so positions are the
 * caller's list indexes.
 */
public class HomeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes. ITEM is also the default branch in onCreateViewHolder and onBindViewHolder,
     * so any other value is treated as a post row.
     */
    private static final int ITEM = 0;
    private static final int LOADING = 1;
    private static final int AD = 2;

    private Context mContext;
    private List<Post> dataArrayList;
    private ItemClickListener itemClickListener;
    private PaginationCallback paginationCallback;
    private MoreClickListener moreClickListener;
    private LikeClickListener likeClickListener;
    private ProfileClickListener profileClickListener;
    private CommentClickListener commentClickListener;

    /**
     * isLoadingAdded marks the last entry as the footer; retryPageLoad and errorMsg decide whether
     * the footer shows its spinner or the error text with retry.
     */
    private boolean isLoadingAdded = false;
    private boolean retryPageLoad = false;
    private String errorMsg;

    public HomeListAdapter(Context context, List<Post> dataArrayList, ItemClickListener itemClickListener,
                           PaginationCallback paginationCallback, MoreClickListener moreClickListener,
                           LikeClickListener likeClickListener, ProfileClickListener profileClickListener,
                           CommentClickListener commentClickListener) {
        this.mContext = context;
        this.dataArrayList = dataArrayList;
        this.itemClickListener = itemClickListener;
        this.paginationCallback = paginationCallback;
        this.moreClickListener = moreClickListener;
        this.likeClickListener = likeClickListener;
        this.profileClickListener = profileClickListener;
        this.commentClickListener = commentClickListener;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer test must come before isAd. For example, with 8 entries and the flag set,
        // index 7 is LOADING whatever the footer Post holds, and indexes 0 to 6 are AD or ITEM by
        // their own isAd.
        if (position == dataArrayList.size() - 1 && isLoadingAdded) {
            return LOADING;
        }
        return dataArrayList.get(position).isAd() ? AD : ITEM;
    }

    @Override
    public int getItemCount() {
        return dataArrayList == null ? 0 : dataArrayList.size();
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
                return new PostViewHolder(inflater.inflate(R.layout.item_pack_post, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case LOADING:
                ((PackLoadingViewHolder) holder).bind(retryPageLoad, errorMsg, () -> {
                    showRetry(false, null);
                    paginationCallback.retryPageLoad();
                });
                break;
            case AD:
                ((BannerAdViewHolder) holder).bind(mContext);
                break;
            default:
                PostViewHolder postViewHolder = (PostViewHolder) holder;
                Post post = dataArrayList.get(position);
                postViewHolder.txt_pack_title.setText(post.getPost_title());
                postViewHolder.txt_pack_user_name.setText(post.getUser_name());
                // The like, comment and download counts are strings parsed with Long.valueOf
                // before StickerUtils.format; each must be a decimal number, since a null or
                // non-numeric value throws NumberFormatException during binding.
                postViewHolder.txt_pack_likes.setText(StickerUtils.format(Long.valueOf(post.getPost_like())));
                postViewHolder.txt_pack_comments.setText(StickerUtils.format(Long.valueOf(post.getPost_comments())));
                postViewHolder.txt_pack_downloads.setText(StickerUtils.format(Long.valueOf(post.getPost_downloads())));
                // Only an is_like of exactly "1" shows the filled heart; any other value, null
                // included, shows the outline.
                postViewHolder.img_pack_like.setImageResource("1".equals(post.getIs_like()) ? R.drawable.ic_favorite_done_24dp : R.drawable.ic_favorite_border_black_24dp);
                postViewHolder.img_pack_downloaded.setVisibility(post.isDownloaded() ? View.VISIBLE : View.GONE);
                postViewHolder.img_pack_whitelisted.setVisibility(post.isWhitelisted() ? View.VISIBLE : View.GONE);

                // The pack wall is resized to the shared post size before display; the placeholder
                // shows while it loads and stays on error.
                Glide.with(mContext)
                        .load(post.getSticker_pack_wall())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_sticker_wall_placeholder)
                                .error(R.drawable.ic_sticker_wall_placeholder)
                                .override(StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT))
                        .into(postViewHolder.img_pack_wall);
                Glide.with(mContext)
                        .load(post.getProfile_photo())
                        .apply(new RequestOptions()
                                .placeholder(R.drawable.ic_image_dp_placeholder)
                                .error(R.drawable.ic_image_dp_placeholder)
                                .circleCrop())
                        .into(postViewHolder.img_pack_user_photo);

                // Listeners are set on every bind, so a recycled row reports the post it now
                // shows; the photo and the user name both go to the profile listener.
                postViewHolder.itemView.setOnClickListener(view -> itemClickListener.onItemClick(position, post));
                postViewHolder.img_pack_more.setOnClickListener(view -> moreClickListener.onItemClick(view, position, post));
                postViewHolder.img_pack_like.setOnClickListener(view -> likeClickListener.onItemClick(view, position, post));
                postViewHolder.img_pack_user_photo.setOnClickListener(view -> profileClickListener.onItemClick(view, position, post));
                postViewHolder.txt_pack_user_name.setOnClickListener(view -> profileClickListener.onItemClick(view, position, post));
                postViewHolder.img_pack_comment.setOnClickListener(view -> commentClickListener.onItemClick(view, position, post));
                break;
        }
    }

    /**
     * Appends the empty footer Post to the caller's list; the next page's callback takes it off
     * with removeLoadingFooter before it adds its rows.
     */
    public void addLoadingFooter() {
        // The flag goes up before the insert, so getItemViewType already returns LOADING for the
        // new last position when that position is laid out.
        isLoadingAdded = true;
        dataArrayList.add(new Post());
        notifyItemInserted(dataArrayList.size() - 1);
    }

    public void removeLoadingFooter() {
        isLoadingAdded = false;
        int position = dataArrayList.size() - 1;
        // On an empty list the size check makes the call change nothing in the list, though the
        // flag is still cleared.
        if (position >= 0) {
            dataArrayList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Turns the footer into the error row with msg and its retry button, or back into the
     * spinner.
     */
    public void showRetry(boolean show, String msg) {
        // Only the last row is refreshed, which is the footer while isLoadingAdded holds. The
        // rebind happens at the next layout pass, after errorMsg below is set, so the row shows
        // the new message.
        retryPageLoad = show;
        notifyItemChanged(dataArrayList.size() - 1);
        // A null message keeps the previous text, so showRetry(false, null) goes back to the
        // spinner without losing it.
        if (msg != null) {
            this.errorMsg = msg;
        }
    }

    class PostViewHolder extends RecyclerView.ViewHolder {
        ImageView img_pack_wall, img_pack_user_photo, img_pack_more, img_pack_like, img_pack_comment;
        ImageView img_pack_downloaded, img_pack_whitelisted;
        TextView txt_pack_title, txt_pack_user_name, txt_pack_likes, txt_pack_comments, txt_pack_downloads;

        PostViewHolder(View itemView) {
            super(itemView);
            img_pack_wall = itemView.findViewById(R.id.img_pack_wall);
            img_pack_user_photo = itemView.findViewById(R.id.img_pack_user_photo);
            img_pack_more = itemView.findViewById(R.id.img_pack_more);
            img_pack_like = itemView.findViewById(R.id.img_pack_like);
            img_pack_comment = itemView.findViewById(R.id.img_pack_comment);
            img_pack_downloaded = itemView.findViewById(R.id.img_pack_downloaded);
            img_pack_whitelisted = itemView.findViewById(R.id.img_pack_whitelisted);
            txt_pack_title = itemView.findViewById(R.id.txt_pack_title);
            txt_pack_user_name = itemView.findViewById(R.id.txt_pack_user_name);
            txt_pack_likes = itemView.findViewById(R.id.txt_pack_likes);
            txt_pack_comments = itemView.findViewById(R.id.txt_pack_comments);
            txt_pack_downloads = itemView.findViewById(R.id.txt_pack_downloads);
        }
    }

    /**
     * Each listener gets the row's position and its post; all but ItemClickListener also get the
     * tapped view.
     */
    public interface ItemClickListener {
        void onItemClick(int position, Post post);
    }

    public interface MoreClickListener {
        void onItemClick(View view, int position, Post post);
    }

    public interface LikeClickListener {
        void onItemClick(View view, int position, Post post);
    }

    public interface ProfileClickListener {
        void onItemClick(View view, int position, Post post);
    }

    public interface CommentClickListener {
        void onItemClick(View view, int position, Post post);
    }

    /**
     * Called from the footer's retry tap, after the footer has been reset to its spinner.
     */
    public interface PaginationCallback {
        void retryPageLoad();
    }
}
