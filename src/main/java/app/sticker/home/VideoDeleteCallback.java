package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import o.d;
import o.f_2;
import o.t;

/**
 * Dismisses the progress dialog once the delete request ends; only a response, of any status,
 * shows the toast.
 */
class VideoDeleteCallback implements f_2<StatusResponse> {
    final CategoryVideoFragment categoryVideoFragment;
    final ProgressDialog dialog;

    VideoDeleteCallback(CategoryVideoFragment fragment, ProgressDialog progressDialog) {
        this.categoryVideoFragment = fragment;
        this.dialog = progressDialog;
    }

    @Override // o.f_2
    public void onFailure(d<StatusResponse> apiCall, Throwable throwable) {
        this.dialog.dismiss();
    }

    @Override // o.f_2
    public void onResponse(d<StatusResponse> apiCall, t<StatusResponse> response) {
        this.dialog.dismiss();
        // Duration 1 is Toast.LENGTH_LONG.
        Toast.makeText(this.categoryVideoFragment.activity, "Video delete successfully", 1).show();
    }
}
