/*
 * Drives the sign-up and settings screens built by Robolectric against a StubServer whose URL and
 * token are stored in preferences before the API client is made. The sign-up test submits a taken
 * user name, then a taken email. Each is refused with an error on that field's layout and no
 * screen started. A free pair opens email verification with the email and user id as extras, and
 * the server holds the new account as unverified. The settings test taps each entry and checks the
 * screen it starts.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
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

import stubs.phone.Phone;
import stubs.server.StubServer;

/** Sign-up, introduction, profile bio, follow users and settings, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private StubServer server;
    private Context context;
    private ApiService api;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(folder.newFolder("server"));
        server.writeRemoteConfig(folder.newFile("remote.config"));
        // The application context is shared by the preferences and the API client, so both see the
        // same stored settings.
        context = RuntimeEnvironment.getApplication();
        // What SplashActivity stores from the remote config.
        AppPreferences.setDraneRelUrl(context, server.url());
        AppPreferences.setStickerTocken(context, server.token());
        api = ApiClient.getClient(context).create(ApiService.class);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Registers a user on the server and logs it in on the phone; returns its id. */
    private String loggedIn(String name, String password) throws Exception {
        // Registration goes through the API, not the screen, with the email built from the name.
        String id = api.registerUser(server.token(), name, name + "@example.org", password, name, "Test").execute().body().getData().getUser_Id();
        AppPreferences.setLoginUserID(context, id);
        return id;
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call sees only starts since
     * the previous one; it returns null when there are none.
     */
    private static String started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void signUpRefusesATakenNameOrEmailThenOpensTheEmailVerification() throws Exception {
        // An existing account for the sign-up form to collide with.
        loggedIn("mira", "s3cret");
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        type(signup, R.id.txtbx_signup_first_name, "Noor");
        type(signup, R.id.txtbx_signup_last_name, "Haddad");
        type(signup, R.id.txtbx_signup_user_name, "mira");
        type(signup, R.id.txtbx_signup_email, "noor@example.org");
        type(signup, R.id.txtbx_signup_password, "pa55word");
        signup.findViewById(R.id.btn_signup).performClick();
        // Lets the server request and its callback finish before the field error is read.
        Phone.settle(30);
        assertEquals("User name is already taken", ((TextInputLayout) signup.findViewById(R.id.txtbx_signup_user_name_layout)).getError().toString());

        // The name is free now, but the email belongs to the existing account.
        type(signup, R.id.txtbx_signup_user_name, "noor");
        type(signup, R.id.txtbx_signup_email, "mira@example.org");
        signup.findViewById(R.id.btn_signup).performClick();
        Phone.settle(30);
        assertEquals("Email is already registered", ((TextInputLayout) signup.findViewById(R.id.txtbx_signup_email_layout)).getError().toString());
        assertNull(started(signup));

        // Both name and email are now unused, so sign-up goes through.
        type(signup, R.id.txtbx_signup_email, "noor@example.org");
        signup.findViewById(R.id.btn_signup).performClick();
        Phone.settle(30);
        Intent next = shadowOf(signup).getNextStartedActivity();
        assertEquals(EmailVerificationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("noor@example.org", next.getStringExtra("email"));
        // The extra must equal the user id the preferences hold after sign-up.
        assertEquals(AppPreferences.getLoginUserID(context), next.getStringExtra("userid"));
        // The new account can log in, and the server still marks its email as not verified.
        assertEquals("0", api.checkLogin(server.token(), "noor", "noor", "pa55word").execute().body().getData().getIs_email_verified());
    }

    @Test
    public void settingsEntriesOpenTheirScreens() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // The two arrays pair up by index, so their orders must match.
        int[] entries = {R.id.txt_settings_edit_profile, R.id.txt_settings_downloads, R.id.txt_settings_remove_ads,
                R.id.txt_settings_faq, R.id.txt_settings_dmca, R.id.txt_settings_license, R.id.txt_settings_privacy_policy};
        Class<?>[] screens = {EditProfileActivity.class, DownloadActivity.class, RemoveAdsActivity.class,
                FAQActivity.class, DMCAActivity.class, LicenseActivity.class, PrivacyPolicyActivity.class};
        for (int i = 0; i < entries.length; i++) {
            View entry = settings.findViewById(entries[i]);
            entry.performClick();
            // Because started consumes the intent, each pass checks only the screen its own tap
            // opened.
            assertEquals(screens[i].getName(), started(settings));
        }
    }
}
