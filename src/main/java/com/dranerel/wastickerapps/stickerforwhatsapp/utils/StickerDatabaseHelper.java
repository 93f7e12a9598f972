/*
 * Stores sticker packs, their stickers, user-made packs and downloaded video paths in one SQLite
 * database through Android's SQLiteOpenHelper. Two table pairs hold packs and their stickers: a
 * shared pair filled by addStickerPack and addSticker, and an own pair whose pack rows are scoped
 * by a login user id. In both pairs, each sticker row points to its pack through the pack's
 * integer primary key. Read methods walk a pack cursor and run a second query per pack for its
 * stickers before building model objects. Own pack rows also carry wall background fields, written
 * together and read back one at a time.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.model.StickerItem;
import app.model.Sticker;
import app.model.StickerFile;
import app.model.StickerPack;
import app.model.OwnStickerPack;
import app.model.StickerPackInfo;

import java.util.ArrayList;
import java.util.List;

public class StickerDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. The only
     * branch there tests oldVersion < 2, so a move to 3 alone would run no statement.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "db_sticker_manager";
    private static final String TABLE_STICKER_PACK = "tbl_sticker_pack";
    private static final String TABLE_STICKER_PACK_OWN = "tbl_sticker_pack_own";
    private static final String TABLE_STICKER = "tbl_sticker";
    private static final String TABLE_STICKER_OWN = "tbl_sticker_own";
    private static final String TABLE_VIDEO = "tbl_video";
    private static final String KEY_VIDEOPATH = "video_path";
    private static final String KEY_VIDEONAME = "video_name";
    private static final String KEY_VIDEO_ID = "video_id";
    /**
     * Shared column name: it is the primary key of the pack table and, in the sticker table, the
     * link from each sticker to its pack. The value passed to addSticker is therefore what later
     * lets getSticker find that sticker.
     */
    private static final String KEY_STICKER_PACK_ID = "sticker_pack_id";
    private static final String KEY_STICKER_ID = "sticker_id";
    private static final String KEY_STICKER_FILE_NAME = "sticker_filename";
    private static final String KEY_STICKER_CATEGORY_ID = "sticker_category_id";
    private static final String KEY_STICKER_PACK_IDENTIFIER = "sticker_pack_identifier";
    private static final String KEY_STICKER_PACK_NAME = "sticker_pack_name";
    private static final String KEY_STICKER_PACK_PUBLISHER = "sticker_pack_publisher";
    private static final String KEY_STICKER_PACK_TRAY_IMAGE = "sticker_pack_tray_image";
    private static final String KEY_STICKER_PACK_PUBLISHER_EMAIL = "sticker_pack_publisher_email";
    private static final String KEY_STICKER_PACK_PUBLISHER_WEBSITE = "sticker_pack_publisher_website";
    private static final String KEY_STICKER_PACK_PRIVACY = "sticker_pack_privacy";
    private static final String KEY_STICKER_PACK_LICENSE = "sticker_pack_license";
    private static final String KEY_STICKER_PACK_IOS_LINK = "sticker_pack_ios_link";
    /**
     * Written per sticker by addSticker; deleteStickerData compares this column against a pack
     * identifier.
     */
    private static final String KEY_STICKER_IDENTIFIER = "sticker_identifier";
    private static final String KEY_STICKER_PACK_USER_ID = "sticker_pack_user_id";
    private static final String KEY_STICKER_PACK_ANDROID_LINK = "sticker_pack_android_link";
    private static final String KEY_STICKER_ID_OWN = "sticker_id_own";
    private static final String KEY_STICKER_FILE_NAME_OWN = "sticker_filename_own";
    private static final String KEY_STICKER_CATEGORY_ID_OWN = "sticker_category_id_own";
    /**
     * Scopes own packs to a user. Reads and deletes that take a login id filter on this column,
     * while setWallBackground, getWallFile, getWallRes and getWallColor filter on pack id alone.
     */
    private static final String KEY_LOGIN_USER_ID = "login_user_id";
    /**
     * One of four wall background fields of an own pack: a type value, a file path, a resource
     * value and a color value. All four are written together by addStickerPackOwn and
     * setWallBackground and read singly by the getWall methods.
     */
    private static final String KEY_STICKER_PACK_WALL_IMAGE_TYPE_OWN = "sticker_pack_wall_image_type_own";
    private static final String KEY_STICKER_PACK_WALL_FILE_IMAGE_OWN = "sticker_pack_wall_file_image_own";
    private static final String KEY_STICKER_PACK_WALL_RES_IMAGE_OWN = "sticker_pack_wall_res_image_own";
    private static final String KEY_STICKER_PACK_WALL_COLOR_IMAGE_OWN = "sticker_pack_wall_color_image_own";
    private static final String KEY_STICKER_PACK_IDENTIFIER_OWN = "sticker_pack_identifier_own";
    private static final String KEY_STICKER_PACK_NAME_OWN = "sticker_pack_name_own";
    private static final String KEY_STICKER_IDENTITIER_NAME_OWN = "sticker_identifier_name_own";
    /**
     * Primary key of own packs and, in the own sticker table, the link back to the pack. The
     * own-pack deletes look this id up first so they can remove the pack's stickers.
     */
    private static final String KEY_STICKER_PACK_ID_OWN = "sticker_pack_id_own";

    /**
     * SQLiteOpenHelper opens the file lazily: onCreate or onUpgrade runs on the first
     * getReadableDatabase or getWritableDatabase call, not here.
     */
    public StickerDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds all five tables on a fresh database and is reused by onUpgrade. No foreign keys or
     * unique constraints are declared, so the same pack identifier can be stored more than once.
     * Links between stickers and packs are kept only by the insert and delete methods below.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Each INTEGER PRIMARY KEY column aliases SQLite's rowid, so an insert that leaves it out
        // gets the next id, and insert returns that id.
        String CREATE_STICKER_PACK = "CREATE TABLE " + TABLE_STICKER_PACK + "("
                + KEY_STICKER_PACK_ID + " INTEGER PRIMARY KEY," + KEY_STICKER_CATEGORY_ID + " INTEGER,"
                + KEY_STICKER_PACK_IDENTIFIER + " TEXT,"
                + KEY_STICKER_PACK_NAME + " TEXT,"
                + KEY_STICKER_PACK_PUBLISHER + " TEXT,"
                + KEY_STICKER_PACK_TRAY_IMAGE + " TEXT,"
                + KEY_STICKER_PACK_PUBLISHER_EMAIL + " TEXT,"
                + KEY_STICKER_PACK_PUBLISHER_WEBSITE + " TEXT,"
                + KEY_STICKER_PACK_PRIVACY + " TEXT,"
                + KEY_STICKER_PACK_LICENSE + " TEXT,"
                + KEY_STICKER_PACK_IOS_LINK + " TEXT,"
                + KEY_STICKER_PACK_USER_ID + " INTEGER,"
                + KEY_STICKER_PACK_ANDROID_LINK + " TEXT)";
        sqLiteDatabase.execSQL(CREATE_STICKER_PACK);

        String CREATE_STICKER = "CREATE TABLE " + TABLE_STICKER + "("
                + KEY_STICKER_ID + " INTEGER PRIMARY KEY," + KEY_STICKER_PACK_ID + " INTEGER,"
                + KEY_STICKER_IDENTIFIER + " TEXT,"
                + KEY_STICKER_FILE_NAME + " TEXT" + ")";
        sqLiteDatabase.execSQL(CREATE_STICKER);

        String CREATE_STICKER_PACK_OWN = "CREATE TABLE " + TABLE_STICKER_PACK_OWN + "("
                + KEY_STICKER_PACK_ID_OWN + " INTEGER PRIMARY KEY," + KEY_STICKER_CATEGORY_ID_OWN + " INTEGER,"
                + KEY_LOGIN_USER_ID + " INTEGER,"
                + KEY_STICKER_PACK_IDENTIFIER_OWN + " TEXT,"
                + KEY_STICKER_PACK_WALL_IMAGE_TYPE_OWN + " INTEGER, "
                + KEY_STICKER_PACK_WALL_FILE_IMAGE_OWN + " TEXT, "
                + KEY_STICKER_PACK_WALL_RES_IMAGE_OWN + " INTEGER, "
                + KEY_STICKER_PACK_WALL_COLOR_IMAGE_OWN + " INTEGER, "
                + KEY_STICKER_PACK_NAME_OWN + " TEXT" + " )";
        sqLiteDatabase.execSQL(CREATE_STICKER_PACK_OWN);

        String CREATE_STICKER_OWN = "CREATE TABLE " + TABLE_STICKER_OWN + "("
                + KEY_STICKER_ID_OWN + " INTEGER PRIMARY KEY," + KEY_STICKER_PACK_ID_OWN + " INTEGER,"
                + KEY_STICKER_IDENTITIER_NAME_OWN + " TEXT,"
                + KEY_STICKER_FILE_NAME_OWN + " TEXT" + ")";
        sqLiteDatabase.execSQL(CREATE_STICKER_OWN);

        // video_id is the primary key, so a second addVideo with an id already present fails
        // instead of adding a row.
        String CREATE_VIDEO_MASTER = "CREATE TABLE " + TABLE_VIDEO + "("
                + KEY_VIDEO_ID + " INTEGER PRIMARY KEY,"
                + KEY_VIDEOPATH + " TEXT,"
                + KEY_VIDEONAME + " TEXT" + ")";
        sqLiteDatabase.execSQL(CREATE_VIDEO_MASTER);

    }

    /**
     * Runs when the stored version is below DATABASE_VERSION. For any version under 2, every table
     * is dropped and rebuilt, so all packs, stickers, own packs and video rows are lost. DROP
     * TABLE IF EXISTS keeps this from failing on a table the older schema never had.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKER_PACK);

            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEO);

            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKER);

            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKER_PACK_OWN);

            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_STICKER_OWN);

            // Recreation comes after all drops, since CREATE TABLE fails on a table that still
            // exists.
            onCreate(sqLiteDatabase);
        }

    }

    /**
     * Inserts one video row. SQLite stores the id text as an integer when it is numeric, because
     * the column is INTEGER. insert returns -1 rather than throwing if the id already exists, and
     * that result is discarded here.
     */
    public void addVideo(String video_id, String name, String path) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_VIDEO_ID, video_id);
        values.put(KEY_VIDEONAME, name);
        values.put(KEY_VIDEOPATH, path);
        db.insert(TABLE_VIDEO, null, values);
        db.close();
    }

    /**
     * Returns null when no row matches the video id. Otherwise it returns the video_path of the
     * first matching row, which is itself null if null was stored.
     */
    public String getVideoFilePath(String video_id) {
        String constring = "SELECT * FROM " + TABLE_VIDEO + " WHERE " + KEY_VIDEO_ID + " = ?";
        String path = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(constring, new String[]{video_id});
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(KEY_VIDEOPATH));
            cursor.close();
        } else {
            return null;
        }
        return path;
    }

    /**
     * True when at least one video row has this id; moveToFirst reports whether the result set is
     * non-empty.
     */
    public boolean isVideoDownloaded(String videoID) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_VIDEO, new String[]{
                        KEY_VIDEO_ID, KEY_VIDEONAME, KEY_VIDEOPATH},
                KEY_VIDEO_ID + "=?", new String[]{videoID},
                null, null, null, null);
        boolean isVideoAlreadyInDB = cursor.moveToFirst();
        cursor.close();
        db.close();
        return isVideoAlreadyInDB;
    }

    /**
     * Inserts one shared pack row and returns its new pack id, or -1 when the insert fails.
     * getStickers and getStickerFromCategory load stickers by that id, so it is the value
     * StickerItem.getPackID has to carry in addSticker. No duplicate check happens here;
     * isPackExists and isStickerDownloaded are the lookups for that.
     */
    public long addStickerPack(StickerPack stickerPack) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STICKER_CATEGORY_ID, stickerPack.getCat_id());
        values.put(KEY_STICKER_PACK_IDENTIFIER, stickerPack.getIdentifier());
        values.put(KEY_STICKER_PACK_NAME, stickerPack.getName());
        values.put(KEY_STICKER_PACK_PUBLISHER, stickerPack.getPublisher());
        values.put(KEY_STICKER_PACK_TRAY_IMAGE, stickerPack.getTrayImage());
        values.put(KEY_STICKER_PACK_PUBLISHER_EMAIL, stickerPack.getPublisherEmail());
        values.put(KEY_STICKER_PACK_PUBLISHER_WEBSITE, stickerPack.getPublisherWebsite());
        values.put(KEY_STICKER_PACK_PRIVACY, stickerPack.getPrivacy());
        values.put(KEY_STICKER_PACK_LICENSE, stickerPack.getLicense());
        values.put(KEY_STICKER_PACK_IOS_LINK, stickerPack.getIos_link());
        values.put(KEY_STICKER_PACK_USER_ID, stickerPack.getUserID());
        values.put(KEY_STICKER_PACK_ANDROID_LINK, stickerPack.getAndroid_link());
        // Because the pack id column aliases rowid, newRowId is the pack id itself. For example,
        // the third pack inserted into an empty table gets 3.
        long newRowId = db.insert(TABLE_STICKER_PACK, null, values);
        db.close();
        return newRowId;
    }

    /**
     * Inserts an own pack row for the user id that AppPreferences.getLoginUserID reads from the
     * context, not for any user carried by the pack. Returns the new pack id, or -1 on failure;
     * addStickerOwn links stickers to the pack through that id.
     */
    public long addStickerPackOwn(OwnStickerPack stickerPack, Context context) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STICKER_CATEGORY_ID_OWN, stickerPack.getCat_id());
        values.put(KEY_STICKER_PACK_IDENTIFIER_OWN, stickerPack.getIdentifier());
        values.put(KEY_STICKER_PACK_NAME_OWN, stickerPack.getName());
        values.put(KEY_STICKER_PACK_WALL_IMAGE_TYPE_OWN, stickerPack.getWallBackgroundType());
        values.put(KEY_STICKER_PACK_WALL_COLOR_IMAGE_OWN, stickerPack.getColorValue());
        values.put(KEY_STICKER_PACK_WALL_RES_IMAGE_OWN, stickerPack.getResValue());
        values.put(KEY_STICKER_PACK_WALL_FILE_IMAGE_OWN, stickerPack.getFileValue());
        values.put(KEY_LOGIN_USER_ID, AppPreferences.getLoginUserID(context));
        long newRowId = db.insert(TABLE_STICKER_PACK_OWN, null, values);
        db.close();
        return newRowId;
    }

    /**
     * Removes a pack from the own tables (for this user) and from the shared tables. Stickers go
     * first, because they are found through the pack id that the pack row supplies. Returns true
     * only when both pack deletes removed something: a pack in the own table but never added to
     * the shared one gives false, even though its own rows are gone.
     */
    public boolean deleteOwnStickerPackFormAll(String packIdentifier, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String stickerpacksql = "SELECT * FROM " + TABLE_STICKER_PACK_OWN + " WHERE " + KEY_STICKER_PACK_IDENTIFIER_OWN + " = ? AND " + KEY_LOGIN_USER_ID + " = ?";
        String stickerpacksql1 = "SELECT * FROM " + TABLE_STICKER_PACK + " WHERE " + KEY_STICKER_PACK_IDENTIFIER + " = ?";
        Cursor stickerpackcursorowner = db.rawQuery(stickerpacksql, new String[]{packIdentifier, userId});
        Cursor stickerpackcursorall = db.rawQuery(stickerpacksql1, new String[]{packIdentifier});
        // Only the first matching own pack has its stickers deleted; the pack-row delete further
        // down removes every matching row.
        if (stickerpackcursorowner.moveToFirst()) {
            // The pack id read from the cursor is an integer, so it is concatenated into the where
            // clause without quoting.
            db.delete(TABLE_STICKER_OWN, KEY_STICKER_PACK_ID_OWN + "=" + stickerpackcursorowner.getInt(stickerpackcursorowner.getColumnIndex(KEY_STICKER_PACK_ID_OWN)), null);
        }
        // Same rule for the shared table: only the first pack with this identifier has its
        // stickers removed, though the delete below removes every pack row with it.
        if (stickerpackcursorall.moveToFirst()) {
            db.delete(TABLE_STICKER, KEY_STICKER_PACK_ID + "=" + stickerpackcursorall.getInt(stickerpackcursorall.getColumnIndex(KEY_STICKER_PACK_ID)), null);
        }
        stickerpackcursorowner.close();
        stickerpackcursorall.close();
        // both deletes always run, even if the first one removed nothing
        Boolean result = db.delete(TABLE_STICKER_PACK_OWN, KEY_STICKER_PACK_IDENTIFIER_OWN + "=? AND " + KEY_LOGIN_USER_ID + " = ?", new String[]{packIdentifier, userId}) > 0;
        Boolean resultAll = db.delete(TABLE_STICKER_PACK, KEY_STICKER_PACK_IDENTIFIER + "=?", new String[]{packIdentifier}) > 0;
        return result && resultAll;
    }

    /**
     * Limited to the own tables: the stickers of the first matching own pack are deleted, then
     * every own pack row with this identifier and user id. Returns true when at least one pack row
     * was deleted, however many stickers went.
     */
    public boolean deleteOwnStickerPackFormOwn(String packIdentifier, String userId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String stickerpacksql = "SELECT * FROM " + TABLE_STICKER_PACK_OWN + " WHERE " + KEY_STICKER_PACK_IDENTIFIER_OWN + " = ? AND " + KEY_LOGIN_USER_ID + " = ?";
        Cursor stickerpackcursorowner = db.rawQuery(stickerpacksql, new String[]{packIdentifier, userId});
        if (stickerpackcursorowner.moveToFirst()) {
            db.delete(TABLE_STICKER_OWN, KEY_STICKER_PACK_ID_OWN + "=" + stickerpackcursorowner.getInt(stickerpackcursorowner.getColumnIndex(KEY_STICKER_PACK_ID_OWN)), null);
        }
        stickerpackcursorowner.close();

        Boolean result = db.delete(TABLE_STICKER_PACK_OWN, KEY_STICKER_PACK_IDENTIFIER_OWN + "=? AND " + KEY_LOGIN_USER_ID + " = ?", new String[]{packIdentifier, userId}) > 0;
        return result;
    }

    /**
     * Deletes one own sticker by its own sticker id and leaves its pack row in place; an id with
     * no row deletes nothing.
     */
    public void deleteRaw(int imageID) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_STICKER_OWN, KEY_STICKER_ID_OWN + "=" + imageID, null);
        db.close();
    }

    /**
     * Deletes shared sticker rows whose sticker identifier equals the given pack identifier. Only
     * if at least one row went are the pack rows with that identifier deleted. A pack stored with
     * zero matching sticker rows therefore stays in the pack table.
     */
    public void deleteStickerData(String packIdentifier) {
        SQLiteDatabase db = this.getWritableDatabase();
        if (db.delete(TABLE_STICKER, KEY_STICKER_IDENTIFIER + "=?", new String[]{packIdentifier}) > 0) {
            db.delete(TABLE_STICKER_PACK, KEY_STICKER_PACK_IDENTIFIER + "=?", new String[]{packIdentifier});
        }
        db.close();
    }

    /**
     * True when a shared pack row matches both identifier and name. A row with the same identifier
     * but another name counts as not downloaded.
     */
    public boolean isStickerDownloaded(String packIdentifier, String packName) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_STICKER_PACK, new String[]{
                        KEY_STICKER_PACK_ID, KEY_STICKER_PACK_IDENTIFIER},
                KEY_STICKER_PACK_IDENTIFIER + "=? AND " + KEY_STICKER_PACK_NAME + "=?", new String[]{
                        packIdentifier, packName
                }, null, null, null, null);
        boolean isStickerAlreadyInDB = cursor.moveToFirst();
        cursor.close();
        db.close();
        return isStickerAlreadyInDB;
    }

    /**
     * True when any shared pack row has this identifier, whatever its name. getCount counts every
     * matching row, duplicates included.
     */
    public boolean isPackExists(String identifier) {
        boolean isExists = false;
        String sqlnew = "SELECT " + KEY_STICKER_PACK_IDENTIFIER + " FROM " + TABLE_STICKER_PACK + " WHERE " + KEY_STICKER_PACK_IDENTIFIER + " = ?";
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sqlnew, new String[]{identifier});
        int count = cursor.getCount();
        if (count > 0) {
            isExists = true;
        }
        cursor.close();
        sqLiteDatabase.close();
        return isExists;
    }

    /**
     * Inserts a shared sticker row. Its pack id is the only link to a pack, since getSticker finds
     * stickers by that value alone. Insert failures go unreported.
     */
    public void addSticker(StickerItem stickerItem) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STICKER_PACK_ID, stickerItem.getPackID());
        values.put(KEY_STICKER_FILE_NAME, stickerItem.getFileName());
        values.put(KEY_STICKER_IDENTIFIER, stickerItem.getIdentifier());
        db.insert(TABLE_STICKER, null, values);
        db.close();
    }

    /**
     * Inserts an own sticker row linked by pack id to an own pack. SQLite assigns its own sticker
     * id, which getOwnStickers reports and deleteRaw takes.
     */
    public void addStickerOwn(StickerFile stickerFile) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STICKER_PACK_ID_OWN, stickerFile.getPackID());
        values.put(KEY_STICKER_FILE_NAME_OWN, stickerFile.getFileName());
        values.put(KEY_STICKER_FILE_NAME_OWN, stickerFile.getFileName());
        values.put(KEY_STICKER_IDENTITIER_NAME_OWN, stickerFile.getIdentifier());
        db.insert(TABLE_STICKER_OWN, null, values);
        db.close();
    }

    /**
     * Loads every shared pack with its stickers. The eight header fields go through the
     * constructor, the stickers come from a per-pack query in getSticker, and the store links are
     * set afterwards. An empty table gives an empty list, never null.
     */
    public List<StickerPackInfo> getStickers() {
        List<StickerPackInfo> stickerPacks = new ArrayList<>();
        String sql = "SELECT * FROM " + TABLE_STICKER_PACK;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        // moveToFirst is false for an empty result, so the do-while body runs only when there is
        // at least one row.
        if (cursor.moveToFirst()) {
            do {
                StickerPackInfo stickerPack = new StickerPackInfo(cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_IDENTIFIER)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_PUBLISHER)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_TRAY_IMAGE)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_PUBLISHER_EMAIL)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_PUBLISHER_WEBSITE)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_PRIVACY)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_LICENSE)));
                // One extra query per pack, keyed by the primary key of the current pack row.
                List<Sticker> stickers = this.getSticker(cursor.getInt(cursor.getColumnIndex(KEY_STICKER_PACK_ID)));
                stickerPack.setStickers(stickers);
                stickerPack.setAndroidPlayStoreLink(cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_ANDROID_LINK)));
                stickerPack.setIosAppStoreLink(cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_IOS_LINK)));
                stickerPacks.add(stickerPack);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return stickerPacks;
    }

    /**
     * Only the identifier, name, pack id and stickers are copied from the row. The wall background
     * columns are left to getWallBackgroundValue and the other getWall methods.
     */
    public OwnStickerPack getStickersFromID(Integer packID, String login_id) {
        OwnStickerPack stickerPack = null;
        String stickerpacksql = "SELECT * FROM " + TABLE_STICKER_PACK_OWN + " WHERE " + KEY_STICKER_PACK_ID_OWN + " = ? AND " + KEY_LOGIN_USER_ID + " = ?";
        SQLiteDatabase db = this.getWritableDatabase();
        // The integer id is bound as a string; SQLite applies the column's integer affinity to it
        // before comparing, so "5" matches pack id 5.
        Cursor stickerpackcursorowner = db.rawQuery(stickerpacksql, new String[]{String.valueOf(packID), login_id});
        // At most one row matches the pack id. It is null when the user has no own pack with that
        // id.
        if (stickerpackcursorowner.moveToFirst()) {
            do {
                stickerPack = new OwnStickerPack(stickerpackcursorowner.getString(stickerpackcursorowner.getColumnIndex(KEY_STICKER_PACK_IDENTIFIER_OWN)),
                        stickerpackcursorowner.getString(stickerpackcursorowner.getColumnIndex(KEY_STICKER_PACK_NAME_OWN)));
                stickerPack.setPackid(stickerpackcursorowner.getInt(stickerpackcursorowner.getColumnIndex(KEY_STICKER_PACK_ID_OWN)));
                List<Sticker> stickers = this.getStickerOwn(stickerpackcursorowner.getInt(stickerpackcursorowner.getColumnIndex(KEY_STICKER_PACK_ID_OWN)));
                stickerPack.setStickers(stickers);
            } while (stickerpackcursorowner.moveToNext());
        }
        stickerpackcursorowner.close();
        db.close();
        return stickerPack;
    }

    /**
     * Compares categoryID with KEY_STICKER_PACK_ID, the pack's primary key, rather than with the
     * category column. It therefore returns at most one pack, built as in getStickers(). A value
     * with no such pack gives an empty list.
     */
    public List<StickerPackInfo> getStickerFromCategory(long categoryID) {
        List<StickerPackInfo> stickerpackdata = new ArrayList<>();
        String sql = "SELECT * FROM " + TABLE_STICKER_PACK + " WHERE " + KEY_STICKER_PACK_ID + " = " + categoryID;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                StickerPackInfo stickerPack = new StickerPackInfo(cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_IDENTIFIER)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_NAME)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_PUBLISHER)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_TRAY_IMAGE)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_PUBLISHER_EMAIL)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_PUBLISHER_WEBSITE)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_PRIVACY)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_LICENSE)));
                List<Sticker> stickers = this.getSticker(cursor.getInt(cursor.getColumnIndex(KEY_STICKER_PACK_ID)));
                stickerPack.setStickers(stickers);
                stickerPack.setAndroidPlayStoreLink(cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_ANDROID_LINK)));
                stickerPack.setIosAppStoreLink(cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_IOS_LINK)));
                stickerpackdata.add(stickerPack);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return stickerpackdata;
    }

    /**
     * Loads all own packs of one login user, each with identifier, name, pack id and stickers from
     * getStickerOwn. A user with none gets an empty list.
     */
    public List<OwnStickerPack> getAllstickersOwnRaw(String login_id) {
        List<OwnStickerPack> stickerPacks = new ArrayList<>();

        String sql = "SELECT * FROM " + TABLE_STICKER_PACK_OWN + " WHERE " + KEY_LOGIN_USER_ID + " = ?";

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(sql, new String[]{login_id});
        if (cursor.moveToFirst()) {
            do {
                OwnStickerPack stickerPack = new OwnStickerPack(cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_IDENTIFIER_OWN)),
                        cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_NAME_OWN)));
                stickerPack.setPackid(cursor.getInt(cursor.getColumnIndex(KEY_STICKER_PACK_ID_OWN)));
                List<Sticker> stickers = this.getStickerOwn(cursor.getInt(cursor.getColumnIndex(KEY_STICKER_PACK_ID_OWN)));
                stickerPack.setStickers(stickers);
                stickerPacks.add(stickerPack);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return stickerPacks;
    }

    /**
     * Returns the own stickers of one pack as StickerFile objects with sticker id, file name and
     * identifier. The pack id is copied from the argument, not read from the row.
     */
    public ArrayList<StickerFile> getOwnStickers(int packID) {

        ArrayList<StickerFile> arrayList = new ArrayList<>();
        StickerFile sticker;
        String selectQuery = "SELECT  * FROM " + TABLE_STICKER_OWN + " WHERE " + KEY_STICKER_PACK_ID_OWN + "=" + packID;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                sticker = new StickerFile();
                // The id column is read as text and parsed. For an INTEGER PRIMARY KEY it is a
                // decimal string, so parseInt succeeds while the id fits in an int.
                sticker.setStickerID(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_STICKER_ID_OWN))));
                sticker.setFileName(cursor.getString(cursor.getColumnIndex(KEY_STICKER_FILE_NAME_OWN)));
                sticker.setIdentifier(cursor.getString(cursor.getColumnIndex(KEY_STICKER_IDENTITIER_NAME_OWN)));
                sticker.setPackID(packID);
                arrayList.add(sticker);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return arrayList;
    }

    /**
     * Shared-table counterpart of getOwnStickers, returning StickerItem objects with sticker id,
     * file name and pack id; the sticker identifier column is not copied.
     */
    public List<StickerItem> getStickers(int packID) {
        List<StickerItem> arrayList = new ArrayList();
        StickerItem sticker;
        String selectQuery = "SELECT  * FROM " + TABLE_STICKER + " WHERE " + KEY_STICKER_PACK_ID + "=" + packID;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                sticker = new StickerItem();
                sticker.setStickerID(Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_STICKER_ID))));
                sticker.setFileName(cursor.getString(cursor.getColumnIndex(KEY_STICKER_FILE_NAME)));
                sticker.setPackID(packID);
                arrayList.add(sticker);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return arrayList;
    }

    /**
     * Empties all five tables but keeps the schema, with each DELETE run separately and no
     * surrounding transaction. Since no key uses AUTOINCREMENT, the next row inserted into an
     * emptied table gets id 1 again.
     */
    public void truncate() {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("delete from " + TABLE_STICKER_PACK);
        db.execSQL("delete from " + TABLE_VIDEO);
        db.execSQL("delete from " + TABLE_STICKER);
        db.execSQL("delete from " + TABLE_STICKER_PACK_OWN);
        db.execSQL("delete from " + TABLE_STICKER_OWN);
        db.close();
    }

    /**
     * Builds the Sticker list for one shared pack from file names only. Every Sticker of the call
     * is given the same one-element emoji list, created once before the loop.
     */
    private List<Sticker> getSticker(int stickerPackID) {
        List<Sticker> stickerList = new ArrayList<>();
        // The capacity 2 is only an initial size; the list holds a single entry.
        List<String> emoji = new ArrayList<>(2);
        emoji.add("\uD83D\uDE42");
        String sql = "SELECT  * FROM " + TABLE_STICKER + " WHERE " + KEY_STICKER_PACK_ID + "=" + stickerPackID;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Sticker stickerItem = new Sticker(cursor.getString(cursor.getColumnIndex(KEY_STICKER_FILE_NAME)), emoji);
                stickerList.add(stickerItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return stickerList;
    }

    /**
     * Own-table twin of getSticker: the same one-element emoji list, with file names read from the
     * own sticker table and matched by own pack id.
     */
    private List<Sticker> getStickerOwn(int stickerPackID) {
        List<Sticker> stickerList = new ArrayList<>();
        List<String> emoji = new ArrayList<>(2);
        emoji.add("\uD83D\uDE42");
        String sql = "SELECT  * FROM " + TABLE_STICKER_OWN + " WHERE " + KEY_STICKER_PACK_ID_OWN + "=" + stickerPackID;
        SQLiteDatabase sqLiteDatabase = this.getWritableDatabase();
        Cursor cursor = sqLiteDatabase.rawQuery(sql, null);
        if (cursor.moveToFirst()) {
            do {
                Sticker stickerItem = new Sticker(cursor.getString(cursor.getColumnIndex(KEY_STICKER_FILE_NAME_OWN)), emoji);
                stickerList.add(stickerItem);
            } while (cursor.moveToNext());
        }
        cursor.close();
        sqLiteDatabase.close();
        return stickerList;
    }

    /**
     * Returns the wall image type of the own pack with this id for this user, or null when no row
     * matches. The pack id is concatenated into the SQL, while the login id is bound as a
     * parameter.
     */
    public Integer getWallBackgroundValue(Integer stickerPackID, String login_id) {
        String constring = "SELECT * FROM " + TABLE_STICKER_PACK_OWN + " WHERE " + KEY_STICKER_PACK_ID_OWN + " = " + stickerPackID + " AND " + KEY_LOGIN_USER_ID + " = ?";

        Integer val;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(constring, new String[]{login_id});
        if (cursor != null && cursor.moveToFirst()) {
            val = cursor.getInt(cursor.getColumnIndex(KEY_STICKER_PACK_WALL_IMAGE_TYPE_OWN));
            cursor.close();
        } else {
            db.close();
            return null;
        }
        db.close();
        return val;
    }

    /**
     * Overwrites all four wall fields of the own pack with this id in one update, whatever its
     * login user; a null argument stores NULL in that column. If no row matches, nothing changes
     * and nothing is reported.
     */
    public void setWallBackground(Integer stickerPackID, Integer wallImageType, String wallFilePath, Integer wallResValue, Integer wallColorValue) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_STICKER_PACK_WALL_IMAGE_TYPE_OWN, wallImageType);
        values.put(KEY_STICKER_PACK_WALL_FILE_IMAGE_OWN, wallFilePath);
        values.put(KEY_STICKER_PACK_WALL_RES_IMAGE_OWN, wallResValue);
        values.put(KEY_STICKER_PACK_WALL_COLOR_IMAGE_OWN, wallColorValue);
        db.update(TABLE_STICKER_PACK_OWN, values, KEY_STICKER_PACK_ID_OWN + " = " + stickerPackID, null);
        db.close();
    }

    /**
     * Returns the wall file path of the own pack with this id, for any user, or null when no row
     * matches. A stored NULL path also comes back as null.
     */
    public String getWallFile(Integer stickerPackID) {
        String constring = "SELECT * FROM " + TABLE_STICKER_PACK_OWN + " WHERE " + KEY_STICKER_PACK_ID_OWN + " = " + stickerPackID;
        String path = "";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(constring, null);
        if (cursor != null && cursor.moveToFirst()) {
            path = cursor.getString(cursor.getColumnIndex(KEY_STICKER_PACK_WALL_FILE_IMAGE_OWN));
            cursor.close();
        } else {
            db.close();
            return null;
        }
        db.close();
        return path;
    }

    /**
     * Returns the wall resource value of the own pack with this id, for any user, or null when no
     * row matches.
     */
    public Integer getWallRes(Integer stickerPackID) {
        String constring = "SELECT * FROM " + TABLE_STICKER_PACK_OWN + " WHERE " + KEY_STICKER_PACK_ID_OWN + " = " + stickerPackID;

        Integer val;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(constring, null);
        if (cursor != null && cursor.moveToFirst()) {
            val = cursor.getInt(cursor.getColumnIndex(KEY_STICKER_PACK_WALL_RES_IMAGE_OWN));
            cursor.close();
        } else {
            db.close();
            return null;
        }
        db.close();
        return val;
    }

    /**
     * Same lookup as getWallRes, reading the wall color column instead.
     */
    public Integer getWallColor(Integer stickerPackID) {
        String constring = "SELECT * FROM " + TABLE_STICKER_PACK_OWN + " WHERE " + KEY_STICKER_PACK_ID_OWN + " = " + stickerPackID;

        Integer val;
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(constring, null);
        if (cursor != null && cursor.moveToFirst()) {
            val = cursor.getInt(cursor.getColumnIndex(KEY_STICKER_PACK_WALL_COLOR_IMAGE_OWN));
            cursor.close();
        } else {
            db.close();
            return null;
        }
        db.close();
        return val;
    }
}
