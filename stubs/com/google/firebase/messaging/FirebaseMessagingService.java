// Stand-in for FirebaseMessagingService: a plain service; no push arrives.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import d.d.c.v.g0;

public abstract class FirebaseMessagingService extends Service {
    public void onNewToken(String token) {
    }

    public void onMessageReceived(g0 message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
