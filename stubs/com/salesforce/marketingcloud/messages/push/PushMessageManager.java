// Stand-in for Marketing Cloud's PushMessageManager: keeps the token; a message whose data carries "_sid" = "SFMC" is a Marketing Cloud push, which handleMessage only logs.
package com.salesforce.marketingcloud.messages.push;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;

public class PushMessageManager {
    String token;

    public static boolean isMarketingCloudPush(RemoteMessage message) {
        return message != null && message.data != null && "SFMC".equals(message.data.get("_sid"));
    }

    public void setPushToken(String token) {
        this.token = token;
    }

    public String getPushToken() {
        return token;
    }

    /**
     * Does nothing here, unlike the SDK's push switch.
     */
    public void enablePush() {
    }

    public void disablePush() {
    }

    public boolean handleMessage(RemoteMessage message) {
        if (!isMarketingCloudPush(message)) {
            return false;
        }
        Log.i("MarketingCloud", "push " + message.data);
        return true;
    }
}
