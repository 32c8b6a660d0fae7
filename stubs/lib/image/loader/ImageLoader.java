// Stand-in for Picasso under the alias lib.image.loader.ImageLoader.
package lib.image.loader;

public class ImageLoader extends com.squareup.picasso.Picasso {
    static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader get() {
        return INSTANCE;
    }
}
