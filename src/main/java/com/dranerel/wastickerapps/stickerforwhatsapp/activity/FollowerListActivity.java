/*
 * Shows a paged list of one profile's followers, with a follow or unfollow button on each row and
 * an ad row after every fifth user when no payload is stored. loadFirstPage clears the shared
 * list, resets the paging state and fetches page zero. On success it builds the adapter, which
 * later page loads, follow calls and unfollow calls all rely on. The EndlessScrollListener and the
 * adapter's retry callback lead to loadNextPage, which appends rows to the same list. followUser
 * and unFollowUser flag a row as loading, call the API, then set the row's follow state from the
 * reply.
 */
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
import androidx.recyclerview.widget.SimpleItemAnimator;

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

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FollowerListActivity extends AppCompatActivity {

    /**
     * Stays null until the first page loads with status 200, so follow, unfollow and next-page
     * callbacks only work after that.
     */
    private FollowerListAdapter followerListAdapter;
    private ShimmerFrameLayout shimmer_view_container;
    private RecyclerView follower_listview;
    private ApiService apiService;
    private RelativeLayout lout_noconnection, lout_no_follow;
    /**
     * Called by the adapter's retry control; it calls loadNextPage without advancing currentPage,
     * so the page that failed is requested again.
     */
    private FollowerListAdapter.PaginationAdapterCallback paginationAdapterCallback;
    /**
     * Set by the scroll listener before a next-page request and cleared only when that request
     * returns 200; while true, scrolling asks for nothing more.
     */
    private boolean isLoading = false;
    /**
     * Set once the page just loaded is the last one by the server's totals; loadFirstPage clears
     * it.
     */
    private boolean isLastPage = false;
    /**
     * Zero-based number of the last page requested, sent to the server as a string.
     */
    private int currentPage = PAGE_START;

    private String userId;
    private FollowerListAdapter.FollowButtonClickListener followButtonClickListener;
    private FollowerListAdapter.UnfollowButtonClickListener unfollowButtonClickListener;
    private FollowerListAdapter.ItemClickListener itemClickListener;
    /**
     * Holds the most recent list request, first page or next page.
     */
    private Call<UserListResponse> call;
    /**
     * Users added since the last ad row; it carries across page loads so the spacing of ads
     * continues over page boundaries.
     */
    private Integer AdCnt = 0;
    private static final int PAGE_START = 0;

    /**
     * Backing list shared with the adapter; ad rows sit among the user rows, so row positions
     * passed to the listeners index into this mixed list.
     */
    private List<UserListResponse.UserItem> dataArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_follower_list);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Follower");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // The profile whose followers are listed; requestPage sends it with the logged-in user's
        // id.
        userId = getIntent().getStringExtra("userId");


        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        lout_noconnection = findViewById(R.id.lout_noconnection);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        lout_no_follow = findViewById(R.id.lout_no_follow);
        MaterialButton btnNoConnToTry = findViewById(R.id.btn_noconnection_try_gain);

        // The adapter hands over the row position; the row item it also passes is ignored and the
        // row is read again from dataArrayList.
        followButtonClickListener = (position, followItem) -> followUser(position);
        unfollowButtonClickListener = (position, followItem) -> unFollowUser(position);
        // Opens the tapped user's profile, passing that user's name and id as extras.
        itemClickListener = (position, userItem) -> {
            startActivity(new Intent(getApplicationContext(), UserProfileDetailsActivity.class)
                    .putExtra("userName", userItem.getUser_name())
                    .putExtra("userId", userItem.getUser_Id()));
        };
        // The no-connection button restarts from page zero, discarding any rows already loaded.
        btnNoConnToTry.setOnClickListener(view -> {
            loadFirstPage();
        });
        paginationAdapterCallback = () -> {
            loadNextPage();
        };

        follower_listview = findViewById(R.id.follower_listview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getApplicationContext(), RecyclerView.VERTICAL, false);

        follower_listview.setLayoutManager(linearLayoutManager);
        /*--ANIMATION--*/
        RecyclerView.ItemAnimator itemAnimator = follower_listview.getItemAnimator();
        // Turns off the cross-fade that notifyItemChanged would play, so a row whose follow state
        // changes is redrawn in place.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The listener reads isLastPage and isLoading from this activity to decide whether
        // reaching the end of the list should load more.
        follower_listview.addOnScrollListener(new EndlessScrollListener(linearLayoutManager) {
            @Override
            protected void loadMoreItems() {
                // Set before the request starts so that further scroll events do not request the
                // same page twice.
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

        //Ads code
        if (AppPreferences.getPayload(getApplicationContext()) == null){
            // Ads are set up only when no payload is stored; otherwise the banner and its
            // container are hidden below.
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();

            mAdView.loadAd(adRequest);
            // Set an AdListener on the AdView to wait for the ad to load before displaying it
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The banner is shown only after an ad has loaded, and the placeholder text is
                    // then hidden.
                    mAdView.setVisibility(View.VISIBLE);
                    // Hide the text
                    txtAdText.setVisibility(View.GONE);
                    mAdView.setPadding(3, 3, 3, 3); // left, top, right, bottom
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }
        // Runs last, after the views, listeners and scroll listener are in place.
        loadFirstPage();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The row shows a loading state first. The request runs asynchronously, and every outcome
     * clears the flag and sets is_follow to "1" on success or "0" otherwise.
     */
    private void followUser(int position) {
        dataArrayList.get(position).setFollowLoading(true);
        // Posts the refresh to the list view's message queue instead of notifying the adapter
        // inside the click callback.
        follower_listview.post(() -> {
            followerListAdapter.notifyItemChanged(position);
        });
        // Sends the stored token, the logged-in user's id and the target row's user id.
        apiService.followUser(AppPreferences.getStickerTocken(getApplicationContext()),
                AppPreferences.getLoginUserID(getApplicationContext()),
                dataArrayList.get(position).getUser_Id())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getStatus() == 200) {
                                // The stored follow count changes only on a 200 status. Any other
                                // status, or a failure, resets the row to not followed without
                                // touching the count.
                                AppPreferences.setFollowUserCount(getApplicationContext(),
                                        AppPreferences.getFollowUserCount(getApplicationContext()) + 1);
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("1");
                                follower_listview.post(() -> {
                                    followerListAdapter.notifyItemChanged(position);
                                });
                            } else if (response.body().getStatus() == 401) {
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("0");
                                follower_listview.post(() -> {
                                    followerListAdapter.notifyItemChanged(position);
                                });
                            } else {
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("0");
                                follower_listview.post(() -> {
                                    followerListAdapter.notifyItemChanged(position);
                                });
                            }
                        } else {
                            // A reply with no body is handled like a network failure, so the row
                            // goes back to not followed.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        dataArrayList.get(position).setFollowLoading(false);
                        dataArrayList.get(position).setIs_follow("0");
                        follower_listview.post(() -> {
                            followerListAdapter.notifyItemChanged(position);
                        });
                    }
                });
    }

    /**
     * Mirrors followUser. On status 200 the stored follow count drops by one and the row becomes
     * "0". Any other status, an empty body or a failure puts the row back to "1".
     */
    private void unFollowUser(int position) {
        dataArrayList.get(position).setFollowLoading(true);
        follower_listview.post(() -> {
            followerListAdapter.notifyItemChanged(position);
        });
        apiService.unfollowUser(AppPreferences.getStickerTocken(getApplicationContext()),
                AppPreferences.getLoginUserID(getApplicationContext()),
                dataArrayList.get(position).getUser_Id())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response.body() != null) {
                            if (response.body().getStatus() == 200) {
                                // Example: a stored count of 12 becomes 11; the count is changed
                                // only on status 200.
                                AppPreferences.setFollowUserCount(getApplicationContext(),
                                        AppPreferences.getFollowUserCount(getApplicationContext()) - 1);
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("0");
                                follower_listview.post(() -> {
                                    followerListAdapter.notifyItemChanged(position);
                                });
                            } else if (response.body().getStatus() == 401) {
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("1");
                                follower_listview.post(() -> {
                                    followerListAdapter.notifyItemChanged(position);
                                });
                            } else {
                                dataArrayList.get(position).setFollowLoading(false);
                                dataArrayList.get(position).setIs_follow("1");
                                follower_listview.post(() -> {
                                    followerListAdapter.notifyItemChanged(position);
                                });
                            }
                        } else {
                            // An empty body falls through to onFailure, which restores the
                            // followed state.
                            onFailure(call, null);
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        dataArrayList.get(position).setFollowLoading(false);
                        dataArrayList.get(position).setIs_follow("1");
                        follower_listview.post(() -> {
                            followerListAdapter.notifyItemChanged(position);
                        });
                    }
                });
    }


    /**
     * The request for one page of the list: the profile's followers (FollowingListActivity asks for
     * the users it follows).
     */
    Call<UserListResponse> requestPage(String page) {
        // The page argument is the zero-based page number as text, for example "0" for the first
        // page.
        return apiService.getFollowerList(AppPreferences.getStickerTocken(getApplicationContext()),
                userId,
                AppPreferences.getLoginUserID(getApplicationContext()),
                page);
    }

    /**
     * Reads currentPage as it is; the scroll listener increments it beforehand, while the retry
     * callback does not.
     */
    private void loadNextPage() {
        call = requestPage(String.valueOf(currentPage));

        call.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {
                // Any status other than 200, an empty body or a failure shows the adapter's retry
                // footer and leaves isLoading set.
                if (response.body() != null) {
                    int statuscode = response.body().getStatus();
                    if (statuscode == 200) {
                        // The footer comes off before start is read and before new rows are added.
                        followerListAdapter.removeLoadingFooter();
                        isLoading = false;
                        // start is the first index of the new rows, so the range notification
                        // covers only what getData appends.
                        int start = dataArrayList.size();
                        getData(response.body().getData().getRecords());
                        // Every appended row, ad rows included, is announced as inserted.
                        followerListAdapter.notifyItemRangeInserted(start, dataArrayList.size() - start);
                        // Pages are numbered from zero, so one is subtracted from the page count.
                        // Example: "45" total records at 10 per page gives ceil(4.5)=5, minus 1 =
                        // 4, so pages 0 to 3 add a footer and page 4 sets isLastPage. Zero total
                        // records gives -1, so the first page is already the last.
                        int TotalPage = (int) Math.ceil((double) Integer.valueOf(
                                response.body().getData().getTotalRecords()) / (double) response.body().getData().getPerPageRecords()) - 1;
                        if (currentPage < TotalPage) {
                            followerListAdapter.addLoadingFooter();
                        } else {
                            isLastPage = true;
                        }
                    } else if (statuscode == 401) {
                        followerListAdapter.showRetry(true, "Problem to getting data");
                    } else {
                        followerListAdapter.showRetry(true, "Problem to getting data");
                    }
                } else {
                    followerListAdapter.showRetry(true, "Problem to getting data");
                }
            }

            @Override
            public void onFailure(Call<UserListResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancelled request returns without showing the retry footer.
                if (call.isCanceled()) {
                    return;
                }
                followerListAdapter.showRetry(true, "Problem to getting data");
            }
        });

    }

    /**
     * Resets everything for a fresh start: the rows, the ad counter, the paging flags and the page
     * number. The shimmer placeholder shows until the reply arrives.
     */
    private void loadFirstPage() {
        dataArrayList.clear();
        // Resetting here puts the first ad row after the fifth user of page zero.
        AdCnt = 0;
        lout_noconnection.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        follower_listview.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();

        isLoading = false;
        isLastPage = false;
        currentPage = PAGE_START;
        // Replaces any earlier request held in call.
        call = requestPage(String.valueOf(currentPage));

        call.enqueue(new Callback<UserListResponse>() {
            @Override
            public void onResponse(Call<UserListResponse> call, Response<UserListResponse> response) {
                if (response.body() != null) {
                    int statuscode = response.body().getStatus();
                    if (statuscode == 200) {

                        // Rows go into dataArrayList before the adapter is built on that same
                        // list.
                        getData(response.body().getData().getRecords());

                        // A new adapter is made on every successful first load, so a retry after
                        // an error also gets a fresh one.
                        followerListAdapter = new FollowerListAdapter(FollowerListActivity.this, dataArrayList,
                                itemClickListener, paginationAdapterCallback, followButtonClickListener, unfollowButtonClickListener);
                        follower_listview.setAdapter(followerListAdapter);
                        // Same page count as in loadNextPage; when page zero is the only page, no
                        // footer is added and scrolling loads nothing more.
                        int TotalPage = (int) Math.ceil((double) Integer.valueOf(response.body().getData().getTotalRecords()) / (double) response.body().getData().getPerPageRecords()) - 1;
                        if (currentPage < TotalPage) {
                            followerListAdapter.addLoadingFooter();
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
                        // A 404 shows the empty-followers layout instead of the no-connection one.
                        lout_no_follow.setVisibility(View.VISIBLE);
                    } else {
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.VISIBLE);
                    }
                } else {
                    // An empty body shows a toast and the no-connection layout, with the button
                    // that calls loadFirstPage again.
                    Toast.makeText(getApplicationContext(), "There is problem to get following list", Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<UserListResponse> call, Throwable t) {
                t.printStackTrace();
                // A cancelled request returns without a toast or any layout change.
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

    /**
     * Copies seven fields of each server item into a new UserItem and appends it to dataArrayList.
     * When AdCnt reaches 5 and no payload is stored, it also appends an ad row. Example: starting
     * from 0, a page of 8 users gives users 1 to 5, an ad row, then users 6 to 8, leaving AdCnt at
     * 3. The next page then places its ad after its second user.
     */
    private void getData(List<UserListResponse.UserItem> response) {
        for (int i = 0; i < response.size(); i++) {
            // Counted before the ad check, so the ad row comes right after the fifth user.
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
                    // The counter resets only when an ad row is added; if a payload is stored, it
                    // keeps rising past 5 and no later ad row is added.
                    AdCnt = 0; // Reset counter
                }
            }
        }
    }

}
