package app.sticker.home;

import android.app.ProgressDialog;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Closes the progress dialog after a sticker-wall report from CategoryStickerFragment, on both
 * outcomes. The success toast shows only for a reply whose body has status 200.
 */
class CategoryStickerReportCallback implements Callback<StatusResponse> {
    final CategoryStickerFragment fragment;
    final ProgressDialog dialog;

    CategoryStickerReportCallback(CategoryStickerFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.dialog = progressDialog;
    }

    @Override
    public void onResponse(@NonNull Call<StatusResponse> call, @NonNull Response<StatusResponse> response) {
        // The dialog is dismissed before the body is checked, so it closes even for a null body or
        // a non-200 status.
        this.dialog.dismiss();
        // A non-200 status gets no message, just as a failure does.
        if (response.body() != null && response.body().getStatus() == 200)
            Toast.makeText(this.fragment.activity, "Sticker wall report successfully", Toast.LENGTH_LONG).show();
    }

    /**
     * Failures only close the dialog and give the user no message.
     */
    @Override
    public void onFailure(@NonNull Call<StatusResponse> call, @NonNull Throwable throwable) {
        this.dialog.dismiss();
    }
}
