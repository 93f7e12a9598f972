/*
 * Closes the progress dialog shown while a video report is sent, and on any response shows a
 * success toast on the fragment's activity.
 */
package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeVideoReportCallback implements Callback<StatusResponse> {
    final HomeVideoFragment homeVideoFragment;
    final ProgressDialog progressDialog;

    HomeVideoReportCallback(HomeVideoFragment homeVideoFragment, ProgressDialog progressDialog) {
        this.homeVideoFragment = homeVideoFragment;
        this.progressDialog = progressDialog;


    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

        // Any response counts as success here, whatever its status or body. onFailure only
        // dismisses the dialog.
        progressDialog.dismiss();
        Toast.makeText(homeVideoFragment.activity, "Video wall report successfully", Toast.LENGTH_LONG).show();

    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {

        progressDialog.dismiss();

    }
}
