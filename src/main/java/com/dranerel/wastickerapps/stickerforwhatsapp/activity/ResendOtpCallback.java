/*
 * Handles the reply to a resend-OTP request from EmailVerificationActivity. A 200 status resets
 * the views and shows a toast naming activity.email. A network failure, null body, 401 or 404 also
 * resets the views and then shows txtError with the wrong_otp string. The reset hides the progress
 * bar and shows the verify button and third placeholder text. Any other status returns without
 * touching the views.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.view.View;
import android.widget.Toast;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ResendOtpCallback implements Callback<StatusResponse> {

    final EmailVerificationActivity activity;

    ResendOtpCallback(EmailVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        activity.pbVerifyEmail.setVisibility(View.GONE);
        activity.btn_verify.setVisibility(View.VISIBLE);
        activity.txt_place_holder_email_verification3.setVisibility(View.VISIBLE);
        activity.txtError.setVisibility(View.VISIBLE);
        activity.txtError.setText(activity.getString(R.string.wrong_otp));
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // A null body, returned for non-2xx HTTP replies, goes the same way as 401 and 404: reset
        // here, then the error text at the end.
        if (response.body() == null) {
            activity.pbVerifyEmail.setVisibility(View.GONE);
            activity.btn_verify.setVisibility(View.VISIBLE);
            activity.txt_place_holder_email_verification3.setVisibility(View.VISIBLE);
        } else if (response.body().getStatus() == 200) {
            activity.pbVerifyEmail.setVisibility(View.GONE);
            activity.btn_verify.setVisibility(View.VISIBLE);
            activity.txt_place_holder_email_verification3.setVisibility(View.VISIBLE);
            Toast.makeText(activity.getApplicationContext(), "OTP sent on " + activity.email + " successfully", Toast.LENGTH_SHORT).show();
            // Returning here keeps the error text at the end from showing after a successful
            // resend.
            return;
        } else if (response.body().getStatus() == 401) {
            activity.pbVerifyEmail.setVisibility(View.GONE);
            activity.btn_verify.setVisibility(View.VISIBLE);
            activity.txt_place_holder_email_verification3.setVisibility(View.VISIBLE);
        } else if (response.body().getStatus() == 404) {
            activity.pbVerifyEmail.setVisibility(View.GONE);
            activity.txt_place_holder_email_verification3.setVisibility(View.VISIBLE);
            activity.btn_verify.setVisibility(View.VISIBLE);
        } else {
            // Any status other than 200, 401 or 404 skips both the view reset and the error text,
            // so the progress bar stays as it was.
            return;
        }
        // This tail is reached only from the null-body, 401 and 404 branches.
        activity.txtError.setVisibility(View.VISIBLE);
        activity.txtError.setText(activity.getString(R.string.wrong_otp));
    }
}
