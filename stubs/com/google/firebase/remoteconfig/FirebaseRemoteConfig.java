// Stand-in for the unavailable Firebase Remote Config library. No server here: defaults
// come from the app's XML resource, and a fetch "receives" those same defaults.
package com.google.firebase.remoteconfig;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private boolean fetchPending;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    /** Reads {@code <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>}. */
    public void setDefaults(int xmlResId) {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            try (XmlResourceParser parser = app.getResources().getXml(xmlResId)) {
                String key = null;
                String value = "";
                for (int ev = parser.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = parser.next()) {
                    if (ev == XmlPullParser.START_TAG && parser.getName().equals("key")) {
                        key = parser.nextText().trim();
                    } else if (ev == XmlPullParser.START_TAG && parser.getName().equals("value")) {
                        value = parser.nextText().trim();
                    } else if (ev == XmlPullParser.END_TAG && parser.getName().equals("entry")) {
                        if (key != null) {
                            defaults.put(key, value);
                        }
                        key = null;
                        value = "";
                    }
                }
            }
        } catch (Exception e) {
            Log.w("FirebaseRemoteConfig", "Cannot read defaults " + xmlResId, e);
        }
    }

    /**
     * The expiration is ignored and no server is contacted; the task succeeds at once with the
     * defaults copied as the fetched values.
     */
    public Task<Void> fetch(long cacheExpirationSeconds) {
        fetched.clear();
        fetched.putAll(defaults);
        fetchPending = true;
        return Tasks.forResult(null);
    }

    public boolean activateFetched() {
        if (!fetchPending) {
            return false;
        }
        active.clear();
        active.putAll(fetched);
        fetchPending = false;
        return true;
    }

    public long getLong(String key) {
        String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
        // A value that is not a whole number throws NumberFormatException here; the real getLong
        // returns 0 instead.
        return value == null ? 0 : Long.parseLong(value);
    }
}
