// Stand-in for androidx.core.app.ActivityCompat under its shrunk name.
package b.i.e;

import android.app.Activity;

public class a_2 extends androidx.core.app.ActivityCompat {

    /** requestPermissions */
    public static void a(Activity activity, String[] permissions, int requestCode) {
        requestPermissions(activity, permissions, requestCode);
    }
}
