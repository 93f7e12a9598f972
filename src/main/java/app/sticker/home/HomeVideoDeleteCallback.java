/*
 * Handles the reply to a video delete request from HomeVideoFragment. Any reply, whatever its
 * status or body, closes the progress dialog and shows the delete toast, while a failed call only
 * closes the dialog.
 */
package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeVideoDeleteCallback implements Callback<StatusResponse> {

    final HomeVideoFragment fragment;
    final ProgressDialog dialog;

    HomeVideoDeleteCallback(HomeVideoFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;

    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

        dialog.dismiss();
        Toast.makeText(fragment.activity, "Video delete successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable th) {
        dialog.dismiss();

    }
}
