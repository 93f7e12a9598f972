package com.google.firebase;

import android.content.Context;

/**
 * Stand-in for firebase-common's FirebaseApp (com.google.firebase:firebase-common): the served
 * library reads the Google services config (google_app_id) that this app does not ship, and needs
 * play-services-basement and firebase-components beside it. Only initializeApp(Context).
 */
public class FirebaseApp {

    private static FirebaseApp instance;

    public static FirebaseApp initializeApp(Context context) {
        if (instance == null) {
            instance = new FirebaseApp();
        }
        return instance;
    }
}
