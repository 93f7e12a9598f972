package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static com.dranerel.wastickerapps.stickerforwhatsapp.activity.Screens.newPack;
import static com.dranerel.wastickerapps.stickerforwhatsapp.activity.Screens.row;
import static com.dranerel.wastickerapps.stickerforwhatsapp.activity.Screens.settleUntil;
import static com.dranerel.wastickerapps.stickerforwhatsapp.activity.Screens.tapText;
import static com.dranerel.wastickerapps.stickerforwhatsapp.activity.Screens.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import app.model.StickerFile;

@RunWith(RobolectricTestRunner.class)
public class OwnStickerPackTest {

    private static final String AUTHORITY = "com.dranerel.wastickerapps.stickerforwhatsapp.stickercontentprovider";

    private Context context;
    private StickerDatabaseHelper db;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        AppPreferences.setLoginUserID(context, "7");
        AppPreferences.setLoginUserName(context, "sam");
        db = new StickerDatabaseHelper(context);
    }

    @Test
    public void newPackGetsThreeStickersFromPicturesThroughThePickerAndTheEditor() throws Exception {
        for (int i = 0; i < 3; i++) {
            writePng(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "photo" + i + ".png"), 0xFF0000 >> (8 * i));
        }
        Activity name = Robolectric.buildActivity(CreateStickerNameActivity.class).setup().get();
        ((TextView) name.findViewById(R.id.txt_input_pack_name)).setText("Cats");
        name.findViewById(R.id.btn_create_sticker).performClick();
        Intent toWall = shadowOf(name).getNextStartedActivity();
        ActivityController<CreateWallActivity> wall = Robolectric.buildActivity(CreateWallActivity.class, toWall).setup();
        RecyclerView stickers = wall.get().findViewById(R.id.sticker_list);

        for (int i = 0; i < 3; i++) {
            // the "add" slot follows the stickers already in the pack
            row(stickers, i).findViewById(R.id.sticker_preview).performClick();
            ShadowActivity.IntentForResult toPicker = shadowOf(wall.get()).getNextStartedActivityForResult();
            assertEquals(2000, toPicker.requestCode);
            ImagePickerActivity picker = Robolectric.buildActivity(ImagePickerActivity.class, toPicker.intent).setup().get();
            RecyclerView grid = picker.findViewById(R.id.recyclerView);
            assertEquals("Pictures", ((TextView) row(grid, 0).findViewById(R.id.tv_name)).getText().toString());
            row(grid, 0).performClick();
            row(grid, i).performClick();
            assertTrue(picker.isFinishing());

            FeatherActivity feather = Robolectric.buildActivity(FeatherActivity.class, shadowOf(picker).getNextStartedActivity()).setup().get();
            settleUntil(() -> feather.findViewById(R.id.action_done).getVisibility() == View.VISIBLE);
            feather.findViewById(R.id.action_done).performClick();
            settleUntil(feather::isFinishing);
            wall.pause().resume();
            // the new sticker shows in the grid, with its remove button
            int added = i;
            settleUntil(() -> row(stickers, added).findViewById(R.id.sticker_remove).getVisibility() == View.VISIBLE);
        }

        int packid = toWall.getIntExtra("packid", 0);
        String identifier = toWall.getStringExtra("identifier");
        assertEquals(3, db.getOwnStickers(packid).size());
        for (StickerFile sticker : db.getOwnStickers(packid)) {
            assertTrue(new File(context.getFilesDir(), identifier + "/raw/" + sticker.getFileName()).length() > 0);
        }
    }

    @Test
    public void packAddedToWhatsAppIsListedByTheProviderAndReportedAdded() throws Exception {
        long packid = newPack(context, "Birds", "1002");
        File raw = new File(context.getFilesDir(), "1002/raw");
        for (int i = 0; i < 3; i++) {
            writePng(new File(raw, "s" + i + ".png"), 0x00FF00);
            StickerFile sticker = new StickerFile();
            sticker.setPackID((int) packid);
            sticker.setIdentifier("1002");
            sticker.setFileName("s" + i + ".png");
            db.addStickerOwn(sticker);
        }
        Intent intent = new Intent(context, CreateWallActivity.class)
                .putExtra("packname", "Birds").putExtra("packid", (int) packid).putExtra("identifier", "1002");
        ActivityController<CreateWallActivity> wall = Robolectric.buildActivity(CreateWallActivity.class, intent).setup();
        // the menu action counts the stickers the wall has loaded
        settleUntil(() -> row(wall.get().findViewById(R.id.sticker_list), 2).findViewById(R.id.sticker_remove).getVisibility() == View.VISIBLE);
        ViewGroup speedDial = wall.get().findViewById(R.id.fab_speed_dial);
        speedDial.getChildAt(1).performClick();
        tapText(speedDial, "Add to WhatsApp");
        settleUntil(() -> shadowOf(wall.get()).peekNextStartedActivityForResult() != null);

        ShadowActivity.IntentForResult toWhatsApp = shadowOf(wall.get()).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", toWhatsApp.intent.getAction());
        assertEquals("1002", toWhatsApp.intent.getStringExtra("sticker_pack_id"));
        assertEquals(AUTHORITY, toWhatsApp.intent.getStringExtra("sticker_pack_authority"));
        Cursor pack = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/metadata/1002"), null, null, null, null);
        assertTrue(pack.moveToFirst());
        assertEquals("Birds", pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name")));
        // every sticker of the pack, not one fewer
        Cursor stickers = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/stickers/1002"), null, null, null, null);
        assertEquals(3, stickers.getCount());
        assertTrue(new File(context.getFilesDir(), "1002/trayimage.png").exists());
        assertTrue(new File(context.getFilesDir(), "1002/s2.webp").exists());

        shadowOf(wall.get()).receiveResult(toWhatsApp.intent, Activity.RESULT_OK, null);
        Intent added = shadowOf(wall.get()).getNextStartedActivity();
        Activity shown = Robolectric.buildActivity(PackAddedActivity.class, added).setup().get();
        assertEquals("Birds  pack is added to whatsapp", ((TextView) shown.findViewById(R.id.txt_added_to_whatsapp)).getText().toString());
    }
}
