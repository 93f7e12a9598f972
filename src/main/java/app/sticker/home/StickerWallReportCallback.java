package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import o.d;
import o.f_2;
import o.t;

/**
 * Closes the progress dialog when a sticker wall report finishes. A toast appears on any response,
 * even a non-200 status, and nothing is shown on failure.
 */
class StickerWallReportCallback implements f_2<StatusResponse> {

    final HomeStickerFragment fragment;
    final ProgressDialog progressDialog;

    StickerWallReportCallback(HomeStickerFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;

    }

    @Override
    public void onResponse(d<StatusResponse> call, t<StatusResponse> response) {
        progressDialog.dismiss();
        Toast.makeText(fragment.activity, "Sticker wall report successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(d<StatusResponse> call, Throwable t) {
        progressDialog.dismiss();
    }
}
