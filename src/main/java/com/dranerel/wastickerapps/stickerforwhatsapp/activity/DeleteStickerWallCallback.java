/*
 * Finishes a sticker wall delete request for PostDetailsActivity. Both outcomes dismiss the
 * caller's progress dialog; a confirmed delete also closes the post screen with finish().
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteStickerWallCallback implements Callback<StatusResponse> {

    final PostDetailsActivity activity;
    final ProgressDialog progressDialog;

    DeleteStickerWallCallback(PostDetailsActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        // A network or conversion failure shows no message, and the user stays on the post after
        // the dialog goes away.
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // Only a 200 status shows the delete toast and closes the post screen.
        progressDialog.dismiss();
        if (response.body() != null && response.body().getStatus() == 200) {
            Toast.makeText(activity.getApplicationContext(), "Sticker wall delete successfully", Toast.LENGTH_LONG).show();
            // The toast is built from the application context, so it can stay on screen after this
            // activity closes.
            activity.finish();
        }
    }
}
