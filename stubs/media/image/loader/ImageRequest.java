// Stand-in for Picasso's RequestCreator under the alias media.image.loader.ImageRequest.
package media.image.loader;

public class ImageRequest extends com.squareup.picasso.RequestCreator {
    public ImageRequest(String url) {
        super(url);
    }
}
