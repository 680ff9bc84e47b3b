package com.facebook.share.c;

import android.net.Uri;

/**
 * Stand-in for Facebook's link content, built by f_2.a: h sets the link, p the quote, n builds.
 */
public class f_2 {
    private final Uri contentUrl;
    private final String quote;

    private f_2(Uri contentUrl, String quote) {
        this.contentUrl = contentUrl;
        this.quote = quote;
    }

    @Override
    public String toString() {
        return String.format("link=%s,quote=%s", contentUrl, quote);
    }

    public static class a {
        private Uri contentUrl;
        private String quote;

        public a h(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public a p(String quote) {
            this.quote = quote;
            return this;
        }

        public f_2 n() {
            return new f_2(contentUrl, quote);
        }
    }
}
