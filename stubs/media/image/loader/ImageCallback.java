// Stand-in for Picasso's Callback under the alias media.image.loader.ImageCallback.
package media.image.loader;

public interface ImageCallback extends com.squareup.picasso.Callback {
}
