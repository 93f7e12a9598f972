/*
 * Shows a list of eight FAQ questions and answers that expand when tapped, and a banner ad only
 * when AppPreferences returns no payload. prepareListData builds the list of question strings and
 * a map from each question to a one-item answer list, and both go to FaqListAdapter. Because of
 * that, prepareListData must run before the adapter is built. The toolbar's up arrow closes the
 * screen.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.ui.adapter.FaqListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FAQActivity extends AppCompatActivity {

    /**
     * Keyed by question text. If two question strings were equal, the later put would replace the
     * earlier answer list and the adapter would show the same answer for both.
     */
    private HashMap<String, List<String>> listDataChild;
    private List<String> listDataHeader;

    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        listDataHeader.add(getString(R.string.faq1));
        listDataHeader.add(getString(R.string.faq2));
        listDataHeader.add(getString(R.string.faq3));
        listDataHeader.add(getString(R.string.faq4));
        listDataHeader.add(getString(R.string.faq5));
        listDataHeader.add(getString(R.string.faq6));
        listDataHeader.add(getString(R.string.faq7));
        listDataHeader.add(getString(R.string.faq8));

        List<String> faqAnswer1 = new ArrayList<>();
        faqAnswer1.add(getString(R.string.faqanswer1));

        List<String> faqAnswer2 = new ArrayList<>();
        faqAnswer2.add(getString(R.string.faqanswer2));

        List<String> faqAnswer3 = new ArrayList<>();
        faqAnswer3.add(getString(R.string.faqanswer3));

        List<String> faqAnswer4 = new ArrayList<>();
        faqAnswer4.add(getString(R.string.faqanswer4));

        List<String> faqAnswer5 = new ArrayList<>();
        faqAnswer5.add(getString(R.string.faqanswer5));

        List<String> faqAnswer6 = new ArrayList<>();
        faqAnswer6.add(getString(R.string.faqanswer6));

        List<String> faqAnswer7 = new ArrayList<>();
        faqAnswer7.add(getString(R.string.faqanswer7));

        List<String> faqAnswer8 = new ArrayList<>();
        faqAnswer8.add(getString(R.string.faqanswer8));

        // Pairs questions and answers by position, so question n must be at index n-1 of
        // listDataHeader when these puts run.
        listDataChild.put(listDataHeader.get(0), faqAnswer1);
        listDataChild.put(listDataHeader.get(1), faqAnswer2);
        listDataChild.put(listDataHeader.get(2), faqAnswer3);
        listDataChild.put(listDataHeader.get(3), faqAnswer4);
        listDataChild.put(listDataHeader.get(4), faqAnswer5);
        listDataChild.put(listDataHeader.get(5), faqAnswer6);
        listDataChild.put(listDataHeader.get(6), faqAnswer7);
        listDataChild.put(listDataHeader.get(7), faqAnswer8);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("FAQs");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        ExpandableListView lvExp = findViewById(R.id.lvExp);

        // Must run before setAdapter, since it creates the two collections the adapter receives.
        prepareListData();

        lvExp.setAdapter(new FaqListAdapter(this, listDataHeader, listDataChild));

        final TextView txtAdText = findViewById(R.id.txtAdText);
        final AdView mAdView = findViewById(R.id.adView);
        final LinearLayout banner_container = findViewById(R.id.banner_container);
        // A null payload means ads are shown; any non-null value hides the ad and its container.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            // The request marks the device id from resources as a test device.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();

            mAdView.loadAd(adRequest);

            // The ad view is revealed, and the placeholder text hidden, only once an ad loads; if
            // loading fails the placeholder stays as it is.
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
            // Hiding the container as well as the ad view removes the space the banner would take.
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow reports android.R.id.home; finishing here returns to the previous
        // screen, and other items go to the default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
