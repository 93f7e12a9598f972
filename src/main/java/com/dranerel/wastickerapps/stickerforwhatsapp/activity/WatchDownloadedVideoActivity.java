/*
 * Single-video player screen: onCreate turns the path extra into a file Uri, hands it to the
 * VideoView and starts playback at once. onPause pauses it, and the toolbar's up arrow closes the
 * screen.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import java.io.File;

/**
 * Plays a downloaded video; DownloadActivity passes the file's path as the "URI" extra.
 */
public class WatchDownloadedVideoActivity extends AppCompatActivity {

    private VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_watch_downloaded_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // An empty title leaves the toolbar showing only the up arrow.
        toolbar.setTitle("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        videoView = findViewById(R.id.video_view);
        videoView.setVideoURI(Uri.fromFile(new File(getIntent().getStringExtra("URI"))));
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pausing here stops playback when the screen leaves the foreground. Nothing restarts it
        // when the user comes back.
        videoView.pause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
