package com.safedk.android.utils;

import android.util.Log;

/**
 * Stand-in for SafeDK's logger: writes the message to Android's log.
 */
public class Logger {
    private static final String TAG = "SafeDK";

    public static void d(String message) {
        Log.d(TAG, message);
    }
}
