package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for liking the post shown in WatchVideoActivity; the like is shown before the
 * reply (stored count plus one), so failure puts back the empty icon and the stored count.
 */
class LikeCallback implements Callback<StatusResponse> {

    final WatchVideoActivity activity;

    LikeCallback(WatchVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        activity.sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_border_black_24dp);
        String likes = StickerUtils.format(Integer.parseInt(activity.records.getPost_like()));
        activity.sticker_wall_likes.setText(String.format("%s Likes", likes));
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // A null body matches no branch, leaving the like icon unchanged.
        if (response.body() != null && response.body().getStatus() == 200) {
            activity.sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_done_24dp);
        } else if (response.body() != null && response.body().getStatus() == 401) {
            activity.sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            String likes = StickerUtils.format(Integer.parseInt(activity.records.getPost_like()));
            activity.sticker_wall_likes.setText(String.format("%s Likes", likes));
        } else if (response.body() != null && response.body().getStatus() == 404) {
            activity.sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_border_black_24dp);
            String likes = StickerUtils.format(Integer.parseInt(activity.records.getPost_like()));
            activity.sticker_wall_likes.setText(String.format("%s Likes", likes));
        }
    }
}
