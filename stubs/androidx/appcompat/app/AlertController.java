// Stand-in for androidx.appcompat.app.AlertController: only its AlertParams (shrunk b_2), the fields an AlertDialog.Builder fills.
package androidx.appcompat.app;

import android.content.DialogInterface;
import android.view.View;

public class AlertController {

    public static class AlertParams {
        public int icon;
        public CharSequence f, h, positive, negative, neutral;
        public DialogInterface.OnClickListener onPositive, onNegative, onNeutral;
        public boolean r = true;
        public CharSequence[] v;
        public DialogInterface.OnClickListener x;
        public int y;
        public View z;
        public boolean E;
    }

    public static class b_2 extends AlertParams {
    }
}
