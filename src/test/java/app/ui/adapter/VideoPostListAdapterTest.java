/*
 * Shows one post row followed by a loading footer that is put into retry state before the list is
 * first laid out. It then checks the like count's format, the footer's error view and message, the
 * retry callback, and the posts list after the footer is removed. Null is passed for every
 * listener this test does not tap.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.PostsResponse;

@RunWith(RobolectricTestRunner.class)
public class VideoPostListAdapterTest {

    /**
     * The adapter gets the application context, while the list and its layout manager use an
     * activity.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private RecyclerView show(VideoPostListAdapter adapter) {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Explicit exact measure and layout bind the rows without waiting for a frame; 4000 pixels
        // fits both.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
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
        // A one-element array lets the lambda count retries.
        int[] retries = {0};
        VideoPostListAdapter adapter = new VideoPostListAdapter(context, posts, null, () -> retries[0]++, null, null, null, null);
        // The footer is in retry state before the first bind, so it is drawn with the error
        // showing.
        adapter.addLoadingFooter();
        adapter.showRetry(true, "Problem to getting data");
        RecyclerView list = show(adapter);

        // A like count of "1500" is shown as "1.5k Likes".
        assertEquals("1.5k Likes", ((TextView) list.getChildAt(0).findViewById(R.id.sticker_wall_likes)).getText().toString());
        // Child 0 is the post, child 1 the footer.
        View footer = list.getChildAt(1);
        assertEquals(View.VISIBLE, footer.findViewById(R.id.loadmore_errorlayout).getVisibility());
        assertEquals("Problem to getting data", ((TextView) footer.findViewById(R.id.loadmore_errortxt)).getText().toString());
        footer.findViewById(R.id.loadmore_retry).performClick();
        assertEquals(1, retries[0]);

        adapter.removeLoadingFooter();
        // The list passed in still holds just the one post after the footer is gone.
        assertEquals(1, posts.size());
    }
}
