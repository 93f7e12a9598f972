/*
 * Serves pack data read-only: query answers the metadata and sticker-list URIs from a pack list
 * cached in the provider, and openAssetFile opens pack files from app storage. insert, update and
 * delete always throw. A UriMatcher routes each path, and every lookup by identifier goes through
 * findPack over the cached list. Because of the cache, a change in the database is seen only on
 * the first load or after a "refreshdata" call. Cursors use fixed column names, filled from
 * StickerPackInfo getters.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import app.model.Sticker;
import app.model.StickerPackInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

/**
 * The provider WhatsApp reads the app's sticker packs from, after the ENABLE_STICKER_PACK intent
 * names this authority. The packs are the rows of StickerDatabaseHelper's shared pack table
 * (getStickers), and their files are the ones written under getFilesDir()/<identifier>/: the
 * .webp stickers and the tray image.
 * <p>
 * content://AUTHORITY/metadata lists every pack, /metadata/<identifier> one pack,
 * /stickers/<identifier> the stickers of a pack, and /stickers_asset/<identifier>/<file> opens a
 * sticker or the tray image of a pack.
 */
public class LocalStickerContentProvider extends ContentProvider {

    /**
     * Every URI pattern in MATCHER uses this authority, so a URI with any other authority matches
     * nothing.
     */
    public static final String AUTHORITY = "com.dranerel.wastickerapps.stickerforwhatsapp.stickercontentprovider";

    private static final String METADATA = "metadata";
    private static final String STICKERS = "stickers";
    private static final String STICKERS_ASSET = "stickers_asset";

    public static final Uri AUTHORITY_URI = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(AUTHORITY).appendPath(METADATA).build();

    private static final String STICKER_PACK_IDENTIFIER_IN_QUERY = "sticker_pack_identifier";
    private static final String STICKER_PACK_NAME_IN_QUERY = "sticker_pack_name";
    private static final String STICKER_PACK_PUBLISHER_IN_QUERY = "sticker_pack_publisher";
    private static final String STICKER_PACK_ICON_IN_QUERY = "sticker_pack_icon";
    private static final String ANDROID_APP_DOWNLOAD_LINK_IN_QUERY = "android_play_store_link";
    private static final String IOS_APP_DOWNLOAD_LINK_IN_QUERY = "ios_app_download_link";
    private static final String PUBLISHER_EMAIL = "sticker_pack_publisher_email";
    private static final String PUBLISHER_WEBSITE = "sticker_pack_publisher_website";
    private static final String PRIVACY_POLICY_WEBSITE = "sticker_pack_privacy_policy_website";
    private static final String LICENSE_AGREEMENT_WEBSITE = "sticker_pack_license_agreement_website";
    private static final String STICKER_FILE_NAME_IN_QUERY = "sticker_file_name";
    private static final String STICKER_FILE_EMOJI_IN_QUERY = "sticker_emoji";

    private static final int METADATA_CODE = 1;
    private static final int METADATA_CODE_FOR_SINGLE_PACK = 2;
    private static final int STICKERS_CODE = 3;
    private static final int STICKERS_ASSET_CODE = 4;

