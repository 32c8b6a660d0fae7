// Stand-in for Facebook's SharePhoto and its Builder.
package com.facebook.share.model;

import android.graphics.Bitmap;

/**
 * Only the bitmap is kept and copied.
 */
public class SharePhoto {
    final Bitmap bitmap;

    SharePhoto(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public static class Builder {
        Bitmap bitmap;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(bitmap);
        }

        public Builder readFrom(SharePhoto photo) {
            bitmap = photo.bitmap;
            return this;
        }
    }
}
