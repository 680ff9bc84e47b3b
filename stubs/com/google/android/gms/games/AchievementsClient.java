package com.google.android.gms.games;

import android.util.Log;

/**
 * Stand-in for Play games services' achievements client: logs each unlock and increment.
 */
public class AchievementsClient {
    private static final String TAG = "AchievementsClient";

    public void unlock(String achievementId) {
        Log.d(TAG, String.format("unlock(),id=%s", achievementId));
    }

    public void increment(String achievementId, int numSteps) {
        Log.d(TAG, String.format("increment(),id=%s,steps=%d", achievementId, numSteps));
    }
}
