/*
 * Stores and reads the app's small persistent settings in one private SharedPreferences file, with
 * a static setter and getter for each key. Every setter opens an editor on the file named by
 * APP_SHARED_PREF_NAME, writes one value and calls apply(). apply() updates the in-memory copy at
 * once and writes to disk in the background, so a getter called right after a setter already sees
 * the new value. When a key was never written, each getter returns a fixed default of its own.
 */
package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Holds no instance state. Each call fetches the preferences from the given Context by name, so
 * any Context of the app reaches the same file.
 */
public class AppPreferences {
    /**
     * Every method opens the file by this name, so changing it leaves values saved under the old
     * name unreadable.
     */
    private static String APP_SHARED_PREF_NAME = "DraneRel";

    public static void setAppIntro(Context context, boolean isFirst) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        // Each key must keep one type, because the same key is read back with getBoolean, and
        // reading a key stored with another type throws ClassCastException.
        editor.putBoolean("intro", isFirst);
        editor.apply();
    }

    public static boolean getAppIntro(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        // On a fresh install, or after app data is cleared, this returns false until setAppIntro
        // stores a value.
        boolean isTrue = prefs.getBoolean("intro", false);
        return isTrue;
    }

    public static void setInterstitialAdmob(Context context, boolean InterstitialIsAdmob) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putBoolean("InterstitialIsAdmob", InterstitialIsAdmob);
        editor.apply();
    }

    public static boolean isInterstitialIsAdmob(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        // Unlike the banner flag below, which defaults to false, this flag reads as true when it
        // was never set.
        boolean InterstitialIsAdmob = prefs.getBoolean("InterstitialIsAdmob", true);
        return InterstitialIsAdmob;
    }

    public static void setBannerAdmob(Context context, boolean BannerIsAdmob) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putBoolean("BannerIsAdmob", BannerIsAdmob);
        editor.apply();
    }

    public static boolean isBannerIsAdmob(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        boolean BannerIsAdmob = prefs.getBoolean("BannerIsAdmob", false);
        return BannerIsAdmob;
    }

    public static void setUserEmail(Context context, String userEmail) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putString("UserEmail", userEmail);
        editor.apply();
    }

    public static String getUserEmail(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        // Returns an empty string, not null, when nothing was saved, so the unset case is detected
        // by checking for emptiness.
        String userEmail = prefs.getString("UserEmail", "");
        return userEmail;
    }

    //DraneRelUrl
    public static void setDraneRelUrl(Context context, String stickorStoreUrl) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        // SharedPreferences treats putString with a null value as removing the key, so the getter
        // then falls back to its null default.
        editor.putString("DraneRelUrl", stickorStoreUrl);
        editor.apply();
    }

    public static String getDraneRelUrl(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        // This getter, like those for StickerTocken, LoginUserID, LoginUserName,
        // PushNotificationToken and Payload, returns null when nothing was stored, so its result
        // needs a null check.
        String stickorStoreUrl = prefs.getString("DraneRelUrl", null);
        return stickorStoreUrl;
    }

    //StickerTocken
    public static void setStickerTocken(Context context, String stickerTocken) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putString("StickerTocken", stickerTocken);
        editor.apply();
    }

    public static String getStickerTocken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        String stickerTocken = prefs.getString("StickerTocken", null);
        return stickerTocken;
    }


    //LoginUserID
    public static void setLoginUserID(Context context, String loginUserID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putString("LoginUserID", loginUserID);
        editor.apply();
    }

    public static String getLoginUserID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        String loginUserID = prefs.getString("LoginUserID", null);
        return loginUserID;
    }

    //LoginUserName
    public static void setLoginUserName(Context context, String loginUserName) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putString("LoginUserName", loginUserName);
        editor.apply();
    }

    public static String getLoginUserName(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        String loginUserName = prefs.getString("LoginUserName", null);
        return loginUserName;
    }

    //FollowUserCount
    public static void setFollowUserCount(Context context, Integer followUserCount) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        // followUserCount is unboxed to int here, so passing null throws NullPointerException. The
        // same holds for setIsEmailVerified and for setDMCADialog with its Boolean.
        editor.putInt("FollowUserCount", followUserCount);
        editor.apply();
    }

    public static Integer getFollowUserCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        // getInt returns a primitive that is boxed on return, so this getter never returns null,
        // and an unset count reads as 0.
        Integer followUserCount = prefs.getInt("FollowUserCount", 0);
        return followUserCount;
    }

    //IsEmailVerified
    public static void setIsEmailVerified(Context context, Integer isEmailVerified) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        // The flag is stored as an int under this key, so it has to stay an int. Writing it with
        // putBoolean would make getIsEmailVerified throw ClassCastException.
        editor.putInt("IsEmailVerified", isEmailVerified);
        editor.apply();
    }

    public static Integer getIsEmailVerified(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        Integer isEmailVerified = prefs.getInt("IsEmailVerified", 0);
        return isEmailVerified;
    }

    //PushNotificationToken
    public static void setPushNotificationToken(Context context, String pushNotificationToken) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putString("PushNotificationToken", pushNotificationToken);
        editor.apply();
    }

    public static String getPushNotificationToken(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        String pushNotificationToken = prefs.getString("PushNotificationToken", null);
        return pushNotificationToken;
    }

    //Payload
    public static void setPayload(Context context, String payload) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putString("Payload", payload);
        editor.apply();
    }

    public static String getPayload(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        String payload = prefs.getString("Payload", null);
        return payload;
    }

    public static void setDMCADialog(Context context, Boolean DMCADialog) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putBoolean("DMCADialog", DMCADialog);
        editor.apply();
    }

    public static Boolean getDMCADialog(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        // The value is read as a primitive and boxed on return, so the Boolean result is never
        // null, and an unset key yields true.
        boolean DMCADialog = prefs.getBoolean("DMCADialog", true);
        return DMCADialog;
    }

    //InterstitialCount
    public static void setInterstitialCount(Context context, int InterstitialCount) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putInt("InterstitialCount", InterstitialCount);
        editor.apply();
    }

    public static int getInterstitialCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        // An unset count reads as 0. No method here adds to it, so an increment means reading this
        // value and passing the new one to setInterstitialCount.
        int count = prefs.getInt("InterstitialCount", 0);
        return count;
    }

    //CountryID
    public static void setCountryID(Context context, String CountryID) {
        SharedPreferences.Editor editor = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE).edit();
        editor.putString("CountryID", CountryID);
        editor.apply();
    }

    public static String getCountryID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP_SHARED_PREF_NAME, context.MODE_PRIVATE);
        // Like getUserEmail, an unset country reads as an empty string rather than null.
        String countryID = prefs.getString("CountryID", "");
        return countryID;
    }
}
