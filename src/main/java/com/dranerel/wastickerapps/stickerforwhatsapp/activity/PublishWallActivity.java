/*
 * Lets the user publish a locally stored sticker pack, named by the "identifier" and "packname"
 * intent extras, to a wall. The user writes a description and picks categories in
 * SelectPostCategoryActivity. Hashtag and mention fragments typed in the description start server
 * searches that refill the suggestion adapters, and the picker's result is rebuilt here as chips.
 * Publishing swaps the form layout for the uploading layout, zips the pack's raw folder on a
 * background thread, then sends a multipart request with the zip, Wall.WEBP, category ids, pack
 * name, description, token and user id. The uploading layout's visibility is the shared flag that
 * back and up navigation check before asking to abandon the upload.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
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
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ProgressRequestBody;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.SocialAutoCompleteTextView;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.HashtagAdapter;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.HashtagSuggestion;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.MentionAdapter;
import com.dranerel.wastickerapps.stickerforwhatsapp.view.MentionSuggestion;

import app.model.BucketResponse;
import app.model.PostCategoryResponse;
import app.model.StatusResponse;
import app.model.MentionListResponse;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the selection and upload state for one publish attempt. identifier and packname are read
 * once in onCreate and used both for file paths under getFilesDir() and in the request.
 */
public class PublishWallActivity extends AppCompatActivity {

    private ImageView imgWallUpload;
    /**
     * The button handler and every upload callback set these two to opposite visibilities.
     * roulUploading being VISIBLE is what onBackPressed and the up button treat as an upload in
     * progress.
     */
    private RelativeLayout roulBeforeUpload, roulUploading;
    private TextView textUploading, textPercentage;
    private ProgressBar pbUpload;
    private String identifier, packname;
    /**
     * Assigned only in PublishStickerTask.onPostExecute, so it is null while the pack is zipped.
     * The leave-page dialogs cancel it only while the uploading layout is visible.
     */
    private Call<StatusResponse> publishStickerCall;

    private ChipGroup chipGroup;
    /**
     * Starts empty, so publishing needs a category until onActivityResult replaces the list. It is
     * also sent to the picker as the current selection.
     */
    private ArrayList<PostCategoryResponse.PostCategory> selectedCategoryData = new ArrayList<>();
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    private int REQUEST_SELECT_CATEGORY = 100;

    private ApiService apiService;
    private SocialAutoCompleteTextView edittext_description;
    /**
     * Both adapters are attached to edittext_description in onCreate. The search callbacks refill
     * them in place, so the text view keeps the same adapter objects.
     */
    private ArrayAdapter<HashtagSuggestion> defaultHashtagAdapter;
    private ArrayAdapter<MentionSuggestion> defaultMentionAdapter;

