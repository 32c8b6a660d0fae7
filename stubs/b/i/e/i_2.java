// Stand-in for androidx.core.app.NotificationCompat.Builder (shrunk name): builds with android.app.Notification.Builder.
package b.i.e;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class i_2 {
    public final Context context;
    public final String channelId;
    /** holds the small icon (Q.icon) */
    public final Notification Q = new Notification();
    /** content intent */
    public PendingIntent g;
    private CharSequence title, text;
    private boolean autoCancel;
    private int color;
    private Notification.Style style;

    public i_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /** setContentTitle */
    public i_2 b(CharSequence title) {
        this.title = title;
        return this;
    }

    /** setContentText */
    public i_2 a(CharSequence text) {
        this.text = text;
        return this;
    }

    /** setAutoCancel */
    public i_2 a(boolean autoCancel) {
        this.autoCancel = autoCancel;
        return this;
    }

    /** setColor */
    public i_2 a(int color) {
        this.color = color;
        return this;
    }

    /** setStyle: h_2 (big text) or g_2 (big picture) */
    public i_2 a(Notification.Style style) {
        this.style = style;
        return this;
    }

    /** build */
    public Notification a() {
        if (style instanceof g_2) ((g_2) style).bigPicture(((g_2) style).e);
        return new Notification.Builder(context, channelId).setSmallIcon(Q.icon).setContentTitle(title)
                .setContentText(text).setAutoCancel(autoCancel).setColor(color).setContentIntent(g)
                .setStyle(style).build();
    }
}
