// Stand-in for the YouTube Android Player API's YouTubeInitializationResult; b_3 opens the recovery intent.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

public enum YouTubeInitializationResult {
    SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED;

    public boolean isUserRecoverableError() {
        return true;
    }

    public static class b_3 implements DialogInterface.OnClickListener {
        final Activity activity;
        final Intent intent;
        final int requestCode;

        public b_3(Activity activity, Intent intent, int requestCode) {
            this.activity = activity;
            this.intent = intent;
            this.requestCode = requestCode;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            if (intent != null) activity.startActivityForResult(intent, requestCode);
        }
    }
}
