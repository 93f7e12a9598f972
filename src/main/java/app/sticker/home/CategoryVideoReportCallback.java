/*
 * Retrofit callback for a video report request: it closes the caller's progress dialog once the
 * call ends, and shows a confirmation toast on the fragment's activity when a response arrives.
 */
package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CategoryVideoReportCallback implements Callback<StatusResponse> {
    final CategoryVideoFragment categoryVideoFragment;
    final ProgressDialog dialog;

    CategoryVideoReportCallback(CategoryVideoFragment fragment, ProgressDialog progressDialog) {
        this.categoryVideoFragment = fragment;
        this.dialog = progressDialog;
    }

    @Override // retrofit2.Callback
    public void onFailure(Call<StatusResponse> apiCall, Throwable throwable) {
        this.dialog.dismiss();
    }

    @Override // retrofit2.Callback
    public void onResponse(Call<StatusResponse> apiCall, Response<StatusResponse> response) {
        this.dialog.dismiss();
        // The toast is shown for every response that arrives, without reading its HTTP code or
        // body status.
        Toast.makeText(this.categoryVideoFragment.activity, "Video wall report successfully", Toast.LENGTH_LONG).show();
    }
}
