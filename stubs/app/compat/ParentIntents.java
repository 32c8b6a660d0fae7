// Stands in for androidx.core.app.NavUtils (getParentActivityIntent), under the name the app uses.
package app.compat;

import android.app.Activity;
import android.content.Intent;

public class ParentIntents {
    /** The manifest's parent activity intent, null when the activity names none. */
    public static Intent getParentIntent(Activity activity) {
        return activity.getParentActivityIntent();
    }
}
