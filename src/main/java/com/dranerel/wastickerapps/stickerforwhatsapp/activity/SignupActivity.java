/*
 * Registration screen: the sign-up button first validates the fields locally, then runs three
 * asynchronous calls, each started from the success callback of the one before: user name check,
 * email check, registration. Every request sends the stored sticker token as its first argument.
 * Any failure or unexpected reply stops the chain, brings the button back and puts a message on
 * the user name or email field. On success the account values go into AppPreferences, the push key
 * is sent, and email verification replaces this screen.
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

import app.model.AccountResponse;
import app.model.StatusResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up: checks that every field is filled in, asks the server whether the user name and then
 * the email are free, registers the user, stores it as a login does and opens the email
 * verification.
 */
public class SignupActivity extends AppCompatActivity {

    /**
     * The five inputs and their layouts pair by name: text is read from the input, and errors are
     * set on its layout.
     */
    private TextInputEditText txtbx_signup_first_name;
    private TextInputEditText txtbx_signup_last_name;
    private TextInputEditText txtbx_signup_user_name;
    private TextInputEditText txtbx_signup_email;
    private TextInputEditText txtbx_signup_password;
    private TextInputLayout txtbx_signup_first_name_layout;
    private TextInputLayout txtbx_signup_last_name_layout;
    private TextInputLayout txtbx_signup_user_name_layout;
    private TextInputLayout txtbx_signup_email_layout;
    private TextInputLayout txtbx_signup_password_layout;
    private Button btn_signup;
    private ProgressBar pbSignUp;
    /**
     * Built once in onCreate from the base URL stored at that moment, and used for every request
     * on this screen.
     */
    private ApiService apiService;

    /**
     * Required field validation: null (which clears the field's error) when the field has text.
     */
    private String isRequired(CharSequence text, String name) {
        // TextUtils.isEmpty treats null and length 0 as empty, so an empty field with name "Email"
        // gives "Email is required". Text made only of spaces counts as filled and gives null.
        return TextUtils.isEmpty(text) ? name + " is required" : null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup);

