// Stand-in for androidx.core.app.TaskStackBuilder: the framework TaskStackBuilder finds parents, PendingIntent.getActivities starts them.
package androidx.core.app;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

public class TaskStackBuilder {
    public final Context context;
    /** the intents, root first */
    private final ArrayList<Intent> mIntents = new ArrayList<>();

    private TaskStackBuilder(Context context) {
        this.context = context;
    }

    public static TaskStackBuilder create(Context context) {
        return new TaskStackBuilder(context);
    }

    public TaskStackBuilder addNextIntent(Intent nextIntent) {
        mIntents.add(nextIntent);
        return this;
    }

    public TaskStackBuilder addParentStack(Class<?> activity) {
        android.app.TaskStackBuilder parents = android.app.TaskStackBuilder.create(context).addParentStack(activity);
        for (int i = 0; i < parents.getIntentCount(); i++) mIntents.add(parents.editIntentAt(i));
        return this;
    }

    public PendingIntent getPendingIntent(int requestCode, int flags) {
        Intent[] intents = mIntents.toArray(new Intent[0]);
        // With no intents added, this fails on intents[0] with ArrayIndexOutOfBoundsException,
        // where androidx throws IllegalStateException.
        intents[0] = new Intent(intents[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK
                | Intent.FLAG_ACTIVITY_TASK_ON_HOME);
        // Adds FLAG_IMMUTABLE when FLAG_MUTABLE is absent; androidx passes the flags through
        // unchanged.
        if ((flags & PendingIntent.FLAG_MUTABLE) == 0) flags |= PendingIntent.FLAG_IMMUTABLE;
        return PendingIntent.getActivities(context, requestCode, intents, flags);
    }
}
