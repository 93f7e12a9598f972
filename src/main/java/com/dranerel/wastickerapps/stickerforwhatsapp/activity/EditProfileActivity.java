/*
 * Lets the logged-in user edit their first name, last name and bio, and upload a new profile
 * photo, all through ApiService. onCreate shows a shimmer placeholder and asks the server for the
 * user's details with the stored token and login user ID. On any reply or failure it fills in what
 * it can and shows the form. The save button checks both names, which sets the validity flags it
 * then reads, before sending the update with a ProfileUpdateCallback. Tapping the photo area opens
 * ImagePicker; onActivityResult uploads the chosen file as multipart data and shows it once the
 * server reports success.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.textfield.TextInputLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ImagePicker;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.StatusResponse;
import app.model.UserProfileResponse;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditProfileActivity extends AppCompatActivity {

    private TextInputLayout txt_input_fname, txt_input_lname;
    private AppCompatEditText txtbx_profile_fname, txtbx_profile_lname, txtbx_profile_bio;
    private ImageView img_profile;
    ImageView btn_menu_save;
    private ProgressBar pbLoadImage;
    private RelativeLayout loutEditProfile;
    private ShimmerFrameLayout shimmer_view_container;
    ProgressBar pbUpdateProfile;
    /**
     * Passed to ImagePicker in start() and matched in onActivityResult, so only results from that
     * picker lead to an upload.
     */
    private int REQUEST_CODE_PICKER = 2000;
    /**
     * Written only by isValidFirstName and isValidLastName; the save handler reads both right
     * after calling them, so they match the text at the moment of that click.
     */
    private boolean isFirstNameValid = false;
    private boolean isLastNameValid = false;
    /**
     * Copied from the profile response and written into the three text boxes.
     */
    private String fName, lName, bio;

    /**
     * Retrofit service built in onCreate; every network call in this activity goes through it.
     */
    private ApiService apiService;

    /**
     * Returns null for non-empty text, which clears the field's error, and a message otherwise.
     * TextUtils.isEmpty treats both null and "" as empty, so " " passes, while "" gives "First
     * name is required" and sets isFirstNameValid to false.
     */
    public String isValidFirstName(CharSequence source) {
        if (!TextUtils.isEmpty(source)) {
            isFirstNameValid = true;
            return null;
        }
        isFirstNameValid = false;
        return "First name is required";
    }

    /**
     * Same rule as isValidFirstName, applied to the last name and writing isLastNameValid.
     */
    public String isValidLastName(CharSequence source) {
        if (!TextUtils.isEmpty(source)) {
            isLastNameValid = true;
            return null;
        }
        isLastNameValid = false;
        return "Last name is required";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only an OK result from the picker opened in start() goes on; a cancelled pick leaves
        // everything unchanged.
        if (requestCode == REQUEST_CODE_PICKER && resultCode == RESULT_OK) {
            // The picker returns the chosen image's file path in the "result" extra.
            String result = intent.getStringExtra("result");
            pbLoadImage.setVisibility(View.VISIBLE);
            if (result != null) {
                final File photoFile = new File(result);
                RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), photoFile);
                MultipartBody.Part body = MultipartBody.Part.createFormData("profile_photo", photoFile.getName(), requestFile);

                // The token and the login user ID are sent as text parts next to the photo, each
                // wrapped by StickerUtils.toRequestBody.
                apiService.updateuserprofilephoto(StickerUtils.toRequestBody(AppPreferences.getStickerTocken(getApplicationContext())), StickerUtils.toRequestBody(AppPreferences.getLoginUserID(getApplicationContext())), body)
                        .enqueue(new Callback<StatusResponse>() {
                            @Override
                            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                                // For status 200 with a message, the new photo is shown and the
                                // method returns. For 200 without a message, 401, 404 or a missing
                                // body, control falls through to hide the spinner. Any other
                                // status returns at once and leaves the spinner as it is.
                                if (response.body() != null) {
                                    Integer status = response.body().getStatus();
                                    if (status == 200) {
                                        if (response.body().getMsg() != null) {
                                            pbLoadImage.setVisibility(View.GONE);
                                            // The image is cleared first and then loaded with both
                                            // Glide caches off, so the view shows the uploaded
                                            // file's current content even when an earlier image
                                            // used the same path.
                                            img_profile.setImageDrawable(null);
                                            Glide.with(getApplicationContext())
                                                    .load(photoFile)
                                                    .apply(new RequestOptions().circleCrop().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                                                    .into(img_profile);
                                            return;
                                        }
                                    } else if (status != 401 && status != 404) {
                                        return;
                                    }
                                }
                                pbLoadImage.setVisibility(View.GONE);
                            }

                            @Override
                            public void onFailure(Call<StatusResponse> call, Throwable t) {
                                // On a network failure the spinner is hidden and the current photo
                                // stays.
                                pbLoadImage.setVisibility(View.GONE);
                            }
                        });
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setTitle("Edit Profile");
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Built before any listener below can start a request.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        img_profile = findViewById(R.id.img_profile);
        txt_input_fname = findViewById(R.id.txt_input_fname);
        txt_input_lname = findViewById(R.id.txt_input_lname);
        loutEditProfile = findViewById(R.id.loutEditProfile);
        pbLoadImage = findViewById(R.id.pbLoadImage);
        RelativeLayout loutChooseImage = findViewById(R.id.loutChooseImage);
        btn_menu_save = findViewById(R.id.btn_menu_save);
        txtbx_profile_fname = findViewById(R.id.txtbx_profile_fname);
        txtbx_profile_lname = findViewById(R.id.txtbx_profile_lname);
        txtbx_profile_bio = findViewById(R.id.txtbx_profile_bio);
        pbUpdateProfile = findViewById(R.id.pbUpdateProfile);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        // The shimmer stays visible and the form stays hidden until getUserDetails answers; both
        // onResponse and onFailure swap them back.
        shimmer_view_container.setVisibility(View.VISIBLE);
        loutEditProfile.setVisibility(View.GONE);
        shimmer_view_container.startShimmer();
        btn_menu_save.setOnClickListener(view -> {
            // Errors are cleared and then set from the validators. The validators must run before
            // the check below, because they are what update isFirstNameValid and isLastNameValid.
            txt_input_fname.setError(null);
            txt_input_lname.setError(null);
            txt_input_fname.setError(isValidFirstName(txtbx_profile_fname.getText()));
            txt_input_lname.setError(isValidLastName(txtbx_profile_lname.getText()));
            // Example: a first name "Ana" with an empty last name sets only the last-name error,
            // keeps the save button visible and sends no request.
            if (isFirstNameValid && isLastNameValid) {
                pbUpdateProfile.setVisibility(View.VISIBLE);
                // The save button is hidden and the progress bar shown while the request is
                // pending, so it can't be pressed again from here.
                btn_menu_save.setVisibility(View.GONE);
                // The bio is passed before the two names in this call; inside the lambda, this is
                // the activity, which is handed to ProfileUpdateCallback.
                apiService.updatefnamelnameandbio(AppPreferences.getStickerTocken(getApplicationContext()), AppPreferences.getLoginUserID(getApplicationContext()), txtbx_profile_bio.getText().toString(), txtbx_profile_fname.getText().toString(), txtbx_profile_lname.getText().toString())
                        .enqueue(new ProfileUpdateCallback(this));
            } else {
                pbUpdateProfile.setVisibility(View.GONE);
                btn_menu_save.setVisibility(View.VISIBLE);
            }
        });
        // Tapping the image area opens the picker; the upload happens later, in onActivityResult.
        loutChooseImage.setOnClickListener(view -> start());

        // Fetches the logged-in user's own details, passing the login user ID in both ID positions
        // and an empty string as the third argument.
        apiService.getUserDetails(AppPreferences.getStickerTocken(getApplicationContext()), AppPreferences.getLoginUserID(getApplicationContext()), "", AppPreferences.getLoginUserID(getApplicationContext()))
                .enqueue(new Callback<UserProfileResponse>() {
                    @Override
                    public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {
                        if (response.body() != null) {
                            Integer status = response.body().getStatus();
                            // The fields are filled only for status 200 with data; 401 and 404
                            // pass without a message, while other statuses and an empty body show
                            // a toast.
                            if (status == 200) {
                                if (response.body().getData() != null) {
                                    fName = response.body().getData().getFirst_name();
                                    lName = response.body().getData().getLast_name();
                                    bio = response.body().getData().getUser_bio();
                                    txtbx_profile_fname.setText(fName);
                                    txtbx_profile_lname.setText(lName);
                                    txtbx_profile_bio.setText(bio);
                                    // The photo URL is loaded circle-cropped, with the placeholder
                                    // drawable shown while loading and on error.
                                    Glide.with(getApplicationContext())
                                            .load(response.body().getData().getProfile_photo())
                                            .apply(new RequestOptions()
                                                    .circleCrop()
                                                    .placeholder(R.drawable.ic_image_dp_placeholder)
                                                    .error(R.drawable.ic_image_dp_placeholder))
                                            .into(img_profile);
                                }
                            } else if (status != 401 && status != 404) {
                                Toast.makeText(getApplicationContext(), "There is some problem to fatching profile data", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "There is some problem to fatching profile data", Toast.LENGTH_SHORT).show();
                        }
                        // Reached on every response, so the form shows even when it could not be
                        // filled.
                        loutEditProfile.setVisibility(View.VISIBLE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                        // On failure the form is still shown, empty, so the user can type new
                        // values.
                        Toast.makeText(getApplicationContext(), "There is some problem to fatching profile data", Toast.LENGTH_SHORT).show();
                        loutEditProfile.setVisibility(View.VISIBLE);
                        shimmer_view_container.stopShimmer();
                        shimmer_view_container.setVisibility(View.GONE);
                    }
                });

        TextView txtAdText = findViewById(R.id.txtAdText);
        AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);
        // Ads load only when no payload is stored; otherwise the ad view and its container are
        // hidden.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // A loaded ad replaces the placeholder text.
                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);
                    mAdView.setPadding(3, 3, 3, 3);
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the call then still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a single-image picker in profile mode; its result comes back to onActivityResult under
     * REQUEST_CODE_PICKER.
     */
    public void start() {
        ImagePicker.create(this)
                .folderMode()
                .folderTitle()
                .limit(1)
                .imageTitle()
                .imageDirectory()
                .packid(0)
                .isProfile(true)
                .start(REQUEST_CODE_PICKER);
    }
}
