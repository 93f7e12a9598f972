/*
 * Shows another user's profile, found by the id or name passed in the launching intent, and lets
 * the logged-in user follow or unfollow that user. onCreate reads the extras, wires the views and
 * listeners, then calls getProfileDetails. That method's async request switches between the
 * shimmer, main, no-user and no-connection layouts, fills in the profile, and sets up a two-tab
 * pager whose fragments get the id returned by the server. followUser and unFollowUser share the
 * loading overlay and the two follow buttons, and each adjusts a follow count kept in
 * AppPreferences. The sticker and video counts and their TextViews are public statics, so they can
 * be reached without an instance.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppBarStateListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.sticker.home.UserProfileStickerFragment;
import app.sticker.home.UserProfileVideoFragment;
import app.model.StatusResponse;
import app.model.UserProfileResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileDetailsActivity extends AppCompatActivity {
    private ApiService apiService;
    private ImageView user_profile_photo,user_profile_verified;
    private TextView user_profile_name,user_profile_username,user_profile_user_bio,
              user_profile_follower,user_profile_following;
    /**
     * These static views point at the widgets of the most recently created instance of this
     * screen; each onCreate reassigns them.
     */
    @SuppressLint("StaticFieldLeak")
    public static TextView user_profile_sticker_pack,user_profile_video_post;

    private ViewPager viewPager;
    private TabLayout tabs;
    private ShimmerFrameLayout shimmer_view_container;
    private RelativeLayout lout_nouserfound,lout_noconnection,lout_animation_view_follow;
    private LinearLayout mainLayout;
    private SwipeRefreshLayout refreshLayout;
    /**
     * Empty strings are the defaults when an extra is absent, so the request can still be sent
     * with whichever of the two identifiers was supplied.
     */
    private String userId="",userName="";
    /**
     * Both totals are overwritten on each successful profile load and keep their last values
     * between loads.
     */
    public static int totalStickers=0,totalVideos=0;

    private MaterialButton user_profile_btn_follow,user_profile_btn_following;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile_details);

        // A missing extra leaves the field empty rather than null, so later string use such as the
        // equalsIgnoreCase check does not depend on the extra being present.
        if(getIntent().hasExtra("userId")){
            userId = getIntent().getStringExtra("userId");
        } else{
            userId = "";
        }

        if(getIntent().hasExtra("userName")){
            userName = getIntent().getStringExtra("userName");
        } else{
            userName = "";
        }

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(userName);
        setSupportActionBar(toolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        AppBarLayout appBarLayout = findViewById(R.id.appBarLayout);
        // Pull-to-refresh is only enabled while the app bar is fully expanded
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                switch (state) {
                    case EXPANDED:
                        refreshLayout.setEnabled(true);
                        break;
                    case COLLAPSED:
                        refreshLayout.setEnabled(false);
                        break;
                }
            }
        });
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        lout_nouserfound = findViewById(R.id.lout_nouserfound);
        mainLayout = findViewById(R.id.mainLayout);

        // The Retrofit service is built once per activity and reused by the profile, follow and
        // unfollow requests.
        apiService= ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        user_profile_photo = findViewById(R.id.user_profile_photo);
        user_profile_name = findViewById(R.id.user_profile_name);
        user_profile_username = findViewById(R.id.user_profile_username);
        user_profile_user_bio = findViewById(R.id.user_profile_user_bio);
        user_profile_sticker_pack = findViewById(R.id.user_profile_sticker_pack);
        user_profile_video_post = findViewById(R.id.user_profile_video_post);
        user_profile_follower = findViewById(R.id.user_profile_follower);
        user_profile_following = findViewById(R.id.user_profile_following);
        user_profile_verified = findViewById(R.id.user_profile_verified);

        lout_animation_view_follow = findViewById(R.id.lout_animation_view_follow);
        user_profile_btn_follow = findViewById(R.id.user_profile_btn_follow);
        user_profile_btn_following = findViewById(R.id.user_profile_btn_following);


        LinearLayout lout_following = findViewById(R.id.lout_following);
        LinearLayout lout_follower = findViewById(R.id.lout_follower);

        lout_noconnection = findViewById(R.id.lout_noconnection);
        MaterialButton btn_noconnection_try_gain = findViewById(R.id.btn_noconnection_try_gain);

        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // A pull re-runs the whole profile load; both response callbacks clear the spinner, so it
        // stops on success and on failure alike.
        refreshLayout.setOnRefreshListener(this::getProfileDetails);

        // Retry hides the no-connection panel and starts a fresh load, because getProfileDetails
        // resets the layouts before sending.
        btn_noconnection_try_gain.setOnClickListener(view -> getProfileDetails());

        user_profile_btn_follow.setOnClickListener(view -> followUser());

        user_profile_btn_following.setOnClickListener(view -> unFollowUser());

        tabs = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);
        // Tabs are linked before any adapter exists; their titles come from getPageTitle once the
        // adapter is attached after a successful load.
        tabs.setupWithViewPager(viewPager);

        // The lambda reads the userId field when tapped, not when created, so it passes the id the
        // server returned rather than a possibly empty intent value.
        lout_following.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FollowingListActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        });

        lout_follower.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), FollowerListActivity.class);
            intent.putExtra("userId", userId);
            startActivity(intent);
        });
        getProfileDetails();


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Both buttons are hidden and the animation is shown while the request is in flight, so the
     * user cannot tap again. Each outcome then shows exactly one button.
     */
    private void followUser(){
        lout_animation_view_follow.setVisibility(View.VISIBLE);
        user_profile_btn_follow.setVisibility(View.GONE);
        user_profile_btn_following.setVisibility(View.GONE);

        // Token and login id are read fresh on each call, so a later login change is picked up
        // without rebuilding the screen.
        String token = AppPreferences.getStickerTocken(getApplicationContext());
        String loginUserId = AppPreferences.getLoginUserID(getApplicationContext());

        Call<StatusResponse> call = apiService.followUser(token,loginUserId,userId);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                if(response.body()!=null)
                {
                    Integer status = response.body().getStatus();
                    if(status==200)
                    {
                        // Only a 200 changes the stored count; for example a stored 3 becomes 4,
                        // and the Following button replaces the overlay.
                        int count = AppPreferences.getFollowUserCount(getApplicationContext());
                        count = count+1;
                        AppPreferences.setFollowUserCount(getApplicationContext(),count);
                        lout_animation_view_follow.setVisibility(View.GONE);
                        user_profile_btn_follow.setVisibility(View.GONE);
                        user_profile_btn_following.setVisibility(View.VISIBLE);
                    } else if(status==401)
                    {
                        // A 401 restores the same UI as the other failures: the Follow button
                        // comes back so the user can try again.
                        lout_animation_view_follow.setVisibility(View.GONE);
                        user_profile_btn_follow.setVisibility(View.VISIBLE);
                        user_profile_btn_following.setVisibility(View.GONE);
                    } else
                    {
                        lout_animation_view_follow.setVisibility(View.GONE);
                        user_profile_btn_follow.setVisibility(View.VISIBLE);
                        user_profile_btn_following.setVisibility(View.GONE);
                    }
                } else
                {
                    // A null body means there is no status to read; the null throwable is harmless
                    // because onFailure here never reads it.
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                lout_animation_view_follow.setVisibility(View.GONE);
                user_profile_btn_follow.setVisibility(View.VISIBLE);
                user_profile_btn_following.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Mirrors followUser, but each failure path brings back the Following button, which is the
     * state before the tap.
     */
    private void unFollowUser(){
        lout_animation_view_follow.setVisibility(View.VISIBLE);
        user_profile_btn_follow.setVisibility(View.GONE);
        user_profile_btn_following.setVisibility(View.GONE);


        String token = AppPreferences.getStickerTocken(getApplicationContext());
        String loginUserId = AppPreferences.getLoginUserID(getApplicationContext());

        Call<StatusResponse> call = apiService.unfollowUser(token,loginUserId,userId);
        call.enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {

                if(response.body()!=null)
                {
                    Integer status = response.body().getStatus();
                    if(status==200)
                    {
                        // Success lowers the stored count by one, e.g. 4 becomes 3, and swaps in
                        // the Follow button.
                        int count = AppPreferences.getFollowUserCount(getApplicationContext());
                        count = count-1;
                        AppPreferences.setFollowUserCount(getApplicationContext(),count);
                        lout_animation_view_follow.setVisibility(View.GONE);
                        user_profile_btn_follow.setVisibility(View.VISIBLE);
                        user_profile_btn_following.setVisibility(View.GONE);
                    } else if(status==401)
                    {
                        lout_animation_view_follow.setVisibility(View.GONE);
                        user_profile_btn_follow.setVisibility(View.GONE);
                        user_profile_btn_following.setVisibility(View.VISIBLE);
                    } else
                    {
                        lout_animation_view_follow.setVisibility(View.GONE);
                        user_profile_btn_follow.setVisibility(View.GONE);
                        user_profile_btn_following.setVisibility(View.VISIBLE);
                    }
                } else
                {
                    onFailure(call, null);
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                lout_animation_view_follow.setVisibility(View.GONE);
                user_profile_btn_follow.setVisibility(View.GONE);
                user_profile_btn_following.setVisibility(View.VISIBLE);
            }
        });
    }

    private void getProfileDetails(){
        // Enters the loading state first: tabs, pager, error panel and main content are hidden
        // while the shimmer runs until a callback replaces it.
        tabs.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);

        lout_noconnection.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();

        String token = AppPreferences.getStickerTocken(getApplicationContext());
        String loginUserId = AppPreferences.getLoginUserID(getApplicationContext());

        // The target's id may be empty when only a name was passed. The login id is sent too, and
        // the response's is_follow flag depends on which viewer is asking.
        Call<UserProfileResponse> call = apiService.getUserDetails(token,userId,userName,loginUserId);
        call.enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                // The spinner is only running when the load came from a pull, so it is cleared
                // only in that case.
                if(refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                if(response.body()!=null){
                    Integer status = response.body().getStatus();
                    if(status==200){
                        tabs.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        // Glide is given the application context, so the image request is not
                        // bound to this activity's lifecycle; the placeholder is used both while
                        // loading and on error.
                        Glide.with(getApplicationContext())
                                .load(response.body().getData().getProfile_photo())
                                .apply(new RequestOptions()
                                        .circleCrop()
                                        .placeholder(R.drawable.ic_image_dp_placeholder)
                                        .error(R.drawable.ic_image_dp_placeholder))
                                .into(user_profile_photo);
                        // The server's id replaces the field, so follow, unfollow, the list
                        // screens, the own-profile check and the fragments all use a resolved id
                        // even when the screen was opened by name alone.
                        userId = response.body().getData().getUser_Id();
                        // The leading empty string forces string concatenation; a null first or
                        // last name would show as the text "null".
                        user_profile_name.setText(""+response.body().getData().getFirst_name()+" "+response.body().getData().getLast_name());
                        user_profile_username.setText(response.body().getData().getUser_name());
                        user_profile_user_bio.setText(response.body().getData().getUser_bio());
                        // The totals are stored in the static fields before display, and each int
                        // is widened to long for StickerUtils.format.
                        totalStickers = Integer.valueOf(response.body().getData().getTotalStickerPost());
                        totalVideos = Integer.valueOf(response.body().getData().getTotalVideoPost());

                        user_profile_sticker_pack.setText(StickerUtils.format(Long.valueOf(totalStickers)));
                        user_profile_video_post.setText(StickerUtils.format(Long.valueOf(totalVideos)));

                        user_profile_follower.setText(StickerUtils.format(Long.valueOf(response.body().getData().getFollowers())));
                        user_profile_following.setText(StickerUtils.format(Long.valueOf(response.body().getData().getFollowing())));

                        // The badge is reset to hidden first, so a refresh that returns an
                        // unverified user clears an earlier badge. The flag is text and must parse
                        // as an integer; only 1 shows it.
                        user_profile_verified.setVisibility(View.GONE);
                        if(Integer.parseInt(response.body().getData().getIs_user_verified())==1){
                            user_profile_verified.setVisibility(View.VISIBLE);
                        }


                        // is_follow equal to 1 means the viewer already follows this user, so
                        // Following (which unfollows on tap) is shown; any other number shows
                        // Follow.
                        if(Integer.parseInt(response.body().getData().getIs_follow())==1){
                            lout_animation_view_follow.setVisibility(View.GONE);
                            user_profile_btn_follow.setVisibility(View.GONE);
                            user_profile_btn_following.setVisibility(View.VISIBLE);
                        }else {
                            lout_animation_view_follow.setVisibility(View.GONE);
                            user_profile_btn_follow.setVisibility(View.VISIBLE);
                            user_profile_btn_following.setVisibility(View.GONE);
                        }

                        // No follow controls on the logged-in user's own profile
                        if(userId.equalsIgnoreCase(AppPreferences.getLoginUserID(getApplicationContext()))){
                            user_profile_btn_follow.setVisibility(View.GONE);
                            user_profile_btn_following.setVisibility(View.GONE);
                            lout_animation_view_follow.setVisibility(View.GONE);
                        }

                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);

                        lout_noconnection.setVisibility(View.GONE);



                        // A new adapter with fresh fragments is built on each successful load, so
                        // a refresh swaps in pages bound to the current userId.
                        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
                        adapter.addFragment(new UserProfileStickerFragment(StickerUtils.TYPE_ACTIVITY, userId), "Stickers");
                        adapter.addFragment(new UserProfileVideoFragment(StickerUtils.TYPE_ACTIVITY,userId), "Videos");
                        viewPager.setAdapter(adapter);

                    } else if(status!=404){
                        tabs.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);

                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_noconnection.setVisibility(View.VISIBLE);
                    } else if(status==404){
                        tabs.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);

                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        lout_nouserfound.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Retrofit gives a null body for non-2xx HTTP replies, so those get the toast
                    // and the retry panel.
                    tabs.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.VISIBLE);
                    Toast.makeText(getApplicationContext(),"There are some problem to fetch user profile",Toast.LENGTH_SHORT).show();
                    shimmer_view_container.stopShimmer();
                    shimmer_view_container.setVisibility(View.GONE);
                    lout_noconnection.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                // Network or conversion failures end in the same state as a null body: spinner
                // cleared, toast shown, retry panel visible.
                if(refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }
                tabs.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                Toast.makeText(getApplicationContext(),"There are some problem to fetch user profile",Toast.LENGTH_SHORT).show();
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                lout_noconnection.setVisibility(View.VISIBLE);
            }
        });
    }



    /**
     * Pages and titles are kept in two parallel lists, where index i in both refers to the same
     * tab. Every page must be added before the adapter is handed to the pager, because nothing
     * notifies the pager of later changes.
     */
    public class FragmentAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();


        FragmentAdapter(FragmentManager fm) {
            // With this behavior only the visible page reaches the resumed state; off-screen pages
            // are held at started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            // The page count is the number of fragments added, two as set up in getProfileDetails.
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            // The same fragment instances are returned each time, so each tab keeps the userId it
            // was built with.
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
