/*
 * Collects a video file, a name, a description and category, artist and language selections, then
 * sends them to the server as one multipart upload. Picker activities return their choices through
 * onActivityResult, which replaces the matching selection list and rebuilds its chip group; the
 * video pick sets selectvideo and size. The publish button validates the form and, when everything
 * passes, swaps to the uploading layout and runs PublishVideoTask, which writes a thumbnail file
 * in the background and then builds and enqueues the request on the main thread, feeding upload
 * percentages back through publishProgress. Typing a hashtag or mention in the description
 * triggers a server lookup that refills the shared suggestion adapters, and Back or Up during an
 * upload asks for confirmation and cancels the stored call.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ProgressRequestBody;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.VideoPicker;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.SocialAutoCompleteTextView;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.HashtagAdapter;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.HashtagSuggestion;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.MentionAdapter;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.MentionSuggestion;

import app.model.ArtistResponse;
import app.model.PostCategoryResponse;
import app.model.StatusResponse;
import app.model.BucketResponse;
import app.model.MentionListResponse;
import app.model.LanguagesResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Form state lives in fields between callbacks: the chosen video Uri and its byte count, the three
 * selection lists, and the pending publish call.
 */
public class UploadVideoActivity extends AppCompatActivity{

    private ChipGroup chip_group_artist,chip_group_category,chip_group_langauge;

