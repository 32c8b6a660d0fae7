// Stand-in for androidx.appcompat.app.AlertController: only its AlertParams, the fields an AlertDialog.Builder fills.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    public static class AlertParams {
        public int icon;
        public CharSequence mTitle, mMessage, positive, negative, neutral;
        public DialogInterface.OnClickListener onPositive, onNegative, onNeutral;
        public boolean mCancelable = true;
        public CharSequence[] mItems;
        public DialogInterface.OnClickListener mOnClickListener;
        public View mView;
    }
}
