/*
 * Supplies the user-row parts of PagingAdapter: ad detection, plus inflating and binding a
 * follower row. Each bind picks one of four button states for the row and wires three listeners
 * that get the row's position and user. The state shown follows the item's isFollowLoading and
 * getIs_follow values at the moment of each bind, so a change to them shows only once the row is
 * rebound.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.UserListResponse;

import java.util.List;

/**
 * The followers or followed users of a profile: photo, name and user name, and a follow button
 * (or a following button that unfollows, or a progress while the change is sent) on every row
 * but the signed-in user's own; with ad rows and the paging footer.
 */
public class FollowerListAdapter extends PagingAdapter<UserListResponse.UserItem> {

    public interface ItemClickListener {
        void onItemClick(int position, UserListResponse.UserItem userItem);
    }

    public interface FollowButtonClickListener {
        void onFollowClick(int position, UserListResponse.UserItem userItem);
    }

    public interface UnfollowButtonClickListener {
        void onUnfollowClick(int position, UserListResponse.UserItem userItem);
    }

    public interface PaginationAdapterCallback {
        void retryPageLoad();
    }

    /**
     * All three listeners must be non-null, since a tap calls them directly.
     */
    private final ItemClickListener itemClickListener;
    private final FollowButtonClickListener followButtonClickListener;
    private final UnfollowButtonClickListener unfollowButtonClickListener;

    public FollowerListAdapter(Context context, List<UserListResponse.UserItem> userList, ItemClickListener itemClickListener,
                               PaginationAdapterCallback paginationAdapterCallback, FollowButtonClickListener followButtonClickListener,
                               UnfollowButtonClickListener unfollowButtonClickListener) {
        // Only the retry method of the caller's callback reaches PagingAdapter; a null callback
        // throws here.
        super(context, userList, paginationAdapterCallback::retryPageLoad);
        this.itemClickListener = itemClickListener;
        this.followButtonClickListener = followButtonClickListener;
        this.unfollowButtonClickListener = unfollowButtonClickListener;
    }

    @Override
    boolean isAd(UserListResponse.UserItem item) {
        return item.isAd();
    }

    @Override
    RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new FollowerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower_list, parent, false));
    }

    @Override
    void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        FollowerViewHolder followerHolder = (FollowerViewHolder) holder;
        UserListResponse.UserItem userItem = list.get(position);
        Glide.with(context).load(userItem.getProfile_photo())
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.ic_image_dp_placeholder)
                        .error(R.drawable.ic_image_dp_placeholder))
                .into(followerHolder.img_profile_photo);
        followerHolder.txt_user_name.setText(userItem.getUser_name());
        followerHolder.txt_user_full_name.setText(userItem.getFirst_name() + " " + userItem.getLast_name());

        // The checks run in order and the first match wins. The signed-in user's own row gets no
        // button, a pending change shows only the progress, an is_follow of "1" shows Following,
        // and any other value shows Follow. The row's user id must be non-null, since
        // equalsIgnoreCase is called on it.
        if (userItem.getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(context))) {
            followerHolder.btn_follow.setVisibility(View.GONE);
            followerHolder.btn_following.setVisibility(View.GONE);
            followerHolder.lout_animation_view_follow.setVisibility(View.GONE);
        } else if (userItem.isFollowLoading()) {
            followerHolder.btn_follow.setVisibility(View.GONE);
            followerHolder.btn_following.setVisibility(View.GONE);
            followerHolder.lout_animation_view_follow.setVisibility(View.VISIBLE);
        } else if ("1".equals(userItem.getIs_follow())) {
            followerHolder.lout_animation_view_follow.setVisibility(View.GONE);
            followerHolder.btn_follow.setVisibility(View.GONE);
            followerHolder.btn_following.setVisibility(View.VISIBLE);
        } else {
            followerHolder.lout_animation_view_follow.setVisibility(View.GONE);
            followerHolder.btn_follow.setVisibility(View.VISIBLE);
            followerHolder.btn_following.setVisibility(View.GONE);
        }

        // Listeners are reset on every bind, even on the own-user row whose buttons are hidden, so
        // a recycled row never reports the user it showed before; the position given is the one
        // captured at bind time.
        followerHolder.btn_follow.setOnClickListener(v -> followButtonClickListener.onFollowClick(position, userItem));
        followerHolder.btn_following.setOnClickListener(v -> unfollowButtonClickListener.onUnfollowClick(position, userItem));
        // A tap anywhere else on the row reports the same position and user to the item listener.
        followerHolder.itemView.setOnClickListener(v -> itemClickListener.onItemClick(position, userItem));
    }

    /**
     * Each view is looked up once when the row is made and reused on every bind.
     */
    static class FollowerViewHolder extends RecyclerView.ViewHolder {
        ImageView img_profile_photo;
        TextView txt_user_name, txt_user_full_name;
        MaterialButton btn_follow, btn_following;
        RelativeLayout lout_animation_view_follow;

        FollowerViewHolder(@NonNull View view) {
            super(view);
            img_profile_photo = view.findViewById(R.id.img_profile_photo);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_user_full_name = view.findViewById(R.id.txt_user_full_name);
            btn_follow = view.findViewById(R.id.btn_follow);
            btn_following = view.findViewById(R.id.btn_following);
            lout_animation_view_follow = view.findViewById(R.id.lout_animation_view_follow);
        }
    }
}
