/*
 * Handles the reply to a sticker wall report sent from WatchVideoActivity. Both outcomes dismiss
 * the caller's progress dialog.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ReportStickerWallCallback implements Callback<StatusResponse> {

    final WatchVideoActivity activity;
    final ProgressDialog progressDialog;

    ReportStickerWallCallback(WatchVideoActivity activity, ProgressDialog progressDialog) {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        // On failure the dialog is dismissed and nothing is reported to the user.
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        progressDialog.dismiss();
        // Only a non-null body with status 200 shows the toast; other replies end quietly.
        if (response.body() != null && response.body().getStatus() == 200) {
            Toast.makeText(activity.getApplicationContext(), "Sticker wall report successfully", Toast.LENGTH_LONG).show();
        }
    }
}
