/*
 * Renders four RecyclerView adapters in a list that is measured and laid out by hand, then clicks
 * rows. Each callback appends to a taps list, and the tests assert its order. The server-backed
 * tests register users on a StubServer started fresh in a temporary folder for each test. The
 * app's preferences get the server URL and token before ApiClient builds the service from the same
 * context.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.model.SearchResponse;
import app.model.Sticker;
import app.model.OwnStickerPack;
import app.model.UserListResponse;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ListAdaptersTest {

    /**
     * Each test's server data folder is deleted with the rule after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private Context context;
    private ApiService api;
    private String token;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(folder.newFolder("server"));
        // The themed wrapper lets row layouts that use theme attributes inflate.
        context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        AppPreferences.setDraneRelUrl(context, server.url());
        AppPreferences.setStickerTocken(context, server.token());
        api = ApiClient.getClient(context).create(ApiService.class);
        token = server.token();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Returns the new user's id. The email is derived from the name, so names must differ between
     * calls.
     */
    private String register(String name) throws Exception {
        return api.registerUser(token, name, name + "@example.org", "s3cret", name, "Lind").execute().body().getData().getUser_Id();
    }

    private RecyclerView show(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        relayout(list);
        return list;
    }

    /**
     * The 1000 by 5000 exact size is tall enough for every row of these short lists to be bound.
     * After each data change it must run again so the changed holders rebind before they are
     * looked up.
     */
    private static void relayout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
    }

    /**
     * Throws NullPointerException if the position has no laid-out holder.
     */
    private static View row(RecyclerView list, int position, int id) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    @Test
    public void followerRowsOfferFollowOrUnfollowAsTheServerSaysAndNothingOnOwnRow() throws Exception {
        // The follow calls take the follower first, as the comment below bears out: the followed
        // user's followers are the other registered user and the logged-in user.
        String me = register("mira"), ana = register("ana"), bob = register("bob");
        AppPreferences.setLoginUserID(context, me);
        api.followUser(token, ana, bob).execute();
        api.followUser(token, me, bob).execute();
        api.followUser(token, me, ana).execute();
        api.followUser(token, ana, me).execute();
        // bob's followers as mira sees them: ana (whom she follows) and mira herself
        List<UserListResponse.UserItem> users = api.getFollowerList(token, bob, me, "0").execute().body().getData().getRecords();
        List<String> taps = new ArrayList<>();
        RecyclerView list = show(new FollowerListAdapter(context, users, (p, u) -> taps.add("open " + u.getUser_name()),
                () -> taps.add("retry"), (p, u) -> taps.add("follow " + p), (p, u) -> taps.add("unfollow " + u.getUser_name())));
        // The server's order is not relied on. With two rows, the logged-in user's own row is at 1
        // - anaRow, e.g. row 1 when anaRow is 0.
        int anaRow = users.get(0).getUser_Id().equals(ana) ? 0 : 1;

        // Already followed, so only the following button shows, and tapping it reports an
        // unfollow.
        assertEquals(View.GONE, row(list, anaRow, R.id.btn_follow).getVisibility());
        row(list, anaRow, R.id.btn_following).performClick();
        // The own row offers neither button; tapping the row itself opens the profile.
        assertEquals(View.GONE, row(list, 1 - anaRow, R.id.btn_follow).getVisibility());
        assertEquals(View.GONE, row(list, 1 - anaRow, R.id.btn_following).getVisibility());
        list.findViewHolderForAdapterPosition(1 - anaRow).itemView.performClick();

        // Flips the flag locally. notifyItemChanged plus relayout rebinds the row, so the follow
        // button now shows and reports its position.
        users.get(anaRow).setIs_follow("0");
        list.getAdapter().notifyItemChanged(anaRow);
        relayout(list);
        row(list, anaRow, R.id.btn_follow).performClick();
        assertEquals(Arrays.asList("unfollow ana", "open mira", "follow " + anaRow), taps);
    }

    @Test
    public void pagingFooterShowsProgressThenErrorWithRetry() throws Exception {
        register("mira");
        register("mina");
        List<SearchResponse.SearchRecord> found = api.getSearchUserList(token, "mi", "user", "0").execute().body().getData().getRecords();
        List<String> taps = new ArrayList<>();
        SearchUserAdapter adapter = new SearchUserAdapter(context, found, (p, r) -> taps.add(r.getUser_name()), () -> taps.add("retry"));
        RecyclerView list = show(adapter);
        // The footer is an extra row after the two results: the count goes 2 to 3 and the footer
        // sits at position 2.
        adapter.addLoadingFooter();
        relayout(list);
        assertEquals(3, adapter.getItemCount());
        assertEquals(View.VISIBLE, row(list, 2, R.id.loadmore_progress).getVisibility());

        // Retry state hides the progress bar and shows the given message.
        adapter.showRetry(true, "Problem to getting data");
        relayout(list);
        assertEquals(View.GONE, row(list, 2, R.id.loadmore_progress).getVisibility());
        assertEquals("Problem to getting data", ((TextView) row(list, 2, R.id.loadmore_errortxt)).getText().toString());
        // The retry tap records "retry", and after rebinding the footer shows progress again.
        row(list, 2, R.id.loadmore_retry).performClick();
        relayout(list);
        assertEquals(View.VISIBLE, row(list, 2, R.id.loadmore_progress).getVisibility());

        // Removing the footer brings the count back to the two results.
        adapter.removeLoadingFooter();
        assertEquals(2, adapter.getItemCount());
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(Arrays.asList("retry", found.get(1).getUser_name()), taps);
    }

    @Test
    public void downloadedVideosAreAllShownAroundTheAdSlot() {
        List<String> videos = new ArrayList<>();
        for (int i = 0; i < 6; i++) {
            videos.add("/sdcard/Movies/video" + i + ".mp4");
        }
        List<String> taps = new ArrayList<>();
        DownloadVideoAdapter adapter = new DownloadVideoAdapter(context, videos, taps::add);
        RecyclerView list = show(adapter);
        // Six videos give seven items, one extra slot. The loop skips position 5 and taps all
        // others, and the taps still equal the six paths in order. So position 6 maps to
        // videos[5].
        assertEquals(7, adapter.getItemCount());
        for (int position = 0; position < adapter.getItemCount(); position++) {
            if (position != 5) {
                list.findViewHolderForAdapterPosition(position).itemView.performClick();
            }
        }
        assertEquals(videos, taps);
    }

    @Test
    public void ownPackRowHoldingOneStickerPreview() {
        // StickerPackAdapter takes an Activity, so a real one is built and given the app theme.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        OwnStickerPack pack = new OwnStickerPack("pack-1", "Cats");
        pack.setStickers(new ArrayList<>(Arrays.asList(new Sticker("a.webp", new ArrayList<>()), new Sticker("b.webp", new ArrayList<>()))));
        StickerPackAdapter adapter = new StickerPackAdapter(activity, new ArrayList<>(Arrays.asList(pack)), (p, s) -> { }, (v, p, s) -> { });
        RecyclerView list = show(adapter);
        // a narrow screen fits one preview a row
        adapter.setMaxNumberOfStickersInARow(1);
        // Rebinding after the limit change is what applies it: two stickers, yet one preview
        // child.
        relayout(list);
        LinearLayout previews = (LinearLayout) row(list, 0, R.id.sticker_packs_list_item_image_list);
        assertEquals(1, previews.getChildCount());
    }
}
