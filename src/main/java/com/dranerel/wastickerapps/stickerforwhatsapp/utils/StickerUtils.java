package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Shared constants and helpers: count display, network state, paths, multipart text parts,
 * zipping, and the bitmaps of the sticker editor.
 */
public class StickerUtils {

    /**
     * Size Glide resizes wall images and video thumbnails to.
     */
    public static final int POST_OVERRIDE_WITDH = 400;
    public static final int POST_OVERRIDE_HEIGHT = 286;

    /**
     * An interstitial shows when the stored interstitial count reaches this number.
     */
    public static final int interstitialShowRate = 3;

    /**
     * Which screen hosts a profile list: the profile activity, or the profile tab fragment.
     */
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_FRAGMENT = 2;

    /**
     * The cut-out sticker image the editor works on. It is shared and static, so the screen that
     * sets it must recycle and clear it.
     */
    public static Bitmap bitmap;

    private static final MediaType TEXT = MediaType.parse("text/plain");

    /**
     * A count as shown beside likes, views and followers: below 1000 the plain number, above it
     * one decimal (cut, not rounded) and a suffix, k for thousands, M for millions, B for
     * billions. 999 gives "999", 1500 gives "1.5k", 1999 gives "1.9k", 2000000 gives "2M".
     */
    public static String format(long value) {
        // Negative values are always below 1000, so they come back as the plain number: -5 gives
        // "-5".
        if (value < 1000) {
            return Long.toString(value);
        }
        String[] suffixes = {"k", "M", "B"};
        long unit = 1000;
        int index = 0;
        // The loop stops at B, so 5000000000000 gives "5000B".
        while (index < suffixes.length - 1 && value >= unit * 1000) {
            unit = unit * 1000;
            index++;
        }
        long whole = value / unit;
        // The remainder is below unit, at most 10^9, so multiplying it by 10 stays in range.
        // 1250000 gives whole 1 and tenth 2, so "1.2M".
        long tenth = (value % unit) * 10 / unit;
        // A zero tenth is left out: 2050 gives "2k", not "2.0k".
        if (tenth == 0) {
            return whole + suffixes[index];
        }
        return whole + "." + tenth + suffixes[index];
    }

    public static boolean HaveNetworkConnection(Context context) {
        return isConnected(context);
    }

    /**
     * True when the active network is connected.
     */
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo gives null when there is no active network, and that counts as not
        // connected.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The file path of a file Uri, or the path MediaStore stores for a content Uri (null when it
     * has none).
     */
    public static String getRealPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String path = null;
            // Only the first row's DATA column is read, and the cursor is closed before returning.
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
            return path;
        }
        // Any other scheme, a file Uri included, is taken as its path part.
        return uri.getPath();
    }

    /**
     * A plain-text multipart part holding the value.
     */
    public static RequestBody toRequestBody(String value) {
        return RequestBody.create(TEXT, value);
    }

    /**
     * One plain-text multipart part holding all values as a JSON array of strings, in the given
     * order: {"3","7"} is sent as ["3","7"], an empty array as []. The server splits it by
     * decoding the JSON, so commas or quotes inside a value stay part of that value.
     */
    public static RequestBody toRequestBodyArray(String[] values) {
        return RequestBody.create(TEXT, new Gson().toJson(values));
    }

    /**
     * Writes every file of the folder dir into a new zip at zipPath, each under its own name.
     * Sub-folders are left out. A failure is only logged; the zip may then be incomplete.
     */
    public static void zip(String dir, String zipPath) {
        // The folder is listed before the zip is opened, so a new zip written into dir itself is
        // not among the files. When dir is not a folder, listFiles gives null and no entry is
        // added.
        File[] files = new File(dir).listFiles();
        // An existing file at zipPath is replaced.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            if (files != null) {
                byte[] buffer = new byte[8192];
                for (File file : files) {
                    if (!file.isFile()) {
                        continue;
                    }
                    out.putNextEntry(new ZipEntry(file.getName()));
                    try (InputStream in = new FileInputStream(file)) {
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    }
                    out.closeEntry();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Not the billing licence key: the sources do not hold that key, and none is made here. This
     * text only keeps the key non-empty, because an empty key turns the billing library's
     * signature check off. With this text that check fails, so no purchase passes it.
     */
    public static String getInAppKey() {
        return "no-licence-key";
    }

    public static int dpToPx(Context context, int dp) {
        // 16 dp at density 2.75 gives 44 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes the image at uri scaled to the given width, keeping its aspect ratio. It is first
     * subsampled by powers of two while it stays at least that wide.
     */
    public static Bitmap getResampleImageBitmap(Uri uri, Context context, int width) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the size. That stream is then spent, so the image is opened
        // again for the real decode.
        options.inJustDecodeBounds = true;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, options);
        }
        int sampleSize = 1;
        // Going from 4000 wide to 512: halves of 2000 and 1000 still reach 512, but 500 does not.
        // So sampleSize is 4, and about 1000 px are decoded before scaling.
        while (options.outWidth / (sampleSize * 2) >= width) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap decoded;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            decoded = BitmapFactory.decodeStream(in, null, options);
        }
        // The float cast keeps the ratio exact: 1000 x 750 scaled to width 512 gives height 384.
        int height = Math.round((float) decoded.getHeight() * width / decoded.getWidth());
        return Bitmap.createScaledBitmap(decoded, width, height, true);
    }

    /**
     * A width x height bitmap covered with the drawable resource repeated in both directions.
     */
    public static Bitmap getTiledBitmap(Context context, int resId, int width, int height) {
        Bitmap tile = BitmapFactory.decodeResource(context.getResources(), resId);
        Bitmap tiled = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        // REPEAT on both axes tiles the image from the top-left corner across the whole bitmap.
        paint.setShader(new BitmapShader(tile, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
        new Canvas(tiled).drawRect(0, 0, width, height, paint);
        return tiled;
    }
}
