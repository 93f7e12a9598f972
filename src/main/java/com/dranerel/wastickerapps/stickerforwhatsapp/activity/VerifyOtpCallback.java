/*
 * Handles the reply to an OTP check from EmailVerificationActivity. Failure, a null body, 401 and
 * any other status all hide the progress bar, show the verify button and display txtError with the
 * wrong_otp string, leaving the user on the code screen. A 200 status saves the email-verified
 * flag as 1 and picks the next screen from the saved country id and follower count. The routing
 * matches LoginCallback after its email check, and the verification screen then closes.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.view.View;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class VerifyOtpCallback implements Callback<StatusResponse> {

    final EmailVerificationActivity activity;

    VerifyOtpCallback(EmailVerificationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        activity.pbVerifyEmail.setVisibility(View.GONE);
        activity.btn_verify.setVisibility(View.VISIBLE);
        activity.txtError.setVisibility(View.VISIBLE);
        activity.txtError.setText(activity.getString(R.string.wrong_otp));
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // Retrofit's body is null for non-2xx HTTP replies; the return keeps getStatus below from
        // running on null.
        if (response.body() == null) {
            activity.pbVerifyEmail.setVisibility(View.GONE);
            activity.btn_verify.setVisibility(View.VISIBLE);
            activity.txtError.setVisibility(View.VISIBLE);
            activity.txtError.setText(activity.getString(R.string.wrong_otp));
            return;
        }
        if (response.body().getStatus() == 200) {
            activity.pbVerifyEmail.setVisibility(View.GONE);
            activity.btn_verify.setVisibility(View.VISIBLE);
            // LoginCallback writes this same flag from the server reply on each login, so this
            // local value holds until the next login.
            AppPreferences.setIsEmailVerified(activity.getApplicationContext(), 1);
            Intent intent;

            // Country id and follower count come from AppPreferences as last saved, for example by
            // LoginCallback, not from this response. Example: country "" and 0 followers opens
            // ProfileBioActivity with isFollowingAvalable false. Country "" and 2 followers opens
            // it with true. A set country and 0 followers opens FollowUserActivity. A set country
            // and 2 followers falls through to DraneRelActivity.
            if (AppPreferences.getCountryID(activity.getApplicationContext()).equalsIgnoreCase("") && AppPreferences.getFollowUserCount(activity.getApplicationContext()) == 0) {
                intent = new Intent(activity.getApplicationContext(), ProfileBioActivity.class);
                intent.putExtra("userid", AppPreferences.getLoginUserID(activity.getApplicationContext()));
                intent.putExtra("isFollowingAvalable", false);
                activity.startActivity(intent);
            } else if (AppPreferences.getCountryID(activity.getApplicationContext()).equalsIgnoreCase("") && AppPreferences.getFollowUserCount(activity.getApplicationContext()) != 0) {
                intent = new Intent(activity.getApplicationContext(), ProfileBioActivity.class);
                intent.putExtra("userid", AppPreferences.getLoginUserID(activity.getApplicationContext()));
                intent.putExtra("isFollowingAvalable", true);
                activity.startActivity(intent);
            } else if (!AppPreferences.getCountryID(activity.getApplicationContext()).equalsIgnoreCase("") && AppPreferences.getFollowUserCount(activity.getApplicationContext()) == 0) {
                intent = new Intent(activity.getApplicationContext(), FollowUserActivity.class);
                activity.startActivity(intent);
            } else {
                activity.startActivity(new Intent(activity.getApplicationContext(), DraneRelActivity.class));
            }
            // The verification screen closes after whichever next screen was started.
            activity.finish();
        } else if (response.body().getStatus() == 401) {
            activity.pbVerifyEmail.setVisibility(View.GONE);
            activity.btn_verify.setVisibility(View.VISIBLE);
            activity.txtError.setVisibility(View.VISIBLE);
            activity.txtError.setText(activity.getString(R.string.wrong_otp));
        } else {
            activity.pbVerifyEmail.setVisibility(View.GONE);
            activity.btn_verify.setVisibility(View.VISIBLE);
            activity.txtError.setVisibility(View.VISIBLE);
            activity.txtError.setText(activity.getString(R.string.wrong_otp));
        }
    }
}
