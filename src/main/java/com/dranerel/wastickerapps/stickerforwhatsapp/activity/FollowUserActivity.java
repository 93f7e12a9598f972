/*
 * Lists the top users from getTopUsers and lets the user follow or unfollow each one before moving
 * on. The adapter calls followUser or unFollowUser with a row position. Each one marks the row as
 * loading and sends the request. When the reply comes, it clears loading and sets the follow flag
 * to the new state on a 200 status, or back to the old state otherwise. All row changes go through
 * setFollowState, which posts the row refresh to the list.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.FollowerListResponse;
import app.model.StatusResponse;
import app.ui.adapter.FollowUserAdapter;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Offers a new user the top users to follow; each follow or unfollow keeps the stored follow count
 * as FollowerListActivity does. Done goes on to the home screen.
 */
public class FollowUserActivity extends AppCompatActivity {

    private RecyclerView follow_user_listview;
    private ProgressBar pb_follow_user;
    private TextView txt_follow_user_error;
    private FollowUserAdapter followerAdapter;
    private ApiService apiService;
    /**
     * Shared with the adapter, which reports rows by position. Entries are only ever appended
     * here, never reordered, so a position keeps pointing at the same user.
     */
    private List<FollowerListResponse.FollowUser> dataArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follow_user);

        // This one ApiService serves both the list load and every follow request.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        follow_user_listview = findViewById(R.id.follow_user_listview);
        pb_follow_user = findViewById(R.id.pb_follow_user);
        txt_follow_user_error = findViewById(R.id.txt_follow_user_error);
        MaterialButton btn_follow_user_done = findViewById(R.id.btn_follow_user_done);

        follow_user_listview.setLayoutManager(new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false));
        // Method references hand the adapter the follow and unfollow actions; each takes the row
        // position.
        followerAdapter = new FollowUserAdapter(this, dataArrayList, this::followUser, this::unFollowUser);
        follow_user_listview.setAdapter(followerAdapter);

        btn_follow_user_done.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), DraneRelActivity.class));
            // finish takes this screen off the back stack, so pressing back from the home screen
            // does not return to the suggestions.
            finish();
        });

        loadTopUsers();
    }

    /**
     * Sends the stored token and the login user id. It is called once from onCreate, and the
     * results are appended to the list.
     */
    private void loadTopUsers() {
        apiService.getTopUsers(AppPreferences.getStickerTocken(getApplicationContext()),
                AppPreferences.getLoginUserID(getApplicationContext()))
                .enqueue(new Callback<FollowerListResponse>() {
                    @Override
                    public void onResponse(Call<FollowerListResponse> call, Response<FollowerListResponse> response) {
                        // The spinner is hidden in every outcome. The error text shows on a
                        // missing body, a null or non-200 status, or a network failure.
                        pb_follow_user.setVisibility(View.GONE);
                        if (response.body() != null && response.body().getStatus() != null && response.body().getStatus() == 200) {
                            dataArrayList.addAll(response.body().getData());
                            followerAdapter.notifyDataSetChanged();
                        } else {
                            txt_follow_user_error.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(Call<FollowerListResponse> call, Throwable t) {
                        pb_follow_user.setVisibility(View.GONE);
                        txt_follow_user_error.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void followUser(int position) {
        // The row shows loading straight away, and its follow flag stays as it was until the
        // server answers.
        setFollowState(position, true, null);
        apiService.followUser(AppPreferences.getStickerTocken(getApplicationContext()),
                AppPreferences.getLoginUserID(getApplicationContext()),
                dataArrayList.get(position).getUser_Id())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response.body() != null && response.body().getStatus() == 200) {
                            // The stored count changes only on a 200 status.
                            AppPreferences.setFollowUserCount(getApplicationContext(),
                                    AppPreferences.getFollowUserCount(getApplicationContext()) + 1);
                            // For example, a stored count of 4 becomes 5 and the row shows as
                            // followed. On any other status, or on a failure, the row goes back to
                            // "0", not followed.
                            setFollowState(position, false, "1");
                        } else {
                            setFollowState(position, false, "0");
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        setFollowState(position, false, "0");
                    }
                });
    }

    private void unFollowUser(int position) {
        setFollowState(position, true, null);
        apiService.unfollowUser(AppPreferences.getStickerTocken(getApplicationContext()),
                AppPreferences.getLoginUserID(getApplicationContext()),
                dataArrayList.get(position).getUser_Id())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response.body() != null && response.body().getStatus() == 200) {
                            // The mirror of followUser: a 200 status lowers the count by one, say
                            // from 5 to 4, and sets the row to "0"; otherwise the row stays "1".
                            AppPreferences.setFollowUserCount(getApplicationContext(),
                                    AppPreferences.getFollowUserCount(getApplicationContext()) - 1);
                            setFollowState(position, false, "0");
                        } else {
                            setFollowState(position, false, "1");
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        setFollowState(position, false, "1");
                    }
                });
    }

    /**
     * Puts the row in or out of its loading state; a null isFollow keeps the row's follow flag.
     */
    private void setFollowState(int position, boolean loading, String isFollow) {
        // The position must still point at the same user, which holds because dataArrayList is
        // only appended to.
        dataArrayList.get(position).setFollowLoading(loading);
        if (isFollow != null) {
            dataArrayList.get(position).setIs_follow(isFollow);
        }
        // Posted, as in FollowerListActivity, so the notify never runs inside a layout pass.
        follow_user_listview.post(() -> followerAdapter.notifyItemChanged(position));
    }
}
