/*
 * Ends a report request made from a HashtagVideoFragment. Both outcomes dismiss the caller's
 * progress dialog. Any HTTP response, whatever its status or body, also shows a long success toast
 * on the fragment's activity, and a failed call shows no message.
 */
package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HashtagVideoReportCallback implements Callback<StatusResponse> {

    final HashtagVideoFragment fragment;
    final ProgressDialog progressDialog;

    HashtagVideoReportCallback(HashtagVideoFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        progressDialog.dismiss();
        Toast.makeText(fragment.activity, "Video wall report successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        progressDialog.dismiss();
    }
}
