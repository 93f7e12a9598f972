/*
 * Loads one sticker pack from the server, shows it, and lets the user like, comment, report,
 * delete or download it. onCreate wires the views and listeners, then getStickerPostDetails fills
 * modelStickerPack, which every later action reads. Downloading runs downloadStickerPack, then
 * AddStickerPackTask (unzip, convert, store in StickerDatabaseHelper, refresh the provider), then
 * addStickerPackToWhatsApp, and onActivityResult opens PackAddedActivity. Like, delete and report
 * requests carry the stored token and login user id, and their results go to their own callback
 * classes. The like and download counts are also updated in modelStickerPack here so the screen
 * changes without a reload.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.textfield.TextInputLayout;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiClient;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ApiService;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.FileDownloader;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.ImageCompressor;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.LocalStickerContentProvider;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.PackDetailResponse;
import app.model.StatusResponse;
import app.model.StickerItem;
import app.model.StickerPack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A sticker pack's details (extra "stickerPackID", and "stickerPackName" as the title until they
 * load): wall, title, description with its hashtags and mentions, publisher, counts
 * and stickers, with like, comment, report or delete, and the download that adds the pack to
 * WhatsApp.
 */
public class PostDetailsActivity extends AppCompatActivity {

    /**
     * Request code for the WhatsApp add-pack intent, matched in onActivityResult.
     */
    private static final int ADD_PACK = 200;

    ImageView sticker_wall_btn_like;
    TextView sticker_wall_likes;
    /**
     * Details from the last successful load; likes and downloads are also changed here locally so
     * the counts redraw without reloading.
     */
    PackDetailResponse.PackInfo modelStickerPack;

    private String stickerPackID;
    private String stickerPackName;
    private ApiService apiService;
    private StickerDatabaseHelper dbHandler;

