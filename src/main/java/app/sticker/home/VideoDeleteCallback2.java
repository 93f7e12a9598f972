package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.model.StatusResponse;

import o.d;
import o.f_2;
import o.t;

/**
 * Closes the progress dialog however the delete request ends. The success toast is shown for any
 * HTTP response, whatever the status in its body.
 */
class VideoDeleteCallback2 implements f_2<StatusResponse> {
    final HomeFragment3 fragment;
    final ProgressDialog dialog;
    VideoDeleteCallback2(HomeFragment3 homeFragment, ProgressDialog dialog) {
        fragment = homeFragment;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(@NonNull d<StatusResponse> call, @NonNull t<StatusResponse> response) {
        dialog.dismiss();
        Toast.makeText(fragment.activity, "Video delete successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(@NonNull d<StatusResponse> call, @NonNull Throwable t) {
        // No message is shown on failure, and the row already removed from the list stays gone.
        dialog.dismiss();
    }
}
