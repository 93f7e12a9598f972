package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.content.Context;

/**
 * The login and purchase values the video screens read. They are the ones AppPreferences keeps,
 * read from the same preferences file.
 */
public class LoginHelper {

    /**
     * Each getter only passes through to AppPreferences, so a value saved there is exactly what
     * these screens read.
     */
    public static String getPayload(Context context) {
        return AppPreferences.getPayload(context);
    }

    public static String getStickerTocken(Context context) {
        return AppPreferences.getStickerTocken(context);
    }

    public static String getLoginUserID(Context context) {
        return AppPreferences.getLoginUserID(context);
    }
}
