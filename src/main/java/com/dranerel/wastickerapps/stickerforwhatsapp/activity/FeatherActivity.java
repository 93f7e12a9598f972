/*
 * Lets the user soften the edge of a sticker image and save it into a pack. On start,
 * LoadImageTask reads the picked image into orgBit, resampled to the width of the shared
 * StickerUtils.bitmap, and builds a tiled backdrop. When the user lets go of the seek bar, its
 * value becomes a blur radius: processingBitmap_Blur blurs the alpha of StickerUtils.bitmap and
 * fills that shape with orgBit's pixels. The done button runs SaveImageTask, which repeats the
 * blur at the current progress, writes a 640x640 PNG under filesDir/identifier/raw and records its
 * file name in the database. The three shared bitmaps (orgBit, bitmap and the static
 * StickerUtils.bitmap) are recycled in onDestroy.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.dranerel.wastickerapps.stickerforwhatsapp.R;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.AppPreferences;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.RotationTouchListener;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerDatabaseHelper;
import com.dranerel.wastickerapps.stickerforwhatsapp.utils.StickerUtils;

import app.model.StickerFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class FeatherActivity extends AppCompatActivity {
    private ImageView action_done;
    private ImageView imageView;
    /**
     * The image last put in the preview: StickerUtils.bitmap after loading, or the newest blurred
     * result once the seek bar is released above zero.
     */
    private Bitmap bitmap = null;
    /**
     * Chooses the tiled backdrop in LoadImageTask; comes from the intent and defaults to 1.
     */
    private int curBgType;
    private ImageView main_img;

    private String identifier;
    private StickerDatabaseHelper dbHandler;
    /**
     * The picked image, which supplies the colors for the blur; processingBitmap_Blur replaces it
     * with a copy scaled to the sticker's size.
     */
    private Bitmap orgBit;

    private String selectedImageUri;
    private ProgressBar pbLoadingImage;
    private int packid;
    private ImageView tbg_img;
    private SeekBar seekBar;
    public static final String keyChunk3 = "79f12b6";

    /**
     * Keeps only the alpha channel and draws it through a normal blur mask, so opaque edges fade
     * outward by up to radius pixels. The radius must be positive, because BlurMaskFilter rejects
     * zero or negative radii, which is why callers skip blurring at progress 0.
     */
    public Bitmap getBlurAlpha(Bitmap sentBitmap, int radius) {
        Bitmap resultedBitmap = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), sentBitmap.getConfig());
        Bitmap alphaBitmap = sentBitmap.extractAlpha();
        Canvas canvas = new Canvas();
        canvas.setBitmap(resultedBitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setMaskFilter(new BlurMaskFilter(radius, BlurMaskFilter.Blur.NORMAL));
        canvas.drawBitmap(alphaBitmap, 0.0f, 0.0f, paint);
        return getresizedAlpha(resultedBitmap, radius);
    }

    /**
     * Shrinks the blurred mask by radius on each side and draws it at (radius, radius), leaving a
     * transparent band so the fade stays inside the bounds. For example, a 512x512 mask at radius
     * 20 is scaled to 472x472 and covers pixels 20 to 491. Width and height must exceed 2*radius,
     * otherwise createScaledBitmap gets a non-positive size and throws.
     */
    public Bitmap getresizedAlpha(Bitmap sentBitmap, int radius) {
        Bitmap resizedAlpha = Bitmap.createBitmap(sentBitmap.getWidth(), sentBitmap.getHeight(), sentBitmap.getConfig());
        Bitmap resized = Bitmap.createScaledBitmap(sentBitmap, sentBitmap.getWidth() - (radius * 2), sentBitmap.getHeight() - (radius * 2), true);
        Canvas canvas = new Canvas();
        canvas.setBitmap(resizedAlpha);
        canvas.drawBitmap(resized, (float) radius, (float) radius, null);
        return resizedAlpha;
    }

    /**
     * Confirms leaving: Yes closes the screen without saving and No only dismisses the dialog.
     * Because the dialog is not cancelable, back presses and outside touches do not close it; only
     * the buttons do.
     */
    public void leave_page_alert() {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(this);
        builder.setCancelable(false);
        builder.setMessage(getResources().getString(R.string.leave_page_msg));
        builder.setPositiveButton("Yes", null);
        builder.setNegativeButton("No", null);
        AlertDialog alert = builder.create();
        // The click handlers are attached in onShow because getButton returns the buttons only
        // once the dialog is shown. They replace the null listeners passed to the builder.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {

                alert.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        FeatherActivity.this.finish();

                        dialogInterface.cancel();

                    }
                });
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialogInterface.cancel();

                    }
                });
            }
        });
        alert.show();
    }


    /**
     * Back presses go through the same confirmation as the toolbar's up arrow.
     */
    @Override
    public void onBackPressed() {
        leave_page_alert();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feather);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(getResources().getString(R.string.auto));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        dbHandler = new StickerDatabaseHelper(getApplicationContext());
        Intent intent = getIntent();
        // A missing packid becomes 0. If selectedImageUri is missing, Uri.parse fails inside the
        // caught block of LoadImageTask, orgBit stays null, and the screen closes.
        packid = intent.getIntExtra("packid", 0);
        identifier = intent.getStringExtra("identifier");
        selectedImageUri = intent.getStringExtra("selectedImageUri");
        curBgType = intent.getIntExtra("curBgType", 1);
        tbg_img = findViewById(R.id.tbg_img);
        main_img = findViewById(R.id.main_img);
        action_done = findViewById(R.id.action_done);
        pbLoadingImage = findViewById(R.id.pbLoadingImage);

        // Loading starts before the click listener is set, and LoadImageTask hides the done button
        // until it finishes, so a save cannot begin before orgBit is ready.
        new LoadImageTask().execute();

        action_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SaveImageTask().execute();
            }
        });
        main_img.setOnTouchListener(new RotationTouchListener().enableRotation(true));
        seekBar = findViewById(R.id.seekbar);
        // Progress 0 means no blur, and the preview shows StickerUtils.bitmap unchanged.
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The blur runs only when the finger lifts, not on every change, so the costly
                // work happens once per drag on the main thread. For example, releasing at 15
                // gives a 15-pixel blur spread and a 15-pixel transparent border.
                if (seekBar.getProgress() == 0) {
                    imageView = main_img;
                    imageView.setImageBitmap(StickerUtils.bitmap);
                } else {
                    imageView = main_img;
                    bitmap = processingBitmap_Blur(StickerUtils.bitmap, seekBar.getProgress());
                    imageView.setImageBitmap(bitmap);
                }

            }
        });

        TextView txtAdText = findViewById(R.id.txtAdText);
        final AdView mAdView = findViewById(R.id.adView);
        final LinearLayout linearLayoutContainer = findViewById(R.id.banner_container);
        // Ads are requested only when AppPreferences returns no payload; otherwise both the ad
        // view and its container are hidden.
        if (AppPreferences.getPayload(getApplicationContext()) == null) {
            MobileAds.initialize(getApplicationContext(), getString(R.string.app_id_admob));
            AdRequest adRequest = new AdRequest.Builder().addTestDevice(getString(R.string.test_device_id_admob)).build();
            mAdView.loadAd(adRequest);

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // Once an ad loads, it replaces the placeholder text in the banner area.
                    mAdView.setVisibility(View.VISIBLE);
                    txtAdText.setVisibility(View.GONE);
                    mAdView.setPadding(3, 3, 3, 3);
                }
            });
        } else {
            mAdView.setVisibility(View.GONE);
            linearLayoutContainer.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // StickerUtils.bitmap is static and set before this screen opens. It is recycled and
        // nulled here, so any screen that needs it later must set it again.
        if (orgBit != null) {
            orgBit.recycle();
            orgBit = null;
        }
        if (StickerUtils.bitmap != null) {
            StickerUtils.bitmap.recycle();
            StickerUtils.bitmap = null;
        }
        if (bitmap != null) {

            bitmap.recycle();
            bitmap = null;
        }
        super.onDestroy();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            leave_page_alert();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint("StaticFieldLeak")
    class SaveImageTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        File file;
        /**
         * Stays false unless compress reports success, so failed directory creation or a failed
         * open or write all lead to the error toast.
         */
        Boolean isSaved = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The done button is hidden while saving so a second tap cannot start a parallel save.
            pbLoadingImage.setVisibility(View.VISIBLE);
            action_done.setVisibility(View.GONE);
            pd = new ProgressDialog(FeatherActivity.this);
            pd.setMessage("Saving image..");
            if (pd != null) {
                if (!pd.isShowing()) {
                    pd.show();
                }
            }
        }

        @SuppressLint("WrongThread")
        @Override
        protected Void doInBackground(Void... voids) {
            // mkdir creates one level only, so the pack folder is made before its raw subfolder.
            // Their results are ignored; a failure shows up when the file is opened and leaves
            // isSaved false.
            File dir = new File(FeatherActivity.this.getFilesDir(), identifier);
            if (!dir.exists()) {
                dir.mkdir();
            }
            File dir_raw = new File(dir, "raw");
            if (!dir_raw.exists()) {
                dir_raw.mkdir();
            }

            // The file is named by the current time in milliseconds, so each save in a pack gets a
            // new name.
            file = new File(dir_raw, System.currentTimeMillis() + ".png");
            FileOutputStream fOutputStream = null;
            Bitmap bitmap2;
            // This uses the same rule as the preview, but reads the progress at save time, so the
            // saved image uses the bar's current value.
            if (seekBar.getProgress() == 0) {
                bitmap2 = StickerUtils.bitmap;
            } else {
                bitmap2 = processingBitmap_Blur(StickerUtils.bitmap, seekBar.getProgress());
            }
            // Always 640x640 whatever the source size, so a non-square image is stretched and a
            // smaller one is scaled up.
            Bitmap bitResized = Bitmap.createScaledBitmap(bitmap2, 640, 640, true);
            try {
                fOutputStream = new FileOutputStream(file.getAbsolutePath());
                // PNG is lossless, so the quality value of 70 has no effect on the output.
                isSaved = bitResized.compress(Bitmap.CompressFormat.PNG, 70, fOutputStream);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (fOutputStream != null) {
                        fOutputStream.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Both bitmaps are recycled here, except StickerUtils.bitmap, which the preview still
            // shows and onDestroy recycles. When progress is 0, bitmap2 is StickerUtils.bitmap
            // itself, and so is bitResized when that bitmap is already 640x640.
            if (bitResized != StickerUtils.bitmap) {
                bitResized.recycle();
            }
            if (bitmap2 != StickerUtils.bitmap) {
                bitmap2.recycle();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            pbLoadingImage.setVisibility(View.GONE);

            action_done.setVisibility(View.VISIBLE);
            // The database row records only the file name, so the file is expected under
            // filesDir/identifier/raw. This row is added only when the write in doInBackground
            // succeeded; otherwise the screen stays open for another try.
            if (isSaved) {
                StickerFile sticker = new StickerFile();
                sticker.setPackID(packid);
                sticker.setFileName(file.getName());
                sticker.setIdentifier(identifier);
                dbHandler.addStickerOwn(sticker);
            }
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }

            if (isSaved) {
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again after some time", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @SuppressLint("StaticFieldLeak")
    class LoadImageTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;
        /**
         * The backdrop is built in the background and set on the view only in onPostExecute.
         */
        private Bitmap tiledBitmap;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pbLoadingImage.setVisibility(View.VISIBLE);
            action_done.setVisibility(View.GONE);
            pd = new ProgressDialog(FeatherActivity.this);
            pd.setMessage("Getting image..");
            pd.show();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Loading depends on StickerUtils.bitmap already being set, because its width is
                // the target resample width. On any exception orgBit stays null, and onPostExecute
                // closes the screen with an error.
                orgBit = StickerUtils.getResampleImageBitmap(
                        Uri.parse(selectedImageUri),
                        getApplicationContext(), StickerUtils.bitmap.getWidth());

                bitmap = StickerUtils.bitmap;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The backdrop spans the full screen width, and its height is the screen height minus
            // the value StickerUtils.dpToPx returns for 105.
            final DisplayMetrics displaymetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            final int height = displaymetrics.heightPixels;
            int width = displaymetrics.widthPixels;
            final int backgroundHeight = height - StickerUtils.dpToPx(getApplicationContext(), 105);
            // curBgType values 1 to 4 pick tbg2 to tbg5; any other value keeps tbg2.
            int backgroundRes = R.drawable.tbg2;
            if (curBgType == 1) {
                backgroundRes = R.drawable.tbg2;
            } else if (curBgType == 2) {
                backgroundRes = R.drawable.tbg3;
            } else if (curBgType == 3) {
                backgroundRes = R.drawable.tbg4;
            } else if (curBgType == 4) {
                backgroundRes = R.drawable.tbg5;
            }
            tiledBitmap = StickerUtils.getTiledBitmap(getApplicationContext(), backgroundRes, width, backgroundHeight);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The views are filled even when loading failed, but a null orgBit then shows an error
            // and closes the screen.
            tbg_img.setImageBitmap(tiledBitmap);
            main_img.setImageBitmap(bitmap);
            if (pd != null) {
                pd.dismiss();
            }
            pbLoadingImage.setVisibility(View.GONE);
            action_done.setVisibility(View.VISIBLE);
            if (orgBit == null) {
                Toast.makeText(getApplicationContext(), "Something went wrong! Please try again after some time", Toast.LENGTH_SHORT).show();
                finish();
            }

        }
    }

    /**
     * Takes its shape from the alpha of the given bitmap and its colors from orgBit. The result is
     * the caller's to keep or recycle.
     */
    Bitmap processingBitmap_Blur(Bitmap bitmap, int radius) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        // orgBit is rescaled without filtering to exactly the given bitmap's size, so the SRC_IN
        // draw lines the two images up pixel for pixel.
        orgBit = Bitmap.createScaledBitmap(orgBit, bitmap.getWidth(), bitmap.getHeight(), false);

        // extract a blurred alpha channel
        Bitmap alpha = getBlurAlpha(bitmap, radius);
        Canvas c = new Canvas();
        c.setBitmap(output);
        Paint p = new Paint();
        p.setAntiAlias(true);

        // set src alpha to dst
        c.drawBitmap(alpha, 0, 0, p);

        // keep the original colors only where the blurred alpha is
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // set src color on dst
        c.drawBitmap(orgBit, 0, 0, p);
        // The blurred mask is needed only for the first draw, so it is recycled before output is
        // returned.
        alpha.recycle();
        return output;
    }

}
