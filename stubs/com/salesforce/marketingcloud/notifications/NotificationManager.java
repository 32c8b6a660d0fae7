// Stand-in for Salesforce Marketing Cloud's NotificationManager (its launch-intent provider).
package com.salesforce.marketingcloud.notifications;

import android.app.PendingIntent;
import android.content.Context;

public class NotificationManager {
    public interface NotificationLaunchIntentProvider {
        PendingIntent getNotificationPendingIntent(Context context, NotificationMessage message);
    }
}
