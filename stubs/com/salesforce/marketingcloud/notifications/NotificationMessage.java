// Stand-in for Salesforce Marketing Cloud's NotificationMessage.
package com.salesforce.marketingcloud.notifications;

public class NotificationMessage {
    String url;

    public String url() {
        return url;
    }
}
