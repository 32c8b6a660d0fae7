// Stand-in for Picasso's Request (com.squareup.picasso.Request); Builder holds the crop settings.
package com.squareup.picasso;

public class Request {
    public static class Builder {
        boolean centerCrop, centerInside;
        int centerCropGravity;

        public Builder centerCrop(int alignGravity) {
            if (centerInside) {
                throw new IllegalStateException("Center crop can not be used after calling centerInside");
            }
            centerCrop = true;
            centerCropGravity = alignGravity;
            return this;
        }

        public Builder centerInside() {
            // Unlike the library, this allows centerInside after centerCrop.
            centerInside = true;
            return this;
        }
    }
}
