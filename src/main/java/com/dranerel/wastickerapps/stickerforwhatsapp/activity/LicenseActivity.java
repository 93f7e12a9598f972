/*
 * Shows the license page from a string resource in a WebView, with a black progress bar that the
 * WebView's chrome client drives through setValue until loading completes. When no payload is
 * stored in AppPreferences it also loads a banner ad, which is revealed only once it arrives;
 * otherwise the ad and its container are hidden. The toolbar's up arrow closes the screen.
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

public class LicenseActivity extends AppCompatActivity {

    /**
     * Assigned in onCreate before the WebView gets its chrome client, so setValue always sees a
     * non-null bar.
     */
    private ProgressBar mProgress;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null){
            toolbar.setTitle("License");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }


        mProgress = findViewById(R.id.progressBar);
        mProgress.setMax(100);
        // SRC_IN keeps the drawable's shape but paints it black.
        mProgress.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        mProgress.setVisibility(View.VISIBLE);

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(getString(R.string.license_link));
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(new ProgressWebChromeClient());
        webView.setLongClickable(false);
        // Starts the bar at zero; later values come only from onProgressChanged.
        mProgress.setProgress(0);
        webView.setOnLongClickListener(v -> {
            return false;
        });


        /**
         * AD Layout
         */
        final TextView txtAdText = findViewById(R.id.txtAdText);
        final AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);


        // A stored payload turns ads off; a null one means ads are shown.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            AdRequest adRequest = new AdRequest.Builder().
                    addTestDevice(getString(R.string.test_device_id_admob)).
                    build();
            mAdView.loadAd(adRequest);
            // The ad view stays as the layout defines it until an ad loads; then the ad is shown
            // and the placeholder text is removed.
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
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

    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // android.R.id.home is the id of the toolbar's up arrow, enabled above.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Progress 40 sets the bar to 40 of 100; progress 100 hides the bar instead of filling it.
     */
    public void setValue(int progress) {
        if(progress==100)
            mProgress.setVisibility(View.GONE);
        else
            this.mProgress.setProgress(progress);
    }

    private class ProgressWebChromeClient extends WebChromeClient {
        private ProgressWebChromeClient() {
        }

        /**
         * Forwards each WebView load percentage (0 to 100) to the activity's bar.
         */
        public void onProgressChanged(WebView view, int newProgress) {
            LicenseActivity.this.setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
