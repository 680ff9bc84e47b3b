/*
 * Gathers the content type, text and chooser title for a Share, with each setter returning the
 * builder so calls chain. build passes the values as they stand, so any value never set reaches
 * Share as null.
 */
package org.renrorex.lib.share.builder;

import android.app.Activity;

import org.renrorex.lib.share.Share;

/**
 * Describes a share to send from the activity: its content type, text and chooser title.
 */
public class ShareBuilder {
    private final Activity activity;
    private String contentType;
    private String textContent;
    private String title;

    public ShareBuilder(Activity activity) {
        this.activity = activity;
    }

    public ShareBuilder setContentType(String contentType) {
        this.contentType = contentType;
        return this;
    }

    public ShareBuilder setTextContent(String textContent) {
        this.textContent = textContent;
        return this;
    }

    public ShareBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public Share build() {
        return new Share(activity, contentType, textContent, title);
    }
}
