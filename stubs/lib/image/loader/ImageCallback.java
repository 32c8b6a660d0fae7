// Stand-in for Picasso's Callback under the alias lib.image.loader.ImageCallback.
package lib.image.loader;

public interface ImageCallback extends com.squareup.picasso.Callback {
}
