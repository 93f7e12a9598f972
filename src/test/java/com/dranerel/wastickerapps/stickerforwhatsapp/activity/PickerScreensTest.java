package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static com.dranerel.wastickerapps.stickerforwhatsapp.activity.Screens.row;
import static com.dranerel.wastickerapps.stickerforwhatsapp.activity.Screens.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PickerScreensTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppPreferences.setLoginUserID(context, "7");
    }

    @Test
    public void profilePhotoIsReturnedAsItsPath() throws Exception {
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/me.png");
        writePng(photo, 0x0000FF);
        AppPreferences.setDraneRelUrl(context, "http://127.0.0.1:9/");
        Activity profile = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        profile.findViewById(R.id.loutChooseImage).performClick();
        ShadowActivity.IntentForResult toPicker = shadowOf(profile).getNextStartedActivityForResult();
        ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        // the folder "Camera", then its image
        row(grid, 0).performClick();
        row(grid, 0).performClick();

        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals(photo.getAbsolutePath(), shadowOf(picker).getResultIntent().getStringExtra("result"));
    }
}
