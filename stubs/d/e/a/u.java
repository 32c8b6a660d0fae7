// Stand-in for Picasso under its shrunk name (d.e.a.u = com.squareup.picasso.Picasso).
package d.e.a;

import android.net.Uri;

public class u extends com.squareup.picasso.Picasso {
    static final u INSTANCE = new u();

    /** get */
    public static u a() {
        return INSTANCE;
    }

    /** load */
    public y a(String url) {
        return new y(url);
    }

    /** load */
    public y a(Uri uri) {
        return a(uri == null ? null : uri.toString());
    }
}
