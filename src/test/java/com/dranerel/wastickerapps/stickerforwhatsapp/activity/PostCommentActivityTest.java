package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.HashtagSuggestion;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.MentionSuggestion;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.SocialAutoCompleteTextView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import app.model.CommentResponse;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import stubs.phone.Phone;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PostCommentActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    private static RequestBody text(String s) {
        return RequestBody.create(MediaType.parse("text/plain"), s);
    }

    private static MultipartBody.Part file(String name, String filename) {
        return MultipartBody.Part.createFormData(name, filename, RequestBody.create(MediaType.parse("application/octet-stream"), new byte[]{1, 2, 3}));
    }

    /** Types at the cursor, as the keyboard does. */
    private static void type(SocialAutoCompleteTextView box, String text) {
        box.getText().insert(box.getSelectionEnd(), text);
    }

    /**
     * Taps the first row of the text view's suggestion list. The view opens that list itself when
     * its adapter fills, but only in a window shown on screen, which Robolectric's is not
     * (getWindowVisibility() is GONE), so the test opens it.
     */
    private static void pickFirstSuggestion(SocialAutoCompleteTextView box) {
        box.showDropDown();
        View content = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = content instanceof ListView ? (ListView) content : (ListView) ((ViewGroup) content).getChildAt(0);
        rows.performItemClick(null, 0, 0);
    }

    @Test
    public void commentWithMentionAndHashtagPickedFromServerSuggestionsIsPosted() throws Exception {
        server = StubServer.start(folder.newFolder("server"));
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setDraneRelUrl(context, server.url());
        AppPreferences.setStickerTocken(context, server.token());
        ApiService api = ApiClient.getClient(context).create(ApiService.class);
        String token = server.token();
        String me = api.registerUser(token, "mira", "mira@example.org", "s3cret", "Mira", "Lind").execute().body().getData().getUser_Id();
        AppPreferences.setLoginUserID(context, me);
        api.publishVideo(text(token), text(me), file("video", "v.mp4"), file("video_thumb", "t.jpg"),
                text("[\"1\"]"), text("[\"1\"]"), text("[\"1\"]"), text("Beach"), text("Evening #sunset walk")).execute();
        String postId = api.getUserVideoPost(token, me, me, "0").execute().body().getData().getRecords().get(0).getPost_Id();
        api.commentStickerPack(token, me, postId, "first!").execute();

        PostCommentActivity activity = Robolectric.buildActivity(PostCommentActivity.class,
                new Intent(context, PostCommentActivity.class).putExtra("postId", postId)).setup().windowFocusChanged(true).get();
        Phone.settle(30);
        RecyclerView list = activity.findViewById(R.id.comment_listview);
        assertEquals(1, list.getAdapter().getItemCount());

        SocialAutoCompleteTextView box = activity.findViewById(R.id.edittext_comment);
        box.requestFocus();
        type(box, "nice one @mi");
        Phone.settle(30);
        assertEquals("mira", ((MentionSuggestion) box.getAdapter().getItem(0)).getUserName());
        pickFirstSuggestion(box);
        type(box, "#sun");
        Phone.settle(30);
        assertEquals(1, box.getAdapter().getCount());
        assertEquals("sunset", ((HashtagSuggestion) box.getAdapter().getItem(0)).getKey());
        pickFirstSuggestion(box);
        assertEquals("nice one @mira #sunset ", box.getText().toString());
        Spanned typed = box.getText();
        assertEquals(2, typed.getSpans(0, typed.length(), ForegroundColorSpan.class).length);

        activity.findViewById(R.id.btn_post_comment).performClick();
        Phone.settle(30);
        List<CommentResponse.Comment> onServer = api.getCommentList(token, postId, "0").execute().body().getData().getRecords();
        assertEquals("nice one @mira #sunset ", onServer.get(0).getComment_text());
        assertEquals(2, list.getAdapter().getItemCount());
        // Robolectric's window is never drawn (see pickFirstSuggestion): lay the list out here
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 3000);
        TextView shown = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.txt_comment);
        assertEquals("nice one @mira #sunset ", shown.getText().toString());
        assertTrue(box.getText().toString().isEmpty());
    }
}
