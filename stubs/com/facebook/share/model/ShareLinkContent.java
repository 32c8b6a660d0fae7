// Stand-in for Facebook's ShareLinkContent and its Builder.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Keeps nothing from its builder, unlike the library.
 */
public class ShareLinkContent {
    ShareLinkContent(Builder builder) {
    }

    public static class Builder {
        Uri contentUrl;

        public Builder setContentUrl(Uri contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent(this);
        }
    }
}
