/*
 * Handles the end of a post delete started from UserProfileStickerFragment. The progress dialog
 * closes whatever the outcome, and onFailure does nothing else.
 */
package app.sticker.home;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileStickerDeleteCallback implements Callback<StatusResponse> {
    final UserProfileStickerFragment fragment;
    final ProgressDialog dialog;

    ProfileStickerDeleteCallback(UserProfileStickerFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {

        dialog.dismiss();
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

        // The fragment's type picks which sticker count is read: UserProfileDetailsActivity's or
        // UserProfileFragment's. When that count is 0, the empty layout is shown. This check runs
        // for every reply, before the status is looked at.
        if (fragment.type == StickerUtils.TYPE_ACTIVITY) {
            if (UserProfileDetailsActivity.totalStickers == 0) {
                fragment.lout_nostickerpack.setVisibility(View.VISIBLE);
            }
        } else {
            if (UserProfileFragment.totalStickers == 0) {
                fragment.lout_nostickerpack.setVisibility(View.VISIBLE);
            }
        }
        // Only a 200 status shows the success toast.
        dialog.dismiss();
        if (response.body() != null && response.body().getStatus() == 200)
            Toast.makeText(fragment.activity, "Sticker wall delete successfully", Toast.LENGTH_LONG).show();
    }
}
