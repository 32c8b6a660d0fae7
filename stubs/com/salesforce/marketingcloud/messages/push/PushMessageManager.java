// Stand-in for Marketing Cloud's PushMessageManager: keeps token and switch; no message is a Marketing Cloud push here.
package com.salesforce.marketingcloud.messages.push;

import com.google.firebase.messaging.RemoteMessage;

public class PushMessageManager {
    String token;
    boolean enabled = true;

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return false;
    }

    public void setPushToken(String token) {
        this.token = token;
    }

    public String getPushToken() {
        return token;
    }

    public void enablePush() {
        enabled = true;
    }

    public void disablePush() {
        enabled = false;
    }

    public boolean handleMessage(RemoteMessage message) {
        return false;
    }
}
