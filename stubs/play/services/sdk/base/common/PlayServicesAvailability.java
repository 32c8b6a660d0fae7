// Stand-in for Play services' GoogleApiAvailability under the alias play.services.sdk.base.common.PlayServicesAvailability.
package play.services.sdk.base.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

public class PlayServicesAvailability extends d.d.a.c.f.e_2 {
    public static final PlayServicesAvailability instance = new PlayServicesAvailability();

    public int checkAvailability(Context context) {
        return c(context);
    }

    public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode, DialogInterface.OnCancelListener cancel) {
        return a(activity, errorCode, requestCode, cancel);
    }
}
