/*
 * Runs one end-to-end journey through a Phone driven by text commands. Each run returns text
 * describing what is shown next, which the assertions search. Host starts a StubServer whose data
 * folder is the test's temporary folder; a returning user is prepared through the API and
 * preferences before boot. The user makes a three-sticker pack with a colour background, adds it,
 * abandons a publish while zipping, publishes it properly, and sets a profile photo. The server's
 * posts and files are checked at the end.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static com.dranerel.wastickerapps.stickerforwhatsapp.activity.Screens.writePng;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.PostsResponse;
import app.model.UserDetailResponse;
import stubs.phone.Host;
import stubs.phone.Phone;
import stubs.server.StubServer;

/** A returning user makes a pack from the home screen, adds it to WhatsApp and publishes it, then takes a picture as profile photo. */
@RunWith(RobolectricTestRunner.class)
public class OwnStickerPackTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        // Stops the Host started in returningUser, so the next test starts a new one.
        Host.stop();
    }

    @Test
    public void packMadeFromPicturesIsAddedToWhatsAppAndPublishedToTheHomeFeed() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        File data = folder.newFolder("server");
        // The server keeps its data under this folder, which is later read for state.json, the
        // profile photo and the wall image.
        System.setProperty("server.data", data.getPath());
        String user = returningUser(context, data);
        // The user was logged in and the intro marked as seen before boot, and the phone opens on
        // DraneRelActivity.
        Phone phone = new Phone().quiet().boot();
        assertTrue(phone.current() instanceof DraneRelActivity);
        for (int i = 0; i < 3; i++) {
            File photo = new File(folder.getRoot(), "photo" + i + ".png");
            // The shift gives 0xFF0000, 0xFF00 and 0xFF for i = 0, 1, 2, one value per picture.
            writePng(photo, 0xFF0000 >> (8 * i));
            phone.run("put " + photo);
        }
        // the copyright notice, then the hint on the create button
        phone.run("tap OK");
        // The second OK closes the hint on the create button.
        phone.run("tap OK");
        phone.run("tap btn_create_sticker");
        phone.run("tap fragment_history_bottom_sheet_sticker");
        phone.run("tap btn_create_sticker");
        phone.run("type txt_input_pack_name Cats");
        phone.run("tap btn_create_sticker");
        // The cast fails if the pack creation steps did not end on the wall screen.
        CreateWallActivity wall = (CreateWallActivity) phone.current();

        for (int i = 0; i < 3; i++) {
            // the "add" slot follows the stickers already in the pack
            phone.run("tap sticker_preview " + i);
            phone.run("tap Pictures");
            // Picks picture i, so each sticker comes from a different file.
            phone.run("tap recyclerView " + i);
            // Done returns to the wall screen, where the next add slot waits.
            assertTrue(phone.run("tap action_done").startsWith("== CreateWallActivity"));
        }
        phone.run("tap fab_edit_background");
        // Entry 3 of the background list gives a plain colour, checked as a ColorDrawable.
        phone.run("tap wallBackgroundList 3");
        assertTrue(((ImageView) wall.findViewById(R.id.imgBackground)).getDrawable() instanceof ColorDrawable);

        phone.run("tap fab_speed_dial");
        // WhatsApp reads the pack through the app's provider and answers that it was added
        String shown = phone.run("tap Add to WhatsApp");
        // The listing is read through the app's provider and must carry the pack name, author and
        // a count of three.
        assertTrue(shown, shown.contains("[WhatsApp] sticker pack \"Cats\" by ann") && shown.contains(", 3 stickers:"));
        assertTrue(shown, shown.contains("[WhatsApp] added \"Cats\"") && shown.contains("\"Cats  pack is added to whatsapp\""));
        phone.run("back");

        fillPublishForm(phone);
        // left while the pack is still zipped: nothing is published
        List<Runnable> zipping = new ArrayList<>();
        // AsyncTask work is collected instead of run, holding the zip step while the screen is
        // left.
        ShadowPausedAsyncTask.overrideExecutor(zipping::add);
        phone.run("tap button_publish_wall");
        phone.run("back");
        phone.run("tap Yes");
        // The executor is restored before the held tasks run, so later tasks behave normally.
        ShadowPausedAsyncTask.overrideExecutor(null);
        assertTrue(phone.current() instanceof CreateStickerActivity);
        // The held zip finishes only after the screen is gone, and the server still has no home
        // post: status 404.
        zipping.forEach(Runnable::run);
        Phone.settle(10);
        assertEquals(404, (int) ApiClient.getClient(context).create(ApiService.class).getHomeStickerPack(StubServer.DEFAULT_TOKEN, user, "0").execute().body().getStatus());

        // Reopens the same pack from the list for a full publish.
        phone.run("tap Cats");
        fillPublishForm(phone);
        assertTrue(phone.run("tap button_publish_wall").contains("toast: Publish sticker wall successfully"));
        phone.run("back");
        shown = phone.run("pull refreshLayout");
        // Pull-to-refresh on the home feed must now show the pack's row.
        assertTrue(shown, shown.contains("| Cats |"));
        // one of the pictures as the profile photo
        phone.run("tap i_profile");
        phone.run("tap btn_menu_settings");
        phone.run("tap txt_settings_edit_profile");
        phone.run("tap loutChooseImage");
        phone.run("tap Pictures");
        phone.run("tap recyclerView 0");
        assertTrue(phone.run("tap btn_menu_save").contains("toast: Profile update successfully"));
        // The profile save leaves exactly one file in the server's profile folder.
        assertEquals(1, new File(data, "files/profile").list().length);

        PostsResponse home = ApiClient.getClient(context).create(ApiService.class).getHomeStickerPack(StubServer.DEFAULT_TOKEN, user, "0").execute().body();
        PostsResponse.Post post = home.getData().getRecords().get(0);
        assertEquals("Cats", post.getPost_title());
        assertEquals("My #cats", post.getPost_description());
        // The tag is the description's hashtag without its '#': "My #cats" gives "cats".
        assertEquals("cats", post.getPost_tags());
        assertEquals(3, post.getStickers().size());
        // The wall image must exist with a non-zero length in the post's folder.
        assertTrue(new File(data, "files/posts/" + post.getPost_Id() + "/wall.webp").length() > 0);
    }

    /** Opens Publish from the speed dial and fills in the description and the category. */
    private static void fillPublishForm(Phone phone) throws Exception {
        phone.run("tap fab_speed_dial");
        phone.run("tap Publish");
        phone.run("type edittext_description My #cats");
        phone.run("tap card_select_category");
        phone.run("tap Animals");
        phone.run("tap btn_done");
    }

    /** A user who signed up, verified the email, set a country and has a follower, logged in as LoginCallback stores it. */
    private static String returningUser(Application context, File data) throws Exception {
        // Host.start has to run before Host.server is asked for.
        Host.start(context);
        StubServer server = Host.server();
        AppPreferences.setDraneRelUrl(context, server.url());
        ApiService api = ApiClient.getClient(context).create(ApiService.class);
        String token = server.token();
        String id = api.registerUser(token, "ann", "ann@example.org", "pw", "Ann", "B").execute().body().getData().getUser_Id();
        String fan = api.registerUser(token, "bob", "bob@example.org", "pw", "Bob", "C").execute().body().getData().getUser_Id();
        // The one-time code is taken from the server's saved state by pattern, not from any mail.
        Matcher otp = Pattern.compile("\"otp\": \"(\\w+)\"").matcher(new String(Files.readAllBytes(new File(data, "state.json").toPath()), StandardCharsets.UTF_8));
        assertTrue(otp.find());
        api.verifyOTP(token, id, otp.group(1)).execute();
        api.updateuserbioandcountryid(token, id, "hi", "6").execute();
        // The second user follows the first, so the login below reports one follower.
        api.followUser(token, fan, id).execute();
        // The stored preferences come from this login response.
        UserDetailResponse.UserDetail login = api.checkLogin(token, "ann", "", "pw").execute().body().getData();
        AppPreferences.setLoginUserID(context, login.getUser_Id());
        AppPreferences.setLoginUserName(context, login.getUser_name());
        AppPreferences.setUserEmail(context, login.getUser_email());
        AppPreferences.setCountryID(context, login.getCountry_Id());
        // Both counts arrive as strings and are parsed; a non-numeric value throws
        // NumberFormatException.
        AppPreferences.setFollowUserCount(context, Integer.parseInt(login.getTotal_followers()));
        AppPreferences.setIsEmailVerified(context, Integer.parseInt(login.getIs_email_verified()));
        // Marks the intro as seen, so boot skips it.
        AppPreferences.setAppIntro(context, true);
        return id;
    }
}
