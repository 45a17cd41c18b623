/*
 * Stand-in for Firebase Remote Config, whose server is not here: the members the app calls.
 * fetchAndActivate succeeds with the values of a local file, remote_config_values.json on the
 * class path (beside this class), or the file that the system property standin.remoteconfig
 * names; a key that it lacks reads as the default ("", false, 0).
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;
    private final Map<String, String> active = new HashMap<>();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) instance = new FirebaseRemoteConfig();
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        return Tasks.forResult(null);
    }

    /** Reads the values file and makes its values the active ones; fails when it can't be read. */
    public Task<Boolean> fetchAndActivate() {
        try {
            JSONObject values = new JSONObject(read());
            synchronized (active) {
                active.clear();
                for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    active.put(key, values.get(key).toString());
                }
            }
            return Tasks.forResult(true);
        } catch (Exception e) {
            return Tasks.forException(new FirebaseRemoteConfigException("fetch failed: " + e.getMessage()));
        }
    }

    private static String read() throws Exception {
        String path = System.getProperty("standin.remoteconfig");
        try (InputStream in = path != null ? new FileInputStream(path)
                : FirebaseRemoteConfig.class.getResourceAsStream("remote_config_values.json")) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    public String getString(String key) {
        synchronized (active) {
            String value = active.get(key);
            return value == null ? "" : value;
        }
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(getString(key));
    }
}
