// Stand-in for Facebook's SharePhotoContent and its Builder (addPhoto adds a copy of the photo).
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public class SharePhotoContent {
    /**
     * Added photos are dropped here.
     */
    SharePhotoContent(Builder builder) {
    }

    public static class Builder {
        final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            photos.add(new SharePhoto.Builder().readFrom(photo).build());
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
