// Stand-in for androidx.core.text.util.LinkifyCompat: android.text.util.Linkify.
package androidx.core.text.util;

import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Pattern;

public class LinkifyCompat {

    /** The framework Linkify is used on every API level this app runs on. */
    public static boolean addLinks(TextView text, int mask) {
        return Linkify.addLinks(text, mask);
    }

    /** The framework Linkify is used on every API level this app runs on. */
    public static void addLinks(TextView text, Pattern pattern, String scheme) {
        Linkify.addLinks(text, pattern, scheme);
    }
}
