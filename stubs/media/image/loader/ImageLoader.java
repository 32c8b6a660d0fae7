// Stand-in for Picasso under the alias media.image.loader.ImageLoader.
package media.image.loader;

import android.net.Uri;

public class ImageLoader extends com.squareup.picasso.Picasso {
    static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    @Override
    public ImageRequest load(Uri uri) {
        return new ImageRequest(uri == null ? null : uri.toString());
    }
}
