/*
 * Handles the reply to a sticker delete request started from HomeStickerFragment, which passes in
 * itself and the progress dialog it is showing.
 */
package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Closes the deleting progress dialog; a success toast shows only when the server answers status
 * 200.
 */
class HomeStickerDeleteCallback implements Callback<StatusResponse> {

    final HomeStickerFragment fragment;
    final ProgressDialog dialog;

    HomeStickerDeleteCallback(HomeStickerFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

        // The dialog is dismissed before the status check, so it closes on every reply, including
        // error codes and empty bodies.
        dialog.dismiss();
        if (response.body() != null && response.body().getStatus() == 200)
            Toast.makeText(fragment.activity, "Video delete successfully", Toast.LENGTH_LONG).show();
    }


    @Override
    public void onFailure(Call<StatusResponse> call, Throwable th) {
        dialog.dismiss();
    }
}
