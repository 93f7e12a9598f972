/*
 * Runs social journeys against a local server. setUp registers ann, logged in on the phone, and
 * bob, and publishes bob's pack. boot starts the phone past two notices. step runs one command and
 * checks the activity shown and a piece of its text. Tests seed comments, users, packs, videos,
 * likes and follows through the API before booting. They then check list paging with
 * AnnouncedRows, follow state through following(), and that recreated screens keep their content.
 * The fields are filled by setUp and boot and shared by the helpers, so setUp must run first in
 * each test.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.DraneRelSearchActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.FollowerListActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.FollowingListActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.HashtagStickerPackActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostCommentActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.PostDetailsActivity;
import com.dranerel.wastickerapps.stickerforwhatsapp.activity.UserProfileDetailsActivity;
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

import java.io.ByteArrayOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.model.UserListResponse;
import app.sticker.home.UserProfileFragment;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubs.phone.Host;
import stubs.phone.Phone;

/** A returning user meets a second user's sticker pack: comments, follows, notifications, search. */
@RunWith(RobolectricTestRunner.class)
public class SocialJourneyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Ids of ann and bob, and the server token every API call passes.
     */
    private String me, bob, token;
    private ApiService api;
    private Phone phone;

    @After
    public void stop() {
        Host.stop();
    }

    /**
     * Wraps a string as a text/plain part for the multipart uploads.
     */
    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    /** Publishes a sticker pack of one sticker; returns its id. */
    private String publish(String user, String title, String description) throws Exception {
        // One zip entry, s1.webp, so the pack has a single sticker.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("s1.webp"));
            out.write(new byte[]{1, 2, 3});
        }
        // The category list goes as the JSON text ["1"]; title and description go as plain text.
        api.publishStickerPack(text(token), text(user),
                MultipartBody.Part.createFormData("sticker_wall", "wall.webp", RequestBody.create(MediaType.parse("image/webp"), new byte[]{1, 2, 3})),
                MultipartBody.Part.createFormData("sticker_zip", "p.zip", RequestBody.create(MediaType.parse("application/zip"), zip.toByteArray())),
                text("[\"1\"]"), text(title), text(description)).execute();
        // The id is that of the first record on the user's first page of posts.
        return api.getUserStickerPost(token, user, user, "0").execute().body().getData().getRecords().get(0).getPost_Id();
    }

    /**
     * On the server stand-in, before the phone boots: the user "ann", logged in on the phone as
     * LoginCallback stores a login, and "bob" with a sticker pack whose description has a #hashtag
     * and an @mention.
     */
    private String setUp() throws Exception {
        // Set before Host.start, so the started server keeps its state in this test's folder.
        System.setProperty("server.data", folder.newFolder("server").getPath());
        Host.start(RuntimeEnvironment.getApplication());
        token = Host.server().token();
        AppPreferences.setDraneRelUrl(context, Host.server().url());
        api = ApiClient.getClient(context).create(ApiService.class);
        me = api.registerUser(token, "ann", "ann@example.org", "s3cret", "Ann", "Berg").execute().body().getData().getUser_Id();
        bob = api.registerUser(token, "bob", "bob@example.org", "s3cret", "Bob", "Cole").execute().body().getData().getUser_Id();
        AppPreferences.setAppIntro(context, true);
        AppPreferences.setLoginUserID(context, me);
        AppPreferences.setLoginUserName(context, "ann");
        AppPreferences.setUserEmail(context, "ann@example.org");
        AppPreferences.setCountryID(context, "1");
        AppPreferences.setFollowUserCount(context, 1);
        AppPreferences.setIsEmailVerified(context, 1);
        // The description carries the #caturday hashtag and the @ann mention the comments test
        // taps.
        return publish(bob, "Cats", "Sleepy #caturday cats by @ann");
    }

    /** Boots the phone and closes the two notices the home screen opens with. */
    private void boot() throws Exception {
        phone = new Phone().quiet().boot();
        phone.run("tap OK");
        phone.run("tap OK");
    }

    /** Runs a command and checks that the screen then shown is of the activity and holds the text. */
    private String step(String command, Class<?> screen, String text) throws Exception {
        String shown = phone.run(command);
        // The dump is the assert message, so a failed step shows what the screen held.
        assertEquals(shown, screen, phone.current().getClass());
        assertTrue(shown, shown.contains(text));
        return shown;
    }

    private RecyclerView list(int id) {
        return phone.current().findViewById(id);
    }

    private UserListResponse following() throws Exception {
        // ann's following list, first page; its status is 404 once she follows nobody.
        return api.getFollowingList(token, me, me, "0").execute().body();
    }

    @Test
    public void commentsPageAndTakeSuggestionsAndTheDescriptionLinksOpenTheirScreens() throws Exception {
        String pack = setUp();
        // Twelve comments, two more than the first page of ten holds.
        for (int i = 0; i < 12; i++) {
            api.commentStickerPack(token, bob, pack, "comment " + i).execute();
        }
        boot();
        step("tap Cats", PostDetailsActivity.class, "Sleepy #caturday cats by @ann");
        step("tap img_post_comment", PostCommentActivity.class, "comment 11");
        // The first page: 10 comments, an ad row after every fifth, the loading footer.
        assertEquals(13, list(R.id.comment_listview).getAdapter().getItemCount());
        // Watching starts at 13 rows, before the scrolls load page two.
        AnnouncedRows announced = AnnouncedRows.watch(list(R.id.comment_listview));
        for (int i = 0; i < 6; i++) phone.run("scroll comment_listview");
        // 12 comments with ad rows after the fifth and tenth make 14, so no footer remains.
        assertEquals(14, list(R.id.comment_listview).getAdapter().getItemCount());
        // Every row added on the second page must have been announced to the RecyclerView.
        assertEquals(list(R.id.comment_listview).getAdapter().getItemCount(), announced.rows());

        // Typing '@bo' brings up a suggestion row for bob.
        step("type edittext_comment so cute @bo", PostCommentActivity.class, "| @bob | Bob Cole");
        // Taking the suggestion completes the mention and adds a trailing space.
        step("tap @bob", PostCommentActivity.class, "so cute @bob ");
        phone.run("type edittext_comment so cute @bob #cat");
        // '#cat' brings up hashtag suggestions; taking #caturday replaces the partial tag.
        step("tap #caturday", PostCommentActivity.class, "so cute @bob #caturday ");
        phone.run("tap btn_post_comment");
        // The newest comment comes first on page "0" and holds the text exactly as typed.
        assertEquals("so cute @bob #caturday ", api.getCommentList(token, pack, "0").execute().body().getData().getRecords().get(0).getComment_text());
        // 13 comments with ad rows after the fifth and tenth make 15.
        assertEquals(15, list(R.id.comment_listview).getAdapter().getItemCount());

        // 'up' is the toolbar's up navigation back to the details screen.
        step("up", PostDetailsActivity.class, "Cats");
        step("tap #caturday", HashtagStickerPackActivity.class, "Cats");
        step("back", PostDetailsActivity.class, "Cats");
        step("tap @ann", UserProfileDetailsActivity.class, "ann");
    }

    @Test
    public void followFromTheProfileThenUnfollowAndFollowBackFromTheLists() throws Exception {
        setUp();
        // bob follows ann first, so he appears in her followers list later.
        api.followUser(token, bob, me).execute();
        boot();
        step("tap bob", UserProfileDetailsActivity.class, "bob");
        // ann follows bob from his profile; he is then first in her following list.
        phone.run("tap user_profile_btn_follow");
        assertEquals(bob, following().getData().getRecords().get(0).getUser_Id());

        phone.run("back");
        phone.run("tap i_profile");
        step("tap lout_following", FollowingListActivity.class, "bob");
        // Unfollowing from the list leaves her following nobody, so the list call returns 404.
        phone.run("tap btn_following");
        assertEquals(404, following().getStatus().intValue());

        phone.run("back");
        step("tap lout_follower", FollowerListActivity.class, "bob");
        // Following back from the followers list puts bob first in her following list again.
        phone.run("tap btn_follow");
        assertEquals(bob, following().getData().getRecords().get(0).getUser_Id());
    }

    @Test
    public void searchResultsAndProfileTabsPageOnAndTheProfileOutlivesARotation() throws Exception {
        setUp();
        // i from 10 to 21 seeds twelve users usr10 to usr21. It also gives bob packs Pack 10 to
        // Pack 21 and clips tagged #tag10 to #tag21, enough for a second page in each search tab.
        for (int i = 10; i < 22; i++) {
            api.registerUser(token, "usr" + i, "usr" + i + "@example.org", "s3cret", "Usr", "No" + i).execute();
            publish(bob, "Pack " + i, "Pack #tag" + i);
            api.publishVideo(text(token), text(bob),
                    MultipartBody.Part.createFormData("video", "v.mp4", RequestBody.create(MediaType.parse("video/mp4"), new byte[]{1, 2, 3})),
                    MultipartBody.Part.createFormData("video_thumb", "t.webp", RequestBody.create(MediaType.parse("image/webp"), new byte[]{1, 2, 3})),
                    text("[\"1\"]"), text("[\"1\"]"), text("[\"1\"]"), text("Clip " + i), text("Clip #tag" + i)).execute();
        }
        boot();
        phone.run("tap i_search");
        phone.run("tap toolbar");
        // Typing 'usr' searches users; usr10 must be among the results.
        step("type edittext_toolbar_search usr", DraneRelSearchActivity.class, "usr10");
        AnnouncedRows.nextPage(phone, "search_user_listview", R.id.search_user_listview);
        phone.run("tap STICKER");
        // Searching 'tag' in the sticker tab must list Pack 21.
        step("type edittext_toolbar_search tag", DraneRelSearchActivity.class, "Pack 21");
        AnnouncedRows.nextPage(phone, "search_stickerpack_listview", R.id.search_stickerpack_listview);
        step("tap HASHTAG", DraneRelSearchActivity.class, "#tag10");
        AnnouncedRows.nextPage(phone, "search_hashtag_listview", R.id.search_hashtag_listview);
        step("tap VIDEO", DraneRelSearchActivity.class, "Clip 21");
        // The video tab's list uses the same id as the sticker pack list.
        AnnouncedRows.nextPage(phone, "search_stickerpack_listview", R.id.search_stickerpack_listview);

        phone.run("back");
        phone.run("tap i_home");
        // bob's profile opens on his packs, listing Pack 21.
        step("tap bob", UserProfileDetailsActivity.class, "Pack 21");
        AnnouncedRows.nextPage(phone, "user_profile_listview", R.id.user_profile_listview);
        step("tap Videos 1", UserProfileDetailsActivity.class, "Clip 21");
        AnnouncedRows.nextPage(phone, "user_profile_listview", R.id.user_profile_listview);
        // the phone turned: the activity and its profile tabs are made again, still bob's
        Activity turned = phone.current();
        turned.recreate();
        // After recreation the profile must still show bob and his clips.
        step("wait 1", UserProfileDetailsActivity.class, "| bob | Clip 1");
        // A different instance shows the activity was really made again.
        assertNotSame(turned, phone.current());

        // the home screen's profile turned: its pager holds its own tabs
        phone.run("back");
        phone.run("tap i_profile");
        phone.current().recreate();
        phone.run("wait 1");
        // The profile tab is tapped again after recreation to show it.
        phone.run("tap i_profile");
        Fragment profile = null;
        // Keeps the last UserProfileFragment the fragment manager holds.
        for (Fragment f : ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof UserProfileFragment) profile = f;
        }
        // That fragment's own view must contain the profile list on its shown page.
        assertNotNull(AnnouncedRows.shownList(profile.getView(), R.id.user_profile_listview));
    }

    @Test
    public void notificationsOpenThePostOrTheUserAndSearchFindsThem() throws Exception {
        setUp();
        // ann's own pack, so bob's activity on it notifies her.
        String mine = publish(me, "Dogs", "Happy #doggo");
        // Ten comments, then the like, the 'woof' comment and the follow make 13 notifications,
        // more than one page.
        for (int i = 1; i <= 10; i++) {
            api.commentStickerPack(token, bob, mine, "comment " + i).execute();
        }
        api.likeStickerPack(token, bob, mine).execute();
        api.commentStickerPack(token, bob, mine, "woof").execute();
        api.followUser(token, bob, me).execute();
        boot();
        // The notifications tab must show the woof comment.
        step("tap i_notification", DraneRelActivity.class, "bob commented: woof");
        step("tap bob liked your sticker pack", PostDetailsActivity.class, "Happy #doggo");
        phone.run("back");
        step("tap bob started following you", UserProfileDetailsActivity.class, "bob");
        phone.run("back");
        // 13 notifications: the next page comes as the list is scrolled, each of its rows announced
        AnnouncedRows.nextPage(phone, "notification_listview", R.id.notification_listview);
        // the home screen re-created (as on a rotation) keeps one set of tabs, the shown one active
        phone.current().recreate();
        String shown = step("wait", DraneRelActivity.class, "notification_listview");
        // Splitting with limit -1 counts occurrences: exactly one notification_listview means one
        // set of tabs.
        assertEquals(shown, 1, shown.split("notification_listview", -1).length - 1);
        shown = phone.run("tap i_search");
        // After switching to search, the dump no longer holds the notification list.
        assertTrue(shown, !shown.contains("notification_listview"));

        phone.run("tap toolbar");
        step("type edittext_toolbar_search bo", DraneRelSearchActivity.class, "Bob Cole");
        // the search screen re-created searches on with the pages it shows
        phone.current().recreate();
        step("wait", DraneRelSearchActivity.class, "Bob Cole");
        step("type edittext_toolbar_search bob", DraneRelSearchActivity.class, "Bob Cole");
        phone.run("tap HASHTAG");
        phone.run("type edittext_toolbar_search cat");
        // The hashtag suggestion for 'cat' opens #caturday's packs, which hold Cats.
        step("tap #caturday", HashtagStickerPackActivity.class, "Cats");
    }
}
