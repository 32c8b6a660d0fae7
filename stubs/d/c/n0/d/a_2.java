// Stand-in for Facebook's ShareDialog under its shrunk name (d.c.n0.d.a_2): the dialog is unavailable here.
package d.c.n0.d;

import android.app.Activity;
import android.util.Log;

import d.c.j0.h_2;

public class a_2 {
    /** canShow (web dialog) */
    public static boolean b(Class<?> contentType) {
        return false;
    }

    /** getFeature: none */
    public static h_2 c(Class<?> contentType) {
        return null;
    }

    /** show */
    public static void a(Activity activity, Object content) {
        Log.w("ShareDialog", "Facebook share dialog unavailable");
    }
}
