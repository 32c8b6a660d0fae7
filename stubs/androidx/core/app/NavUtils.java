// Stands in for androidx.core.app.NavUtils (getParentActivityIntent).
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;

public class NavUtils {
    /** The manifest's parent activity intent, null when the activity names none. */
    public static Intent getParentActivityIntent(Activity activity) {
        return activity.getParentActivityIntent();
    }
}