    /**
     * Called from the hashtag text-changed listener with the fragment being typed. A 200 response
     * replaces the whole list with one HashtagSuggestion per bucket, holding its key and doc
     * count. Each change enqueues its own call, so whichever response arrives last decides what is
     * shown.
     */
    private void getHashtagSearch(String search) {
        apiService.getHashtagList(AppPreferences.getStickerTocken(getApplicationContext()), search).enqueue(new Callback<BucketResponse>() {
            @Override
            public void onFailure(Call<BucketResponse> call, Throwable t) {
                // On network failure the error text is shown and the suggestions are emptied, so
                // earlier ones are no longer offered.
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again " + t.getMessage(), Toast.LENGTH_LONG).show();
                defaultHashtagAdapter.clear();
            }

            @Override
            public void onResponse(Call<BucketResponse> call, Response<BucketResponse> response) {
                if (response.body() != null) {
                    // Only 200 refills the list and 401 or 404 empties it. Any other status leaves
                    // the previous suggestions in place.
                    if (response.body().getStatus() == 200) {
                        defaultHashtagAdapter.clear();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            defaultHashtagAdapter.add(new HashtagSuggestion(response.body().getData().get(i).getKey(), response.body().getData().get(i).getDoc_count()));
                        }
                        defaultHashtagAdapter.notifyDataSetChanged();
                    } else if (response.body().getStatus() == 401 || response.body().getStatus() == 404) {
                        defaultHashtagAdapter.clear();
                    }
                } else {
                    defaultHashtagAdapter.clear();
                }
            }
        });
    }

    /**
     * Same flow as getHashtagSearch, for the mention fragment. Each row gets the user name, the
     * profile photo and a display name built as first name, a space and last name, so "A" and "B"
     * give "A B".
     */
    private void getMentionSearch(String search) {
        apiService.getMentionList(AppPreferences.getStickerTocken(getApplicationContext()), search).enqueue(new Callback<MentionListResponse>() {
            @Override
            public void onFailure(Call<MentionListResponse> call, Throwable t) {
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again " + t.getMessage(), Toast.LENGTH_LONG).show();
                defaultMentionAdapter.clear();
            }

            @Override
            public void onResponse(Call<MentionListResponse> call, Response<MentionListResponse> response) {
                if (response.body() != null) {
                    // As for hashtags, only status 200 replaces the list, 401 or 404 clears it,
                    // and other statuses keep it.
                    if (response.body().getStatus() == 200) {
                        defaultMentionAdapter.clear();
                        for (int i = 0; i < response.body().getData().size(); i++) {
                            defaultMentionAdapter.add(new MentionSuggestion(response.body().getData().get(i).getUser_name(), response.body().getData().get(i).getFirst_name() + " " + response.body().getData().get(i).getLast_name(), response.body().getData().get(i).getProfile_photo()));
                        }
                        defaultMentionAdapter.notifyDataSetChanged();
                    } else if (response.body().getStatus() == 401 || response.body().getStatus() == 404) {
                        defaultMentionAdapter.clear();
                    }
                } else {
                    defaultMentionAdapter.clear();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a confirmed result from the category picker is applied. Cancelling the picker keeps
        // the current chips and selection.
        if (requestCode == REQUEST_SELECT_CATEGORY && resultCode == RESULT_OK) {
            selectedCategoryData.clear();
            chipGroup.removeAllViews();
            chipGroup.setChipSpacing(20);

            // The picker returns the complete new selection, so the old list and chips are
            // discarded first rather than merged.
            selectedCategoryData = (ArrayList<PostCategoryResponse.PostCategory>) data.getSerializableExtra("selectedarray");

            if (selectedCategoryData != null) {
                for (int index = 0; index < selectedCategoryData.size(); index++) {
                    final Chip chip = new Chip(this);
                    chip.setText(selectedCategoryData.get(index).getPost_category_name());
                    chip.setChipIconTint(null);

                    chip.setChipBackgroundColorResource(R.color.white);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        chip.setElevation(10);
                    }

                    // Each chip is added at once without an icon. Glide loads the category image
                    // as a bitmap and sets it as the chip icon when ready, and onLoadCleared
                    // leaves the icon unchanged.
                    RequestBuilder<Bitmap> requestBuilder = Glide.with(PublishWallActivity.this).asBitmap();
                    requestBuilder.load(selectedCategoryData.get(index).getPost_category_image());
                    requestBuilder.into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onLoadCleared(Drawable placeholder) {
                        }

                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                            BitmapDrawable drawable = new BitmapDrawable(getResources(), resource);

                            chip.setChipIcon(drawable);
                        }
                    });

                    chipGroup.addView(chip);
                }
            }


        }
    }

    @Override
    public void onBackPressed() {
        // While the uploading layout is shown, leaving needs confirmation. Otherwise back behaves
        // normally and the activity finishes.
        if (roulUploading.getVisibility() == View.VISIBLE) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
            // Not cancelable, so touching outside or pressing back does not close it; the user
            // must choose Yes or No.
            dialog.setCancelable(false);
            dialog.setMessage(getResources().getString(R.string.leave_page_upload_msg));
            dialog.setPositiveButton("Yes", null);
            dialog.setNegativeButton("No", null);

            final AlertDialog alertDialog = dialog.create();
            // The buttons exist only once the dialog is shown, so their listeners are replaced in
            // onShow. This removes the default close-on-click, which is why each handler calls
            // dialog.cancel() itself.
            alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(final DialogInterface dialog) {

                    Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                    positiveButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Leaving cancels the in-flight publish call before the activity
                            // finishes; while the pack is still being zipped there is none yet.
                            if (publishStickerCall != null) publishStickerCall.cancel();
                            finish();
                            dialog.cancel();
                        }
                    });
                    Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                    negativeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.cancel();
                        }
                    });
                }
            });
            alertDialog.show();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_wall);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        toolbar.setTitle("Publish Wall");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // The service is created before any listener that uses it is registered below.
        apiService = ApiClient.getClient(getApplicationContext()).create(ApiService.class);

        // identifier names the pack folder under getFilesDir() that holds raw and Wall.WEBP;
        // packname is shown in the uploading text and sent with the upload.
        identifier = getIntent().getStringExtra("identifier");
        packname = getIntent().getStringExtra("packname");

        final View card_select_category = findViewById(R.id.card_select_category);
        final ImageView imgWall = findViewById(R.id.imgWall);
        edittext_description = findViewById(R.id.edittext_description);

        chipGroup = findViewById(R.id.chipGroup);
        roulUploading = findViewById(R.id.roulUploading);
        roulBeforeUpload = findViewById(R.id.roulBeforeUpload);
        imgWallUpload = findViewById(R.id.imgWallUpload);
        textUploading = findViewById(R.id.textUploading);
        pbUpload = findViewById(R.id.pbUpload);
        textPercentage = findViewById(R.id.textPercentage);


        final Button button_publish = findViewById(R.id.button_publish_wall);

        defaultHashtagAdapter = new HashtagAdapter<>(PublishWallActivity.this);
        defaultMentionAdapter = new MentionAdapter<>(PublishWallActivity.this);

        edittext_description.setHashtagAdapter(defaultHashtagAdapter);
        edittext_description.setMentionAdapter(defaultMentionAdapter);


        button_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is an exact match with "", so whitespace-only text counts as a written
                // description. The four branches cover every case: empty text and no category,
                // text without a category, text with at least one category (upload), and, in the
                // final else, empty text with categories.
                if (edittext_description.getText().toString().equalsIgnoreCase("") && selectedCategoryData.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "Please write description and select sticker catagory", Toast.LENGTH_SHORT).show();
                } else if (!edittext_description.getText().toString().equalsIgnoreCase("") && selectedCategoryData.size() <= 0) {
                    Toast.makeText(getApplicationContext(), "Please select sticker catagory", Toast.LENGTH_SHORT).show();
                } else if (!edittext_description.getText().toString().equalsIgnoreCase("") && selectedCategoryData.size() > 0) {
                    // Switching layouts here marks the upload as in progress for the back and up
                    // handlers, even before the zip exists.
                    roulBeforeUpload.setVisibility(View.GONE);
                    roulUploading.setVisibility(View.VISIBLE);
                    // Glide's memory and disk caches are skipped, so the file now on disk is read
                    // instead of a bitmap cached earlier for the same path.
                    Glide.with(getApplicationContext()).load(getFilesDir() + File.separator + identifier + File.separator + "Wall" + ".WEBP").apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imgWallUpload);
                    textUploading.setText("Uploading " + packname + " pack");
                    // A new task is created per click, because an AsyncTask instance can be
                    // executed only once.
                    new PublishStickerTask().execute();
                } else {
                    Toast.makeText(getApplicationContext(), "Please write description", Toast.LENGTH_SHORT).show();
                }

            }
        });


        Glide.with(getApplicationContext()).load(getFilesDir() + File.separator + identifier +
                File.separator + "Wall" + ".WEBP").apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(imgWall);


        card_select_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), SelectPostCategoryActivity.class);
                // The current selection goes to the picker so it can start from what is already
                // chosen.
                intent.putExtra("selectedarray", selectedCategoryData);
                startActivityForResult(intent, REQUEST_SELECT_CATEGORY);
            }
        });

        // Taps on hashtags and mentions in the text do nothing. Only the text-changed listeners
        // below start searches.
        edittext_description.setOnHashtagClickListener((source, text) -> {
        });

        edittext_description.setOnMentionClickListener((source, text) -> {
        });

        // Each change to the hashtag or mention being typed starts a server search for exactly
        // that text.
        edittext_description.setHashtagTextChangedListener((source, text) -> getHashtagSearch(text.toString()));

        edittext_description.setMentionTextChangedListener((source, text) -> getMentionSearch(text.toString()));

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Same confirmation as onBackPressed, for the toolbar up arrow. Without an upload the
            // activity simply finishes.
            if (roulUploading.getVisibility() == View.VISIBLE) {
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(this);
                dialog.setCancelable(false);
                dialog.setMessage(getResources().getString(R.string.leave_page_upload_msg));
                dialog.setPositiveButton("Yes", null);
                dialog.setNegativeButton("No", null);

                final AlertDialog alertDialog = dialog.create();
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(final DialogInterface dialog) {

                        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        positiveButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (publishStickerCall != null) publishStickerCall.cancel();
                                finish();
                                dialog.cancel();
                            }
                        });
                        Button negativeButton = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        negativeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.cancel();
                            }
                        });
                    }
                });
                alertDialog.show();
            } else {
                finish();
            }
            // Returning true marks the home item as handled, so it is not passed on to the
            // superclass.
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * As an inner class it reads the activity's fields and views directly. The lint warning about
     * holding the activity is suppressed.
     */
    @SuppressLint("StaticFieldLeak")
    private class PublishStickerTask extends AsyncTask<Void, String, Void> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Creates the pack folder and its raw folder if absent, so zipping always has a source
            // directory, even an empty one.
            File stickerPack = new File(getFilesDir(), identifier);
            if (!stickerPack.exists()) {
                stickerPack.mkdir();
            }
            File raw = new File(stickerPack, "raw");
            if (!raw.exists()) {
                raw.mkdir();
            }

            // Writes raw.zip beside raw inside the pack folder. onPostExecute rebuilds the same
            // path to upload it.
            StickerUtils.zip(raw.getAbsolutePath(), getFilesDir() + File.separator + identifier + File.separator + "raw" + ".zip");
            return null;
        }

        /**
         * Runs on the main thread after zipping, so it can read the description view and build the
         * request there. Retrofit's enqueue does the network work off the main thread and calls
         * back on it.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            // Left while zipping: the upload is not started.
            if (isFinishing()) return;
            // From here the bar shows real percentages, reported while the zip body is written.
            pbUpload.setIndeterminate(false);

            File stickerPack = new File(getFilesDir(), identifier);
            File rawZip = new File(stickerPack, "raw" + ".zip");
            File wall = new File(getFilesDir() + File.separator + identifier + File.separator + "Wall" + ".WEBP");


            // Each percentage the body reports goes through publishProgress as a string, which
            // delivers it to onProgressUpdate on the main thread.
            ProgressRequestBody progressRequestBody = new ProgressRequestBody(rawZip, "application/zip",
                    percentage -> publishProgress(percentage + ""));

            // The wall image is sent whole with no progress reporting; only the zip moves the bar.
            RequestBody imageRequestBody = RequestBody.create(MediaType.parse("image/*"), wall);
            MultipartBody.Part body = MultipartBody.Part.createFormData("sticker_zip", rawZip.getName(), progressRequestBody);
            MultipartBody.Part imageBody = MultipartBody.Part.createFormData("sticker_wall", wall.getName(), imageRequestBody);


            // Category ids are sent in selection order, one per chosen category, so two chips give
            // a two-element array.
            String ids[] = new String[selectedCategoryData.size()];
            for (int index = 0; index < selectedCategoryData.size(); index++) {
                ids[index] = selectedCategoryData.get(index).getPost_category_Id();
            }

            // Token and user id are read from AppPreferences at send time. The description is read
            // from the view now, so edits made during zipping are included.
            publishStickerCall = apiService.publishStickerPack(StickerUtils.toRequestBody(AppPreferences.getStickerTocken(getApplicationContext())),
                    StickerUtils.toRequestBody(AppPreferences.getLoginUserID(getApplicationContext())), imageBody,
                    body, StickerUtils.toRequestBodyArray(ids), StickerUtils.toRequestBody(packname),
                    StickerUtils.toRequestBody(edittext_description.getText().toString()));

            publishStickerCall.enqueue(new Callback<StatusResponse>() {
                @Override
                public void onFailure(Call<StatusResponse> call, Throwable t) {
                    // A cancelled call means the user chose to leave, so no message is shown and
                    // the layouts are not restored.
                    if (call.isCanceled()) {

                    } else {
                        Toast.makeText(getApplicationContext(), "There are some issue to upload sticker pack", Toast.LENGTH_LONG).show();
                        // Resetting the bar, the percentage text and the layouts returns the form
                        // to its pre-upload state so the user can try again. The same reset
                        // repeats in each branch below.
                        pbUpload.setProgress(0);
                        roulBeforeUpload.setVisibility(View.VISIBLE);
                        roulUploading.setVisibility(View.GONE);
                        textPercentage.setText("0%");
                    }
                }

                @Override
                public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                    if (response.body() != null) {
                        // Only status 200 closes the screen. For any other status the form is
                        // restored, but a message is shown only for 401.
                        if (response.body().getStatus() == 200) {
                            // On success the views are reset as well before the activity finishes.
                            Toast.makeText(getApplicationContext(), "Publish sticker wall successfully ", Toast.LENGTH_LONG).show();
                            pbUpload.setProgress(0);
                            roulBeforeUpload.setVisibility(View.VISIBLE);
                            roulUploading.setVisibility(View.GONE);
                            textPercentage.setText("0%");
                            finish();
                        } else {
                            if (response.body().getStatus() == 401) {
                                Toast.makeText(getApplicationContext(), "There are some issue to upload sticker pack", Toast.LENGTH_LONG).show();
                            }
                            pbUpload.setProgress(0);
                            roulBeforeUpload.setVisibility(View.VISIBLE);
                            roulUploading.setVisibility(View.GONE);
                            textPercentage.setText("0%");
                        }
                    } else {
                        // A missing body, which Retrofit gives for a non-2xx HTTP status, is
                        // reported with its own message.
                        Toast.makeText(getApplicationContext(), "There are some issue to upload sticker pack body", Toast.LENGTH_LONG).show();
                        pbUpload.setProgress(0);
                        roulBeforeUpload.setVisibility(View.VISIBLE);
                        roulUploading.setVisibility(View.GONE);
                        textPercentage.setText("0%");
                    }
                }
            });


        }


        @Override
        protected void onProgressUpdate(String... values) {
            // The value arrives as the string built in onPostExecute: a reported 42 becomes "42",
            // is parsed back to set the bar to 42, and is shown as "42%".
            pbUpload.setProgress(Integer.valueOf(values[0]));
            String percentage = Integer.valueOf(values[0]) + "%";
            textPercentage.setText(percentage);
            super.onProgressUpdate(values);
        }
    }
}
