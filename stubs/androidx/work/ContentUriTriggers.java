// Stand-in for androidx.work.ContentUriTriggers: the set of triggers, each a Trigger.
package androidx.work;

import android.net.Uri;

import java.util.HashSet;
import java.util.Set;

public class ContentUriTriggers {
    private final Set<Trigger> mTriggers = new HashSet<>();

    public void add(Uri uri, boolean triggerForDescendants) {
        mTriggers.add(new Trigger(uri, triggerForDescendants));
    }

    public static class Trigger {
        /**
         * Both arguments are dropped here.
         */
        Trigger(Uri uri, boolean isTriggeredForDescendants) {
        }
    }
}
