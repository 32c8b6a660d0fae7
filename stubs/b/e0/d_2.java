// Stand-in for androidx.work.ContentUriTriggers (shrunk name): the set of triggers; a_2 = one Trigger.
package b.e0;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class d_2 {
    public final Set<a_2> a = new HashSet<>();

    public static class a_2 {
        public a_2(Uri uri, boolean descendants) {
        }
    }
}
