package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import app.model.PostsResponse;
import app.sticker.home.HomeFragment2;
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
    private File serverDir;
    private Context context;
    private ApiService api;
    private String owner;
    private String viewer;

    @Before
    public void signUp() throws Exception {
        serverDir = folder.newFolder("server");
        server = StubServer.start(serverDir);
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
    public void homeFeedListsTheServersPacksNewestFirst() throws Exception {
        publish("Cats", "#cats");
        publish("Dogs", "#dogs");
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment2()).commitNow();
        Phone.settle(20);

        RecyclerView list = host.findViewById(R.id.home_listview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Dogs", ((TextView) list.getChildAt(0).findViewById(R.id.txt_pack_title)).getText().toString());
    }

    @Test
    public void detailsShowThePackAndLikeReportAndDeleteReachTheServer() throws Exception {
        String id = publish("Cats", "Cute #cats by @ada");
        PostDetailsActivity details = open(id);
        assertEquals("Cats", ((TextView) details.findViewById(R.id.txt_post_title)).getText().toString());
        assertEquals("Cute #cats by @ada", ((TextView) details.findViewById(R.id.txt_post_description)).getText().toString());
        assertEquals("ada", ((TextView) details.findViewById(R.id.txt_post_user_name)).getText().toString());

        details.findViewById(R.id.sticker_wall_btn_like).performClick();
        Phone.settle(10);
        assertEquals("1", api.getStickerPostDetails(server.token(), viewer, id).execute().body().getData().getPost_like());
        assertEquals("1 Likes", ((TextView) details.findViewById(R.id.sticker_wall_likes)).getText().toString());

        details.findViewById(R.id.img_post_more).performClick();
        tapMenuItem("Report");
        AlertDialog report = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) report.findViewById(R.id.txtbx_report_message)).setText("copied");
        report.getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.settle(10);
        String state = new String(Files.readAllBytes(new File(serverDir, "state.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(state, state.contains("\"message\": \"copied\""));

        // The owner deletes it from the same screen.
        AppPreferences.setLoginUserID(context, owner);
        PostDetailsActivity own = open(id);
        own.findViewById(R.id.img_post_more).performClick();
        tapMenuItem("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Phone.settle(10);
        assertEquals(404, api.getStickerPostDetails(server.token(), owner, id).execute().body().getStatus());
        assertTrue(own.isFinishing());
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

    @Test
    public void hashtagScreenListsOnlyThePacksWithThatHashtag() throws Exception {
        publish("Cats", "so #cute");
        publish("Dogs", "#dogs");
        publish("Kittens", "#Cute kittens");
        Intent intent = new Intent(context, HashtagStickerPackActivity.class).putExtra("Hashtag", "cute");
        HashtagStickerPackActivity activity = Robolectric.buildActivity(HashtagStickerPackActivity.class, intent).setup().get();
        Phone.settle(20);

        RecyclerView list = activity.findViewById(R.id.home_listview);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Kittens", ((TextView) list.getChildAt(0).findViewById(R.id.txt_pack_title)).getText().toString());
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

    /** Taps the shown popup menu's item with this title. */
    private static void tapMenuItem(String title) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        ListView menu = findList(popup.getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (title.equalsIgnoreCase(menu.getAdapter().getItem(i).toString())) {
                menu.performItemClick(null, i, menu.getAdapter().getItemId(i));
                Phone.settle(2);
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
