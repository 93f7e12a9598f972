package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.tabs.TabLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.sticker.home.SearchStickerpackFragment;
import app.sticker.home.SearchUserFragment;
import app.sticker.home.SearchVideoFragment;
import app.sticker.home.SearchHashtagFragment;

import java.util.ArrayList;
import java.util.List;

public class DraneRelSearchActivity extends AppCompatActivity {


    private String mQuery;
    private TabLayout search_tabLayout;
    private SearchUserFragment searchTabUserFragment;
    private SearchStickerpackFragment tabStickerpackFragment;
    private SearchVideoFragment tabVideoFragment;
    private SearchHashtagFragment tabHashtagFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticko_store_search);

        search_tabLayout = findViewById(R.id.search_tabLayout);
        ViewPager search_viewPager = findViewById(R.id.search_viewPager);
        EditText edtSearch = findViewById(R.id.edittext_toolbar_search);

        ImageView imgBack = findViewById(R.id.search_menu_item);

        imgBack.setOnClickListener(v -> finish());

        searchTabUserFragment = new SearchUserFragment();
        tabStickerpackFragment = new SearchStickerpackFragment();
        tabHashtagFragment = new SearchHashtagFragment();
        tabVideoFragment = new SearchVideoFragment();
        // After a re-creation the pager shows the pages the fragment manager restored, so those
        // are the ones to add and to update.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SearchUserFragment) searchTabUserFragment = (SearchUserFragment) fragment;
            else if (fragment instanceof SearchStickerpackFragment) tabStickerpackFragment = (SearchStickerpackFragment) fragment;
            else if (fragment instanceof SearchHashtagFragment) tabHashtagFragment = (SearchHashtagFragment) fragment;
            else if (fragment instanceof SearchVideoFragment) tabVideoFragment = (SearchVideoFragment) fragment;
        }


        SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(searchTabUserFragment, "USER");
        adapter.addFragment(tabStickerpackFragment, "STICKER");
        adapter.addFragment(tabHashtagFragment, "HASHTAG");
        adapter.addFragment(tabVideoFragment, "VIDEO");

        search_viewPager.setAdapter(adapter);
        // Limit 3 with four pages keeps every tab alive, so the fragment fields used below always
        // refer to attached pages.
        search_viewPager.setOffscreenPageLimit(3);
        search_tabLayout.setupWithViewPager(search_viewPager);


        edtSearch.requestFocus();

        // Re-run the current query on the tab that becomes visible.
        search_viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The case numbers must follow the addFragment order in the adapter: user,
                // sticker, hashtag, video.
                switch (position) {
                    case 0:
                        searchTabUserFragment.onSearchTextUpdate(mQuery);
                        break;

                    case 1:
                        tabStickerpackFragment.onSearchTextUpdate(mQuery);
                        break;

                    case 2:
                        tabHashtagFragment.onSearchTextUpdate(mQuery);
                        break;

                    case 3:
                        tabVideoFragment.onSearchTextUpdate(mQuery);
                        break;

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });



        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mQuery = s.toString();

                // getSelectedTabPosition returns -1 when no tab is selected, which matches no case
                // and skips the update.
                switch (search_tabLayout.getSelectedTabPosition()) {
                    case 0:
                        searchTabUserFragment.onSearchTextUpdate(s.toString());
                        break;

                    case 1:
                        tabStickerpackFragment.onSearchTextUpdate(s.toString());
                        break;

                    case 2:
                        tabHashtagFragment.onSearchTextUpdate(s.toString());
                        break;

                    case 3:
                        tabVideoFragment.onSearchTextUpdate(s.toString());
                        break;
                }
            }


        });


        final TextView txtAdText = findViewById(R.id.txtAdText);
        final AdView mAdView = findViewById(R.id.adView);
        final LinearLayout llAd = findViewById(R.id.banner_container);

        // Without a payload a banner is requested and revealed only after loading, replacing the
        // placeholder text; with a payload the whole banner area is hidden.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {

            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));

            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);
                    mAdView.setPadding(3, 3, 3, 3);
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
            llAd.setVisibility(View.GONE);
        }

    }


    /**
     * Pages and titles are kept in two parallel lists, so addFragment must always add to both to
     * keep positions aligned.
     */
    public class SearchPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        SearchPagerAdapter(FragmentManager fm) {
            // Only the page on screen reaches the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        void addFragment(Fragment fragment, String title) {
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
}
