package com.dranerel.wastickerapps.stickerforwhatsapp.utils;

import android.content.Context;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the server URL that SplashActivity stored from remote config ("DraneRelURL", which
 * ends with "/"), reading the answers with Gson.
 */
public class ApiClient {

    public static Retrofit getClient(Context context) {
        return new Retrofit.Builder()
                .baseUrl(AppPreferences.getDraneRelUrl(context))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
