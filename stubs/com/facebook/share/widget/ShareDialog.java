package com.facebook.share.widget;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for Facebook's share dialog: the share of the link always goes through and is
 * reported to the registered callback on the main looper.
 */
public class ShareDialog extends FacebookDialogBase<ShareLinkContent, Sharer.Result> {
    private static final String TAG = "ShareDialog";

    public ShareDialog(Activity activity) {
    }

    @Override
    public void show(ShareLinkContent content) {
        Log.d(TAG, String.format("show(),%s", content));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(new Sharer.Result());
                }
            }
        });
    }
}
