package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;

/**
 * Asks a new user for a bio and a country (picked with ChooseCountryActivity) and sends both;
 * ProfileBioCallback stores the country and goes on to FollowUserActivity, or to DraneRelActivity
 * when "isFollowingAvalable" says the user already follows someone.
 */
public class ProfileBioActivity extends AppCompatActivity {

    /**
     * Request code that ties the country pick to onActivityResult; any other code is ignored
     * there.
     */
    private static final int REQUEST_COUNTRY = 101;

    private TextInputEditText txtbx_profile_bio;
    private TextView txt_select_country;
    private TextView txt_country_error;
    ProgressBar pb_submit_profile_bio;
    MaterialButton btn_submit_profile_bio;
    /**
     * Empty until a country is picked; ProfileBioCallback stores it once the server has it.
     */
    String countryID = "";
    boolean isFollowingAvalable;
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_bio);

        userid = getIntent().getStringExtra("userid");
        // An absent extra reads as false.
        isFollowingAvalable = getIntent().getBooleanExtra("isFollowingAvalable", false);

        txtbx_profile_bio = findViewById(R.id.txtbx_profile_bio);
        txt_select_country = findViewById(R.id.txt_select_country);
        txt_country_error = findViewById(R.id.txt_country_error);
        pb_submit_profile_bio = findViewById(R.id.pb_submit_profile_bio);
        btn_submit_profile_bio = findViewById(R.id.btn_submit_profile_bio);

        // The pick comes back through onActivityResult under REQUEST_COUNTRY.
        txt_select_country.setOnClickListener(v ->
                startActivityForResult(new Intent(getApplicationContext(), ChooseCountryActivity.class), REQUEST_COUNTRY));

        btn_submit_profile_bio.setOnClickListener(v -> {
            // The country is needed: without one the next start would bring the user back here.
            if (countryID.equalsIgnoreCase("")) {
                txt_country_error.setVisibility(View.VISIBLE);
                return;
            }
            // The button is hidden while the request runs, so one tap sends one request.
            pb_submit_profile_bio.setVisibility(View.VISIBLE);
            btn_submit_profile_bio.setVisibility(View.GONE);
            ApiService apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
            // Only the country is checked, so an empty bio is sent as an empty string.
            apiService.updateuserbioandcountryid(
                    AppPreferences.getStickerTocken(getApplicationContext()),
                    userid,
                    txtbx_profile_bio.getText().toString(),
                    countryID
            ).enqueue(new ProfileBioCallback(this));
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns empty extras and keeps the country chosen before.
        if (requestCode == REQUEST_COUNTRY && resultCode == RESULT_OK && data != null) {
            // Both extras come from ChooseCountryActivity; the id is what gets sent and the name
            // is only shown.
            countryID = data.getStringExtra("countryID");
            txt_select_country.setText(data.getStringExtra("countryName"));
            txt_country_error.setVisibility(View.GONE);
        }
    }
}
