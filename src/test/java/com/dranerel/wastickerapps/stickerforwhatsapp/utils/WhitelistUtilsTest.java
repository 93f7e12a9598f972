package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

@RunWith(RobolectricTestRunner.class)
public class WhitelistUtilsTest {

    /** Stands for WhatsApp's whitelist provider: it has the app's pack "pack-1" only. */
    public static class WhatsAppWhitelist extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            boolean has = uri.getPath().equals("/is_whitelisted")
                    && LocalStickerContentProvider.AUTHORITY.equals(uri.getQueryParameter("authority"))
                    && "pack-1".equals(uri.getQueryParameter("identifier"));
            MatrixCursor cursor = new MatrixCursor(new String[]{"result"});
            cursor.addRow(new Object[]{has ? 1 : 0});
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

    @Test
    public void packCountsAsAddedOnlyWhenInstalledWhatsAppReportsIt() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(WhitelistUtils.isWhitelisted(context, "pack-1"));

        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(context.getPackageManager()).installPackage(whatsapp);
        ProviderInfo provider = new ProviderInfo();
        provider.packageName = "com.whatsapp";
        provider.name = WhatsAppWhitelist.class.getName();
        provider.authority = "com.whatsapp.provider.sticker_whitelist_check";
        shadowOf(context.getPackageManager()).addOrUpdateProvider(provider);
        ShadowContentResolver.registerProviderInternal(provider.authority, new WhatsAppWhitelist());

        assertTrue(WhitelistUtils.isWhitelisted(context, "pack-1"));
        assertFalse(WhitelistUtils.isWhitelisted(context, "pack-2"));
    }
}
