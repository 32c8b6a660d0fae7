// Stand-in for Firebase Analytics: events are only logged (android.util.Log).
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class FirebaseAnalytics {
    static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    public void logEvent(String name, Bundle params) {
        Log.i("FirebaseAnalytics", name + " " + params);
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClass) {
        Log.i("FirebaseAnalytics", "screen " + screenName);
    }

    /**
     * Only logged; the library attaches the id to later events.
     */
    public void setUserId(String id) {
        Log.i("FirebaseAnalytics", "user " + id);
    }
}
