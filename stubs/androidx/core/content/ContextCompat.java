// Stand-in for androidx.core.content.ContextCompat (shrunk b.i.f.a_2): forwards to android.content.Context.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
