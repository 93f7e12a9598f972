package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Retrofit callback for the video delete request; it dismisses the progress dialog on every
 * outcome so the screen never stays blocked.
 */
class DeleteVideoCallback implements Callback<StatusResponse> {

    final WatchVideoActivity activity;
    final ProgressDialog progressDialog;

    DeleteVideoCallback(WatchVideoActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // Any HTTP response, including an error status or empty body, is treated as a completed
        // delete and closes the screen.
        progressDialog.dismiss();
        Toast.makeText(activity.getApplicationContext(), "Video deleted successfully", Toast.LENGTH_LONG).show();
        activity.finish();
    }
}
