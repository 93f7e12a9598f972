package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import o.d;
import o.f_2;
import o.t;

/**
 * Closes the progress dialog after an unpublish request from HashtagVideoFragment. The success
 * toast appears on any response, even a non-200 status.
 */
class WallDeleteCallback implements f_2<StatusResponse> {

    final HashtagVideoFragment fragment;
    final ProgressDialog progressDialog;

    WallDeleteCallback(HashtagVideoFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;

    }

    @Override
    public void onResponse(d<StatusResponse> call, t<StatusResponse> response) {
        progressDialog.dismiss();
        Toast.makeText(fragment.activity, "Video delete successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(d<StatusResponse> call, Throwable t) {
        progressDialog.dismiss();
    }
}
