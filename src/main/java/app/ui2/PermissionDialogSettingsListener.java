/*
 * Dialog button handler that sends the user to this app's details page in the system settings, so
 * a permission denied earlier can be granted there.
 */
package app.ui2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import br.com.ralratro.mobitsplaza.DestaquesActivity;

/**
 * Opens this app's system settings, where the denied location permission can be granted.
 */
public class PermissionDialogSettingsListener implements DialogInterface.OnClickListener {
    public final DestaquesActivity activity;

    public PermissionDialogSettingsListener(DestaquesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The same screen opens whichever button index was tapped; the URI uses the package scheme
        // with the activity's own package name and no fragment.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
