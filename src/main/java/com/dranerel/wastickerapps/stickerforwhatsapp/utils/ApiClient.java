package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the server URL that SplashActivity stored from remote config ("DraneRelURL", which
 * ends with "/"), reading the answers with Gson. Callbacks run on the main thread, as Retrofit
 * does by itself only on a Dalvik VM (not on the JVM of the Robolectric tests).
 */
public class ApiClient {

    /**
     * A new Retrofit is built on each call. Retrofit rejects a base URL whose path does not end
     * with "/".
     */
    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(AppPreferences.getDraneRelUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
