/*
 * Completes a login request from LoginActivity and routes the user onward. Every error path
 * (network failure, null body, 401, 404, any other status) hides the progress bar, shows the login
 * button again and sets a message on both the email and password fields. On 200 the user's id,
 * name, email, country id, follower count and email-verified flag are saved to AppPreferences, and
 * the notification key is updated. One next activity is then chosen from those saved values, and
 * LoginActivity finishes.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.view.View;

import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.UserDetailResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class LoginCallback implements Callback<UserDetailResponse> {

    final LoginActivity activity;

    LoginCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call<UserDetailResponse> call, Throwable t) {
        activity.txtbx_login_email_layout.setError("Something wrong to get data");
        activity.txtbx_login_password_layout.setError("Something wrong to get data");
        activity.pbLogIn.setVisibility(View.GONE);
        activity.btn_login.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResponse(Call<UserDetailResponse> call, Response<UserDetailResponse> response) {
        // Retrofit gives a null body for non-2xx HTTP replies. Returning here keeps the status
        // checks below from calling getStatus on null.
        if (response.body() == null) {
            activity.txtbx_login_email_layout.setError("Something wrong to get data");
            activity.txtbx_login_password_layout.setError("Something wrong to get data");
            activity.pbLogIn.setVisibility(View.GONE);
            activity.btn_login.setVisibility(View.VISIBLE);
            return;
        }
        if (response.body().getStatus() == 200) {
            activity.pbLogIn.setVisibility(View.GONE);
            activity.btn_login.setVisibility(View.VISIBLE);
            AppPreferences.setLoginUserID(activity.getApplicationContext(), response.body().getData().getUser_Id());
            AppPreferences.setLoginUserName(activity.getApplicationContext(), response.body().getData().getUser_name());
            AppPreferences.setUserEmail(activity.getApplicationContext(), response.body().getData().getUser_email());
            AppPreferences.setCountryID(activity.getApplicationContext(), response.body().getData().getCountry_Id());
            // Both numbers arrive as strings. Integer.parseInt throws NumberFormatException on
            // null or non-numeric text, which would stop the remaining saves and the navigation.
            AppPreferences.setFollowUserCount(activity.getApplicationContext(), Integer.parseInt(response.body().getData().getTotal_followers()));
            AppPreferences.setIsEmailVerified(activity.getApplicationContext(), Integer.parseInt(response.body().getData().getIs_email_verified()));
            activity.updateNotificationKey();
            Intent intent;

            // An unverified email, flag text "0", takes priority over the country and follower
            // checks.
            if (response.body().getData().getIs_email_verified().equalsIgnoreCase("0")) {
                intent = new Intent(activity.getApplicationContext(), EmailVerificationActivity.class);
                // These come from the response; the same values were just saved to preferences.
                intent.putExtra("userid", response.body().getData().getUser_Id());
                intent.putExtra("email", response.body().getData().getUser_email());
                activity.startActivity(intent);
            } else if (AppPreferences.getCountryID(activity.getApplicationContext()).equalsIgnoreCase("") && AppPreferences.getFollowUserCount(activity.getApplicationContext()) == 0) {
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
                // Reached only with a non-empty country id and a non-zero follower count.
                activity.startActivity(new Intent(activity.getApplicationContext(), DraneRelActivity.class));
            }
            // LoginActivity closes on every 200 path, after the next screen has been started.
            activity.finish();
        } else if (response.body().getStatus() == 401) {
            activity.txtbx_login_email_layout.setError("Something wrong to get data");
            activity.txtbx_login_password_layout.setError("Something wrong to get data");
            activity.pbLogIn.setVisibility(View.GONE);
            activity.btn_login.setVisibility(View.VISIBLE);
        } else if (response.body().getStatus() == 404) {
            activity.txtbx_login_email_layout.setError("Invalid username or password");
            activity.txtbx_login_password_layout.setError("Invalid username or password");
            activity.pbLogIn.setVisibility(View.GONE);
            activity.btn_login.setVisibility(View.VISIBLE);
        } else {
            activity.txtbx_login_email_layout.setError("Something wrong to get data");
            activity.txtbx_login_password_layout.setError("Something wrong to get data");
            activity.pbLogIn.setVisibility(View.GONE);
            activity.btn_login.setVisibility(View.VISIBLE);
        }
    }
}
