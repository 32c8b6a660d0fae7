// Stand-in for the YouTube Android Player API's YouTubeInitializationResult; its error dialog offers the YouTube app's store page or settings (default English texts).
package com.google.android.youtube.player;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public enum YouTubeInitializationResult {
    /**
     * Only three of the library's reasons exist; it also has SUCCESS and unrecoverable ones such
     * as NETWORK_ERROR.
     */
    SERVICE_MISSING, SERVICE_VERSION_UPDATE_REQUIRED, SERVICE_DISABLED;

    static final String YOUTUBE_PACKAGE = "com.google.android.youtube";
    static final Uri STORE_PAGE = Uri.parse("http://play.google.com/store/apps/details");

    public boolean isUserRecoverableError() {
        return true;
    }

    public Dialog getErrorDialog(Activity activity, int requestCode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        Intent intent = null;
        switch (this) {
            case SERVICE_MISSING:
            case SERVICE_VERSION_UPDATE_REQUIRED:
                intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(STORE_PAGE.buildUpon().appendQueryParameter("id", YOUTUBE_PACKAGE).build());
                intent.setPackage("com.android.vending");
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                break;

            case SERVICE_DISABLED:
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", YOUTUBE_PACKAGE, null));
                break;

            default:
                break;
        }
        final Intent recovery = intent;
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (recovery != null) activity.startActivityForResult(recovery, requestCode);
        };

        // Each handled reason fills the dialog with its own texts (no translations here). Any other
        // reason ends in IllegalArgumentException and no dialog is made.
        switch (this) {
            case SERVICE_MISSING:
                return builder.setTitle("Get YouTube App")
                        .setMessage("This app won't run without the YouTube App, which is missing from your device")
                        .setPositiveButton("Get YouTube App", listener).create();

            case SERVICE_DISABLED:
                return builder.setTitle("Enable YouTube App")
                        .setMessage("This app won't work unless you enable the YouTube App.")
                        .setPositiveButton("Enable YouTube App", listener).create();

            case SERVICE_VERSION_UPDATE_REQUIRED:
                return builder.setTitle("Update YouTube App")
                        .setMessage("This app won't work unless you update the YouTube App.")
                        .setPositiveButton("Update YouTube App", listener).create();

            default:
                throw new IllegalArgumentException("Unexpected errorReason: " + name());
        }
    }
}
