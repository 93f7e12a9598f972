package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import stubs.phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class WatchDownloadedVideoActivityTest {

    @Test
    public void downloadsScreenPlaysTheTappedFile() throws Exception {
        DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class).get();
        File saved = new File(Environment.getExternalStorageDirectory(), downloads.getString(R.string.app_name) + "/clip.mp4");
        saved.getParentFile().mkdirs();
        Files.write(saved.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});

        downloads = Robolectric.buildActivity(DownloadActivity.class).setup().get();
        Phone.settle(30);
        RecyclerView list = downloads.findViewById(R.id.recyclerview_download_video);
        list.getChildAt(0).performClick();
        Intent play = shadowOf(downloads).getNextStartedActivity();

        WatchDownloadedVideoActivity player = Robolectric.buildActivity(WatchDownloadedVideoActivity.class, play).setup().get();
        VideoView view = (VideoView) ((ViewGroup) player.findViewById(R.id.video_view)).getChildAt(0);
        assertEquals(Uri.fromFile(saved).toString(), shadowOf(view).getVideoURIString());
    }
}