    private TextInputLayout txt_input_video_name,txt_input_description;
    private TextInputEditText txtbx_input_video_name;
    private MaterialCardView select_video;
    private Uri selectvideo;
    /**
     * These codes are the only thing onActivityResult uses, together with RESULT_OK, to tell the
     * four pickers apart, so each value must stay distinct.
     */
    private int REQUEST_SELECT_CATEGORY = 100,REQUEST_SELECT_ARTIST = 200,REQUEST_SELECT_LANGAUAGE = 300,REQUEST_SELECT_VIDEO = 400;
    private TextView txtuploderror;
    private ProgressBar pbUpload;
    private TextView textPercentage,textUploading;
    private ImageView imgWallUpload;
    /**
     * Both services are created from the same ApiClient call; apiService serves the hashtag and
     * mention lookups and apiServiceVideo serves the publish call.
     */
    private ApiService apiService,apiServiceVideo;
    private RelativeLayout roulBeforeUpload,roulUploading;
    /**
     * Stays null until onPostExecute builds the request; the leave-page dialogs check for null
     * before cancelling it.
     */
    private Call<StatusResponse> publishVideoCall;
    private SocialAutoCompleteTextView txtbx_input_description;
    private ArrayAdapter<HashtagSuggestion> defaultHashtagAdapter;
    private ArrayAdapter<MentionSuggestion> defaultMentionAdapter;
    /**
     * Each list is sent to its picker as the "selectedarray" extra so the picker opens with the
     * current choice, and is then replaced by the list the picker returns. Publishing needs
     * categories and languages to be non-empty; artists may stay empty.
     */
    private ArrayList<PostCategoryResponse.PostCategory> selectedCategoryData = new ArrayList<>();
    private ArrayList<ArtistResponse.Artist> selectedArtistData = new ArrayList<>();
    private ArrayList<LanguagesResponse.Language> selectedLanguageData = new ArrayList<>();
    private TextView txt_upload_error_language,txt_upload_error_category;
    /**
     * Byte count measured when the video was picked, 0 before any pick; publish compares it with
     * the same limit again.
     */
    private long size;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_video);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Upload Video");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        }

        // Both services come from one client, so they share whatever configuration ApiClient gives
        // for this context.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);
        apiServiceVideo = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        select_video = findViewById(R.id.select_video);
        txt_input_video_name = findViewById(R.id.txt_input_video_name);
        txt_input_description = findViewById(R.id.txt_input_description);

        MaterialCardView card_select_category = findViewById(R.id.card_select_category);
        MaterialCardView card_select_artist = findViewById(R.id.card_select_artist);
        MaterialCardView card_select_language = findViewById(R.id.card_select_language);

        txtbx_input_video_name = findViewById(R.id.txtbx_input_video_name);
        txtbx_input_description = findViewById(R.id.txtbx_input_description);
        chip_group_category = findViewById(R.id.chip_group_category);
        chip_group_artist = findViewById(R.id.chip_group_artist);
        chip_group_langauge = findViewById(R.id.chip_group_langauge);

        txtuploderror = findViewById(R.id.txtuploderror);
        MaterialButton button_publish_video = findViewById(R.id.button_publish_video);
        imgWallUpload = findViewById(R.id.imgWallUpload);
        txt_upload_error_language = findViewById(R.id.txt_upload_error_language);
        txt_upload_error_category = findViewById(R.id.txt_upload_error_category);

        pbUpload = findViewById(R.id.pbUpload);
        textPercentage = findViewById(R.id.textPercentage);
        roulUploading = findViewById(R.id.roulUploading);
        roulBeforeUpload = findViewById(R.id.roulBeforeUpload);
        textUploading = findViewById(R.id.textUploading);


        // The adapters are bound to the description field once and refilled in place by
        // getHashtagSearch and getMentionSearch, so new suggestions appear without binding again.
        defaultHashtagAdapter = new HashtagAdapter<>(this);
        defaultMentionAdapter = new MentionAdapter<>(this);

        txtbx_input_description.setHashtagAdapter(defaultHashtagAdapter);
        txtbx_input_description.setMentionAdapter(defaultMentionAdapter);

        txtbx_input_description.setOnHashtagClickListener((position, sequence) -> {

        });

        txtbx_input_description.setOnMentionClickListener((position, sequence) -> {

        });

        // Every change to the hashtag or mention being typed sends a fresh lookup; each response
        // clears and refills the adapter, so whichever response arrives last decides the list
        // shown.
        txtbx_input_description.setHashtagTextChangedListener((position, sequence) -> getHashtagSearch(sequence.toString()));

        txtbx_input_description.setMentionTextChangedListener((position, sequence) -> getMentionSearch(sequence.toString()));


        // Each card opens its picker with the current selection; the result comes back under that
        // picker's request code and is handled in onActivityResult.
        card_select_category.setOnClickListener(v->{
            Intent isel = new Intent(getApplicationContext(), SelectPostCategoryActivity.class);
            isel.putExtra("selectedarray",selectedCategoryData);
            startActivityForResult(isel,REQUEST_SELECT_CATEGORY);
        });

        card_select_artist.setOnClickListener(v->{
            Intent isel = new Intent(getApplicationContext(), SelectPostArtistActivity.class);
            isel.putExtra("selectedarray",selectedArtistData);
            startActivityForResult(isel,REQUEST_SELECT_ARTIST);
        });

        card_select_language.setOnClickListener(v->{
            Intent isel = new Intent(getApplicationContext(), SelectPostLanguageActivity.class);
            isel.putExtra("selectedarray",selectedLanguageData);
            startActivityForResult(isel,REQUEST_SELECT_LANGAUAGE);
        });

        select_video.setOnClickListener(v -> startvideo());

        button_publish_video.setOnClickListener(v -> {
                // The checks do not return early, so every missing field shows its error in one
                // press. matches("") is true only for empty text, so a field holding only spaces
                // counts as filled. Artists are not checked.
                if(txtbx_input_video_name.getText().toString().matches("")){
                    txt_input_video_name.setError("Video name is required");
                }
                if(txtbx_input_description.getText().toString().matches("")){
                    txt_input_description.setError("Video description is required");
                }
                if(selectvideo == null){
                    txtuploderror.setVisibility(View.VISIBLE);
                    txtuploderror.setText("Please select video");
                }
                if(selectedCategoryData.size() <= 0){
                    txt_upload_error_category.setVisibility(View.VISIBLE);
                    txt_upload_error_category.setText("Category is required");
                }
                if(selectedLanguageData.size() <= 0){
                    txt_upload_error_language.setVisibility(View.VISIBLE);
                    txt_upload_error_language.setText("Language is required");
                }

                // Upload starts only when all required fields pass and the picked file is within
                // the limit. Example: the limit is 5 * 1024 * 1024 = 5,242,880 bytes, so a size of
                // 6,000,000 shows the size message and the form stays as it is.
                if (selectvideo != null && !txtbx_input_description.getText().toString().matches("") && !txtbx_input_video_name.getText().toString().matches("")  && selectedCategoryData.size() > 0 && selectedLanguageData.size() > 0){
                    long MAX_FILE_SIZE = 5 * 1024 * 1024;
                    if (MAX_FILE_SIZE >= size) {
                        // Showing the uploading layout is what onBackPressed and the Up handler
                        // test to decide whether leaving needs confirmation.
                        roulBeforeUpload.setVisibility(View.GONE);
                        roulUploading.setVisibility(View.VISIBLE);
                        textUploading.setText("Uploading " + txtbx_input_video_name.getText() + " video");
                        new PublishVideoTask().execute();
                    }else{
                        txtuploderror.setText("Please select less then 5MB");
                    }
                }
        });

        TextView txtAdText = findViewById(R.id.txtAdText);
        AdView mAdView = findViewById(R.id.adView);
        LinearLayout banner_container = findViewById(R.id.banner_container);

        // Ads load only when no payload is stored; otherwise the ad view and its container are
        // hidden. The placeholder text is hidden only once an ad has actually loaded.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            AdRequest adRequest = new AdRequest.Builder()
                    .addTestDevice(getString(R.string.test_device_id_admob))
                    .build();
            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);
                    mAdView.setPadding(3,3,3,3);
                }
            });
        }
        else{
            mAdView.setVisibility(View.GONE);
            banner_container.setVisibility(View.GONE);
        }
    }

    // Writes a scaled JPEG of the bitmap to TempImages/temp.jpg in the app's files dir.
    private void SaveImage(Bitmap finalBitmap) {

        // onPostExecute rebuilds this same path to read the thumbnail back, so the folder and file
        // name here must match it.
        File myDir = new File(getFilesDir(),"TempImages");
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        String fname = "temp.jpg";

        File file = new File(myDir, fname);
        // Each upload reuses the single temp.jpg, so an earlier thumbnail is deleted before the
        // new one is written.
        if (file.exists())
            file.delete();
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The frame is scaled to the fixed post size from StickerUtils without filtering and
            // stored at JPEG quality 90.
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(finalBitmap, StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT, false);
            scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();

        } catch (Exception e) {
            // Any exception is only printed, so the caller gets no signal and onPostExecute goes
            // on to upload whatever is at the path.
            e.printStackTrace();
        }
    }

    // Creates the video thumbnail in the background, then uploads video, thumbnail and form data.
    @SuppressLint("StaticFieldLeak")
    private class PublishVideoTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Void doInBackground(Void... e) {
            // The frame is taken from the real file path resolved from selectvideo, off the main
            // thread, before the request is built.
            Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(
                    StickerUtils.getRealPath(getApplicationContext(),selectvideo),
                    MediaStore.Video.Thumbnails.MINI_KIND);

            SaveImage(thumbnail);

            return null;
        }

        @Override
        protected void onPostExecute(Void e) {
            // Left while the thumbnail was made: the upload is not started.
            if (isFinishing()) return;
            // The bar switches to determinate mode so the percentages from onProgressUpdate show
            // as progress.
            pbUpload.setIndeterminate(false);
            final File thumbnailFile = new File(getFilesDir() + File.separator + "TempImages" + File.separator + "temp.jpg");

            final File file = new File(StickerUtils.getRealPath(getApplicationContext(),selectvideo));

            // Caching is turned off because the thumbnail path never changes; with caching, the
            // view could show an image from an earlier upload.
            Glide.with(getApplicationContext()).load(thumbnailFile)
                    .apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(imgWallUpload);

            // The progress callback hands each percentage to publishProgress as a string, and
            // AsyncTask delivers it to onProgressUpdate on the main thread. The part is declared
            // as video/mp4.
            ProgressRequestBody requestFile = new ProgressRequestBody(file, "video/mp4", percentage -> publishProgress(String.valueOf(percentage)));
            RequestBody thumbnailBody = RequestBody.create(MediaType.parse("image/*"), thumbnailFile);

            MultipartBody.Part videoPart = MultipartBody.Part.createFormData("video", file.getName(), requestFile);
            // The form field names "video" and "video_thumb" are the names the server request
            // receives for the two files.
            MultipartBody.Part thumbnailPart = MultipartBody.Part.createFormData("video_thumb", thumbnailFile.getName(), thumbnailBody);

            // Ids keep the order of the selection lists; with no artists chosen, the artist array
            // has length 0.
            String categoryid[] = new String[selectedCategoryData.size()];
            for(int i = 0;i < selectedCategoryData.size();i++){
                categoryid[i] = selectedCategoryData.get(i).getPost_category_Id();
            }

            String artistid[] = new String[selectedArtistData.size()];
            for(int i = 0;i < selectedArtistData.size();i++){
                artistid[i] = selectedArtistData.get(i).getArtistID();
            }

            String languageid[] = new String[selectedLanguageData.size()];
            for(int i = 0;i < selectedLanguageData.size();i++){
                languageid[i] = selectedLanguageData.get(i).getLanguage_Id();
            }

            // Arguments follow the publishVideo parameter order: token, user id, thumbnail, video,
            // category, artist and language ids, name, description. Name and description are read
            // now, when the request is built.
            publishVideoCall = apiServiceVideo.publishVideo(
                    StickerUtils.toRequestBody(AppPreferences.getStickerTocken(getApplicationContext())),
                    StickerUtils.toRequestBody(AppPreferences.getLoginUserID(getApplicationContext())),
                    thumbnailPart,
                    videoPart,
                    StickerUtils.toRequestBodyArray(categoryid),
                    StickerUtils.toRequestBodyArray(artistid),
                    StickerUtils.toRequestBodyArray(languageid),
                    StickerUtils.toRequestBody(txtbx_input_video_name.getText().toString()),
                    StickerUtils.toRequestBody(txtbx_input_description.getText().toString()));

            // The call runs asynchronously and Retrofit delivers its callbacks on the main thread,
            // so the views are updated directly inside them.
            publishVideoCall.enqueue(new Callback<StatusResponse>() {
                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    if (response.body() != null) {
                        Integer status = response.body().getStatus();
                        // Only 200 clears the progress state and closes the screen. 404 returns to
                        // the form without a message; any other status shows a message and
                        // returns to the form.
                        if (status == 200) {
                            Toast.makeText(getApplicationContext(), "Publish video successfully", Toast.LENGTH_LONG).show();
                            pbUpload.setProgress(0);
                            roulBeforeUpload.setVisibility(View.VISIBLE);
                            roulUploading.setVisibility(View.GONE);
                            textPercentage.setText("0%");
                            finish();
                            return;
                        } else if (status == 401) {
                            Toast.makeText(getApplicationContext(), "There are some issue to upload video", Toast.LENGTH_LONG).show();
                        } else if (status != 404) {
                            Toast.makeText(getApplicationContext(), "There are some issue to upload video", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "There are some issue to upload video", Toast.LENGTH_LONG).show();
                    }
                    // This reset is reached for every status but 200, or a response without a body.
                    pbUpload.setProgress(0);
                    roulBeforeUpload.setVisibility(View.VISIBLE);
                    roulUploading.setVisibility(View.GONE);
                    textPercentage.setText("0%");
                }

                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    // Cancelling from the leave dialog also ends here; skipping cancelled calls
                    // avoids a toast and a layout reset on a screen that is already finishing.
                    if (!call.isCanceled()){
                        Toast.makeText(getApplicationContext(), "There are some issue to upload video", Toast.LENGTH_LONG).show();
                        pbUpload.setProgress(0);
                        roulBeforeUpload.setVisibility(View.VISIBLE);
                        roulUploading.setVisibility(View.GONE);
                        textPercentage.setText("0%");
                    }
                }
            });
        }

        @Override
        protected void onProgressUpdate(String... text) {
            // text[0] is the percentage string sent by publishProgress and is parsed back to an
            // int, so "42" sets progress 42 and the label "42%".
            pbUpload.setProgress(Integer.valueOf(text[0]));
            textPercentage.setText(Integer.valueOf(text[0])+"%");
            super.onProgressUpdate(text);
        }
    }

    /**
     * Sends the typed text with the stored token. On status 200 the suggestions become each
     * returned bucket's key and doc count; on 401, 404, a missing body or a failure the list is
     * cleared; any other status leaves the current suggestions in place.
     */
    private void getHashtagSearch(String search){
        apiService.getHashtagList(AppPreferences.getStickerTocken(getApplicationContext()),search).enqueue(new Callback<BucketResponse>() {
            @Override
            public void onResponse(Call<BucketResponse> call, Response<BucketResponse> response) {
                if (response.body() != null) {
                    Integer status = response.body().getStatus();
                    if (status == 200) {
                        // Clearing before adding keeps suggestions from an earlier query from
                        // mixing with the new ones.
                        defaultHashtagAdapter.clear();
                        for(int i = 0;i < response.body().getData().size();i++){
                            defaultHashtagAdapter.add(new HashtagSuggestion(response.body().getData().get(i).getKey(),response.body().getData().get(i).getDoc_count()));
                        }
                        defaultHashtagAdapter.notifyDataSetChanged();
                    } else if (status == 401) {
                        defaultHashtagAdapter.clear();
                    } else if (status == 404) {
                        defaultHashtagAdapter.clear();
                    }
                } else {
                    defaultHashtagAdapter.clear();
                }
            }

            @Override
            public void onFailure(Call<BucketResponse> call, Throwable t) {
                // A failed lookup shows the exception message in a toast as well as clearing the
                // list.
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again "+ t.getMessage(), Toast.LENGTH_LONG).show();
                defaultHashtagAdapter.clear();
            }
        });
    }

    /**
     * Same status handling as getHashtagSearch, for mentions. Each suggestion takes the user name,
     * first and last name joined by one space (first "A", last "B" gives "A B") and the profile
     * photo.
     */
    private void getMentionSearch(String search){
        apiService.getMentionList(AppPreferences.getStickerTocken(getApplicationContext()),search).enqueue(new Callback<MentionListResponse>() {
            @Override
            public void onResponse(Call<MentionListResponse> call, Response<MentionListResponse> response) {
                if (response.body() != null) {
                    Integer status = response.body().getStatus();
                    if (status == 200) {
                        defaultMentionAdapter.clear();
                        for(int i = 0;i < response.body().getData().size();i++){
                            defaultMentionAdapter.add(new MentionSuggestion(
                                    response.body().getData().get(i).getUser_name(),
                                    response.body().getData().get(i).getFirst_name()+" "+response.body().getData().get(i).getLast_name(),
                                    response.body().getData().get(i).getProfile_photo()));
                        }
                        defaultMentionAdapter.notifyDataSetChanged();
                    } else if (status == 401) {
                        defaultMentionAdapter.clear();
                    } else if (status == 404) {
                        defaultMentionAdapter.clear();
                    }
                } else {
                    defaultMentionAdapter.clear();
                }
            }

            @Override
            public void onFailure(Call<MentionListResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again "+ t.getMessage(), Toast.LENGTH_LONG).show();
                defaultMentionAdapter.clear();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if ((resultCode == RESULT_OK) && requestCode == REQUEST_SELECT_VIDEO) {
            if (data != null) {
                // The video picker returns a file path in the "result" extra; Uri.fromFile turns
                // it into a file Uri, which is used here to read the size and later in
                // PublishVideoTask to find the real path.
                String videoPath = data.getStringExtra("result");
                File file = null;
                if (videoPath != null) {
                    file = new File(videoPath);
                }
                if(videoPath != null) {
                    String filename = file.getName();
                    // The Uri is stored before the size check, so an over-limit file still counts
                    // as selected; only the size check on publish stops it from uploading.
                    selectvideo = Uri.fromFile(file);
                    try {
                        InputStream inputStream = getContentResolver().openInputStream(selectvideo);
                        if (inputStream != null) {
                            long MAX_FILE_SIZE = 5 * 1024 * 1024;
                            // The value available() returns on the freshly opened stream becomes
                            // size. Example: 3,000,000 is at most 5,242,880, so the file name is
                            // shown; 6,000,000 shows the size message.
                            size = inputStream.available();
                            if (MAX_FILE_SIZE >= size){
                                txtuploderror.setText(filename);
                                txtuploderror.setVisibility(View.VISIBLE);
                            }else{
                                txtuploderror.setText("Please select less then 5MB");
                                txtuploderror.setVisibility(View.VISIBLE);
                            }

                        }
                    } catch (Exception e) {
                        // An exception is only printed, so selectvideo stays set and size keeps
                        // its previous value.
                        e.printStackTrace();
                    }
                }
            }
        } else if ((resultCode == RESULT_OK) && requestCode == REQUEST_SELECT_ARTIST) {
            // The old chips are removed and the list is replaced with the returned one, so the
            // chip group always mirrors the latest pick rather than adding to it.
            selectedArtistData.clear();
            chip_group_artist.setChipSpacing(20);
            chip_group_artist.removeAllViews();
                selectedArtistData = (ArrayList<ArtistResponse.Artist>) data.getSerializableExtra("selectedarray");
                if(selectedArtistData != null) {
                    // Artists have no error label because they are optional; the group is simply
                    // hidden when the list is empty.
                    if (selectedArtistData.size() > 0){chip_group_artist.setVisibility(View.VISIBLE);} else{chip_group_artist.setVisibility(View.GONE);}
                    for (int i = 0; i < selectedArtistData.size(); i++) {
                        Chip chip = new Chip(this);
                        chip.setText(selectedArtistData.get(i).getArtist_Name());
                        chip.setChipIconTint(null);
                        chip.setChipBackgroundColorResource(R.color.white);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            chip.setElevation(10.0f);
                        }

                        // Icons load asynchronously through Glide. Each CustomTarget captures its
                        // own chip, so an icon lands on the right chip even when loads finish out
                        // of order.
                        RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                        requestBuilder.load(selectedArtistData.get(i).getArtistIconPath());
                        requestBuilder.into(new CustomTarget<Bitmap>(){
                            @Override
                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                                chip.setChipIcon(drawable);
                            }

                            @Override
                            public void onLoadCleared(Drawable placeholder) {

                            }
                        });
                        chip_group_artist.addView(chip);
                    }
                }
        }else if ((resultCode == RESULT_OK) && requestCode == REQUEST_SELECT_CATEGORY) {
            // The category branch also toggles its error label, so a non-empty pick clears the
            // error set by publish and an empty pick shows it again.
            selectedCategoryData.clear();
            chip_group_category.removeAllViews();
            chip_group_category.setChipSpacing(20);
            selectedCategoryData = (ArrayList<PostCategoryResponse.PostCategory>) data.getSerializableExtra("selectedarray");
            if(selectedCategoryData != null) {
                    // Visibility is set before the chips are added, so an empty pick hides the
                    // group and shows "Category is required".
                    if (selectedCategoryData.size() > 0){chip_group_category.setVisibility(View.VISIBLE);txt_upload_error_category.setVisibility(View.GONE);}else{
                        chip_group_category.setVisibility(View.GONE);txt_upload_error_category.setVisibility(View.VISIBLE);txt_upload_error_category.setText("Category is required");
                    }
                for (int i = 0; i < selectedCategoryData.size(); i++) {
                    Chip chip = new Chip(this);
                    chip.setText(selectedCategoryData.get(i).getPost_category_name());
                    chip.setChipIconTint(null);
                    chip.setChipBackgroundColorResource(R.color.white);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        chip.setElevation(10.0f);
                    }

                    RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                    requestBuilder.load(selectedCategoryData.get(i).getPost_category_image());
                    requestBuilder.into(new CustomTarget<Bitmap>(){
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            chip.setChipIcon(drawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

                    chip_group_category.addView(chip);
                }
            }
        }else if ((resultCode == RESULT_OK) && requestCode == REQUEST_SELECT_LANGAUAGE) {
            // Same rebuild as for categories: the list is replaced, the chips are redrawn and the
            // language error label follows whether the pick is empty.
            selectedLanguageData.clear();
            chip_group_langauge.removeAllViews();
            chip_group_langauge.setChipSpacing(20);
            selectedLanguageData = (ArrayList<LanguagesResponse.Language>) data.getSerializableExtra("selectedarray");
            if(selectedLanguageData != null) {
                if (selectedLanguageData.size() > 0){chip_group_langauge.setVisibility(View.VISIBLE);txt_upload_error_language.setVisibility(View.GONE);}else{
                    chip_group_langauge.setVisibility(View.GONE);txt_upload_error_language.setVisibility(View.VISIBLE);txt_upload_error_language.setText("Language is required");
                }
                for (int i = 0; i < selectedLanguageData.size(); i++) {
                    Chip chip = new Chip(this);
                    chip.setText(selectedLanguageData.get(i).getLanguage_name());
                    chip.setChipIconTint(null);
                    chip.setChipBackgroundColorResource(R.color.white);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        chip.setElevation(10.0f);
                    }

                    RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                    requestBuilder.load(selectedLanguageData.get(i).getLanguage_icon_path());
                    requestBuilder.into(new CustomTarget<Bitmap>(){
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);
                            chip.setChipIcon(drawable);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }
                    });

                    chip_group_langauge.addView(chip);
                }
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            if (roulUploading.getVisibility() == View.VISIBLE){
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
                // The dialog cannot be dismissed by touching outside, so only its two buttons
                // close it.
                builder.setCancelable(false);
                builder.setMessage(getResources().getString(R.string.leave_page_upload_msg));
                builder.setPositiveButton("Yes", null);
                builder.setNegativeButton("No", null);
                final AlertDialog dialog = builder.create();

                // Button listeners are set after the dialog is shown, replacing the default
                // auto-dismiss. The call, once made, is cancelled before finish so that the upload
                // stops with the screen.
                dialog.setOnShowListener(dialogInterface -> {
                    Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(view -> {
                        if (publishVideoCall != null) publishVideoCall.cancel();
                        finish();
                        dialogInterface.cancel();
                    });

                    Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                    negativeButton.setOnClickListener(view -> dialogInterface.cancel());
                });

                dialog.show();
            }else{
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Does not call super; it finishes directly when no upload is showing and otherwise asks
        // first, with the same dialog as the Up button.
        if (roulUploading.getVisibility() == View.VISIBLE){
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
            builder.setCancelable(false);
            builder.setMessage(getResources().getString(R.string.leave_page_upload_msg));
            builder.setPositiveButton("Yes", null);
            builder.setNegativeButton("No", null);
            final AlertDialog dialog = builder.create();

            // As with Up, Yes cancels the stored call before finishing so that the upload stops
            // with the screen, and No only closes the dialog.
            dialog.setOnShowListener(dialogInterface -> {
                Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(view -> {
                    if (publishVideoCall != null) publishVideoCall.cancel();
                    finish();
                    dialogInterface.cancel();
                });

                Button negativeButton = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
                negativeButton.setOnClickListener(view -> dialogInterface.cancel());
            });

            dialog.show();
        }else{
            finish();
        }
    }

    /**
     * The picker is limited to a single item, and its result comes back under REQUEST_SELECT_VIDEO
     * with the path in the "result" extra.
     */
    public void startvideo() {
        VideoPicker.create(this).folderMode().folderTitle()
                .imageTitle().limit(1).start(REQUEST_SELECT_VIDEO);
    }

}
