// Stand-in for androidx.core.app.NotificationCompat: its Builder builds with android.app.Notification.Builder;
// BigTextStyle and BigPictureStyle are the framework styles.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    public static class Builder {
        public final Context context;
        public final String channelId;
        /** holds the small icon (mNotification.icon) */
        private final Notification mNotification = new Notification();
        private PendingIntent mContentIntent;
        private CharSequence title, text;
        private boolean autoCancel;
        private int color;
        private Notification.Style style;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        public Builder setSmallIcon(int icon) {
            mNotification.icon = icon;
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            mContentIntent = intent;
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder setContentText(CharSequence text) {
            this.text = text;
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            this.autoCancel = autoCancel;
            return this;
        }

        public Builder setColor(int color) {
            this.color = color;
            return this;
        }

        /** BigTextStyle or BigPictureStyle */
        public Builder setStyle(Notification.Style style) {
            this.style = style;
            return this;
        }

        public Notification build() {
            return new Notification.Builder(context, channelId).setSmallIcon(mNotification.icon).setContentTitle(title)
                    .setContentText(text).setAutoCancel(autoCancel).setColor(color).setContentIntent(mContentIntent)
                    .setStyle(style).build();
        }
    }

    /** The framework style: bigText. */
    public static class BigTextStyle extends Notification.BigTextStyle {
    }

    /** The framework style: bigPicture, setSummaryText. */
    public static class BigPictureStyle extends Notification.BigPictureStyle {
    }
}
