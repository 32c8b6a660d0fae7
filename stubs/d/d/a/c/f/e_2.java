// Stand-in for Play services' GoogleApiAvailability under its shrunk name (d.d.a.c.f.e_2): always available.
package d.d.a.c.f;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class e_2 {
    /** getInstance() */
    public static final e_2 d_4 = new e_2();

    /** isGooglePlayServicesAvailable */
    public int c(Context context) {
        return 0;
    }

    /** isGooglePlayServicesAvailable(context, minApkVersion) */
    public int a(Context context, int minApkVersion) {
        return c(context);
    }

    /** getErrorDialog */
    public Dialog a(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancel) {
        return new AlertDialog.Builder(activity).setMessage("Google Play services: " + errorCode)
                .setOnCancelListener(cancel).create();
    }

    /** isUserResolvableError */
    public boolean b(int errorCode) {
        return h_2.b(errorCode);
    }
}
