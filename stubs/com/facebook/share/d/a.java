package com.facebook.share.d;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.c.f_2;

/**
 * Stand-in for Facebook's share dialog: the share of the link always goes through and is
 * reported to the registered callback on the main looper.
 */
public class a extends FacebookDialogBase<f_2, com.facebook.share.a> {
    private static final String TAG = "ShareDialog";

    public a(Activity activity) {
    }

    @Override
    public void show(f_2 content) {
        Log.d(TAG, String.format("show(),%s", content));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new com.facebook.share.a());
                }
            }
        });
    }
}
