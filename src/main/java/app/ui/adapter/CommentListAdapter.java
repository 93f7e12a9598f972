/*
 * Supplies the comment-specific parts of PagingAdapter: which entries are ads, how a comment row
 * is inflated and how it is filled. The list passed in stays the caller's own and is read through
 * the inherited list and context fields.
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

import app.model.CommentResponse;

import java.util.List;

/**
 * The comments of a post: photo, user name, text and date, with ad rows and the paging footer.
 */
public class CommentListAdapter extends PagingAdapter<CommentResponse.Comment> {

    public interface PaginationCallback {
        void retryPageLoad();
    }

    public CommentListAdapter(Context context, List<CommentResponse.Comment> commentList, PaginationCallback paginationCallback) {
        // The method reference hands the caller's retryPageLoad to PagingAdapter as its retry
        // action; a null paginationCallback throws here, when the reference is evaluated.
        super(context, commentList, paginationCallback::retryPageLoad);
    }

    @Override
    boolean isAd(CommentResponse.Comment item) {
        // Whether a row is an ad is decided by the comment entry itself.
        return item.isAd();
    }

    @Override
    RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new CommentViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_list, parent, false));
    }

    @Override
    void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        CommentViewHolder commentHolder = (CommentViewHolder) holder;
        CommentResponse.Comment comment = list.get(position);
        // The profile photo is cropped to a circle; the placeholder shows while it loads and also
        // when it fails to load.
        Glide.with(context).load(comment.getProfile_photo())
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.ic_image_dp_placeholder)
                        .error(R.drawable.ic_image_dp_placeholder))
                .into(commentHolder.img_profile_photo);
        commentHolder.txt_user_name.setText(comment.getUser_name());
        commentHolder.txt_comment.setText(comment.getComment_text());
        // The date text is shown exactly as the comment holds it, with no formatting.
        commentHolder.txt_comment_date.setText(comment.getComment_date());
    }

    static class CommentViewHolder extends RecyclerView.ViewHolder {
        ImageView img_profile_photo;
        TextView txt_user_name, txt_comment, txt_comment_date;

        CommentViewHolder(@NonNull View view) {
            super(view);
            img_profile_photo = view.findViewById(R.id.img_profile_photo);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_comment = view.findViewById(R.id.txt_comment);
            txt_comment_date = view.findViewById(R.id.txt_comment_date);
        }
    }
}
