// Stand-in for androidx.core.app.TaskStackBuilder (shrunk name): the framework TaskStackBuilder finds parents, PendingIntent.getActivities starts them.
package b.i.e;

import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class q {
    public final Context context;
    /** the intents, root first */
    public final ArrayList<Intent> d = new ArrayList<>();

    public q(Context context) {
        this.context = context;
    }

    /** addParentStack */
    public q a(Class<?> activity) {
        TaskStackBuilder parents = TaskStackBuilder.create(context).addParentStack(activity);
        for (int i = 0; i < parents.getIntentCount(); i++) d.add(parents.editIntentAt(i));
        return this;
    }

    /** getPendingIntent */
    public PendingIntent a(int requestCode, int flags) {
        Intent[] intents = d.toArray(new Intent[0]);
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        if ((flags & PendingIntent.FLAG_MUTABLE) == 0) flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivities(context, requestCode, intents, flags);
    }
}
