package com.cocos.lib;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.WindowManager;

/**
 * Stand-in for the Cocos engine's helper: the game thread is the main looper here, the screen
 * flag goes on the activity's window and vibration goes to the system Vibrator.
 */
public class CocosHelper {
    private static Activity sActivity;

    static void setActivity(Activity activity) {
        sActivity = activity;
    }

    public static void runOnGameThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void setKeepScreenOn(final boolean keepScreenOn) {
        sActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (keepScreenOn) {
                    sActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    sActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        });
    }

    /**
     * Vibrates for the given number of milliseconds.
     */
    public static void vibrate(long milliseconds) {
        Vibrator vibrator = (Vibrator) sActivity.getSystemService(Context.VIBRATOR_SERVICE);
        vibrator.vibrate(milliseconds);
    }
}
