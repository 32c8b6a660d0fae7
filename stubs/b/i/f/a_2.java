// Stand-in for androidx.core.content.ContextCompat under its shrunk name.
package b.i.f;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 extends androidx.core.content.ContextCompat {

    /** checkSelfPermission */
    public static int a(Context context, String permission) {
        return checkSelfPermission(context, permission);
    }

    /** getDrawable */
    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
