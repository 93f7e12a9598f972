/*
 * Shows one sticker category, named and identified by the catName and catId intent extras, as two
 * swipeable tabs, Stickers then Videos, each a fragment given the category id. When no purchase
 * payload is stored, the activity also loads interstitial ads. showInterstitial, reachable from
 * other code through the static instance, shows one only after a set number of calls.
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

import app.sticker.home.CategoryVideoFragment;
import app.sticker.home.CategoryStickerFragment;

import java.util.ArrayList;
import java.util.List;

public class StickerCategoryActivity extends AppCompatActivity
{
    /**
     * This holds the shown instance; it is cleared when that instance is destroyed, so getInstance
     * gives null before the first onCreate and after the last onDestroy.
     */
    private static StickerCategoryActivity instance;
    /**
     * Created only when no purchase payload is stored at onCreate, so it may be null;
     * showInterstitial checks for that before showing.
     */
    private InterstitialAd mInterstitialAd;

    public static StickerCategoryActivity getInstance()
    {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_category);
        instance = this;
        if (AppPreferences.getPayload(getApplication()) == null)
        {
            MobileAds.initialize(getApplicationContext(), getApplicationContext().getString(R.string.app_id_admob));
            mInterstitialAd = new InterstitialAd(getApplicationContext());
            mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_admob));
            // The test device id from resources is added to each request, here and when reloading
            // in showInterstitial.
            mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getApplicationContext().getString(R.string.test_device_id_admob)).build());
        }
        String catId = getIntent().getStringExtra("catId");
        String catName = getIntent().getStringExtra("catName");
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null)
        {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(catName);
        }

        // Find the tab layout that shows the tabs
        TabLayout tabLayout = findViewById(R.id.tabs);

        // Find the view pager that will allow the user to swipe between fragments
        ViewPager viewPager = findViewById(R.id.viewPager);

        // Create an adapter that knows which fragment should be shown on each page
        CategoryPagerAdapter adapter = new CategoryPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new CategoryStickerFragment(catId), "Stickers");
        adapter.addFragment(new CategoryVideoFragment(catId), "Videos");
        // Set the adapter onto the view pager
        viewPager.setAdapter(adapter);

        // Give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Setting it again on resume means that, with several instances open, getInstance returns
        // the one last brought to the front.
        instance = this;
    }

    @Override
    protected void onDestroy()
    {
        // Only the instance still held is cleared, so destroying an older screen leaves a newer
        // one's reference intact.
        if (instance == this)
        {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        if (id == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Pager adapter that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class CategoryPagerAdapter extends FragmentPagerAdapter
    {
        /**
         * Two parallel lists indexed by page position; addFragment keeps them the same length, and
         * every page must be added before the adapter is set on the pager.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        CategoryPagerAdapter(FragmentManager fm)
        {
            // Only the visible page is resumed; other created pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addFragment(Fragment fragment, String title)
        {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public Fragment getItem(int position)
        {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return mFragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Counts calls and shows an ad once the stored count equals StickerUtils.interstitialShowRate,
     * then resets the count and loads a fresh ad for next time. From a count of 0 with a rate of
     * 3, three calls raise it to 3 and the fourth shows the ad, so one ad appears every rate plus
     * one calls. Users with a saved purchase payload neither count nor see ads.
     */
    public void showInterstitial()
    {
        if (AppPreferences.getPayload(getApplicationContext()) == null)
        {
            if (AppPreferences.getInterstitialCount(getApplicationContext()) == StickerUtils.interstitialShowRate)
            {
                AppPreferences.setInterstitialCount(getApplicationContext(), 0);

                // If the previous ad has not finished loading, this turn shows nothing, but the
                // count is still reset.
                if (mInterstitialAd != null && mInterstitialAd.isLoaded())
                {
                    mInterstitialAd.show();
                }
                mInterstitialAd = new InterstitialAd(getApplicationContext());
                mInterstitialAd.setAdUnitId(getApplicationContext().getResources().getString(R.string.interstitial_admob));
                mInterstitialAd.loadAd(new AdRequest.Builder().addTestDevice(getApplicationContext().getString(R.string.test_device_id_admob)).build());
            } else
            {
                AppPreferences
                        .setInterstitialCount(getApplicationContext(), AppPreferences.getInterstitialCount(getApplicationContext()) + 1);
            }
        }
    }
}
