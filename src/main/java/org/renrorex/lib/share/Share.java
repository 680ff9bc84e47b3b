package org.renrorex.lib.share;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

/**
 * A share described by ShareBuilder, sent through Android's share sheet.
 */
public class Share {
    private static final String TAG = "examplegame.Share";

    private final Activity activity;
    private final String contentType;
    private final String textContent;
    private final String title;

    /**
     * Values are taken as given; any of them is null when its builder setter was not called.
     */
    public Share(Activity activity, String contentType, String textContent, String title) {
        this.activity = activity;
        this.contentType = contentType;
        this.textContent = textContent;
        this.title = title;
    }

    /**
     * Opens the share sheet with an ACTION_SEND intent of the content type carrying the text, in
     * a chooser titled with the title.
     */
    public void shareBySystem() {
        // The text is logged in full.
        Log.d(TAG, String.format("shareBySystem(),type=%s,text=%s", contentType, textContent));
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType(contentType);
        sendIntent.putExtra(Intent.EXTRA_TEXT, textContent);
        // The chooser lists the apps that accept ACTION_SEND of this content type and is started
        // from the given activity.
        activity.startActivity(Intent.createChooser(sendIntent, title));
    }
}
