/*
 * Stand-in of WhatsApp on the phone, for the start command and the tests. The phone hands it the
 * app's com.whatsapp.intent.action.ENABLE_STICKER_PACK intent: it reads the pack through the app's
 * sticker provider by the intent's authority and id (metadata, sticker list, each sticker file and
 * the tray image), prints what it read, keeps the pack as added and answers RESULT_OK, or prints why
 * not and answers RESULT_CANCELED. Installed as package com.whatsapp, its whitelist provider answers
 * is_whitelisted from the packs it has added. It does nothing else of WhatsApp's.
 */
package stubs.phone;

import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.robolectric.Shadows.shadowOf;

public class WhatsApp extends ContentProvider {

    public static final String ENABLE_STICKER_PACK = "com.whatsapp.intent.action.ENABLE_STICKER_PACK";

    /** The packs added, as "authority/identifier". */
    private final Set<String> added = new HashSet<>();

    /** Installs WhatsApp on the phone: its package and its whitelist provider. */
    static WhatsApp install(Application app) {
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = "com.whatsapp";
        provider.name = WhatsApp.class.getName();
        provider.authority = "com.whatsapp.provider.sticker_whitelist_check";
        shadowOf(app.getPackageManager()).addOrUpdateProvider(provider);
        return Robolectric.buildContentProvider(WhatsApp.class).create(provider).get();
    }

    /** Adds the pack the intent names, reading it through the app's provider; gives the result code. */
    int enable(Intent intent, PrintStream out) {
        String authority = intent.getStringExtra("sticker_pack_authority");
        String id = intent.getStringExtra("sticker_pack_id");
        ContentResolver resolver = getContext().getContentResolver();
        Uri base = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT).authority(authority).build();
        String name, publisher;
        List<String> files = new ArrayList<>();
        try (Cursor pack = resolver.query(base.buildUpon().appendPath("metadata").appendPath(id).build(), null, null, null, null)) {
            if (pack == null || !pack.moveToFirst()) {
                out.println("[WhatsApp] cannot add: " + authority + " has no sticker pack " + id);
                return Activity.RESULT_CANCELED;
            }
            name = pack.getString(pack.getColumnIndexOrThrow("sticker_pack_name"));
            publisher = pack.getString(pack.getColumnIndexOrThrow("sticker_pack_publisher"));
            files.add(pack.getString(pack.getColumnIndexOrThrow("sticker_pack_icon")));
        }
        try (Cursor stickers = resolver.query(base.buildUpon().appendPath("stickers").appendPath(id).build(), null, null, null, null)) {
            while (stickers.moveToNext()) files.add(stickers.getString(stickers.getColumnIndexOrThrow("sticker_file_name")));
        }
        // Any pack whose files all open and read is added here, whatever its number of stickers or
        // the size and format of each file and of the tray image. WhatsApp itself checks these
        // before it adds a pack.
        out.println("[WhatsApp] sticker pack \"" + name + "\" by " + publisher + ", " + (files.size() - 1) + " stickers:");
        for (int i = 0; i < files.size(); i++) {
            Uri uri = base.buildUpon().appendPath("stickers_asset").appendPath(id).appendPath(files.get(i)).build();
            long size = 0;
            try {
                AssetFileDescriptor file = resolver.openAssetFileDescriptor(uri, "r");
                if (file == null) throw new FileNotFoundException("the provider opens no file");
                InputStream in = file.createInputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) size += n;
                try {
                    in.close();
                } catch (RuntimeException e) {
                    // Robolectric's close of a ParcelFileDescriptor needs java.io opened to it.
                }
            } catch (Exception e) {
                out.println("[WhatsApp] cannot add \"" + name + "\": cannot read " + files.get(i) + ": " + e.getMessage());
                return Activity.RESULT_CANCELED;
            }
            out.println("[WhatsApp]   " + (i == 0 ? "tray image " : "sticker ") + files.get(i) + ": " + size + " bytes");
        }
        added.add(authority + "/" + id);
        out.println("[WhatsApp] added \"" + name + "\"");
        return Activity.RESULT_OK;
    }

    /** is_whitelisted?authority=A&identifier=I: one row, result 1 when that pack is added, else 0. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
        cursor.addRow(new Object[]{added.contains(uri.getQueryParameter("authority") + "/" + uri.getQueryParameter("identifier")) ? 1 : 0});
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
