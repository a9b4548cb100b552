/*
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served).
 * Defaults come from the app's XML defaults map; fetch() reads a JSON object from the local file named
 * by the system property caller.remoteconfig.file (a value that is not a string is kept as its JSON
 * text); activateFetched() makes those values current and keeps them in shared preferences, as the
 * real SDK keeps activated values on disk. The context is the Application that App gives utilcode.
 */
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;

import com.blankj.utilcode.util.Utils;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String FILE_PROPERTY = "caller.remoteconfig.file";

    private static FirebaseRemoteConfig instance;

    private final Context context;
    private final SharedPreferences activated;
    private final Map<String, String> defaults = new HashMap<>();
    private volatile Map<String, String> fetched;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Context context) {
        this.context = context;
        this.activated = context.getSharedPreferences("firebase_remote_config_activated", Context.MODE_PRIVATE);
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null || instance.context != Utils.getApp()) {
            instance = new FirebaseRemoteConfig(Utils.getApp());
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return () -> settings;
    }

    /**
     * Reads a defaults map: entry elements, each with a key and a value.
     */
    public void setDefaults(int resourceId) {
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The activated value, else the default, else "".
     */
    public String getString(String key) {
        String value = activated.getString(key, null);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }

    /**
     * Reads the file off the main thread; the task fails when no file is set or it can't be read.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        new Thread(() -> {
            try {
                String path = System.getProperty(FILE_PROPERTY);
                if (path == null) throw new IllegalStateException(FILE_PROPERTY + " is not set");
                JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
                Map<String, String> values = new HashMap<>();
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    values.put(key, json.get(key).toString());
                }
                fetched = values;
                source.setResult(null);
            } catch (Exception e) {
                source.setException(e);
            }
        }).start();
        return source.getTask();
    }

    /**
     * Makes the last fetched values current; false when nothing new was fetched.
     */
    public boolean activateFetched() {
        Map<String, String> values = fetched;
        if (values == null) return false;
        fetched = null;
        SharedPreferences.Editor editor = activated.edit().clear();
        for (Map.Entry<String, String> entry : values.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
        return true;
    }
}
