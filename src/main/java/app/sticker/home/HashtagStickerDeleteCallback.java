package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Closes the "Deleting video.." progress dialog once HashtagStickerFragment's unpublish request has
 * finished.
 */
class HashtagStickerDeleteCallback implements Callback<StatusResponse> {
    final HashtagStickerFragment fragment;
    final ProgressDialog dialog;

    HashtagStickerDeleteCallback(HashtagStickerFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {

        // A failed request only closes the dialog. The row already taken off the list stays off,
        // and no message is shown.
        dialog.dismiss();
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // The success toast is shown only for status 200; the row was already removed before the
        // request was sent.
        dialog.dismiss();
        // body() is checked for null first, so an empty reply closes the dialog without a toast.
        if (response.body() != null && response.body().getStatus() == 200)
            Toast.makeText(fragment.activity, "Video delete successfully", Toast.LENGTH_LONG).show();
    }
}
