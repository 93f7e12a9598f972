package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import app.model.PostsResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubs.phone.Phone;
import stubs.server.StubServer;

/**
 * The sticker-pack screens against the server stand-in: the home feed, a pack's details with its
 * actions and download, and a hashtag's packs.
 */
@RunWith(RobolectricTestRunner.class)
public class StickerPackScreensTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private Context context;
    private ApiService api;
    private String owner;
    private String viewer;

    @Before
    public void signUp() throws Exception {
        server = StubServer.start(folder.newFolder("server"));
        context = RuntimeEnvironment.getApplication();
        AppPreferences.setDraneRelUrl(context, server.url());
        AppPreferences.setStickerTocken(context, server.token());
        api = ApiClient.getClient(context).create(ApiService.class);
        owner = api.registerUser(server.token(), "ada", "ada@example.org", "pw", "Ada", "L").execute().body().getData().getUser_Id();
        viewer = api.registerUser(server.token(), "bo", "bo@example.org", "pw", "Bo", "K").execute().body().getData().getUser_Id();
        AppPreferences.setLoginUserID(context, viewer);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void downloadStoresThePackAndAsksWhatsAppToAddIt() throws Exception {
        String id = publish("Cats", "#cats");
        PostDetailsActivity details = open(id);
        details.findViewById(R.id.btn_download_sticker_pack).performClick();
        Phone.settle(30);

        assertTrue(new StickerDatabaseHelper(context).isStickerDownloaded(id, "Cats"));
        Cursor stickers = context.getContentResolver().query(Uri.parse("content://" + AUTHORITY + "/stickers/" + id), null, null, null, null);
        assertEquals(3, stickers.getCount());
        stickers.close();
        assertTrue(new File(context.getFilesDir(), id + "/trayimage.png").exists());
        assertEquals("1", api.getStickerPostDetails(server.token(), viewer, id).execute().body().getData().getPost_downloads());

        ShadowActivity.IntentForResult enable = shadowOf(details).getNextStartedActivityForResult();
        assertEquals("com.whatsapp.intent.action.ENABLE_STICKER_PACK", enable.intent.getAction());
        assertEquals(id, enable.intent.getStringExtra("sticker_pack_id"));
        assertEquals(AUTHORITY, enable.intent.getStringExtra("sticker_pack_authority"));
        shadowOf(details).receiveResult(enable.intent, Activity.RESULT_OK, null);
        Intent added = shadowOf(details).getNextStartedActivity();
        assertEquals(PackAddedActivity.class.getName(), added.getComponent().getClassName());
        assertEquals("Cats", added.getStringExtra("packname"));
    }

    private static final String AUTHORITY = "com.dranerel.wastickerapps.stickerforwhatsapp.stickercontentprovider";

    private PostDetailsActivity open(String id) {
        Intent intent = new Intent(context, PostDetailsActivity.class).putExtra("stickerPackID", id);
        PostDetailsActivity activity = Robolectric.buildActivity(PostDetailsActivity.class, intent).setup().get();
        Phone.settle(10);
        return activity;
    }

    /** Publishes a pack of three stickers as the owner, as PublishWallActivity does; gives its id. */
    private String publish(String title, String description) throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"a.png", "b.png", "c.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(png());
            }
        }
        MediaType binary = MediaType.parse("application/octet-stream");
        assertEquals(200, (int) api.publishStickerPack(StickerUtils.toRequestBody(server.token()), StickerUtils.toRequestBody(owner),
                MultipartBody.Part.createFormData("sticker_wall", "Wall.png", RequestBody.create(binary, png())),
                MultipartBody.Part.createFormData("sticker_zip", "raw.zip", RequestBody.create(binary, zip.toByteArray())),
                StickerUtils.toRequestBodyArray(new String[]{"1"}), StickerUtils.toRequestBody(title),
                StickerUtils.toRequestBody(description)).execute().body().getStatus());
        PostsResponse home = api.getHomeStickerPack(server.token(), viewer, "0").execute().body();
        return home.getData().getRecords().get(0).getPost_Id();
    }

    private static byte[] png() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", bytes);
        return bytes.toByteArray();
    }
}