    private ScrollView scroll_post_details;
    private ProgressBar progress_post_details;
    private RelativeLayout lout_noconnection;
    private ImageView img_post_wall, img_post_user_photo, img_post_more, img_post_comment;
    private TextView txt_post_user_name, txt_post_title, txt_post_description, txt_post_comments, txt_post_downloads, txt_post_stickers;
    private LinearLayout lout_post_sticker_list;
    private MaterialButton btn_download_sticker_pack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_details);

        stickerPackID = getIntent().getStringExtra("stickerPackID");
        stickerPackName = getIntent().getStringExtra("stickerPackName");

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(stickerPackName);
        }

        apiService = ApiClient.getClient(this).create(ApiService.class);
        dbHandler = new StickerDatabaseHelper(this);

        scroll_post_details = findViewById(R.id.scroll_post_details);
        progress_post_details = findViewById(R.id.progress_post_details);
        lout_noconnection = findViewById(R.id.lout_noconnection);
        img_post_wall = findViewById(R.id.img_post_wall);
        img_post_user_photo = findViewById(R.id.img_post_user_photo);
        img_post_more = findViewById(R.id.img_post_more);
        img_post_comment = findViewById(R.id.img_post_comment);
        txt_post_user_name = findViewById(R.id.txt_post_user_name);
        txt_post_title = findViewById(R.id.txt_post_title);
        txt_post_description = findViewById(R.id.txt_post_description);
        txt_post_comments = findViewById(R.id.txt_post_comments);
        txt_post_downloads = findViewById(R.id.txt_post_downloads);
        txt_post_stickers = findViewById(R.id.txt_post_stickers);
        lout_post_sticker_list = findViewById(R.id.lout_post_sticker_list);
        btn_download_sticker_pack = findViewById(R.id.btn_download_sticker_pack);
        sticker_wall_btn_like = findViewById(R.id.sticker_wall_btn_like);
        sticker_wall_likes = findViewById(R.id.sticker_wall_likes);

        Button btn_noconnection_try_gain = findViewById(R.id.btn_noconnection_try_gain);
        // Retry runs the whole load again, including the progress and error panels.
        btn_noconnection_try_gain.setOnClickListener(v -> getStickerPostDetails());

        sticker_wall_btn_like.setOnClickListener(v -> likeStickerPack());
        img_post_comment.setOnClickListener(v -> {
            Intent intent = new Intent(this, PostCommentActivity.class);
            intent.putExtra("postId", stickerPackID);
            startActivity(intent);
        });
        // Uses the loaded pack's user name and id, so it needs details to have loaded.
        View.OnClickListener openProfile = v -> {
            Intent intent = new Intent(this, UserProfileDetailsActivity.class);
            intent.putExtra("userName", modelStickerPack.getUser_name());
            intent.putExtra("userId", modelStickerPack.getUser_Id());
            startActivity(intent);
        };
        img_post_user_photo.setOnClickListener(openProfile);
        txt_post_user_name.setOnClickListener(openProfile);
        img_post_more.setOnClickListener(this::showMoreMenu);
        btn_download_sticker_pack.setOnClickListener(v -> {
            // A pack already stored is only offered to WhatsApp again.
            if (dbHandler.isStickerDownloaded(modelStickerPack.getPost_Id(), modelStickerPack.getPost_title())) {
                addStickerPackToWhatsApp();
            } else {
                downloadStickerPack();
            }
        });

        getStickerPostDetails();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void getStickerPostDetails() {
        // Both content and error panel are hidden while loading; each outcome then shows exactly
        // one of them.
        lout_noconnection.setVisibility(View.GONE);
        scroll_post_details.setVisibility(View.GONE);
        progress_post_details.setVisibility(View.VISIBLE);
        apiService.getStickerPostDetails(AppPreferences.getStickerTocken(this), AppPreferences.getLoginUserID(this), stickerPackID).enqueue(new Callback<PackDetailResponse>() {
            @Override
            public void onResponse(Call<PackDetailResponse> call, Response<PackDetailResponse> response) {
                progress_post_details.setVisibility(View.GONE);
                // Success means a body whose own status field is 200; a body with any other status
                // is treated like a network failure.
                if (response.body() != null && response.body().getStatus() == 200) {
                    modelStickerPack = response.body().getData();
                    showStickerPack();
                    scroll_post_details.setVisibility(View.VISIBLE);
                } else {
                    lout_noconnection.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Call<PackDetailResponse> call, Throwable t) {
                t.printStackTrace();
                progress_post_details.setVisibility(View.GONE);
                lout_noconnection.setVisibility(View.VISIBLE);
            }
        });
    }

    private void showStickerPack() {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(modelStickerPack.getPost_title());
        }
        txt_post_title.setText(modelStickerPack.getPost_title());
        txt_post_user_name.setText(modelStickerPack.getUser_name());
        setDescription(modelStickerPack.getPost_description());
        // The server sends counts as numeric strings, parsed here and formatted by
        // StickerUtils.format.
        sticker_wall_likes.setText(String.format("%s Likes", StickerUtils.format(Long.parseLong(modelStickerPack.getPost_like()))));
        // Only is_like equal to "1" shows the filled heart; any other value, null included, shows
        // the outline.
        sticker_wall_btn_like.setImageResource("1".equals(modelStickerPack.getIs_like()) ? R.drawable.ic_favorite_done_24dp : R.drawable.ic_favorite_border_black_24dp);
        txt_post_comments.setText(StickerUtils.format(Long.parseLong(modelStickerPack.getPost_comments())));
        txt_post_downloads.setText(String.format("%s Downloads", StickerUtils.format(Long.parseLong(modelStickerPack.getPost_downloads()))));
        txt_post_stickers.setText(String.format("%s Stickers", modelStickerPack.getPost_stickers()));
        // The label shows whether the pack is already stored locally, the same test the download
        // button uses.
        btn_download_sticker_pack.setText(dbHandler.isStickerDownloaded(modelStickerPack.getPost_Id(), modelStickerPack.getPost_title())
                ? R.string.sticker_pack_downloaded : R.string.download_sticker_pack);

        Glide.with(this)
                .load(modelStickerPack.getSticker_pack_wall())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_sticker_wall_placeholder)
                        .error(R.drawable.ic_sticker_wall_placeholder)
                        .override(StickerUtils.POST_OVERRIDE_WITDH, StickerUtils.POST_OVERRIDE_HEIGHT))
                .into(img_post_wall);
        Glide.with(this)
                .load(modelStickerPack.getProfile_photo())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_image_dp_placeholder)
                        .error(R.drawable.ic_image_dp_placeholder)
                        .circleCrop())
                .into(img_post_user_photo);
        showStickers();
    }

    /**
     * The stickers come inside the pack's zip, so each is drawn from its downloaded file under
     * files/<pack id>/raw, and as a placeholder until the pack is downloaded.
     */
    private void showStickers() {
        // Clearing first lets showStickers run again after a download, replacing the placeholder
        // views instead of adding more.
        lout_post_sticker_list.removeAllViews();
        if (modelStickerPack.getStickers() == null) {
            return;
        }
        for (PackDetailResponse.StickerSummary sticker : modelStickerPack.getStickers()) {
            ImageView stickerImage = (ImageView) LayoutInflater.from(this).inflate(R.layout.sticker_pack_list_item_image, lout_post_sticker_list, false);
            // Reads files/<pack id>/raw/<sticker name>, the directory AddStickerPackTask unzips
            // into; a missing file shows the error drawable.
            Glide.with(this)
                    .load(new File(getFilesDir() + File.separator + modelStickerPack.getPost_Id() + File.separator + "raw" + File.separator + sticker.getSticker_name()))
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_sticker_wall_placeholder)
                            .error(R.drawable.ic_sticker_wall_placeholder)
                            .override(100, 100))
                    .into(stickerImage);
            lout_post_sticker_list.addView(stickerImage);
        }
    }

    /**
     * Makes each #hashtag open its packs and each @mention open that user's profile.
     */
    private void setDescription(String description) {
        // A null description is shown as empty text.
        SpannableString text = new SpannableString(description == null ? "" : description);
        // Group 1 is the sign and group 2 a run of letters, digits or underscores in any script;
        // in "Fun #cats by @user_1!" the spans cover "#cats" and "@user_1" and stop before "!".
        Matcher matcher = Pattern.compile("([#@])([\\p{L}\\p{N}_]+)").matcher(text);
        while (matcher.find()) {
            // Copied to finals so each anonymous span keeps its own match.
            final boolean hashtag = matcher.group(1).equals("#");
            final String word = matcher.group(2);
            text.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    Intent intent;
                    if (hashtag) {
                        intent = new Intent(PostDetailsActivity.this, HashtagStickerPackActivity.class);
                        intent.putExtra("Hashtag", word);
                    } else {
                        intent = new Intent(PostDetailsActivity.this, UserProfileDetailsActivity.class);
                        intent.putExtra("userName", word);
                    }
                    startActivity(intent);
                }
            }, matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        txt_post_description.setText(text);
        // ClickableSpan only gets taps when the TextView has LinkMovementMethod.
        txt_post_description.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the like at once; LikeStickerPackCallback puts the count and icon back if the server
     * refuses it.
     */
    private void likeStickerPack() {
        // Only "0" leads to a like; any other value shows the toast. A count of "41" becomes "42"
        // before the request is sent.
        if (modelStickerPack.getIs_like().equalsIgnoreCase("0")) {
            modelStickerPack.setIs_like("1");
            modelStickerPack.setPost_like(String.valueOf(Integer.parseInt(modelStickerPack.getPost_like()) + 1));
            sticker_wall_btn_like.setImageResource(R.drawable.ic_favorite_done_24dp);
            sticker_wall_likes.setText(String.format("%s Likes", StickerUtils.format(Long.parseLong(modelStickerPack.getPost_like()))));
            // The callback gets this activity so it can undo the icon and count.
            apiService.likeStickerPack(AppPreferences.getStickerTocken(this), AppPreferences.getLoginUserID(this), stickerPackID).enqueue(new LikeStickerPackCallback(this));
        } else {
            Toast.makeText(this, "Already liked post", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The pack's owner gets the delete menu; everyone else gets the report menu.
     */
    private void showMoreMenu(View anchor) {
        PopupMenu popup = new PopupMenu(this, anchor);
        // The owner test compares the pack's user id with the login user id, ignoring case.
        if (modelStickerPack.getUser_Id().equalsIgnoreCase(AppPreferences.getLoginUserID(this))) {
            popup.getMenuInflater().inflate(R.menu.profile_sticker_pack_popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.delete) {
                    showDeleteDialog();
                }
                // Returning true consumes every item click, handled or not.
                return true;
            });
        } else {
            popup.getMenuInflater().inflate(R.menu.sticker_pack_popup_menu, popup.getMenu());
            popup.setOnMenuItemClickListener(item -> {
                if (item.getItemId() == R.id.report) {
                    showReportDialog();
                }
                return true;
            });
        }
        popup.show();
    }

    private void showDeleteDialog() {
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
        alert.setCancelable(false);
        alert.setTitle("Are you sure, you want to delete?");
        // Null listeners here, real ones in onShowListener, since getButton only returns buttons
        // once the dialog is shown.
        alert.setPositiveButton("Yes", null);
        alert.setNegativeButton("No", null);
        final AlertDialog dialog = alert.create();
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                dialog.dismiss();
                // The indeterminate dialog is handed to DeleteStickerWallCallback with the
                // activity.
                ProgressDialog pd = ProgressDialog.show(this, "", "Deleting sticker pack..", true);
                apiService.unPublishPost(AppPreferences.getStickerTocken(this), AppPreferences.getLoginUserID(this), stickerPackID)
                        .enqueue(new DeleteStickerWallCallback(this, pd));
            });
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.dismiss());
        });
        dialog.show();
    }

    /**
     * A reason from report_array and a message, which must not be empty.
     */
    private void showReportDialog() {
        // Inflated without a parent; the dialog hosts the view.
        View promptView = LayoutInflater.from(this).inflate(R.layout.custom_dialog_report, null);
        MaterialAlertDialogBuilder alert = new MaterialAlertDialogBuilder(this);
        alert.setView(promptView);
        alert.setCancelable(false);
        AppCompatEditText txtbx_report_message = promptView.findViewById(R.id.txtbx_report_message);
        Spinner spinner = promptView.findViewById(R.id.spinner);
        TextInputLayout txt_inputbx_report_message = promptView.findViewById(R.id.txt_inputbx_report_message);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.report_array, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        // Set in onShowListener instead, the Report button does not auto-dismiss, so an empty
        // message keeps the dialog open showing the error.
        alert.setPositiveButton("Report", null);
        alert.setNegativeButton("Cancel", null);
        final AlertDialog dialog = alert.create();
        dialog.setOnShowListener(dialogInterface -> {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
                // Only an exactly empty message is refused; spaces alone pass.
                if (txtbx_report_message.getText().toString().equalsIgnoreCase("")) {
                    txt_inputbx_report_message.setError("Please write some message");
                } else {
                    dialog.dismiss();
                    ProgressDialog pd = ProgressDialog.show(this, "", "Submitting report..", true);
                    apiService.addReport(AppPreferences.getStickerTocken(this), AppPreferences.getLoginUserID(this), stickerPackID,
                            spinner.getSelectedItem().toString(), txtbx_report_message.getText().toString()).enqueue(new AddReportCallback(this, pd));
                }
            });
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(v -> dialog.dismiss());
        });
        dialog.show();
    }

    /**
     * Counts the download on the server, then fetches the pack's zip to files/<pack id>.zip and
     * hands it to AddStickerPackTask.
     */
    private void downloadStickerPack() {
        // The download-count request and the zip download start together; the zip is fetched
        // whatever this request returns.
        apiService.downloadstickerpack(AppPreferences.getStickerTocken(this), AppPreferences.getLoginUserID(this), stickerPackID).enqueue(new Callback<StatusResponse>() {
            @Override
            public void onResponse(Call<StatusResponse> call, Response<StatusResponse> response) {
                if (response.body() != null && response.body().getStatus() == 200) {
                    // Raises the shown count locally only on status 200, e.g. "9" to "10".
                    modelStickerPack.setPost_downloads(String.valueOf(Integer.parseInt(modelStickerPack.getPost_downloads()) + 1));
                    txt_post_downloads.setText(String.format("%s Downloads", StickerUtils.format(Long.parseLong(modelStickerPack.getPost_downloads()))));
                }
            }

            @Override
            public void onFailure(Call<StatusResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });

        ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage("Downloading sticker pack...");
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The bar runs from 0 to 100; FileDownloader's progress values go straight to setProgress.
        pd.setMax(100);
        pd.setCancelable(false);
        pd.show();
        // The zip is saved as files/<pack id>.zip, beside the pack directory of the same name.
        String zipPath = getFilesDir() + File.separator + modelStickerPack.getPost_Id() + ".zip";
        new FileDownloader(zipPath, file -> {
            pd.dismiss();
            // A null or missing file ends here with a toast, and nothing is stored.
            if (file == null || !file.exists()) {
                Toast.makeText(getApplicationContext(), "There are some error to download sticker pack", Toast.LENGTH_SHORT).show();
                return;
            }
            new AddStickerPackTask(file).execute();
        }, pd::setProgress).execute(modelStickerPack.getSticker_pack_zip());
    }

    /**
     * Asks WhatsApp to add the stored pack; it answers in onActivityResult.
     */
    private void addStickerPackToWhatsApp() {
        Intent sticker = new Intent();
        sticker.setAction("com.whatsapp.intent.action.ENABLE_STICKER_PACK");
        // The id is the post id, the same identifier AddStickerPackTask stores, together with the
        // provider authority.
        sticker.putExtra("sticker_pack_id", modelStickerPack.getPost_Id());
        sticker.putExtra("sticker_pack_authority", LocalStickerContentProvider.AUTHORITY);
        sticker.putExtra("sticker_pack_name", modelStickerPack.getPost_title());
        try {
            startActivityForResult(sticker, ADD_PACK);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getApplicationContext(), R.string.error_adding_sticker_pack, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for this request opens PackAddedActivity; a cancel does nothing.
        if (requestCode == ADD_PACK && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, PackAddedActivity.class);
            intent.putExtra("packname", modelStickerPack.getPost_title());
            startActivity(intent);
        }
    }

    /**
     * Unzips the pack into files/<pack id>/raw, writes its WhatsApp files beside raw as
     * CreateWallActivity does (the tray image from the first sticker, each sticker as .webp),
     * then stores the pack and its stickers and offers it to WhatsApp.
     */
    @SuppressLint("StaticFieldLeak")
    private class AddStickerPackTask extends AsyncTask<Void, Void, List<String>> {

        /**
         * Downloaded zip; deleted at the end of doInBackground.
         */
        private final File zip;
        /**
         * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
         */
        private ProgressDialog pd;

        AddStickerPackTask(File zip) {
            this.zip = zip;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(PostDetailsActivity.this);
            pd.setMessage("Adding pack...");
            pd.show();
        }

        @Override
        protected List<String> doInBackground(Void... voids) {
            List<String> stickerFiles = new ArrayList<>();
            // files/<pack id> gets the converted files and raw/ the unzipped originals that
            // showStickers reads.
            File packDir = new File(getFilesDir(), modelStickerPack.getPost_Id());
            File rawDir = new File(packDir, "raw");
            // mkdirs creates both levels if needed; its result is not checked.
            rawDir.mkdirs();
            try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
                byte[] buffer = new byte[8192];
                // Directory entries are skipped; only file entries become stickers.
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    if (entry.isDirectory()) {
                        continue;
                    }
                    // Only the last path segment is kept, so "pack/a.png" becomes raw/a.png, and
                    // two entries with the same name overwrite each other.
                    String name = new File(entry.getName()).getName();
                    File raw = new File(rawDir, name);
                    try (OutputStream out = new FileOutputStream(raw)) {
                        // Reads only the current entry; ZipInputStream returns -1 at its end,
                        // which ends the copy.
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    // The list is empty only for the first file entry, so only the first sticker
                    // is also made into the tray image.
                    if (stickerFiles.isEmpty()) {
                        new ImageCompressor().isTray(true).setDestinationDirectoryPath(packDir.getAbsolutePath()).compressToFile(raw);
                    }
                    new ImageCompressor().isTray(false).setDestinationDirectoryPath(packDir.getAbsolutePath()).compressToFile(raw);
                    // The database name is the base name plus ".webp", e.g. "cat.png" gives
                    // "cat.webp".
                    stickerFiles.add(stripExtension(name) + ".webp");
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The zip is deleted whether unzipping succeeded or not.
            zip.delete();
            return stickerFiles;
        }

        @Override
        protected void onPostExecute(List<String> stickerFiles) {
            super.onPostExecute(stickerFiles);
            if (pd != null) {
                pd.dismiss();
            }
            // An empty list, from a zip with no files or a failure before the first one, ends with
            // a toast and nothing is stored.
            if (stickerFiles.isEmpty()) {
                Toast.makeText(getApplicationContext(), "There are some error to download sticker pack", Toast.LENGTH_SHORT).show();
                return;
            }
            StickerPack pack = new StickerPack();
            pack.setIdentifier(modelStickerPack.getPost_Id());
            pack.setName(modelStickerPack.getPost_title());
            pack.setPublisher(modelStickerPack.getSticker_publisher());
            // A fixed tray file name for every pack.
            pack.setTrayImage("trayimage.png");
            pack.setPublisherEmail(modelStickerPack.getPublisher_email());
            pack.setPublisherWebsite(modelStickerPack.getPublisher_website());
            pack.setPrivacy(modelStickerPack.getPrivacy_policy_website());
            pack.setLicense(modelStickerPack.getLicense_agreement_website());
            pack.setIos_link(modelStickerPack.getIos_appstore_link());
            pack.setAndroid_link(modelStickerPack.getAndroid_playstore_link());
            // The pack's user id arrives as a string and is stored as an int.
            pack.setUserID(Integer.parseInt(modelStickerPack.getUser_Id()));
            // The returned row id becomes each sticker's PackID, cast to int.
            long stickerpackId = dbHandler.addStickerPack(pack);
            for (String fileName : stickerFiles) {
                StickerItem item = new StickerItem();
                item.setPackID((int) stickerpackId);
                item.setIdentifier(modelStickerPack.getPost_Id());
                item.setFileName(fileName);
                dbHandler.addSticker(item);
            }
            // The provider reads its packs again so that WhatsApp finds the new one.
            getContentResolver().call(LocalStickerContentProvider.AUTHORITY_URI, "refreshdata", null, null);
            btn_download_sticker_pack.setText(R.string.sticker_pack_downloaded);
            // Redraws the stickers now that their raw files exist.
            showStickers();
            // Offers the new pack to WhatsApp at once, after the provider has been refreshed.
            addStickerPackToWhatsApp();
        }

        /**
         * Cuts at the last dot: "a.b.png" gives "a.b", a name without a dot is unchanged, and
         * ".png" gives "".
         */
        private String stripExtension(String str) {
            int pos = str.lastIndexOf(".");
            if (pos == -1) {
                return str;
            }
            return str.substring(0, pos);
        }
    }
}
