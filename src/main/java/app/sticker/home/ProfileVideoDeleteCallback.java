/*
 * Ends an unpublish request sent from a UserProfileVideoFragment's delete dialog. onResponse first
 * makes the fragment's empty layout visible if the chosen shared video counter is zero, then
 * dismisses the progress dialog. onFailure only dismisses it.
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

/**
 * Finishes an unpublish request. The row and the counters were already updated before the request,
 * so this checks whether the list is now empty and shows the toast only on status 200.
 */
class ProfileVideoDeleteCallback implements Callback<StatusResponse> {

    final UserProfileVideoFragment fragment;
    final ProgressDialog progressDialog;

    ProfileVideoDeleteCallback(UserProfileVideoFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // fragment.type picks the counter: TYPE_ACTIVITY reads
        // UserProfileDetailsActivity.totalVideos and any other type reads
        // UserProfileFragment.totalVideos, the same counters the delete button decremented. This
        // check runs for every response, whatever its status or body.
        if (fragment.type == StickerUtils.TYPE_ACTIVITY) {
            if (UserProfileDetailsActivity.totalVideos==0){
                fragment.lout_nostickerpack.setVisibility(View.VISIBLE);
            }
        }else {
            if (UserProfileFragment.totalVideos==0){
                fragment.lout_nostickerpack.setVisibility(View.VISIBLE);
            }
        }

        progressDialog.dismiss();
        // A null body or any other status closes the dialog without a message.
        if (response.body() != null && response.body().getStatus() == 200)
            Toast.makeText(fragment.activity, "Video delete successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        progressDialog.dismiss();
    }
}
