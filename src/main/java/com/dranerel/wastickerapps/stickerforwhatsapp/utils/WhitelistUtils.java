/*
 * Checks whether a sticker pack identifier is already added to WhatsApp and WhatsApp Business. It
 * first finds which of the two packages are installed and then queries only their whitelist
 * content providers. isWhitelistedFromProvider builds a content Uri for one package and reads the
 * single result row that provider returns.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;

/**
 * Asks WhatsApp whether it already has one of the app's sticker packs, through the whitelist
 * provider of WhatsApp's sticker API.
 */
public class WhitelistUtils {

    private static final String CONSUMER_WHATSAPP_PACKAGE_NAME = "com.whatsapp";
    private static final String SMB_WHATSAPP_PACKAGE_NAME = "com.whatsapp.w4b";
    private static final String WHITELIST_PROVIDER = ".provider.sticker_whitelist_check";
    private static final String QUERY_PATH = "is_whitelisted";
    private static final String QUERY_RESULT_COLUMN_NAME = "result";

    /**
     * False when neither WhatsApp nor WhatsApp Business is installed. Otherwise true only when each
     * installed one reports the pack as added; one whose whitelist provider is missing (an old
     * version) counts as not having it.
     */
    public static boolean isWhitelisted(Context context, String identifier) {
        PackageManager packageManager = context.getPackageManager();
        boolean consumerInstalled = isPackageInstalled(CONSUMER_WHATSAPP_PACKAGE_NAME, packageManager);
        boolean smbInstalled = isPackageInstalled(SMB_WHATSAPP_PACKAGE_NAME, packageManager);
        if (!consumerInstalled && !smbInstalled) {
            return false;
        }
        // Each half short-circuits, so a package that is not installed passes without a query.
        // With only WhatsApp installed and its provider answering 1, the result is true.
        return (!consumerInstalled || isWhitelistedFromProvider(context, identifier, CONSUMER_WHATSAPP_PACKAGE_NAME))
                && (!smbInstalled || isWhitelistedFromProvider(context, identifier, SMB_WHATSAPP_PACKAGE_NAME));
    }

    private static boolean isWhitelistedFromProvider(Context context, String identifier, String whatsappPackageName) {
        // For example, com.whatsapp gives the authority
        // com.whatsapp.provider.sticker_whitelist_check.
        String providerAuthority = whatsappPackageName + WHITELIST_PROVIDER;
        ProviderInfo providerInfo = context.getPackageManager().resolveContentProvider(providerAuthority, PackageManager.GET_META_DATA);
        if (providerInfo == null) {
            return false;
        }
        // The query names this app's provider authority and the pack identifier, so WhatsApp can
        // look up that exact pack.
        Uri queryUri = new Uri.Builder().scheme(ContentResolver.SCHEME_CONTENT)
                .authority(providerAuthority)
                .appendPath(QUERY_PATH)
                .appendQueryParameter("authority", LocalStickerContentProvider.AUTHORITY)
                .appendQueryParameter("identifier", identifier)
                .build();
        Cursor cursor = context.getContentResolver().query(queryUri, null, null, null, null);
        if (cursor == null) {
            return false;
        }
        // Only a first row whose result column equals 1 counts. An empty cursor gives false, and a
        // missing result column throws IllegalArgumentException before the cursor is closed.
        boolean whitelisted = cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndexOrThrow(QUERY_RESULT_COLUMN_NAME)) == 1;
        cursor.close();
        return whitelisted;
    }

    private static boolean isPackageInstalled(String packageName, PackageManager packageManager) {
        try {
            // Flag 0 asks for no extra package details; only whether the lookup throws matters.
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
