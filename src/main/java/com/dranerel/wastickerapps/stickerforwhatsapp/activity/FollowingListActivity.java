package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.os.Bundle;

import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import app.model.UserListResponse;

import retrofit2.Call;

/**
 * The users a profile follows (extra "userId"), page by page, with follow and unfollow buttons on
 * each row: FollowerListActivity's screen, on its layout, for getFollowingList.
 */
public class FollowingListActivity extends FollowerListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title is set after super.onCreate, so it replaces whatever the parent set.
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Following");
        }
    }

    @Override
    Call<UserListResponse> requestPage(String page) {
        return ApiClient.getClient(getApplicationContext()).create(ApiService.class)
                .getFollowingList(AppPreferences.getStickerTocken(getApplicationContext()),
                        getIntent().getStringExtra("userId"),
                        AppPreferences.getLoginUserID(getApplicationContext()),
                        page);
    }
}
