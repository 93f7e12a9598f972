/*
 * Lists users, each with a round profile photo, user name, full name and a follow control that has
 * three visible states. The holder's bind method picks the control state from the entry at that
 * position. The logged-in user's own row shows no control, and a row with a follow request in
 * progress shows a loading view. The remaining rows show Following or Follow, depending on the
 * is_follow value. Taps on either button report only the row position. The adapter reads the list
 * it was given, so changes to that list, such as the loading flag, appear once the caller notifies
 * the adapter.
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

import app.model.FollowerListResponse;

import java.util.List;

public class FollowUserAdapter extends RecyclerView.Adapter<FollowUserAdapter.FollowerViewHolder> {
    private List<FollowerListResponse.FollowUser> mData;
    private final OnFollowClickListener onFollowClickListner;
    private final OnFollowingClickListener onFollowingClickListner;
    private Context context;

    public FollowUserAdapter(Context context, List<FollowerListResponse.FollowUser> mData, OnFollowClickListener onFollowClickListener, OnFollowingClickListener onFollowingClickListener) {
        this.mData = mData;
        this.onFollowClickListner = onFollowClickListener;
        this.onFollowingClickListner = onFollowingClickListener;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }


    @Override
    public void onBindViewHolder(@NonNull FollowerViewHolder holder, int position) {


        holder.bind(onFollowClickListner, onFollowingClickListner, position);
    }


    /**
     * Ids are simply positions, so an id stays with a slot rather than with a user when the list
     * is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position makes every row its own view type. RecyclerView reuses a holder only
     * for the same type, so holders are never shared between positions and each position inflates
     * its own row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @NonNull
    @Override
    public FollowerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.item_follower_list,parent,false);
        return new FollowerViewHolder(view);
    }

    class FollowerViewHolder extends RecyclerView.ViewHolder {
        TextView txt_user_name, txt_user_full_name;
        ImageView img_profile_photo;
        MaterialButton btn_follow, btn_following;
        RelativeLayout lout_animation_view_follow;

        FollowerViewHolder(final View view) {
            super(view);
            txt_user_name = view.findViewById(R.id.txt_user_name);
            txt_user_full_name = view.findViewById(R.id.txt_user_full_name);
            btn_follow = view.findViewById(R.id.btn_follow);
            btn_following = view.findViewById(R.id.btn_following);
            img_profile_photo = view.findViewById(R.id.img_profile_photo);
            lout_animation_view_follow = view.findViewById(R.id.lout_animation_view_follow);
        }

        /**
         * Reads the entry at position from mData on each call instead of keeping it in the holder;
         * the listeners come from the adapter's fields.
         */
        void bind(OnFollowClickListener onFollowClickListener, OnFollowingClickListener onFollowingClickListener, int position) {
            Glide.with(context).load(mData.get(position).getProfile_photo())
                    .apply(new RequestOptions()
                            .circleCrop()
                            .placeholder(R.drawable.ic_image_dp_placeholder)
                            .error(R.drawable.ic_image_dp_placeholder))
                    .into(img_profile_photo);


            txt_user_name.setText(mData.get(position).getUser_name());
            // Plain string concatenation, so a missing first or last name appears as the text
            // null.
            String userFullName = mData.get(position).getFirst_name() + " " + mData.get(position).getLast_name();
            txt_user_full_name.setText(userFullName);
            // The order of checks matters. The own-user row wins over the loading flag, and the
            // loading flag wins over is_follow, so a pending request hides both buttons even for a
            // followed user. User ids are compared ignoring case.
            if (mData.get(position).getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(context))) {
                btn_follow.setVisibility(View.GONE);
                btn_following.setVisibility(View.GONE);
                lout_animation_view_follow.setVisibility(View.GONE);
            } else if (mData.get(position).isFollowLoading()) {
                btn_follow.setVisibility(View.GONE);
                btn_following.setVisibility(View.GONE);
                lout_animation_view_follow.setVisibility(View.VISIBLE);
            } else if (Integer.parseInt(mData.get(position).getIs_follow()) == 1) {
                lout_animation_view_follow.setVisibility(View.GONE);
                btn_follow.setVisibility(View.GONE);
                btn_following.setVisibility(View.VISIBLE);
            } else {
                lout_animation_view_follow.setVisibility(View.GONE);
                btn_follow.setVisibility(View.VISIBLE);
                btn_following.setVisibility(View.GONE);
            }

            // Handlers are set on every bind, even on the own-user row where both buttons are
            // hidden, and each captures the position as it was at bind time.
            btn_follow.setOnClickListener(view -> onFollowClickListener.onFollowClick(position));
            btn_following.setOnClickListener(view->onFollowingClickListener.onFollowingClick(position));


        }
    }

    public interface OnFollowClickListener {
        void onFollowClick(int position);
    }

    public interface OnFollowingClickListener {
        void onFollowingClick(int position);
    }
}
