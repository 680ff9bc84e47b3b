/*
 * One shared instance writes each event name and its parameters to the Android log, sending
 * nothing.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for Firebase Analytics: each event is logged with its parameters.
 */
public class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    public static FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        StringBuilder sb = new StringBuilder();
        for (String key : params.keySet()) {
            sb.append(String.format(",%s=%s", key, params.get(key)));
        }
        Log.d(TAG, String.format("logEvent(),name=%s%s", name, sb));
    }

    public static class Event {
        public static final String LEVEL_UP = "level_up";
    }

    public static class Param {
        public static final String CHARACTER = "character";
        public static final String LEVEL = "level";
    }
}
