package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import o.d;
import o.f_2;
import o.t;

/**
 * Closes the deleting progress dialog for HomeVideoFragment; the success toast shows for any
 * response status.
 */
class WallDeleteCallback2 implements f_2<StatusResponse> {

    final HomeVideoFragment fragment;
    final ProgressDialog dialog;

    WallDeleteCallback2(HomeVideoFragment pHomeVideoFragment, ProgressDialog pProgressDialog) {
        fragment = pHomeVideoFragment;
        dialog = pProgressDialog;

    }

    @Override
    public void onResponse(d<StatusResponse> call, t<StatusResponse> response) {

        dialog.dismiss();
        Toast.makeText(fragment.activity, "Video delete successfully", Toast.LENGTH_LONG).show();
    }

    /**
     * On failure the dialog closes silently; nothing restores the removed item.
     */
    @Override
    public void onFailure(d<StatusResponse> call, Throwable th) {
        dialog.dismiss();

    }
}