        txtbx_signup_first_name = findViewById(R.id.txtbx_signup_first_name);
        txtbx_signup_last_name = findViewById(R.id.txtbx_signup_last_name);
        txtbx_signup_user_name = findViewById(R.id.txtbx_signup_user_name);
        txtbx_signup_email = findViewById(R.id.txtbx_signup_email);
        txtbx_signup_password = findViewById(R.id.txtbx_signup_password);
        txtbx_signup_first_name_layout = findViewById(R.id.txtbx_signup_first_name_layout);
        txtbx_signup_last_name_layout = findViewById(R.id.txtbx_signup_last_name_layout);
        txtbx_signup_user_name_layout = findViewById(R.id.txtbx_signup_user_name_layout);
        txtbx_signup_email_layout = findViewById(R.id.txtbx_signup_email_layout);
        txtbx_signup_password_layout = findViewById(R.id.txtbx_signup_password_layout);
        btn_signup = findViewById(R.id.btn_signup);
        pbSignUp = findViewById(R.id.pbSignUp);
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        TextView txtview_link_login = findViewById(R.id.txtview_link_login);
        // finish() takes the sign-up screen off the back stack, so back from the login screen does
        // not return here.
        txtview_link_login.setOnClickListener(v -> {
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));
            finish();
        });

        btn_signup.setOnClickListener(v -> {
            // Every field is checked before any request, so all missing fields show at once.
            String[] errors = {
                    isRequired(txtbx_signup_first_name.getText(), "First name"),
                    isRequired(txtbx_signup_last_name.getText(), "Last name"),
                    isRequired(txtbx_signup_user_name.getText(), "User name"),
                    isRequired(txtbx_signup_email.getText(), "Email"),
                    isRequired(txtbx_signup_password.getText(), "Password")};
            // Setting a null error clears the message left by an earlier tap, so a field that has
            // been filled in since loses its old error.
            txtbx_signup_first_name_layout.setError(errors[0]);
            txtbx_signup_last_name_layout.setError(errors[1]);
            txtbx_signup_user_name_layout.setError(errors[2]);
            txtbx_signup_email_layout.setError(errors[3]);
            txtbx_signup_password_layout.setError(errors[4]);
            // Any non-null entry stops here. For example, if only the password is empty, errors[4]
            // is shown, the other four layouts are cleared, and no request is sent.
            for (String error : errors) {
                if (error != null) {
                    return;
                }
            }
            // The button is hidden while the requests run, so a second tap cannot register twice.
            showProgress(true);
            // The progress bar stays up until some step of the chain calls showProgress(false) or
            // the screen finishes.
            checkUserName();
        });
    }

    /**
     * The bar and the button always take opposite states, so showProgress(true) hides the only
     * control that starts a request.
     */
    private void showProgress(boolean show) {
        pbSignUp.setVisibility(show ? View.VISIBLE : View.GONE);
        btn_signup.setVisibility(show ? View.GONE : View.VISIBLE);
    }

    private void checkUserName() {
        apiService.isUserNameAvailable(AppPreferences.getStickerTocken(getApplicationContext()),
                txtbx_signup_user_name.getText().toString())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        // The decision comes from the status in the body, not from the HTTP code.
                        // 200 means free and moves on to the email check with the progress still
                        // shown. 404 means taken. Any other status, or a missing body such as on
                        // an HTTP error, gives the generic message.
                        if (response.body() != null && response.body().getStatus() == 200) {
                            checkEmail();
                        } else if (response.body() != null && response.body().getStatus() == 404) {
                            showProgress(false);
                            txtbx_signup_user_name_layout.setError("User name is already taken");
                        } else {
                            showProgress(false);
                            txtbx_signup_user_name_layout.setError("Something wrong to get data");
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        // Reached on a network error or an unreadable reply, and ends the chain
                        // the same way as a bad status.
                        showProgress(false);
                        txtbx_signup_user_name_layout.setError("Something wrong to get data");
                    }
                });
    }

    private void checkEmail() {
        // Runs only after the user name check returned 200. It follows the same 200/404/other
        // rules, but puts its messages on the email field.
        apiService.isEmailAvalable(AppPreferences.getStickerTocken(getApplicationContext()),
                txtbx_signup_email.getText().toString())
                .enqueue(new Callback<StatusResponse>() {
                    @Override
                    public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                        if (response.body() != null && response.body().getStatus() == 200) {
                            registerUser();
                        } else if (response.body() != null && response.body().getStatus() == 404) {
                            showProgress(false);
                            txtbx_signup_email_layout.setError("Email is already registered");
                        } else {
                            showProgress(false);
                            txtbx_signup_email_layout.setError("Something wrong to get data");
                        }
                    }

                    @Override
                    public void onFailure(Call<StatusResponse> call, Throwable t) {
                        showProgress(false);
                        txtbx_signup_email_layout.setError("Something wrong to get data");
                    }
                });
    }

    private void registerUser() {
        // Argument order is token, user name, email, password, first name, last name. Each value
        // is read from its field again at this moment.
        apiService.registerUser(AppPreferences.getStickerTocken(getApplicationContext()),
                txtbx_signup_user_name.getText().toString(),
                txtbx_signup_email.getText().toString(),
                txtbx_signup_password.getText().toString(),
                txtbx_signup_first_name.getText().toString(),
                txtbx_signup_last_name.getText().toString())
                .enqueue(new Callback<AccountResponse>() {
                    @Override
                    public void onResponse(Call<AccountResponse> call, Response<AccountResponse> response) {
                        // Hidden first on every reply, so the button comes back even on the
                        // success path before the screen finishes.
                        showProgress(false);
                        if (response.body() != null && response.body().getStatus() == 200) {
                            AccountResponse.AccountData data = response.body().getData();
                            // Stored as LoginCallback stores a login; a new user follows no one.
                            AppPreferences.setLoginUserID(getApplicationContext(), data.getUser_Id());
                            AppPreferences.setLoginUserName(getApplicationContext(), data.getUser_name());
                            AppPreferences.setUserEmail(getApplicationContext(), data.getUser_email());
                            AppPreferences.setCountryID(getApplicationContext(), data.getCountry_Id());
                            AppPreferences.setFollowUserCount(getApplicationContext(), 0);
                            // The verified flag arrives as a string and is stored as an int, for
                            // example "0" becomes 0.
                            AppPreferences.setIsEmailVerified(getApplicationContext(), Integer.parseInt(data.getIs_email_verified()));
                            // Comes after setLoginUserID because it reads the login user id back
                            // from AppPreferences.
                            updateNotificationKey();
                            Intent intent = new Intent(getApplicationContext(), EmailVerificationActivity.class);
                            // EmailVerificationActivity receives the new id and address under the
                            // extras "userid" and "email".
                            intent.putExtra("userid", data.getUser_Id());
                            intent.putExtra("email", data.getUser_email());
                            startActivity(intent);
                            // Finishing here means back from the verification screen does not
                            // return to the filled-in form.
                            finish();
                        } else if (response.body() != null) {
                            // Taken between the checks and the registration: the server says why.
                            txtbx_signup_user_name_layout.setError(response.body().getMsg());
                        } else {
                            // A reply with no body, for example an HTTP error status, has no
                            // server message to show, so the generic text is used.
                            txtbx_signup_user_name_layout.setError("Something wrong to get data");
                        }
                    }

                    @Override
                    public void onFailure(Call<AccountResponse> call, Throwable t) {
                        showProgress(false);
                        txtbx_signup_user_name_layout.setError("Something wrong to get data");
                    }
                });
    }

    /**
     *  Update push notification key, as a login does; the reply is ignored.
     */
    private void updateNotificationKey() {
        // The empty callbacks mean neither a reply nor a failure changes anything; by then the
        // sign-up screen has already finished.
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
}
