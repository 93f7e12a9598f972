/*
 * Handles the reply to a profile save from EditProfileActivity. Every path shows the save menu
 * item again and hides the update progress bar, so the user can retry. The edit screen closes only
 * when the status is 200 and the message equals "success", ignoring case.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.view.View;
import android.widget.Toast;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class ProfileUpdateCallback implements Callback<StatusResponse> {

    final EditProfileActivity activity;

    ProfileUpdateCallback(EditProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<StatusResponse> call, Throwable t) {
        activity.btn_menu_save.setVisibility(View.VISIBLE);
        activity.pbUpdateProfile.setVisibility(View.GONE);
    }

    @Override
    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
        // Only this null-body case shows an error toast; the other failure paths below stay
        // silent.
        if (response.body() == null) {
            Toast.makeText(activity.getApplicationContext(), "There is some problem to update profile", Toast.LENGTH_SHORT).show();
            activity.btn_menu_save.setVisibility(View.VISIBLE);
            activity.pbUpdateProfile.setVisibility(View.GONE);
            return;
        }
        if (response.body().getStatus() == 200) {
            // A null message throws NullPointerException here. A 200 with any other message keeps
            // the screen open without a toast.
            if (response.body().getMsg().equalsIgnoreCase("success")) {
                Toast.makeText(activity.getApplicationContext(), "Profile update successfully", Toast.LENGTH_SHORT).show();
                activity.btn_menu_save.setVisibility(View.VISIBLE);
                activity.pbUpdateProfile.setVisibility(View.GONE);
                activity.finish();
            } else {
                activity.btn_menu_save.setVisibility(View.VISIBLE);
                activity.pbUpdateProfile.setVisibility(View.GONE);
            }
        } else if (response.body().getStatus() == 401) {
            activity.btn_menu_save.setVisibility(View.VISIBLE);
            activity.pbUpdateProfile.setVisibility(View.GONE);
        } else {
            activity.btn_menu_save.setVisibility(View.VISIBLE);
            activity.pbUpdateProfile.setVisibility(View.GONE);
        }
    }
}
