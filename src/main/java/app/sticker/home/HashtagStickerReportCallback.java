/*
 * Ends a report request made from a HashtagStickerFragment. Both outcomes dismiss the progress
 * dialog the caller passed in. Any HTTP response, whatever its status or body, also shows a long
 * success toast on the fragment's activity, while a failed call shows nothing.
 */
package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HashtagStickerReportCallback implements Callback<StatusResponse> {

    final HashtagStickerFragment fragment;
    final ProgressDialog progressDialog;

    HashtagStickerReportCallback(HashtagStickerFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        progressDialog.dismiss();
        Toast.makeText(fragment.activity, "Sticker wall report successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        progressDialog.dismiss();
    }
}
