package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ImagePicker2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import stubs.phone.Phone;

@RunWith(RobolectricTestRunner.class)
public class VideoPickerActivityTest {

    @Test
    public void picksAVideoOfThePhonesMoviesFolder() throws Exception {
        File movie = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "holiday.mp4");
        movie.getParentFile().mkdirs();
        Files.write(movie.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO);

        // as UploadVideoActivity asks for it
        AppCompatActivity caller = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImagePicker2.create(caller).folderMode().folderTitle().imageTitle().limit(1).start(400);
        Intent pick = shadowOf(caller).getNextStartedActivity();
        VideoPickerActivity picker = Robolectric.buildActivity(VideoPickerActivity.class, pick).setup().get();
        Phone.settle(30);

        RecyclerView list = picker.findViewById(R.id.videoListView);
        assertEquals(1, list.getChildCount());
        assertEquals("holiday.mp4", ((TextView) list.getChildAt(0).findViewById(R.id.txtVideoName)).getText().toString());
        list.getChildAt(0).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(movie.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("result"));
    }
}
