/*
 * Runs a returning user's journeys against a local server seeded through the API. setUp registers
 * and verifies ada and bo and has ada publish packs and videos. start stores a login the way the
 * app does and boots the phone past its two opening dialogs. Each test then drives taps, typing
 * and scrolls, checking both the shown screen text and the server's answers. The tests share the
 * fields setUp and start fill, so setUp must run before start, and start rebuilds the api field
 * after boot.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.HashtagStickerPackActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostCommentActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.StickerCategoryActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubs.phone.Host;
import stubs.phone.Phone;
import stubs.server.StubServer;

/**
 * A returning user, from the app's start: the home tab's packs and videos, a pack's details with
 * like, comment, report and download, a hashtag's packs and videos, search's categories; the
 * owner deleting a pack; and the next page of each of these lists.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJourneyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The server's data folder; registered and the report check read its state.json.
     */
    private File data;
    private ApiService api;
    /**
     * User ids: ada owns every published pack and video, bo only views them.
     */
    private String owner;
    private String viewer;
    /**
     * Post id of the first record on bo's first home page; the publishing loop puts Cats last.
     */
    private String pack;

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void viewerBrowsesLikesCommentsReportsAndDownloadsAPack() throws Exception {
        // No extra packs, so each list holds just Cats and Dance.
        setUp(0);
        Phone phone = start(viewer, "bo");
        String home = phone.run("show");
        assertTrue(home, home.contains("| Cats"));
        String videos = phone.run("tap Videos");
        assertTrue(videos, videos.contains("| Dance"));
        phone.run("tap Stickers");

        phone.run("tap Cats");
        assertTrue(phone.current() instanceof PostDetailsActivity);
        phone.run("tap sticker_wall_btn_like");
        // Checked on the server through details(), not on the screen; one like makes the count
        // "1".
        assertEquals("1", details().getPost_like());

        phone.run("tap img_post_comment");
        assertTrue(phone.current() instanceof PostCommentActivity);
        phone.run("type edittext_comment nice pack");
        phone.run("tap btn_post_comment");
        assertEquals("1", details().getPost_comments());
        phone.run("back");

        phone.run("tap img_post_more");
        // the back key closes only the menu
        String closed = phone.run("back");
        // The dump must begin with the details screen and hold no popup: the menu closed and the
        // activity stayed.
        assertTrue(closed, closed.startsWith("== PostDetailsActivity") && !closed.contains("== popup"));
        phone.run("tap img_post_more");
        // This Report is the menu item, which opens the report form.
        phone.run("tap Report");
        phone.run("type txtbx_report_message copied");
        // The second Report submits the form with the typed message.
        phone.run("tap Report");
        // The report is read back from the server's state.json, where the stored message must
        // appear.
        String state = new String(Files.readAllBytes(new File(data, "state.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(state, state.contains("\"message\": \"copied\""));

        // WhatsApp reads the downloaded pack through the app's provider, adds it and answers
        String download = phone.run("tap btn_download_sticker_pack");
        // The output logs what the messaging app read through the provider: title, owner name,
        // three stickers (from the zip's three entries) and the tray image.
        assertTrue(download, download.contains("[WhatsApp] sticker pack \"Cats\" by ada, 3 stickers:") && download.contains("tray image trayimage.png"));
        assertTrue(download, download.contains("[WhatsApp] added \"Cats\"") && download.contains("== PackAddedActivity"));
        // The server's download count must be 1 after this single download.
        assertEquals("1", details().getPost_downloads());
        phone.run("back");
        phone.run("back");
        // Pulling to refresh reloads the home list, whose Cats row now carries the downloaded and
        // whitelisted marks.
        String marked = phone.run("pull refreshLayout");
        assertTrue(marked, marked.contains("| img_pack_downloaded | img_pack_whitelisted | Cats |"));

        phone.run("tap i_search");
        // '#cats' comes from the description 'Cute #cats' given to every published pack.
        phone.run("tap #cats");
        assertTrue(phone.current() instanceof HashtagStickerPackActivity);
        String tagged = phone.run("show");
        assertTrue(tagged, tagged.contains("| Cats"));
        tagged = phone.run("tap Videos");
        assertTrue(tagged, tagged.contains("| Dance"));
        phone.run("back");

        // Opens a category from the search screen; Cats must be listed in it.
        phone.run("tap Love");
        assertTrue(phone.current() instanceof StickerCategoryActivity);
        String category = phone.run("show");
        assertTrue(category, category.contains("| Cats"));
        // turned, the screen is made anew with its lists
        phone.current().recreate();
        // 'wait 1' returns the dump after the recreated activity has loaded, so Cats must be
        // listed again.
        category = phone.run("wait 1");
        assertTrue(category, category.contains("| Cats"));
    }

    @Test
    public void ownerDeletesTheirPack() throws Exception {
        setUp(0);
        Phone phone = start(owner, "ada");
        // a link without a post opens the home screen
        phone.run("open https://www.share-portal.example/1");
        assertTrue(phone.current() instanceof DraneRelActivity);
        // the pack's link, opened from another app
        phone.run("open https://www.share-portal.example/1/" + pack);
        assertTrue(phone.current() instanceof PostDetailsActivity);
        // the home screen under it, re-created twice (as after two rotations), does not open the
        // pack again
        phone.run("back");
        for (int i = 0; i < 2; i++) {
            phone.current().recreate();
            phone.run("wait");
            assertTrue(phone.current() instanceof DraneRelActivity);
        }
        phone.run("open https://www.share-portal.example/1/" + pack);
        assertTrue(phone.current() instanceof PostDetailsActivity);
        phone.run("tap img_post_more");
        phone.run("tap Delete");
        phone.run("tap Yes");
        // A 404 status from the details call shows the server no longer has the pack.
        assertEquals(404, (int) api.getStickerPostDetails(StubServer.DEFAULT_TOKEN, owner, pack).execute().body().getStatus());
        // Deleting also closes the details screen.
        assertFalse(phone.current() instanceof PostDetailsActivity);

        // the home list still shows the pack; deleting it again, the server finds no such pack
        phone.run("tap img_pack_more");
        phone.run("tap Delete");
        String again = phone.run("tap Yes");
        // The second delete must not end in the success message, because the pack is already gone
        // on the server.
        assertFalse(again, again.contains("Video delete successfully"));
    }

    @Test
    public void eachListAnnouncesEveryRowOfItsNextPage() throws Exception {
        // 11 others plus Cats give 12 packs and 12 videos, so each list has a next page to load.
        setUp(11);
        Phone phone = start(viewer, "bo");
        // nextPage scrolls until more rows arrive, then checks that the adapter announced each row
        // it holds.
        AnnouncedRows.nextPage(phone, "home_listview", R.id.home_listview);
        phone.run("tap Videos");
        AnnouncedRows.nextPage(phone, "home_listview", R.id.home_listview);
        phone.run("tap Stickers");

        // The hashtag screen's packs and videos must page too; back then returns to search for the
        // category.
        phone.run("tap i_search");
        phone.run("tap #cats");
        AnnouncedRows.nextPage(phone, "home_listview", R.id.home_listview);
        phone.run("tap Videos");
        AnnouncedRows.nextPage(phone, "home_listview", R.id.home_listview);
        phone.run("back");

        phone.run("tap Love");
        AnnouncedRows.nextPage(phone, "home_listview", R.id.home_listview);
        phone.run("tap Videos");
        AnnouncedRows.nextPage(phone, "home_listview", R.id.home_listview);
    }

    /**
     * Reads the pack as bo sees it, for the like, comment and download counts.
     */
    private app.model.PackDetailResponse.PackInfo details() throws Exception {
        return api.getStickerPostDetails(StubServer.DEFAULT_TOKEN, viewer, pack).execute().body().getData();
    }

    /** The server holds ada's pack (with #cats) and video, after as many others of each; ada and bo
     * are verified users. */
    private void setUp(int others) throws Exception {
        data = folder.newFolder("server");
        // Set alongside StubServer.start(data), so both name the same folder.
        System.setProperty("server.data", data.getPath());
        StubServer server = StubServer.start(data);
        AppPreferences.setDraneRelUrl(context, server.url());
        AppPreferences.setStickerTocken(context, server.token());
        api = ApiClient.getClient(context).create(ApiService.class);
        owner = registered("ada");
        viewer = registered("bo");
        // One zip of three PNG entries, reused for every pack; three entries give the '3 stickers'
        // the download test checks.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (String name : new String[]{"a.png", "b.png", "c.png"}) {
                out.putNextEntry(new ZipEntry(name));
                out.write(png());
            }
        }
        MediaType binary = MediaType.parse("application/octet-stream");
        // Each text field is sent as its own multipart part built by toRequestBody.
        RequestBody token = StickerUtils.toRequestBody(server.token());
        // Counts down so Cats and Dance (i at 0) are published last; with others at 11, Pack 11 to
        // Pack 1 and Clip 11 to Clip 1 come first.
        for (int i = others; i >= 0; i--) {
            api.publishStickerPack(token, StickerUtils.toRequestBody(owner),
                    MultipartBody.Part.createFormData("sticker_wall", "Wall.png", RequestBody.create(binary, png())),
                    MultipartBody.Part.createFormData("sticker_zip", "raw.zip", RequestBody.create(binary, zip.toByteArray())),
                    StickerUtils.toRequestBodyArray(new String[]{"1"}), StickerUtils.toRequestBody(i == 0 ? "Cats" : "Pack " + i),
                    StickerUtils.toRequestBody("Cute #cats")).execute();
            // The video part is 64 zero bytes with a PNG thumbnail; each video also gets #cats in
            // its description.
            api.publishVideo(token, StickerUtils.toRequestBody(owner),
                    MultipartBody.Part.createFormData("video", "clip.mp4", RequestBody.create(binary, new byte[64])),
                    MultipartBody.Part.createFormData("video_thumb", "thumb.png", RequestBody.create(binary, png())),
                    StickerUtils.toRequestBodyArray(new String[]{"1"}), StickerUtils.toRequestBodyArray(new String[]{"1"}), StickerUtils.toRequestBodyArray(new String[]{"1"}),
                    StickerUtils.toRequestBody(i == 0 ? "Dance" : "Clip " + i), StickerUtils.toRequestBody("Moves #cats")).execute();
        }
        // Page "0" is the first page of bo's home list.
        pack = api.getHomeStickerPack(server.token(), viewer, "0").execute().body().getData().getRecords().get(0).getPost_Id();
        // Stopped before the phone boots; later API calls go through the client that start
        // rebuilds.
        server.stop();
    }

    /** Registers and verifies a user with the OTP the server holds; gives its id. */
    private String registered(String name) throws Exception {
        // The e-mail is the name at example.org and the password 'pw'; the answer gives the new
        // user's id.
        String id = api.registerUser(StubServer.DEFAULT_TOKEN, name, name + "@example.org", "pw", name, "T").execute().body().getData().getUser_Id();
        String otp = null;
        // The OTP is not in the API answer, so it is read from the users array in state.json by
        // matching the id; with no match otp stays null.
        for (JsonElement user : JsonParser.parseString(new String(Files.readAllBytes(new File(data, "state.json").toPath()), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("id").getAsString().equals(id)) {
                otp = user.getAsJsonObject().get("otp").getAsString();
            }
        }
        api.verifyOTP(StubServer.DEFAULT_TOKEN, id, otp).execute();
        return id;
    }

    /** The user logged in as LoginCallback stores it, then the app started from its launcher. */
    private Phone start(String id, String name) throws Exception {
        // These are the preferences a finished login leaves: intro seen, email verified, a country
        // and one followed user. A missing one makes the splash open that step's screen instead of
        // home.
        AppPreferences.setAppIntro(context, true);
        AppPreferences.setLoginUserID(context, id);
        AppPreferences.setLoginUserName(context, name);
        AppPreferences.setUserEmail(context, name + "@example.org");
        AppPreferences.setCountryID(context, "1");
        AppPreferences.setFollowUserCount(context, 1);
        AppPreferences.setIsEmailVerified(context, 1);
        Phone phone = new Phone().quiet().boot();
        // Lets the splash finish before the screen class is checked.
        phone.run("wait 2");
        assertEquals("DraneRelActivity", phone.current().getClass().getSimpleName());
        phone.run("tap OK"); // the create button's hint
        phone.run("tap OK"); // the copyright notice
        // Rebuilt after boot so the client uses the server address the boot stored in preferences.
        api = ApiClient.getClient(context).create(ApiService.class);
        return phone;
    }

    /**
     * A blank 64×64 ARGB PNG, used as wall, sticker and thumbnail.
     */
    private static byte[] png() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_ARGB), "png", bytes);
        return bytes.toByteArray();
    }
}
