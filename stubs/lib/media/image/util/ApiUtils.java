// Stand-in for the Picasso load helper lib.media.image.util.ApiUtils: loads base + path.
package lib.media.image.util;

import d.e.a.u;
import d.e.a.y;

public class ApiUtils {
    public static y createRequest(StringBuilder base, String path, u picasso) {
        return picasso.a(base.append(path).toString());
    }
}
