/*
 * Closes the progress dialog of a report sent from UserProfileStickerFragment once the request
 * ends.
 */
package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileStickerReportCallback implements Callback<StatusResponse> {
    final UserProfileStickerFragment fragment;
    final ProgressDialog dialog;

    ProfileStickerReportCallback(UserProfileStickerFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {

        dialog.dismiss();
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // Any reply, whatever its status or body, shows the success toast; only onFailure skips
        // it.
        dialog.dismiss();
        Toast.makeText(fragment.activity, "Sticker wall report successfully", Toast.LENGTH_LONG).show();
    }
}
