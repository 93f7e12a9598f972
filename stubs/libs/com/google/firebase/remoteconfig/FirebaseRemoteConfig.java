package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Stand-in for FirebaseRemoteConfig (com.google.firebase:firebase-config, which no registry here
 * serves). fetchAndActivate() reads a java.util.Properties file: its path is the system property
 * "remote.config", by default stubs/remote_config.properties in the working directory. The file
 * holds DraneRelURL (the server's URL, ending with "/"), StickerTocken (the server's access token)
 * and VersionDraneRel (the latest app version). The server stand-in writes such a file for the
 * port it started on. A file that cannot be read fails the fetch, as the network would.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    private final Properties values = new Properties();

    public static FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        Properties fetched = new Properties();
        try (InputStream in = new FileInputStream(System.getProperty("remote.config", "stubs/remote_config.properties"))) {
            fetched.load(in);
        } catch (IOException e) {
            return Tasks.forException(e);
        }
        values.clear();
        values.putAll(fetched);
        // Always true here. The real call gives false when the fetched values were already active.
        return Tasks.forResult(true);
    }

    /** Like the real one, an unknown key gives "". */
    public String getString(String key) {
        return values.getProperty(key, "");
    }
}
