/*
 * Drives the app end to end on a Robolectric phone against a stub server. Each test first calls
 * setUp to seed users and, optionally, videos on the server. It then calls start to log a user in
 * through preferences and boot the phone. Every step after that is a text command given to
 * phone.run, whose returned screen text or toast is asserted on. The server's saved state in
 * state.json and direct ApiService calls confirm what each step changed. These must come after
 * start, because start rebuilds api after boot.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostCommentActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UploadVideoActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.WatchDownloadedVideoActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.WatchVideoActivity;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.model.PostsResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubs.phone.Host;
import stubs.phone.Phone;
import stubs.server.StubServer;

/**
 * Videos from the app's start: the owner uploads one, finds it in the home video feed, plays,
 * likes and deletes it; another user watches one with its related videos, downloads it, plays it
 * from the downloads screen and finds it in search.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJourneyTest {

    private static final byte[] VIDEO = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * The one Robolectric application; preferences are written through it and the second test
     * registers lifecycle callbacks on it.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Folder the stub server is started on; state.json, read for OTPs and reports, lives here.
     */
    private File data;
    /**
     * Client built from the URL and token stored in preferences; start creates it again after the
     * phone has booted.
     */
    private ApiService api;
    private String owner;
    private String viewer;
    private Phone phone;

    @After
    public void stop() {
        // Runs after each test, including the second test, which has already called it once
        // mid-way.
        Host.stop();
    }

    @Test
    public void ownerUploadsPlaysLikesAndDeletesAVideo() throws Exception {
        // False: only the two users exist, so the owner's feed is empty until the upload below.
        setUp(false);
        start(owner, "ada");
        File clip = folder.newFile("clip.mp4");
        Files.write(clip.toPath(), VIDEO);
        // Puts the clip on the phone, so the picker in fillUpload can find it as clip.mp4.
        phone.run("put " + clip);
        // left by the up button, then by back, while the thumbnail is made: nothing is uploaded
        for (String leave : new String[]{"up", "back"}) {
            fillUpload();
            List<Runnable> thumbnail = new ArrayList<>();
            // The thumbnail task is queued in this list instead of run, so the screen is left
            // while it is still pending.
            ShadowPausedAsyncTask.overrideExecutor(thumbnail::add);
            phone.run("tap button_publish_video");
            phone.run(leave);
            phone.run("tap Yes");
            // Null restores the normal executor before the queued tasks run, so later AsyncTasks
            // are not captured.
            ShadowPausedAsyncTask.overrideExecutor(null);
            assertTrue(phone.current() instanceof DraneRelActivity);
            // The deferred thumbnail work runs only now, after the screen is gone; any upload it
            // started would show up in the check below.
            thumbnail.forEach(Runnable::run);
            Phone.settle(10);
            // A 404 for the owner's videos means nothing was published by the abandoned attempt.
            assertEquals(404, (int) api.getHomeVideoPost(StubServer.DEFAULT_TOKEN, owner, "0").execute().body().getStatus());
        }
        fillUpload();
        String published = phone.run("tap button_publish_video");
        assertTrue(published, published.contains("Publish video successfully"));
        // the profile's Videos tab (the first "Videos" is its count's label)
        phone.run("tap i_profile");
        // The label includes the count, so "Videos 1" picks the tab and also shows exactly one
        // video was posted.
        String profile = phone.run("tap Videos 1");
        assertTrue(profile, profile.contains("| ada | Sunset"));
        phone.run("tap i_home");

        phone.run("tap Videos");
        // The home feed is pulled to refresh so it fetches the video uploaded after it first
        // loaded.
        String feed = phone.run("pull refreshLayout");
        assertTrue(feed, feed.contains("Sunset"));
        assertTrue(feed, !feed.contains("Nothing here yet"));
        phone.run("tap Sunset");
        assertTrue(phone.current() instanceof WatchVideoActivity);
        PostsResponse.Post video = details(owner);
        assertTrue(video.getPost_category_Data().toString().contains("post_category_name=Funny"));
        assertTrue(video.getPost_langauge_Data().toString().contains("language_name=Hindi"));
        assertTrue(video.getPost_artist_Data().toString().contains("Artist_Name=Street Band"));
        // Opening the watch screen counted one view on the server.
        assertEquals("1", video.getPost_view());
        phone.run("tap imgPlayVideo");
        // The player got the server's video path unchanged.
        assertEquals(video.getVideo_path(), shadowOf(played()).getVideoURIString());

        phone.run("tap sticker_wall_btn_like");
        // One tap on like raises the server's like count from 0 to 1.
        assertEquals("1", details(owner).getPost_like());

        phone.run("tap imgMore");
        phone.run("tap Delete");
        String deleted = phone.run("tap Yes");
        assertTrue(deleted, deleted.contains("Video deleted successfully"));
        assertTrue(phone.current() instanceof DraneRelActivity);
        // After the delete, the owner's video list is again empty, a 404.
        assertEquals(404, (int) api.getHomeVideoPost(StubServer.DEFAULT_TOKEN, owner, "0").execute().body().getStatus());
    }

    @Test
    public void viewerWatchesDownloadsAndFindsAVideo() throws Exception {
        // True: ada's sixteen Related videos and Dance are seeded before bo starts the app.
        setUp(true);
        start(viewer, "bo");
        // the related list, watched from its first page on (its second page loads right after)
        AnnouncedRows[] announced = new AnnouncedRows[1];
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityPostCreated(Activity activity, Bundle state) {
                // Only the first WatchVideoActivity is watched; later ones, such as the one opened
                // from the shared link, are skipped.
                if (!(activity instanceof WatchVideoActivity) || announced[0] != null) return;
                RecyclerView list = activity.findViewById(R.id.home_listview);
                list.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                    // The listener fires on every layout, but rows are captured only at the first
                    // one that has an adapter, before the second page arrives.
                    if (announced[0] == null && list.getAdapter() != null) announced[0] = AnnouncedRows.watch(list);
                });
            }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
        phone.run("tap Videos");
        phone.run("tap Dance");
        assertTrue(phone.current() instanceof WatchVideoActivity);
        // the related videos, both pages, oldest last
        String watch = phone.run("show");
        assertTrue(watch, watch.contains("Related 11") && watch.contains("Related 01"));
        // The rows captured from the first layout on must match the final item count, so nothing
        // shown was lost while pages were added.
        assertEquals(((RecyclerView) phone.current().findViewById(R.id.home_listview)).getAdapter().getItemCount(), announced[0].rows());
        String link = phone.run("tap sticker_wall_share_link").replaceAll("(?s).*(https://\\S+/2/\\d+).*", "$1");

        phone.run("tap sticker_wall_btn_comment");
        assertTrue(phone.current() instanceof PostCommentActivity);
        phone.run("type edittext_comment great moves");
        phone.run("tap btn_post_comment");
        // One posted comment makes the server's comment count 1.
        assertEquals("1", details(viewer).getPost_comments());
        phone.run("back");
        phone.run("tap imgMore");
        phone.run("tap Report");
        phone.run("type txtbx_report_message copied");
        phone.run("tap Report");
        // The report's text is checked in the server's saved state, as the app shows no sign of
        // it.
        String state = new String(Files.readAllBytes(new File(data, "state.json").toPath()), StandardCharsets.UTF_8);
        assertTrue(state, state.contains("\"message\": \"copied\""));

        phone.run("tap sticker_wall_btn_download");
        // Download is tapped twice and only the second tap's output is checked for the saved-file
        // message.
        String saved = phone.run("tap sticker_wall_btn_download");
        // Expected export path: external storage, then a folder named after the app, then the
        // title plus .mp4.
        File exported = new File(Environment.getExternalStorageDirectory(), context.getString(R.string.app_name) + "/Dance.mp4");
        assertTrue(saved, saved.contains("File is saved on " + exported));
        assertEquals(VIDEO.length, exported.length());
        // The server counted the download once, although the button was tapped twice.
        assertEquals("1", details(viewer).getPost_downloads());
        phone.run("back");

        phone.run("tap i_profile");
        phone.run("tap btn_menu_settings");
        phone.run("tap txt_settings_downloads");
        String downloads = phone.run("show");
        // The downloads screen lists exactly the one file saved above.
        assertTrue(downloads, downloads.contains("recyclerview_download_video [RecyclerView] (1 rows shown)"));
        phone.run("tap imageview_download_video");
        assertTrue(phone.current() instanceof WatchDownloadedVideoActivity);
        assertEquals(Uri.fromFile(exported).toString(), shadowOf(played()).getVideoURIString());
        phone.run("back");
        phone.run("back");
        // Three backs leave the player, the downloads and the settings screens for the home
        // screen.
        phone.run("back");

        phone.run("tap i_search");
        phone.run("tap toolbar");
        // Selects the search's video tab, so the typed query looks for videos.
        phone.run("tap VIDEO");
        String found = phone.run("type edittext_toolbar_search dance");
        assertTrue(found, found.contains("Dance"));

        // the shared link, opened from another app
        phone.run("open " + link);
        assertTrue(phone.current() instanceof WatchVideoActivity);
        assertTrue(phone.run("show").contains("sticker_wall_sticker_name_text [MaterialTextView] \"Dance\""));

        // a related video shared to the messenger: downloaded first, then shared as a video; then
        // shared again from the saved file
        phone.run("tap Related 16");
        String shared = phone.run("tap imgShareMessangerBootom");
        // Both taps must produce a send intent for a video aimed at the same package.
        assertTrue(shared, shared.contains("[  chooser's intent] Intent { act=android.intent.action.SEND typ=video/* flg=0x1 pkg=com.facebook.orca"));
        shared = phone.run("tap imgShareMessangerBootom");
        assertTrue(shared, shared.contains("[  chooser's intent] Intent { act=android.intent.action.SEND typ=video/* flg=0x1 pkg=com.facebook.orca"));

        // another one, downloaded with the network gone: not saved, and offered again
        phone.run("tap Related 15");
        // With the host stopped, the download below cannot reach the server.
        Host.stop();
        String failed = phone.run("tap sticker_wall_btn_download");
        assertTrue(failed, failed.contains("toast: Something went wrong! Please try again after some time"));
        failed = phone.run("tap sticker_wall_btn_download");
        // A second tap fails the same way and still saves nothing, so the failed download left no
        // saved state behind.
        assertTrue(failed, failed.contains("toast: Something went wrong! Please try again after some time") && !failed.contains("File is saved"));
    }

    /** Opens the upload screen from home and fills it: the clip, Funny, Hindi, Street Band, Sunset. */
    private void fillUpload() throws Exception {
        // The create button opens a sheet; its video entry leads to the upload screen.
        phone.run("tap btn_create_sticker");
        phone.run("tap fragment_history_bottom_sheet_video");
        assertTrue(phone.current() instanceof UploadVideoActivity);
        phone.run("tap select_video");
        phone.run("tap clip.mp4");
        phone.run("tap card_select_category");
        phone.run("tap Funny");
        phone.run("tap btn_done");
        phone.run("tap card_select_language");
        phone.run("tap Hindi");
        phone.run("tap btn_done");
        phone.run("tap card_select_artist");
        phone.run("tap Street Band");
        phone.run("tap btn_done");
        phone.run("type txtbx_input_video_name Sunset");
        phone.run("type txtbx_input_description Evening #sky");
    }

    /** What the screen's video view was given to play. */
    private VideoView played() {
        // The video_view id names a container; its first child must be the VideoView, or the cast
        // throws.
        return (VideoView) ((ViewGroup) phone.current().findViewById(R.id.video_view)).getChildAt(0);
    }

    /** The newest video as the server holds it for the user. */
    private PostsResponse.Post details(String who) throws Exception {
        return api.getHomeVideoPost(StubServer.DEFAULT_TOKEN, who, "0").execute().body().getData().getRecords().get(0);
    }

    /** ada and bo are verified users; with videos, ada has posted sixteen videos and then Dance, all Funny. */
    private void setUp(boolean videos) throws Exception {
        data = folder.newFolder("server");
        // The property is set before the server starts, and it points at the same folder the
        // server is given.
        System.setProperty("server.data", data.getPath());
        StubServer server = StubServer.start(data);
        // URL and token go into preferences first, so the client built from preferences two lines
        // below talks to this server.
        AppPreferences.setDraneRelUrl(context, server.url());
        AppPreferences.setStickerTocken(context, server.token());
        api = ApiClient.getClient(context).create(ApiService.class);
        owner = registered("ada");
        viewer = registered("bo");
        // With videos false the condition fails at once and nothing is seeded; with true, 17 posts
        // are made in order.
        for (int i = 1; videos && i <= 17; i++) {
            MediaType binary = MediaType.parse("application/octet-stream");
            api.publishVideo(StickerUtils.toRequestBody(server.token()), StickerUtils.toRequestBody(owner),
                    MultipartBody.Part.createFormData("video", "clip.mp4", RequestBody.create(binary, VIDEO)),
                    MultipartBody.Part.createFormData("video_thumb", "thumb.jpg", RequestBody.create(binary, new byte[0])),
                    StickerUtils.toRequestBodyArray(new String[]{"2"}), StickerUtils.toRequestBodyArray(new String[0]),
                    StickerUtils.toRequestBodyArray(new String[]{"1"}),
                    StickerUtils.toRequestBody(i == 17 ? "Dance" : String.format("Related %02d", i)), StickerUtils.toRequestBody("Moves")).execute();
        }
        server.stop();
    }

    /** Registers and verifies a user with the OTP the server holds; gives its id. */
    private String registered(String name) throws Exception {
        // The user id comes from the register response; the OTP is only in the server's saved
        // state.
        String id = api.registerUser(StubServer.DEFAULT_TOKEN, name, name + "@example.org", "pw", name, "T").execute().body().getData().getUser_Id();
        String otp = null;
        // Scans every user in state.json; the last one with a matching id wins. If none matches,
        // otp stays null and is sent as null.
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
    private void start(String id, String name) throws Exception {
        // Preferences are written before boot so the app reads a logged-in user as it starts.
        AppPreferences.setAppIntro(context, true);
        AppPreferences.setDMCADialog(context, false);
        AppPreferences.setLoginUserID(context, id);
        AppPreferences.setLoginUserName(context, name);
        AppPreferences.setUserEmail(context, name + "@example.org");
        AppPreferences.setCountryID(context, "1");
        AppPreferences.setFollowUserCount(context, 1);
        AppPreferences.setIsEmailVerified(context, 1);
        phone = new Phone().quiet().boot();
        phone.run("wait 2");
        // After a two-second wait, the launcher must have reached the home activity.
        assertEquals("DraneRelActivity", phone.current().getClass().getSimpleName());
        // Dismisses the dialog with an OK button that home shows at start.
        phone.run("tap OK");
        // Rebuilt after boot, so test calls use the client settings as they stand once the app is
        // running.
        api = ApiClient.getClient(context).create(ApiService.class);
    }
}
