package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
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

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import app.model.PostsResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeListAdapter2Test {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private Context context;
    private ApiService api;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(folder.newFolder("server"));
        context = RuntimeEnvironment.getApplication();
        AppPreferences.setDraneRelUrl(context, server.url());
        AppPreferences.setStickerTocken(context, server.token());
        api = ApiClient.getClient(context).create(ApiService.class);
        String uid = api.registerUser(server.token(), "vera", "vera@example.org", "s3cret", "Vera", "Holm").execute().body().getData().getUser_Id();
        AppPreferences.setLoginUserID(context, uid);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private RecyclerView show(HomeListAdapter2 adapter) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    @Test
    public void uploadedVideoIsARowOfTheVideoFeedThatOpensIt() throws Exception {
        // the parts as UploadVideoActivity builds them
        File video = folder.newFile("clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        File thumb = folder.newFile("temp.jpg");
        Files.write(thumb.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        String token = AppPreferences.getStickerTocken(context), uid = AppPreferences.getLoginUserID(context);
        int status = api.publishVideo(StickerUtils.toRequestBody(token), StickerUtils.toRequestBody(uid),
                MultipartBody.Part.createFormData("video_thumb", thumb.getName(), RequestBody.create(MediaType.parse("image/*"), thumb)),
                MultipartBody.Part.createFormData("video", video.getName(), RequestBody.create(MediaType.parse("video/mp4"), video)),
                StickerUtils.toRequestBodyArray(new String[]{"2"}), StickerUtils.toRequestBodyArray(new String[]{}),
                StickerUtils.toRequestBodyArray(new String[]{"1"}), StickerUtils.toRequestBody("Beach day"),
                StickerUtils.toRequestBody("Waves #summer")).execute().body().getStatus();
        assertEquals(200, status);

        ArrayList<PostsResponse.Post> posts = new ArrayList<>(api.getHomeVideoPost(token, uid, "0").execute().body().getData().getRecords());
        PostsResponse.Post[] opened = new PostsResponse.Post[1];
        RecyclerView list = show(new HomeListAdapter2(context, posts, post -> opened[0] = post, null, null, null, null, null));

        View row = list.getChildAt(0);
        assertEquals("Beach day", ((TextView) row.findViewById(R.id.sticker_wall_sticker_name_text)).getText().toString());
        assertEquals("vera", ((TextView) row.findViewById(R.id.sticker_wall_user_name_text)).getText().toString());
        assertEquals("0 Likes", ((TextView) row.findViewById(R.id.sticker_wall_likes)).getText().toString());
        row.performClick();
        assertEquals(posts.get(0).getPost_Id(), opened[0].getPost_Id());
    }

    @Test
    public void retryFooterShowsTheErrorAndAsksForThePageAgain() {
        PostsResponse.Post post = new PostsResponse.Post();
        post.setPost_title("One");
        post.setUser_name("vera");
        post.setPost_like("1500");
        post.setPost_comments("0");
        post.setPost_view("0");
        post.setIs_like("1");
        ArrayList<PostsResponse.Post> posts = new ArrayList<>();
        posts.add(post);
        int[] retries = {0};
        HomeListAdapter2 adapter = new HomeListAdapter2(context, posts, null, () -> retries[0]++, null, null, null, null);
        adapter.addLoadingFooter();
        adapter.showRetry(true, "Problem to getting data");
        RecyclerView list = show(adapter);

        assertEquals("1.5k Likes", ((TextView) list.getChildAt(0).findViewById(R.id.sticker_wall_likes)).getText().toString());
        View footer = list.getChildAt(1);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.loadmore_errorlayout).getVisibility());
        assertEquals("Problem to getting data", ((TextView) footer.findViewById(R.id.loadmore_errortxt)).getText().toString());
        footer.findViewById(R.id.loadmore_retry).performClick();
        assertEquals(1, retries[0]);

        adapter.removeLoadingFooter();
        assertEquals(1, posts.size());
    }
}
