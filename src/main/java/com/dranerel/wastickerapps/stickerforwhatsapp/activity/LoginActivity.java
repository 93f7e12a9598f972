/*
 * Collects an email and a password, checks that neither is empty, and only then sends both to the
 * login endpoint with the stored sticker token. Each validator returns error text for its field
 * layout and sets a flag as a side effect, and the click handler reads both flags after calling
 * both. The result is handed to LoginCallback along with this activity. updateNotificationKey
 * separately sends the stored push token and user id.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {

    private TextInputEditText txtbx_login_email;
    private TextInputEditText txtbx_login_password;
    TextInputLayout txtbx_login_email_layout;
    TextInputLayout txtbx_login_password_layout;
    Button btn_login;
    ProgressBar pbLogIn;
    /**
     * Written only by the two validators below, so they reflect the most recent validation pass.
     */
    private boolean isEmailValid = false;
    private boolean isPasswordValid = false;

    /**
     *  Required field validation
     */
    public String isValidEmail(CharSequence emailString) {
        // TextUtils.isEmpty treats null and "" alike, so either yields the error; a null return
        // clears the error shown on the layout.
        if(!TextUtils.isEmpty(emailString)) {
            isEmailValid = true;
            return null;
        }
        else {
            isEmailValid = false;
            return "Email is required";
        }
    }
    /**
     * Same rule as isValidEmail, but for the password, with its own flag and message.
     */
    public String isValidPassWord(CharSequence passwordString) {
        if(!TextUtils.isEmpty(passwordString)) {
            isPasswordValid = true;
            return null;
        }
        else {
            isPasswordValid = false;
            return "Password is required";
        }
    }

    /**
     *  Update push notification key
     */
    final void updateNotificationKey() {
        // Sends the sticker token, the literal "1", the stored push notification token and the
        // logged-in user id; the callback does nothing with the response or the failure.
        ApiService apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        apiService.updatePushNotificationKey(
                AppPreferences.getStickerTocken(getApplicationContext()),
                "1",
                AppPreferences.getPushNotificationToken(getApplicationContext()),
                AppPreferences.getLoginUserID(getApplicationContext())
        ).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
            }
            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
            }
        });
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        txtbx_login_email_layout = findViewById(R.id.txtbx_login_email_layout);
        txtbx_login_password_layout = findViewById(R.id.txtbx_login_password_layout);
        txtbx_login_password = findViewById(R.id.txtbx_login_password);
        txtbx_login_email = findViewById(R.id.txtbx_login_email);
        btn_login = findViewById(R.id.btn_login);
        pbLogIn= findViewById(R.id.pbLogIn);


        TextView txtview_link_signup = findViewById(R.id.txtview_link_signup);
        // Finishing here drops the login screen, so going back from signup does not return to it.
        txtview_link_signup.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(),SignupActivity.class));
            finish();
        });

        btn_login.setOnClickListener(v -> {

            // Both validators run before the check, so both fields show their errors in one pass
            // and both flags are current.
            txtbx_login_email_layout.setError(isValidEmail(txtbx_login_email.getText()));
            txtbx_login_password_layout.setError(isValidPassWord(txtbx_login_password.getText()));

            if ((isEmailValid) && (isPasswordValid)) {
                // Swapping the button for the spinner stops a second tap from sending another
                // request while this one is pending.
                pbLogIn.setVisibility(View.VISIBLE);
                btn_login.setVisibility(View.GONE);

                ApiService apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
                // Runs asynchronously; the result arrives in LoginCallback, which is given this
                // activity.
                apiService.checkLogin(
                        AppPreferences.getStickerTocken(getApplicationContext()),
                        txtbx_login_email.getText().toString(),
                        txtbx_login_email.getText().toString(),
                        txtbx_login_password.getText().toString()
                ).enqueue(new LoginCallback(this));
            }
        });
    }
}
