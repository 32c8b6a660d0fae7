// Stand-in for androidx.core.text.util.LinkifyCompat under the alias LinkSupport: android.text.util.Linkify and URLSpan.
package support.core.text.util;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.widget.TextView;

import java.util.regex.Matcher;

public class LinkSupport {
    public static final String[] extraSchemes = new String[0];

    /** The framework Linkify is used on every API level this app runs on. */
    public static boolean useFramework() {
        return true;
    }

    public static boolean addLinks(Spannable text, int mask) {
        return Linkify.addLinks(text, mask);
    }

    public static void enableLinkMovement(TextView view) {
        if (!(view.getMovementMethod() instanceof LinkMovementMethod) && view.getLinksClickable()) {
            view.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public static String makeUrl(String url, String[] schemes, Matcher matcher, Linkify.TransformFilter filter) {
        if (filter != null) url = filter.transformUrl(matcher, url);
        for (String scheme : schemes) {
            if (url.regionMatches(true, 0, scheme, 0, scheme.length())) {
                return url.regionMatches(0, scheme, 0, scheme.length()) ? url : scheme + url.substring(scheme.length());
            }
        }
        return schemes.length > 0 ? schemes[0] + url : url;
    }

    public static void applyLink(String url, int start, int end, Spannable text) {
        text.setSpan(new URLSpan(url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
