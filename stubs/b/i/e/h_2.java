// Stand-in for androidx.core.app.NotificationCompat.BigTextStyle (shrunk name) on the framework style.
package b.i.e;

import android.app.Notification;

public class h_2 extends Notification.BigTextStyle {

    /** bigText */
    public h_2 a(CharSequence text) {
        bigText(text);
        return this;
    }
}
