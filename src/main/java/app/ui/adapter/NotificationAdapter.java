/*
 * Specializes PagingAdapter for NotificationsResponse.Notification items. The base class decides
 * between ad, footer and item rows, and this class supplies the ad test, the item row's holder and
 * its binding. The screen's PaginationCallback is adapted to the base class's Runnable, so a retry
 * tap on the footer reaches retryPageLoad. Each bound row loads the sender's photo round-cropped
 * and, when the notification carries a thumbnail, the post's image.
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

import app.model.NotificationsResponse;

import java.util.List;

/**
 * The signed-in user's notifications: the sender's photo, the text and the post's thumbnail (none
 * for a follow), with ad rows and the paging footer. A tap on a row goes to the screen's listener.
 */
public class NotificationAdapter extends PagingAdapter<NotificationsResponse.Notification> {

    public interface OnItemClickListener {
        void onItemClick(int position, NotificationsResponse.Notification notification);
    }

    public interface PaginationCallback {
        void retryPageLoad();
    }

    private final OnItemClickListener onItemClickListener;

    public NotificationAdapter(Context context, List<NotificationsResponse.Notification> notificationList, OnItemClickListener onItemClickListener, PaginationCallback paginationCallback) {
        // The screen's list is handed to the base class by reference, so pages the screen appends
        // show up once it notifies the adapter.
        super(context, notificationList, paginationCallback::retryPageLoad);
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    boolean isAd(NotificationsResponse.Notification item) {
        return item.isAd();
    }

    @Override
    RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent) {
        return new NotificationViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notification_list, parent, false));
    }

    @Override
    void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        NotificationViewHolder notificationHolder = (NotificationViewHolder) holder;
        NotificationsResponse.Notification notification = list.get(position);
        // The same placeholder is used while loading and on error, so a missing or failing photo
        // still shows the default picture.
        Glide.with(context).load(notification.getProfile_photo())
                .apply(new RequestOptions()
                        .circleCrop()
                        .placeholder(R.drawable.ic_image_dp_placeholder)
                        .error(R.drawable.ic_image_dp_placeholder))
                .into(notificationHolder.img_profile_photo);
        notificationHolder.txt_notification.setText(notification.getNotification_text());
        // A null or empty thumbnail hides the image. Holders are reused, so the else branch must
        // set VISIBLE again on rows that were hidden before.
        if (notification.getPost_thumb() == null || notification.getPost_thumb().isEmpty()) {
            notificationHolder.img_post_thumb.setVisibility(View.GONE);
        } else {
            notificationHolder.img_post_thumb.setVisibility(View.VISIBLE);
            Glide.with(context).load(notification.getPost_thumb())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_sticker_wall_placeholder)
                            .error(R.drawable.ic_sticker_wall_placeholder))
                    .into(notificationHolder.img_post_thumb);
        }
        // Reports the position this bind was made for, together with the notification object.
        notificationHolder.itemView.setOnClickListener(v -> onItemClickListener.onItemClick(position, notification));
    }

    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        ImageView img_profile_photo, img_post_thumb;
        TextView txt_notification;

        NotificationViewHolder(@NonNull View view) {
            super(view);
            img_profile_photo = view.findViewById(R.id.img_profile_photo);
            img_post_thumb = view.findViewById(R.id.img_post_thumb);
            txt_notification = view.findViewById(R.id.txt_notification);
        }
    }
}
