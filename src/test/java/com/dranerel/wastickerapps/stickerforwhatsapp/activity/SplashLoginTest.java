/*
 * Drives the app's start through a scripted phone against a local server. The first test registers
 * a user through the API, then clears the stored address and token. It boots and checks that the
 * splash stores the server address itself and that login refuses a wrong password but opens email
 * verification on the right one. The second test sets a newer latest version and checks that the
 * update dialog appears and that its exit leaves no screen. Each test points the server's data at
 * a fresh temporary folder through the server.data property.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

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

import stubs.phone.Host;
import stubs.phone.Phone;

/**
 * The start: SplashActivity takes the server and token from remote config, passes the purchase
 * check of the billing library (nothing owned) and opens the login, which reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashLoginTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @After
    public void stop() {
        // Runs after every test, including the one that never calls Host.start itself but only
        // boots the phone.
        Host.stop();
    }

    @Test
    public void splashLeadsToLoginWhichRefusesAWrongPasswordAndAcceptsTheRightOne() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Set before the host starts, so the server keeps this test's state in its own empty
        // folder.
        System.setProperty("server.data", folder.newFolder().getPath());
        Host.start(RuntimeEnvironment.getApplication());
        // Address and token are stored only long enough to build an API client for registering the
        // user.
        AppPreferences.setDraneRelUrl(context, Host.server().url());
        AppPreferences.setStickerTocken(context, Host.server().token());
        ApiService api = ApiClient.getClient(context).create(ApiService.class);
        api.registerUser(Host.server().token(), "mira", "mira@example.org", "s3cret", "Mira", "Lind").execute();
        // Cleared again so the boot must fetch them itself; the assert after boot checks the
        // address came back.
        AppPreferences.setDraneRelUrl(context, null);
        AppPreferences.setStickerTocken(context, null);
        // With the intro marked as seen, the splash goes to login rather than the introduction
        // screen.
        AppPreferences.setAppIntro(context, true);

        Phone phone = new Phone().quiet().boot();
        assertTrue(phone.current() instanceof LoginActivity);
        assertEquals(Host.server().url(), AppPreferences.getDraneRelUrl(context));
        // No payload means the purchase check found nothing owned.
        assertEquals(null, AppPreferences.getPayload(context));

        phone.run("type txtbx_login_email mira");
        // 'secret' is not the registered 's3cret', so the server refuses it and the password field
        // shows the error.
        phone.run("type txtbx_login_password secret");
        phone.run("tap btn_login");
        LoginActivity login = (LoginActivity) phone.current();
        assertEquals("Invalid username or password", String.valueOf(login.txtbx_login_password_layout.getError()));

        phone.run("type txtbx_login_password s3cret");
        phone.run("tap btn_login");
        assertTrue(phone.current() instanceof EmailVerificationActivity);
        assertEquals("mira", AppPreferences.getLoginUserName(context));
    }

    @Test
    public void aNewerVersionInRemoteConfigOffersTheUpdateAndItsExitClosesTheApp() throws Exception {
        System.setProperty("server.data", folder.newFolder().getPath());
        // Set before boot so the remote config reports version 20; cleared in finally whatever the
        // asserts do.
        System.setProperty("latest.version", "20");
        try {
            Phone phone = new Phone().quiet().boot();
            assertTrue(phone.run("show").contains("\"Update available\""));
            // The phone answers '(no screen)' when no activity is left, so the exit button closed
            // the app.
            assertEquals("(no screen)\n", phone.run("tap btnNo"));
        } finally {
            System.clearProperty("latest.version");
        }
    }
}
