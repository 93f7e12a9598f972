/*
 * Retrofit callback for a delete request started from CategoryStickerFragment; it closes the given
 * progress dialog whichever way the call ends.
 */
package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CategoryStickerDeleteCallback implements Callback<StatusResponse> {
    final CategoryStickerFragment fragment;
    final ProgressDialog dialog;
    CategoryStickerDeleteCallback(CategoryStickerFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
        // Any HTTP response counts as success here. The body's status is not checked before the
        // success toast, which uses the fragment's activity as its context.
        dialog.dismiss();
        Toast.makeText(fragment.activity, "Video delete successfully", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable t) {
        // Network or conversion failures only close the dialog, and no message is shown.
        dialog.dismiss();
    }
}
