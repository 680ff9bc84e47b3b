package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for Facebook's link content, made by its Builder with the link and the quote.
 */
public class ShareLinkContent {
    private final Uri contentUrl;
    private final String quote;

    private ShareLinkContent(Uri contentUrl, String quote) {
        this.contentUrl = contentUrl;
        this.quote = quote;
    }

    /**
     * Here the link and quote show only through toString; the SDK class has getContentUrl and
     * getQuote getters.
     */
    @Override
    public String toString() {
        return String.format("link=%s,quote=%s", contentUrl, quote);
    }

    public static class Builder {
        private Uri contentUrl;
        private String quote;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder setQuote(String quote) {
            this.quote = quote;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(contentUrl, quote);
        }
    }
}
