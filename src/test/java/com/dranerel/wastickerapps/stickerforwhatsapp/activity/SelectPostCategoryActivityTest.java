package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import app.model.PostCategoryResponse;
import stubs.phone.Phone;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SelectPostCategoryActivityTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void returnsTheCallersCategoryWithTheOneTapped() throws Exception {
        server = StubServer.start(folder.newFolder("server"));
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setDraneRelUrl(context, server.url());
        AppPreferences.setStickerTocken(context, server.token());

        // the caller had chosen "Love" (1) before
        PostCategoryResponse.PostCategory love = new PostCategoryResponse.PostCategory();
        love.setPost_category_Id("1");
        love.setPost_category_name("Love");
        love.setSelected(true);
        ArrayList<PostCategoryResponse.PostCategory> chosen = new ArrayList<>();
        chosen.add(love);
        Intent intent = new Intent(context, SelectPostCategoryActivity.class).putExtra("selectedarray", chosen);
        SelectPostCategoryActivity activity = Robolectric.buildActivity(SelectPostCategoryActivity.class, intent).setup().get();
        Phone.settle(30);

        RecyclerView list = activity.findViewById(R.id.catagoryListView);
        View funny = list.getChildAt(1);
        assertEquals("Funny", ((TextView) funny.findViewById(R.id.catagoryName)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.selectImageView).getVisibility());
        funny.performClick();
        activity.findViewById(R.id.btn_done).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        ArrayList<PostCategoryResponse.PostCategory> result = (ArrayList<PostCategoryResponse.PostCategory>) shadowOf(activity).getResultIntent().getSerializableExtra("selectedarray");
        assertEquals(2, result.size());
        assertEquals("1", result.get(0).getPost_category_Id());
        assertEquals("Funny", result.get(1).getPost_category_name());
    }
}
