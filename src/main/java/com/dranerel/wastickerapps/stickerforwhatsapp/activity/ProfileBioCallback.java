/*
 * Handles the reply to a profile bio submit from ProfileBioActivity. Every outcome hides the
 * progress bar and shows the submit button again. Only a 200 status also saves the activity's
 * countryID to AppPreferences and moves on, then closes the bio screen. It opens
 * FollowUserActivity when isFollowingAvalable is false and DraneRelActivity when it is true.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.view.View;

import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileBioCallback implements Callback<StatusResponse> {

    final ProfileBioActivity activity;

    ProfileBioCallback(ProfileBioActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        activity.pb_submit_profile_bio.setVisibility(View.GONE);
        activity.btn_submit_profile_bio.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // A null body comes from a non-2xx HTTP reply. It only re-enables the form, and the return
        // keeps getStatus from being called on null.
        if (response.body() == null) {
            activity.pb_submit_profile_bio.setVisibility(View.GONE);
            activity.btn_submit_profile_bio.setVisibility(View.VISIBLE);
            return;
        }
        if (response.body().getStatus() == 200) {
            activity.pb_submit_profile_bio.setVisibility(View.GONE);
            activity.btn_submit_profile_bio.setVisibility(View.VISIBLE);
            // If countryID is non-empty, the country checks in LoginCallback and VerifyOtpCallback
            // stop sending this user to ProfileBioActivity.
            AppPreferences.setCountryID(activity.getApplicationContext(), activity.countryID);
            Intent intent = !activity.isFollowingAvalable ? new Intent(activity.getApplicationContext(), FollowUserActivity.class) : new Intent(activity.getApplicationContext(), DraneRelActivity.class);
            activity.startActivity(intent);
            activity.finish();
        } else if (response.body().getStatus() == 401) {
            activity.pb_submit_profile_bio.setVisibility(View.GONE);
            activity.btn_submit_profile_bio.setVisibility(View.VISIBLE);
        } else {
            activity.pb_submit_profile_bio.setVisibility(View.GONE);
            activity.btn_submit_profile_bio.setVisibility(View.VISIBLE);
        }
    }
}
