/*
 * Hosts a tab pager with a sticker-pack tab and a video tab for one hashtag, and runs this
 * screen's interstitial ads. onCreate stores the hashtag and this instance in static fields and
 * builds the pager with HashtagPagerAdapter. It also loads a first interstitial, but only when no
 * purchase payload is stored. showInterstitial counts calls in AppPreferences, shows the loaded ad
 * when the count reaches the rate, and then loads the next one.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.sticker.home.HashtagVideoFragment;
import app.sticker.home.HashtagStickerFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts the sticker-pack and video tabs of one hashtag (extra "Hashtag", kept in mHashtag for the
 * two tabs to read) and shows interstitials to users without a stored purchase payload.
 */
public class HashtagStickerPackActivity extends AppCompatActivity {

    /**
     * The hashtag of the last created instance, without its '#'; the tabs add it when they ask.
     */
    public static String mHashtag;
    /**
     * Set in every onCreate and never cleared, so getInstance returns the most recently created
     * instance, or null before the first one.
     */
    private static HashtagStickerPackActivity instance;
    /**
     * Stays null when a purchase payload is stored at creation; showInterstitial checks for null
     * before showing.
     */
    private InterstitialAd mInterstitialAd;

    public static HashtagStickerPackActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hashtag_sticker_pack);
        instance = this;
        mHashtag = getIntent().getStringExtra("Hashtag");
        if (AppPreferences.getPayload(getApplication()) == null) {
            // MobileAds is set up and the first ad requested only for users without a payload, so
            // paid users make no ad requests here.
            MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.app_id_admob));
            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_admob));
            // Loaded ahead of time so that it can be ready when showInterstitial reaches the rate.
            mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getApplicationContext().getString(R.string.test_device_id_admob)).build());
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle("#" + mHashtag);
        }

        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewPager);

        // Tabs follow the order of addFragment: index 0 is stickers and index 1 is videos.
        // setupWithViewPager then takes the tab titles from getPageTitle.
        HashtagPagerAdapter adapter = new HashtagPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new HashtagStickerFragment(), "Stickers");
        adapter.addFragment(new HashtagVideoFragment(), "Videos");
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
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
     * Pager adapter holding the two tabs and their titles, in insertion order.
     */
    public class HashtagPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        HashtagPagerAdapter(FragmentManager fm) {
            // With this behaviour only the visible tab is resumed; the other tab is held at
            // STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addFragment(Fragment fragment, String title) {
            // Each fragment and its title go in at the same index, which getItem and getPageTitle
            // both rely on.
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Shows an ad on the call where the stored count reaches interstitialShowRate, as
     * StickerCategoryActivity does; every other call adds one to the count.
     */
    public void showInterstitial() {
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            // If the rate were 3, the calls that see 0, 1 and 2 raise the count, and the fourth
            // call, seeing 3, resets it to 0 and shows the ad.
            if (AppPreferences.getInterstitialCount(getApplicationContext()) == StickerUtils.interstitialShowRate) {
                AppPreferences.setInterstitialCount(getApplicationContext(), 0);
                // If the ad has not finished loading, nothing is shown, but the count is still
                // reset.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
                    mInterstitialAd.show();
                }
                // A shown interstitial cannot be reused, so a fresh one is loaded.
                mInterstitialAd = new InterstitialAd(getApplicationContext());
                mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_admob));
                mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getApplicationContext().getString(R.string.test_device_id_admob)).build());
            } else {
                // The count is kept in AppPreferences rather than in this activity, so it carries
                // over from one instance to the next.
                AppPreferences.setInterstitialCount(getApplicationContext(), AppPreferences.getInterstitialCount(getApplicationContext()) + 1);
            }
        }
    }
}
