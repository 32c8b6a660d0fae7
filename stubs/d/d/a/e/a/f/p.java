// Stand-in for the YouTube player's util under its shrunk name (d.d.a.e.a.f.p): the YouTube app package and store page.
package d.d.a.e.a.f;

import android.content.Context;
import android.net.Uri;

public class p {
    public static final Uri a = Uri.parse("http://play.google.com/store/apps/details");

    public static String a(Context context) {
        return "com.google.android.youtube";
    }
}
