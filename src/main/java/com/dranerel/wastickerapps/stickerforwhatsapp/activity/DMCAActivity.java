/*
 * Shows a DMCA notice page, loaded from the dmca_link string resource, in a WebView with a
 * progress bar that follows the page's load progress. ProgressChromeClient passes each progress
 * update to setValue, which moves the bar forward and hides it when loading completes. An ad
 * banner is requested only when AppPreferences.getPayload returns null; otherwise the ad view and
 * its container are hidden. The toolbar's up arrow finishes the activity.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

public class DMCAActivity extends AppCompatActivity {

    /**
     * Set up in onCreate and updated by setValue, which the chrome client calls while the page
     * loads.
     */
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle("DMCA Notice");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        mProgress = findViewById(R.id.progressBar);
        // The WebView reports progress from 0 to 100, so with a max of 100 a report of 45 fills
        // the bar to 45 percent.
        mProgress.setMax(100);
        mProgress.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        mProgress.setVisibility(View.VISIBLE);
        WebView mWebView = findViewById(R.id.webview);
        mWebView.loadUrl(getString(R.string.dmca_link));
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setWebChromeClient(new ProgressChromeClient());
        mWebView.setLongClickable(false);
        // The bar starts empty before any progress report arrives.
        mProgress.setProgress(0);

        // Returning false means this listener does not consume the long press.
        mWebView.setOnLongClickListener(view -> {
            return false;
        });

        TextView txtAdText = findViewById(R.id.txtAdText);
        AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);
        // Ads load only when no payload is stored; otherwise the ad view and its container become
        // GONE, so they take up no space in the layout.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Once an ad has loaded, it replaces the placeholder text, which is hidden.
                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);
                    mAdView.setPadding(3, 3, 3, 3);
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }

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
     * At 100 the bar is hidden and its value is left unchanged; any other value, such as 60, is
     * written to the bar.
     */
    public void setValue(int progress) {
        if (progress == 100) {
            mProgress.setVisibility(View.GONE);
        } else {
            this.mProgress.setProgress(progress);
        }
    }


    /**
     * Sends each WebView load progress value to the activity's setValue.
     */
    private class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }

}
