/*
 * One shared instance logs recorded exceptions even with collection off; the flag only shows in
 * the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

import com.google.android.gms.tasks.Task;

/**
 * Stand-in for Firebase Crashlytics: non-fatal reports are logged; no crash report is kept, so
 * there are never unsent reports.
 */
public class FirebaseCrashlytics {
    private static final String TAG = "FirebaseCrashlytics";
    private static FirebaseCrashlytics instance;

    private boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public Task<Boolean> checkForUnsentReports() {
        return new Task<>(false, null);
    }

    public void sendUnsentReports() {
        Log.d(TAG, "sendUnsentReports(),no reports");
    }

    public void recordException(Throwable throwable) {
        Log.e(TAG, String.format("recordException(),collection=%b", collectionEnabled), throwable);
    }
}
