/*
 * Lists the files in a folder named after the app on external storage and shows them in a
 * single-column RecyclerView; tapping one opens WatchDownloadedVideoActivity with that path in the
 * "URI" extra. LoadVideosTask shows the spinner and gathers paths on a background thread into its
 * own list. On the main thread it then copies them into the list the adapter holds and notifies
 * the adapter. An ad banner is requested only when AppPreferences.getPayload returns null;
 * otherwise it is hidden together with its container.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.ui.adapter.DownloadVideoAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends AppCompatActivity {

    private ProgressBar pb;
    private DownloadVideoAdapter adapterDownload;
    /**
     * Shared with the adapter, which is notified after the background task's files are added to it
     * on the main thread.
     */
    private List<String> downloadVideoModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        RecyclerView recyclerViewDownload = findViewById(R.id.recyclerview_download_video);
        pb = findViewById(R.id.pb);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Downloaded videos");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        }
        AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);
        // With a stored payload, no ad is requested, and both the ad view and its container are
        // hidden.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }

        // A GridLayoutManager with a span count of 1 lays the items out in a single column.
        recyclerViewDownload.setLayoutManager(new GridLayoutManager(getApplicationContext(), 1));
        // The click callback receives an item's path string and passes it unchanged as the "URI"
        // extra.
        adapterDownload = new DownloadVideoAdapter(getApplicationContext(), downloadVideoModels, path -> {
            Intent intent = new Intent(getApplicationContext(), WatchDownloadedVideoActivity.class);
            intent.putExtra("URI", path);
            startActivity(intent);
        });
        recyclerViewDownload.setItemAnimator(new DefaultItemAnimator());
        recyclerViewDownload.setAdapter(adapterDownload);
        // Loading starts after the adapter is attached, so the list is empty at first and fills
        // when the task finishes.
        new LoadVideosTask().execute();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the call then still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    private class LoadVideosTask extends AsyncTask<String, Integer, String> {

        /**
         * Filled only on the background thread and kept apart from downloadVideoModels, so the
         * adapter's list changes only in onPostExecute on the main thread.
         */
        private final List<String> files = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            // The folder path is the external storage root, then the app_name string, then a
            // trailing separator.
            String folderPath = Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator;
            File rootFile = new File(folderPath);
            // listFiles returns null when the path is missing or is not a directory, so a missing
            // folder gives an empty result instead of an exception.
            if (!rootFile.isFile()) {
                File[] listFile = rootFile.listFiles();
                if (listFile != null) {
                    // Every entry is added, with no filter on file type and no skipping of
                    // subfolders.
                    for (File file : listFile) {
                        // Rebuilds each entry's path from the folder path and the entry's name,
                        // makes it a file URI and resolves it to a path string with
                        // StickerUtils.getRealPath.
                        Uri fileUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.app_name) + File.separator + file.getName()));
                        String filePath = StickerUtils.getRealPath(getApplicationContext(), fileUri);
                        files.add(filePath);
                    }
                }
            }
            // Results come back through the files field, not through the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The spinner is hidden whether or not any files were found.
            pb.setVisibility(View.GONE);
            downloadVideoModels.addAll(files);
            // An empty folder skips the notify, so the list stays empty and only the spinner goes
            // away.
            if (downloadVideoModels.size() > 0) {
                adapterDownload.notifyDataSetChanged();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the main thread before doInBackground, so the spinner is visible during the
            // whole scan.
            pb.setVisibility(View.VISIBLE);
        }
    }

}
