// Stand-in for Picasso (com.squareup.picasso.Picasso): hands out requests that RequestCreator loads.
package com.squareup.picasso;

import android.net.Uri;

public class Picasso {
    public enum LoadedFrom { NETWORK }

    static final Picasso INSTANCE = new Picasso();

    public static Picasso get() {
        return INSTANCE;
    }

    public RequestCreator load(String url) {
        return new RequestCreator(url);
    }

    public RequestCreator load(Uri uri) {
        return load(uri == null ? null : uri.toString());
    }
}
