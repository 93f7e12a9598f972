package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.EndlessScrollListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.ui.adapter.FollowerListAdapter;
import app.model.UserListResponse;
import app.model.StatusResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

/**
 * The users a profile follows (extra "userId"), page by page, with follow and unfollow buttons on
 * each row: FollowerListActivity's screen, on its layout, for getFollowingList.
 */
public class FollowingListActivity extends AppCompatActivity {

    private FollowerListAdapter followingListAdapter;
    private ShimmerFrameLayout shimmer_view_container;
    private RecyclerView follower_listview;
    private ApiService apiService;
    private RelativeLayout lout_noconnection, lout_no_follow;
    private FollowerListAdapter.PaginationAdapterCallback paginationAdapterCallback;
    private boolean isLoading = false;
    private boolean isLastPage = false;
    private int currentPage = PAGE_START;

    private String userId;
    private FollowerListAdapter.FollowButtonClickListener followButtonClickListener;
    private FollowerListAdapter.UnfollowButtonClickListener unfollowButtonClickListener;
    private FollowerListAdapter.ItemClickListener itemClickListener;
    private retrofit2.Call<UserListResponse> call;
    private Integer AdCnt = 0;
    private static final int PAGE_START = 0;

    private List<UserListResponse.UserItem> dataArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Following");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        userId = getIntent().getStringExtra("userId");


        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        lout_noconnection = (RelativeLayout) findViewById(R.id.lout_noconnection);
        shimmer_view_container = (ShimmerFrameLayout) findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        lout_no_follow = (RelativeLayout) findViewById(R.id.lout_no_follow);
        MaterialButton btnNoConnToTry = (MaterialButton) findViewById(R.id.btn_noconnection_try_gain);

        followButtonClickListener = (position, followItem) -> followUser(position);
        unfollowButtonClickListener = (position, followItem) -> unFollowUser(position);
        itemClickListener = (position, userItem) -> {
            startActivity(new Intent(getApplicationContext(), UserProfileDetailsActivity.class)
                    .putExtra("userName", userItem.getUser_name())
                    .putExtra("userId", userItem.getUser_Id()));
        };
        btnNoConnToTry.setOnClickListener(view -> {
            loadFirstPage();
        });
        paginationAdapterCallback = () -> {
            loadNextPage();
        };

        follower_listview = (RecyclerView) findViewById(R.id.follower_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        follower_listview.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator followerItem = follower_listview.getItemAnimator();
        if (followerItem instanceof androidx.recyclerview.widget.SimpleItemAnimator) {
            ((androidx.recyclerview.widget.SimpleItemAnimator) followerItem).setSupportsChangeAnimations(false);
        }
        follower_listview.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                isLoading = true;
                currentPage += 1;
                loadNextPage();
            }

            @Override
            public boolean isLastPage() {
                return isLastPage;
            }

