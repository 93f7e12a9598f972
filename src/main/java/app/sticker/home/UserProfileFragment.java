/*
 * Loads the logged-in user's profile and fills a collapsing header with the photo, name, bio,
 * counts and a verified badge, then builds a two-tab pager of child fragments for that user's
 * sticker packs and videos. getProfileDetails runs when the view is created, on pull-to-refresh
 * and from the retry button. On each run it hides the content behind a shimmer until a 200, 401 or
 * 404 response, or a failure, picks which layout to show. The app bar state switches the toolbar
 * title between "Profile" and the loaded full name, and allows pull-to-refresh only while the bar
 * is expanded. The two count views and their totals are static and package-visible, so other
 * classes in this package can reach them.
 */
package app.sticker.home;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.tabs.TabLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.FollowerListActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.FollowingListActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.SettingsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppBarStateListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.UserProfileResponse;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserProfileFragment extends Fragment {
    /**
     * Static, so these views belong to the class rather than to one fragment instance, and each
     * onCreateView rebinds them to the newest layout.
     */
    @SuppressLint("StaticFieldLeak")
    static TextView user_profile_sticker_pack, user_profile_video_post;
    /**
     * Totals parsed from the last successful profile response; they feed the two count views.
     */
    static int totalStickers, totalVideos;
    private TextView user_profile_name, user_profile_username, user_profile_user_bio, user_profile_follower, user_profile_following;
    private ImageView user_profile_photo, user_profile_verified;
    private ShimmerFrameLayout shimmer_view_container;
    private LinearLayout mainLayout;

    private RelativeLayout lout_noconnection, lout_nouserfound;
    private ApiService apiService;
    private TabLayout tabs;
    private ViewPager viewPager;
    /**
     * Defaults to "Profile" until a response supplies first and last name. It is also the first
     * toolbar title and the title shown while the bar is collapsed.
     */
    private String userFullName = "Profile";
    private Activity activity;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Starts in the loading state, with tabs, pager, error layout and main content hidden, then
     * requests the details using the stored token and the logged-in user ID, which is sent in two
     * argument positions.
     */
    private void getProfileDetails() {
        tabs.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        lout_noconnection.setVisibility(View.GONE);
        shimmer_view_container.setVisibility(View.VISIBLE);
        mainLayout.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();

        apiService.getUserDetails(AppPreferences.getStickerTocken(activity), AppPreferences.getLoginUserID(activity),
                "", AppPreferences.getLoginUserID(activity)).enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                // Ends the refresh spinner on every response, whether or not it succeeded.
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                UserProfileResponse status = response.body();
                RelativeLayout relativeLayout;
                if (status != null) {
                    if (status.getStatus() == 200) {
                        tabs.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        // Glide is only called while the activity is usable, so a response that
                        // arrives after the screen has closed skips the photo.
                        if (isValidContextForGlide(activity))
                            Glide.with(activity).load(response.body().getData().getProfile_photo()).apply(new com.bumptech.glide.request.RequestOptions().circleCrop().placeholder(R.drawable.ic_image_dp_placeholder)
                                    .error(R.drawable.ic_image_dp_placeholder)).into(user_profile_photo);
                        // Example: first name "Ana" and last name "Ruiz" give "Ana Ruiz", which
                        // the app bar listener shows once the bar collapses.
                        userFullName = response.body().getData().getFirst_name() + " " + response.body().getData().getLast_name();
                        user_profile_name.setText(userFullName);
                        user_profile_username.setText(response.body().getData().getUser_name());
                        user_profile_user_bio.setText(response.body().getData().getUser_bio());
                        // The counts are parsed from the response; a value that is not a number
                        // throws and stops filling the rest of the header.
                        totalStickers = Integer.valueOf(response.body().getData().getTotalStickerPost());
                        totalVideos = Integer.valueOf(response.body().getData().getTotalVideoPost());
                        // The int totals are turned into longs for StickerUtils.format by way of
                        // their decimal text.
                        user_profile_sticker_pack.setText(StickerUtils.format(Long.valueOf("" + totalStickers)));
                        user_profile_video_post.setText(StickerUtils.format(Long.valueOf("" + totalVideos)));
                        user_profile_follower.setText(StickerUtils.format(Long.valueOf(response.body().getData().getFollowers())));
                        user_profile_following.setText(StickerUtils.format(Long.valueOf(response.body().getData().getFollowing())));
                        // The badge is hidden first so that a refresh clears a badge left from an
                        // earlier response; it is shown only when the flag parses to exactly 1.
                        user_profile_verified.setVisibility(View.GONE);
                        if (Integer.parseInt(response.body().getData().getIs_user_verified()) == 1)
                            user_profile_verified.setVisibility(View.VISIBLE);
                        lout_noconnection.setVisibility(View.GONE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        mainLayout.setVisibility(View.VISIBLE);
                        ProfilePagerAdapter adapter = null;
                        // Without a fragment manager the adapter stays null and the pager is left
                        // empty. The tabs are this fragment's children; on refresh the pager keeps
                        // the ones it holds, which load their lists again.
                        if (getFragmentManager() != null) {
                            // Each successful load builds a new adapter with new child fragments,
                            // both given the user ID from the response.
                            adapter = new ProfilePagerAdapter(getChildFragmentManager());
                            adapter.addFragment(new UserProfileStickerFragment(StickerUtils.TYPE_FRAGMENT, response.body().getData().getUser_Id()), "Stickers");
                            adapter.addFragment(new UserProfileVideoFragment(StickerUtils.TYPE_FRAGMENT, response.body().getData().getUser_Id()), "Videos");
                        }
                        viewPager.setAdapter(adapter);
                        return;
                    } else if (status.getStatus() == 401) {
                        tabs.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        relativeLayout = lout_noconnection;
                        relativeLayout.setVisibility(View.VISIBLE);
                        return;
                    } else if (status.getStatus() == 404) {
                        tabs.setVisibility(View.VISIBLE);
                        viewPager.setVisibility(View.VISIBLE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                        relativeLayout = lout_nouserfound;
                        relativeLayout.setVisibility(View.VISIBLE);
                        return;
                    }
                }
                // Reached for a null body or any other status: a toast plus the no-connection
                // layout.
                tabs.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                Toast.makeText(activity, "There are some problem to get user profile", Toast.LENGTH_SHORT).show();
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                relativeLayout = lout_noconnection;
                relativeLayout.setVisibility(View.VISIBLE);
            }

            // On a network failure, mainLayout stays hidden, the refresh spinner is stopped, and
            // the retry button in the no-connection layout can start another load.
            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                tabs.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                if (refreshLayout.isRefreshing()) refreshLayout.setRefreshing(false);
                Toast.makeText(activity, "There are some problem  to get user profile", Toast.LENGTH_SHORT).show();
                shimmer_view_container.stopShimmer();
                shimmer_view_container.setVisibility(View.GONE);
                lout_noconnection.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Returns false for a null context, and for an activity that is destroyed or finishing on API
     * 17 and up, where isDestroyed exists. Any other context, including an activity on older APIs,
     * counts as usable.
     */
    private boolean isValidContextForGlide(Context context) {
        if (context == null)
            return false;
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        View view = inflater.inflate(R.layout.fragment_user_profile, container, false);
        final Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle(userFullName);
        shimmer_view_container = view.findViewById(R.id.shimmer_view_container);
        mainLayout = view.findViewById(R.id.mainLayout);

        // The shimmer runs from the moment the view is built, and getProfileDetails starts it
        // again on each load.
        shimmer_view_container.startShimmer();
        apiService = ApiClient.getClient(activity).create(ApiService.class);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.colorAccent);
        // Pull-to-refresh reruns the whole profile load, which also rebuilds the pager.
        refreshLayout.setOnRefreshListener(this::getProfileDetails);

        AppBarLayout appBarLayout = view.findViewById(R.id.appBarLayout);
        user_profile_photo = view.findViewById(R.id.user_profile_photo);
        user_profile_name = view.findViewById(R.id.user_profile_name);
        user_profile_username = view.findViewById(R.id.user_profile_username);
        user_profile_user_bio = view.findViewById(R.id.user_profile_user_bio);
        user_profile_sticker_pack = view.findViewById(R.id.user_profile_sticker_pack);
        user_profile_video_post = view.findViewById(R.id.user_profile_video_post);
        user_profile_follower = view.findViewById(R.id.user_profile_follower);
        user_profile_following = view.findViewById(R.id.user_profile_following);
        user_profile_verified = view.findViewById(R.id.user_profile_verified);
        LinearLayout user_profile_btn_following = view.findViewById(R.id.lout_following);
        LinearLayout user_profile_btn_follower = view.findViewById(R.id.lout_follower);

        lout_nouserfound = view.findViewById(R.id.lout_nouserfound);
        ImageView user_profile_btn_settings = view.findViewById(R.id.btn_menu_settings);
        lout_noconnection = view.findViewById(R.id.lout_noconnection);
        MaterialButton btn_noconnection_try_gain = view.findViewById(R.id.btn_noconnection_try_gain);

        // Only the fully expanded and fully collapsed states change anything; in between, title
        // and refresh stay as they were. Turning refresh off while collapsed lets a downward
        // scroll expand the bar instead of starting a reload.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    toolbar.setTitle("Profile");
                    refreshLayout.setEnabled(true);
                } else if (state == State.COLLAPSED) {
                    toolbar.setTitle(userFullName);
                    refreshLayout.setEnabled(false);
                }
            }
        });

        tabs = view.findViewById(R.id.tabs);
        viewPager = view.findViewById(R.id.viewPager);

        // The tabs are linked before any adapter exists, and they take their titles from
        // getPageTitle once getProfileDetails sets the adapter.
        tabs.setupWithViewPager(viewPager);

        btn_noconnection_try_gain.setOnClickListener(v -> getProfileDetails());

        // The settings, following and follower buttons each start their activity and then ask for
        // an interstitial ad; the two list screens get the logged-in user's ID as "userId".
        user_profile_btn_settings.setOnClickListener(v -> {
            Intent intent = new Intent(activity, SettingsActivity.class);
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        });

        user_profile_btn_following.setOnClickListener(v -> {
            Intent intent = new Intent(activity, FollowingListActivity.class);
            intent.putExtra("userId", AppPreferences.getLoginUserID(activity));
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        });

        user_profile_btn_follower.setOnClickListener(v -> {
            Intent intent = new Intent(activity, FollowerListActivity.class);
            intent.putExtra("userId", AppPreferences.getLoginUserID(activity));
            startActivity(intent);
            DraneRelActivity.getInstance().showInterstitial();
        });

        // The first load is started only after every view and listener above is bound, because its
        // callbacks use all of them.
        getProfileDetails();
        return view;
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment appends to both together, so
     * index i of each always describes the same page.
     */
    public class ProfilePagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        ProfilePagerAdapter(FragmentManager manager) {
            // With this behaviour only the page on screen is moved to the resumed state; the other
            // pages are held at started.
            super(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance instead of creating a new one, so the order of
            // addFragment calls sets the tab order: stickers first, then videos.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
}