    /**
     * A URI that matches no pattern returns NO_MATCH (-1), which falls to the default branches
     * below.
     */
    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(AUTHORITY, METADATA, METADATA_CODE);
        // "*" matches exactly one segment, so "metadata/pack1" gives code 2 while plain "metadata"
        // gives code 1.
        MATCHER.addURI(AUTHORITY, METADATA + "/*", METADATA_CODE_FOR_SINGLE_PACK);
        MATCHER.addURI(AUTHORITY, STICKERS + "/*", STICKERS_CODE);
        // Needs exactly two segments after stickers_asset: the pack identifier, then the file
        // name.
        MATCHER.addURI(AUTHORITY, STICKERS_ASSET + "/*/*", STICKERS_ASSET_CODE);
    }

    /**
     * Null until the first query or "refreshdata", then the same list is served until the next
     * "refreshdata".
     */
    private List<StickerPackInfo> stickerPackList;

    @Override
    public boolean onCreate() {
        // No database work at start; the packs load on first use.
        return true;
    }

    /**
     * The packs are read from the database on first use and kept; "refreshdata" reads them again
     * after the app has added or removed one.
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("refreshdata".equals(method)) {
            stickerPackList = new StickerDatabaseHelper(getContext()).getStickers();
            return null;
        }
        // Any other method name is left to ContentProvider's own handling.
        return super.call(method, arg, extras);
    }

    private List<StickerPackInfo> getStickerPackList() {
        if (stickerPackList == null) {
            stickerPackList = new StickerDatabaseHelper(getContext()).getStickers();
        }
        return stickerPackList;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                return getPackInfo(uri, getStickerPackList());
            case METADATA_CODE_FOR_SINGLE_PACK:
                StickerPackInfo stickerPack = findPack(uri.getLastPathSegment());
                // An unknown identifier gives a cursor with all columns and no rows, rather than
                // an exception.
                return getPackInfo(uri, stickerPack == null ? Collections.<StickerPackInfo>emptyList() : Collections.singletonList(stickerPack));
            case STICKERS_CODE:
                return getStickersForAStickerPack(uri);
            default:
                // This includes stickers_asset URIs, which are served only through openAssetFile
                // and not through query.
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    private StickerPackInfo findPack(String identifier) {
        for (StickerPackInfo stickerPack : getStickerPackList()) {
            // The identifier must match exactly, including case. The first pack with that
            // identifier wins.
            if (stickerPack.getIdentifier().equals(identifier)) {
                return stickerPack;
            }
        }
        return null;
    }

    private Cursor getPackInfo(Uri uri, List<StickerPackInfo> stickerPackList) {
        // The column order here must match the order of values in each row added below.
        MatrixCursor cursor = new MatrixCursor(new String[]{
                STICKER_PACK_IDENTIFIER_IN_QUERY,
                STICKER_PACK_NAME_IN_QUERY,
                STICKER_PACK_PUBLISHER_IN_QUERY,
                STICKER_PACK_ICON_IN_QUERY,
                ANDROID_APP_DOWNLOAD_LINK_IN_QUERY,
                IOS_APP_DOWNLOAD_LINK_IN_QUERY,
                PUBLISHER_EMAIL,
                PUBLISHER_WEBSITE,
                PRIVACY_POLICY_WEBSITE,
                LICENSE_AGREEMENT_WEBSITE
        });
        for (StickerPackInfo stickerPack : stickerPackList) {
            cursor.addRow(new Object[]{
                    stickerPack.getIdentifier(),
                    stickerPack.getName(),
                    stickerPack.getPublisher(),
                    stickerPack.getTrayImageFile(),
                    stickerPack.getAndroidPlayStoreLink(),
                    stickerPack.getIosAppStoreLink(),
                    stickerPack.getPublisherEmail(),
                    stickerPack.getPublisherWebsite(),
                    stickerPack.getPrivacyPolicyWebsite(),
                    stickerPack.getLicenseAgreementWebsite()
            });
        }
        // Observers registered on this URI are told when the ContentResolver notifies a change on
        // it.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * One row per sticker: its file name and its emojis joined with commas. An unknown pack gives
     * no rows.
     */
    private Cursor getStickersForAStickerPack(Uri uri) {
        MatrixCursor cursor = new MatrixCursor(new String[]{STICKER_FILE_NAME_IN_QUERY, STICKER_FILE_EMOJI_IN_QUERY});
        StickerPackInfo stickerPack = findPack(uri.getLastPathSegment());
        if (stickerPack != null) {
            for (Sticker sticker : stickerPack.getStickers()) {
                // A sticker with two emojis gives one string with a comma between them; a sticker
                // with none gives an empty string.
                cursor.addRow(new Object[]{sticker.getImageFileName(), TextUtils.join(",", sticker.emojis)});
            }
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    /**
     * Opens a file only when it is the tray image or a sticker of the named pack; any other name
     * gives null.
     */
    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        if (MATCHER.match(uri) != STICKERS_ASSET_CODE) {
            return null;
        }
        List<String> pathSegments = uri.getPathSegments();
        // For ".../stickers_asset/pack1/01.webp", identifier is "pack1" and fileName is "01.webp".
        String identifier = pathSegments.get(pathSegments.size() - 2);
        String fileName = pathSegments.get(pathSegments.size() - 1);
        StickerPackInfo stickerPack = findPack(identifier);
        if (stickerPack == null) {
            return null;
        }
        // The name is accepted if it equals the tray image or any sticker file of that pack; names
        // are compared exactly.
        boolean inPack = fileName.equals(stickerPack.getTrayImageFile());
        for (Sticker sticker : stickerPack.getStickers()) {
            if (fileName.equals(sticker.getImageFileName())) {
                inPack = true;
            }
        }
        if (!inPack) {
            return null;
        }
        // Continuing the example, this opens getFilesDir()/pack1/01.webp.
        File file = new File(new File(getContext().getFilesDir(), identifier), fileName);
        // The mode argument is not used, so the file always opens read-only. Offset 0 with
        // UNKNOWN_LENGTH exposes the whole file, and a missing file makes
        // ParcelFileDescriptor.open throw FileNotFoundException.
        return new AssetFileDescriptor(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY), 0, AssetFileDescriptor.UNKNOWN_LENGTH);
    }

    @Override
    public String getType(Uri uri) {
        switch (MATCHER.match(uri)) {
            case METADATA_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + METADATA;
            case METADATA_CODE_FOR_SINGLE_PACK:
                return "vnd.android.cursor.item/vnd." + AUTHORITY + "." + METADATA;
            case STICKERS_CODE:
                return "vnd.android.cursor.dir/vnd." + AUTHORITY + "." + STICKERS;
            case STICKERS_ASSET_CODE:
                // The type comes only from the name: "tray.png" gives image/png, and every other
                // name, for example "01.webp", gives image/webp.
                return uri.getLastPathSegment().endsWith(".png") ? "image/png" : "image/webp";
            default:
                throw new IllegalArgumentException("Unknown URI: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are refused; packs change only through the database, and are then picked up by
        // "refreshdata".
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("Not supported");
    }
}
