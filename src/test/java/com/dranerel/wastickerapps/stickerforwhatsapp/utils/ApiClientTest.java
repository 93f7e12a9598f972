package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.AccountResponse;
import app.model.UserDetailResponse;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(folder.newFolder("server"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void registeredUserLogsInWithItsPasswordOnly() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.setDraneRelUrl(context, server.url());
        AppPreferences.setStickerTocken(context, server.token());
        ApiService api = ApiClient.getClient(context).create(ApiService.class);
        String token = AppPreferences.getStickerTocken(context);

        AccountResponse account = api.registerUser(token, "mira", "mira@example.org", "s3cret", "Mira", "Lind").execute().body();
        assertEquals(200, account.getStatus().intValue());

        UserDetailResponse login = api.checkLogin(token, "mira@example.org", "mira@example.org", "s3cret").execute().body();
        assertEquals(200, login.getStatus().intValue());
        assertEquals(account.getData().getUser_Id(), login.getData().getUser_Id());
        assertEquals("mira", login.getData().getUser_name());
        assertEquals("0", login.getData().getIs_email_verified());
        assertEquals("0", login.getData().getTotal_followers());

        UserDetailResponse wrong = api.checkLogin(token, "mira", "mira", "secret").execute().body();
        assertEquals(404, wrong.getStatus().intValue());
    }
}
