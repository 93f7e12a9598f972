/*
 * Follows a new user from intro through login, sign-up, OTP verification, a profile bio with a
 * country and following a top user. It then checks on the server that each choice was stored. A
 * second test changes a returning user's password in settings, and a third checks which unfinished
 * step the splash sends a partly set-up user to. OTP codes are read from standard output, which
 * the first test captures while the phone runs. Each test gives the server a fresh data folder.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.journey;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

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
import java.io.PrintStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.model.FollowerListResponse;
import app.model.UserDetailResponse;
import stubs.phone.Host;
import stubs.phone.Phone;

/** A new user from the first start to the home screen; a returning user: where the splash sends them, and a change of password. */
@RunWith(RobolectricTestRunner.class)
public class SignupJourneyTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private final Application context = RuntimeEnvironment.getApplication();

    @After
    public void stop() {
        Host.stop();
    }

    /**
     * A new client each call, built on the address and token in preferences at that moment.
     */
    private ApiService api() {
        return ApiClient.getClient(context).create(ApiService.class);
    }

    private UserDetailResponse login(String name, String password) throws Exception {
        // Gives the answer body, whose status is 200 for the right password and 404 for a wrong
        // one.
        return api().checkLogin(AppPreferences.getStickerTocken(context), name, name, password).execute().body();
    }

    @Test
    public void newUserSignsUpVerifiesPicksACountryFollowsAndReachesHome() throws Exception {
        System.setProperty("server.data", folder.newFolder().getPath());
        // System.out is swapped for an autoflushing log because the sent OTPs are printed there;
        // finally restores it.
        PrintStream console = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        Phone phone = new Phone().quiet();
        String mira;
        try {
            // Boot comes first, and the registration below reads the token it stored in
            // preferences; with no intro flag set, the first screen is the introduction.
            assertTrue(phone.boot().run("show").contains("== AppIntroductionActivity"));
            // Another user, registered before: its name is taken and it is the top user to follow.
            mira = api().registerUser(AppPreferences.getStickerTocken(context), "mira", "mira@example.org", "s3cret", "Mira", "Test").execute().body().getData().getUser_Id();

            assertTrue(phone.run("tap btn_intro_skip").contains("== LoginActivity"));
            assertTrue(phone.run("tap txtview_link_signup").contains("== SignupActivity"));
            phone.run("type txtbx_signup_first_name Noor");
            phone.run("type txtbx_signup_last_name Haddad");
            phone.run("type txtbx_signup_user_name mira");
            phone.run("type txtbx_signup_email noor@example.org");
            phone.run("type txtbx_signup_password pa55word");
            // 'mira' is mira's name already, so sign-up is refused with this error.
            assertTrue(phone.run("tap btn_signup").contains("\"User name is already taken\""));
            phone.run("type txtbx_signup_user_name noor");
            assertTrue(phone.run("tap btn_signup").contains("== EmailVerificationActivity"));

            // The resend link sends a second code, so the log holds two.
            phone.run("tap txt_place_holder_email_verification3");
            // Group 1 captures the six digits of a code.
            Matcher otp = Pattern.compile("OTP for noor@example.org \\(user \\d+\\): (\\d{6})").matcher(log.toString());
            // the code sent at sign-up, then the one the resend link sent again
            assertTrue(otp.find() && otp.find());
            // After two find() calls the matcher holds the resent code; each digit goes into its
            // own box, ed_otp_1 to ed_otp_6.
            for (int i = 0; i < 6; i++) {
                phone.run("type ed_otp_" + (i + 1) + " " + otp.group(1).charAt(i));
            }
            assertTrue(phone.run("tap btn_verify").contains("== ProfileBioActivity"));
            assertTrue(phone.run("tap txt_select_country").contains("== ChooseCountryActivity"));
            // Choosing France returns to the bio screen with France in the country text.
            assertTrue(phone.run("tap France").contains("txt_select_country [MaterialTextView] \"France\""));
            phone.run("type txtbx_profile_bio I draw cats");
            assertTrue(phone.run("tap btn_submit_profile_bio").contains("== FollowUserActivity"));
            // Follows the first shown user, which the checks below show is mira.
            phone.run("tap btn_follow");
            assertTrue(phone.run("tap btn_follow_user_done").contains("== DraneRelActivity"));
        } finally {
            // Restored in finally so a failed assert does not leave the output captured.
            System.setOut(console);
        }

        UserDetailResponse.UserDetail noor = login("noor", "pa55word").getData();
        assertEquals("1", noor.getIs_email_verified());
        // France was stored as country id "4".
        assertEquals("4", noor.getCountry_Id());
        assertEquals("I draw cats", noor.getUser_bio());
        // The first top user for noor must be mira, now followed ("1").
        FollowerListResponse.FollowUser top = api().getTopUsers(AppPreferences.getStickerTocken(context), noor.getUser_Id()).execute().body().getData().get(0);
        assertEquals(mira, top.getUser_Id());
        assertEquals("1", top.getIs_follow());
    }

    @Test
    public void returningUserChangesThePasswordInSettings() throws Exception {
        System.setProperty("server.data", folder.newFolder().getPath());
        Host.start(context);
        AppPreferences.setDraneRelUrl(context, Host.server().url());
        AppPreferences.setStickerTocken(context, Host.server().token());
        String id = api().registerUser(Host.server().token(), "cleo", "cleo@example.org", "old-pass", "Cleo", "Test").execute().body().getData().getUser_Id();
        // What LoginCallback stores for a user who has verified the email, picked a country and follows someone.
        AppPreferences.setAppIntro(context, true);
        AppPreferences.setLoginUserID(context, id);
        AppPreferences.setLoginUserName(context, "cleo");
        AppPreferences.setUserEmail(context, "cleo@example.org");
        // Country "4" and one followed user, so the splash goes straight to home.
        AppPreferences.setCountryID(context, "4");
        AppPreferences.setFollowUserCount(context, 1);
        AppPreferences.setIsEmailVerified(context, 1);

        Phone phone = new Phone().quiet();
        assertTrue(phone.boot().run("show").contains("== DraneRelActivity"));
        // Closes the two OK notices the home screen opens with.
        phone.run("tap OK");
        phone.run("tap OK");
        phone.run("tap i_profile");
        assertTrue(phone.run("tap btn_menu_settings").contains("== SettingsActivity"));
        // The change-password link opens a dialog, not a new activity.
        assertTrue(phone.run("tap txt_settings_change_password").contains("== dialog"));
        phone.run("type txtbx_old_password old-pass");
        phone.run("type txtbx_new_password new-pass");
        String shown = phone.run("tap Update");

        assertTrue(shown.contains("== toast: Password changed"));
        // 404 for the old password and 200 for the new one show the server changed it.
        assertEquals(404, login("cleo", "old-pass").getStatus().intValue());
        assertEquals(200, login("cleo", "new-pass").getStatus().intValue());
    }

    @Test
    public void splashSendsAReturningUserToTheStepLeftUndone() throws Exception {
        System.setProperty("server.data", folder.newFolder().getPath());
        // Only intro, user id and email are set; the email is unverified, so the splash opens
        // verification.
        AppPreferences.setAppIntro(context, true);
        AppPreferences.setLoginUserID(context, "1");
        AppPreferences.setUserEmail(context, "dora@example.org");
        assertTrue(new Phone().quiet().boot().run("show").contains("== EmailVerificationActivity"));

        // Once the email is verified, the next step left undone is the profile bio.
        AppPreferences.setIsEmailVerified(context, 1);
        assertTrue(new Phone().quiet().boot().run("show").contains("== ProfileBioActivity"));
    }
}
