/*
 * Builds the settings screen. Most entries simply start another activity through the open helper.
 * The change-password entry opens a dialog that checks both fields are filled and sends the old
 * and new password with the stored token and login user id. The dialog closes only when the server
 * answers with status 200, and the toolbar home arrow closes the screen.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;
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

/**
 * Settings: entries that open the profile editor, downloads, remove ads and the information
 * screens, and a dialog that changes the password.
 */
public class SettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.settings));
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // Each call binds one view id in activity_settings to one target screen; adding an entry
        // needs its view in the layout plus one more call here.
        open(R.id.txt_settings_edit_profile, EditProfileActivity.class);
        open(R.id.txt_settings_downloads, DownloadActivity.class);
        open(R.id.txt_settings_remove_ads, RemoveAdsActivity.class);
        open(R.id.txt_settings_faq, FAQActivity.class);
        open(R.id.txt_settings_dmca, DMCAActivity.class);
        open(R.id.txt_settings_license, LicenseActivity.class);
        open(R.id.txt_settings_privacy_policy, PrivacyPolicyActivity.class);
        findViewById(R.id.txt_settings_change_password).setOnClickListener(v -> showChangePasswordDialog());
    }

    /**
     * Starts the target from the application context with a bare Intent, so no extras go along to
     * the opened screen.
     */
    private void open(int entryId, Class<?> screen) {
        findViewById(entryId).setOnClickListener(v -> startActivity(new Intent(getApplicationContext(), screen)));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // finish returns to whatever activity is below on the stack.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showChangePasswordDialog() {
        // The buttons get null listeners so the positive one can be replaced in onShow and the
        // dialog stays open until the server has accepted the change.
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setTitle(getString(R.string.change_password));
        builder.setPositiveButton(getString(R.string.update), null);
        builder.setNegativeButton(getString(R.string.cancel), null);
        // Inflated without a parent because the dialog, set up by setView, hosts it.
        View dialog_change_password = View.inflate(this, R.layout.layout_change_password_dialog, null);
        builder.setView(dialog_change_password);
        // create instead of show, so the OnShowListener is attached before the dialog appears;
        // getButton has the buttons only once it is shown.
        final AlertDialog alertDialog = builder.create();
        final TextInputEditText txtbx_old_password = dialog_change_password.findViewById(R.id.txtbx_old_password);
        final TextInputEditText txtbx_new_password = dialog_change_password.findViewById(R.id.txtbx_new_password);
        final TextInputLayout txtbx_old_password_layout = dialog_change_password.findViewById(R.id.txtbx_old_password_layout);
        final TextInputLayout txtbx_new_password_layout = dialog_change_password.findViewById(R.id.txtbx_new_password_layout);
        alertDialog.setOnShowListener(dialog -> alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
            // Both errors are set before the check, so two empty fields are flagged together and a
            // field that is now filled loses its earlier error.
            txtbx_old_password_layout.setError(TextUtils.isEmpty(txtbx_old_password.getText()) ? "Old password is required" : null);
            txtbx_new_password_layout.setError(TextUtils.isEmpty(txtbx_new_password.getText()) ? "New password is required" : null);
            if (TextUtils.isEmpty(txtbx_old_password.getText()) || TextUtils.isEmpty(txtbx_new_password.getText())) {
                return;
            }
            ApiService apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
            // The user id comes from preferences, not the dialog; Retrofit runs the call in the
            // background and delivers the callbacks on the main thread, where touching the views
            // is allowed.
            apiService.updatePassword(AppPreferences.getStickerTocken(getApplicationContext()),
                    AppPreferences.getLoginUserID(getApplicationContext()),
                    txtbx_old_password.getText().toString(),
                    txtbx_new_password.getText().toString())
                    .enqueue(new Callback<StatusResponse>() {
                        @Override
                        public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                            // Only status 200 in the body dismisses the dialog. Any other status
                            // puts the server's message under the old password field and keeps the
                            // typed values.
                            if (response.body() != null && response.body().getStatus() == 200) {
                                alertDialog.dismiss();
                                Toast.makeText(getApplicationContext(), "Password changed", Toast.LENGTH_SHORT).show();
                            } else if (response.body() != null) {
                                // The server refuses a wrong old password.
                                txtbx_old_password_layout.setError(response.body().getMsg());
                            } else {
                                // No body, as with an HTTP error reply, gets a fixed message in
                                // the same place and the dialog stays open.
                                txtbx_old_password_layout.setError("Something wrong to get data");
                            }
                        }

                        @Override
                        public void onFailure(Call<StatusResponse> call, Throwable t) {
                            // A network failure also leaves the dialog open, so update can be
                            // pressed again.
                            txtbx_old_password_layout.setError("Something wrong to get data");
                        }
                    });
        }));
        // Showing fires onShow, which swaps in the validating listener on the update button.
        alertDialog.show();
    }
}
