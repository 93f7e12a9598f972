/*
 * Shows the privacy policy page, loaded from a URL string resource into a WebView, with a progress
 * bar that the WebView's chrome client updates through setValue until loading reaches 100. A
 * banner ad is shown only when AppPreferences holds no payload; otherwise the banner area is
 * hidden. The toolbar's up arrow closes the screen.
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

public class PrivacyPolicyActivity extends AppCompatActivity
{
    public static final String TOKEN_STRING = "77a5eb";
    private ProgressBar mProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_privacy_policy);

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null)
        {
            toolbar.setTitle("Privacy Policy");
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
            {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }

        mProgress = findViewById(R.id.progressBar);
        // The WebView reports load progress from 0 to 100, so a maximum of 100 lets each value be
        // used as given.
        mProgress.setMax(100);
        mProgress.getProgressDrawable().setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_IN);
        mProgress.setVisibility(View.VISIBLE);

        WebView webView = findViewById(R.id.webview);
        webView.loadUrl(getString(R.string.privacy_link));
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebChromeClient(new ProgressWebChromeClient());

        // Long presses on the page are turned off. The listener below returns false, so it does
        // not consume the event.
        webView.setLongClickable(false);
        mProgress.setProgress(0);

        webView.setOnLongClickListener((v) -> false);

        //################### Banner Ads Code ###################//

        TextView txtAdText = findViewById(R.id.txtAdText);
        AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);

        // Same banner logic as on the comment screen: the test-device id comes from resources, and
        // a loaded ad takes the place of the placeholder text.
        if (AppPreferences.getPayload(getApplicationContext()) == null)
        {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));

            String deviceId = getString(R.string.test_device_id_admob);
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(deviceId)
                    .build();

            mAdView.loadAd(adRequest);
            AdListener adListener = new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);

                    mAdView.setPadding(3, 3, 3, 3);
                }
            };
            mAdView.setAdListener(adListener);
        }
        else
        {
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home)
        {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * At 100 the bar is hidden instead of being filled; below 100 the value is shown. Nothing
     * makes the bar visible again, so later loads in this WebView only change the progress of a
     * hidden bar.
     */
    public void setValue(int progress)
    {
        if (progress == 100)
        {
            this.mProgress.setVisibility(View.GONE);
        }
        else
        {
            this.mProgress.setProgress(progress);
        }
    }

    /**
     * An inner, non-static class, so each progress callback can reach this activity's setValue
     * before the default handling runs.
     */
    private class ProgressWebChromeClient extends WebChromeClient
    {
        @Override
        public void onProgressChanged(WebView view, int newProgress)
        {
            PrivacyPolicyActivity.this.setValue(newProgress);
            super.onProgressChanged(view, newProgress);
        }
    }
}
