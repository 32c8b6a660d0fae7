// Stand-in for androidx.core.app.NotificationCompat.BigPictureStyle (shrunk name) on the framework style.
package b.i.e;

import android.app.Notification;
import android.graphics.Bitmap;

public class g_2 extends Notification.BigPictureStyle {
    /** the picture, applied when the builder builds */
    public Bitmap e;

    /** setSummaryText */
    public g_2 a(CharSequence text) {
        setSummaryText(text);
        return this;
    }
}
