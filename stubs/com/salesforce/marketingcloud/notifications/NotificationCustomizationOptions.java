// Stand-in for Salesforce Marketing Cloud's NotificationCustomizationOptions (no notifications are built here).
package com.salesforce.marketingcloud.notifications;

public class NotificationCustomizationOptions {
    public static NotificationCustomizationOptions create(int smallIconResId,
            NotificationManager.NotificationLaunchIntentProvider launchIntentProvider, Object channelIdProvider) {
        return new NotificationCustomizationOptions();
    }
}
