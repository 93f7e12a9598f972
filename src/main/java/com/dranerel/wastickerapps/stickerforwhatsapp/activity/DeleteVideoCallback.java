/*
 * Finishes a video delete request for WatchVideoActivity. Both outcomes dismiss the caller's
 * progress dialog; a confirmed delete also shows a toast and closes the video screen.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DeleteVideoCallback implements Callback<StatusResponse> {

    final WatchVideoActivity activity;
    final ProgressDialog progressDialog;

    DeleteVideoCallback(WatchVideoActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        // On a network or conversion failure the user stays on the video, with no message.
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // Only a 200 status is a completed delete that closes the screen.
        progressDialog.dismiss();
        if (response.body() != null && response.body().getStatus() == 200) {
            Toast.makeText(activity.getApplicationContext(), "Video deleted successfully", Toast.LENGTH_LONG).show();
            // Runs after the toast is queued; the application context lets the toast outlive the
            // closed activity.
            activity.finish();
        }
    }
}
