/*
 * Completes a change-email request made from a dialog in EmailVerificationActivity. The caller
 * passes in the dialog, a progress dialog, the email field, its input layout and the placeholder
 * text view, and this callback only updates those and the activity. When the message is "success"
 * it closes the dialog, keeps the typed email on the activity and in AppPreferences, and rewrites
 * the placeholder to show it. Otherwise the server's message becomes the field's error.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class UpdateEmailCallback implements Callback<StatusResponse> {

    final EmailVerificationActivity activity;
    /**
     * Cancelled only on success, so the user can correct the address after an error.
     */
    final DialogInterface dialog;
    final ProgressDialog progressDialog;
    final AppCompatEditText emailEditText;
    final TextView placeholderView;
    final TextInputLayout emailInputBox;

    UpdateEmailCallback(EmailVerificationActivity activity, DialogInterface dialog, ProgressDialog progressDialog, AppCompatEditText emailEditText, TextView placeholderView, TextInputLayout emailInputBox) {
        this.activity = activity;
        this.dialog = dialog;
        this.progressDialog = progressDialog;
        this.emailEditText = emailEditText;
        this.placeholderView = placeholderView;
        this.emailInputBox = emailInputBox;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        // A network failure leaves the edit dialog open with no message, so the user can try
        // again.
        progressDialog.dismiss();
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        if (response.body() != null) {
            // Success is decided by the message text, not the status code; a null message throws
            // NullPointerException.
            if (response.body().getMsg().equalsIgnoreCase("success")) {
                dialog.cancel();
                progressDialog.dismiss();
                // Read from the edit text when the reply arrives, so any edit made while the
                // request was pending is what gets saved.
                activity.email = emailEditText.getText().toString();
                AppPreferences.setUserEmail(activity.getApplicationContext(), activity.email);
                placeholderView.setText("Please enter the 6 digit code sent to : " + activity.email + ", If you do not receive your 6 digit code via email please check spam folder");
                Toast.makeText(activity.getApplicationContext(), "Email edit and sent new OTP sent on " + activity.email + " successfully", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
                // The server's message is shown unchanged under the email field.
                emailInputBox.setError(response.body().getMsg());
            }
        } else {
            progressDialog.dismiss();
        }
    }
}
