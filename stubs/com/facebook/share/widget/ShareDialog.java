// Stand-in for Facebook's ShareDialog: the dialog is unavailable here.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

public class ShareDialog {
    /** Neither the web nor the native dialog can show here. */
    public static boolean canShow(Class<?> contentType) {
        return false;
    }

    public static void show(Activity activity, Object content) {
        Log.w("ShareDialog", "Facebook share dialog unavailable");
    }
}