            @Override
            public boolean isLoading() {
                return isLoading;
            }
        });

        TextView txtAdText = findViewById(R.id.txtAdText);
        AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);

        if (AppPreferences.getPayload(getApplicationContext()) == null){
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();

            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);
                    mAdView.setPadding(3, 3, 3, 3); // left, top, right, bottom
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }
        loadFirstPage();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void followUser(int position) {
        dataArrayList.get(position).setFollowLoading(true);
        follower_listview.post(() -> {
            followingListAdapter.notifyItemChanged(position);
        });
        apiService.followUser(AppPreferences.getStickerTocken(getApplicationContext()),
                AppPreferences.getLoginUserID(getApplicationContext()),
                dataArrayList.get(position).getUser_Id())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getStatus() == 200) {
                                AppPreferences.setFollowUserCount(getApplicationContext(),
                                        AppPreferences.getFollowUserCount(getApplicationContext()) + 1);
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("1");
                                follower_listview.post(() -> {
                                    followingListAdapter.notifyItemChanged(position);
                                });
                            } else if (response.body().getStatus() == 401) {
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("0");
                                follower_listview.post(() -> {
                                    followingListAdapter.notifyItemChanged(position);
                                });
                            } else if (response.body().getStatus() == 404) {
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("0");
                                follower_listview.post(() -> {
                                    followingListAdapter.notifyItemChanged(position);
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {
                        dataArrayList.get(position).setFollowLoading(false);
                        dataArrayList.get(position).setIs_follow("0");
                        follower_listview.post(() -> {
                            followingListAdapter.notifyItemChanged(position);
                        });
                    }
                });
    }

    private void unFollowUser(int position) {
        dataArrayList.get(position).setFollowLoading(true);
        follower_listview.post(() -> {
            followingListAdapter.notifyItemChanged(position);
        });
        apiService.unfollowUser(AppPreferences.getStickerTocken(getApplicationContext()),
                AppPreferences.getLoginUserID(getApplicationContext()),
                dataArrayList.get(position).getUser_Id())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(retrofit2.Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getStatus() == 200) {
                                AppPreferences.setFollowUserCount(getApplicationContext(),
                                        AppPreferences.getFollowUserCount(getApplicationContext()) - 1);
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("0");
                                follower_listview.post(() -> {
                                    followingListAdapter.notifyItemChanged(position);
                                });
                            } else if (response.body().getStatus() == 401) {
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("1");
                                follower_listview.post(() -> {
                                    followingListAdapter.notifyItemChanged(position);
                                });
                            } else if (response.body().getStatus() == 404) {
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("1");
                                follower_listview.post(() -> {
                                    followingListAdapter.notifyItemChanged(position);
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(retrofit2.Call<StatusResponse> call, Throwable t) {
                        dataArrayList.get(position).setFollowLoading(false);
                        dataArrayList.get(position).setIs_follow("1");
                        follower_listview.post(() -> {
                            followingListAdapter.notifyItemChanged(position);
                        });
                    }
                });
    }


    private void loadNextPage() {
        call = apiService.getFollowingList(
                AppPreferences.getStickerTocken(getApplicationContext()),
                userId,
                AppPreferences.getLoginUserID(getApplicationContext()),
                String.valueOf(currentPage));

        call.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<UserListResponse> call, Response<UserListResponse> response) {
                if (response.body() != null) {
                    int statuscode = response.body().getStatus();
                    if (statuscode == 200) {
                        followingListAdapter.removeLoadingFooter();
                        isLoading = false;
                        getData(response.body().getData().getRecords());
                        followingListAdapter.notifyItemInserted(dataArrayList.size() - 1);
                        int TotalPage = (int) Math.ceil((double) Integer.valueOf(
                                response.body().getData().getTotalRecords()) / (double) response.body().getData().getPerPageRecords()) - 1;
                        if (currentPage < TotalPage) {
                            followingListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    } else if (statuscode == 401) {
                        followingListAdapter.showRetry(true, "Problem to getting data");
                    } else if (statuscode == 404) {
                        followingListAdapter.showRetry(true, "Problem to getting data");
                    }
                } else {
                    followingListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UserListResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                followingListAdapter.showRetry(true, "Problem to getting data");
            }
        });

    }

    private void loadFirstPage() {
        dataArrayList.clear();
        AdCnt = 0;
        lout_noconnection.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        follower_listview.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();

        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        call = apiService.getFollowingList(AppPreferences.getStickerTocken(getApplicationContext()),
                userId,
                AppPreferences.getLoginUserID(getApplicationContext()),
                String.valueOf(currentPage));

        call.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(retrofit2.Call<UserListResponse> call, Response<UserListResponse> response) {
                if (response.body() != null) {
                    int statuscode = response.body().getStatus();
                    if (statuscode == 200) {

                        getData(response.body().getData().getRecords());

                        followingListAdapter = new FollowerListAdapter(FollowingListActivity.this, dataArrayList,
                                itemClickListener, paginationAdapterCallback, followButtonClickListener, unfollowButtonClickListener);
                        follower_listview.setAdapter(followingListAdapter);
                        int TotalPage = (int) Math.ceil((double) Integer.valueOf(response.body().getData().getTotalRecords()) / (double) response.body().getData().getPerPageRecords()) - 1;
                        if (currentPage < TotalPage) {
                            followingListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }

                        lout_noconnection.setVisibility(View.GONE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        follower_listview.setVisibility(View.VISIBLE);

                    } else if (statuscode == 401) {
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.VISIBLE);

                    } else if (statuscode == 404) {
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_no_follow.setVisibility(View.VISIBLE);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "There is problem to get following list", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(retrofit2.Call<UserListResponse> call, Throwable t) {
                t.printStackTrace();
                if (call.isCanceled()) {
                    return;
                }
                Toast.makeText(getApplicationContext(), "There is problem to get following list", Toast.LENGTH_SHORT).show();
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                lout_noconnection.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getData(List<UserListResponse.UserItem> response) {
        for (int i = 0; i < response.size(); i++) {
            AdCnt = AdCnt + 1;
            UserListResponse.UserItem userItem = new UserListResponse.UserItem();
            userItem.setFirst_name(response.get(i).getFirst_name());
            userItem.setLast_name(response.get(i).getLast_name());
            userItem.setUser_name(response.get(i).getUser_name());
            userItem.setIs_follow(response.get(i).getIs_follow());
            userItem.setUser_email(response.get(i).getUser_email());
            userItem.setProfile_photo(response.get(i).getProfile_photo());
            userItem.setUser_Id(response.get(i).getUser_Id());
            dataArrayList.add(userItem);
            if (AdCnt == 5) {
                if (AppPreferences.getPayload(getApplicationContext()) == null) {
                    UserListResponse.UserItem newRow = new UserListResponse.UserItem();
                    newRow.setAd(true);
                    dataArrayList.add(newRow);
                    AdCnt = 0; // Reset counter
                }
            }
        }
    }

}
