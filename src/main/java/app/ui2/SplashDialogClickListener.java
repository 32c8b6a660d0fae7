/*
 * Dialog button handler for the splash screen. It closes the dialog and calls continueStartup
 * unless SplashActivity.hasNavigated returns true, so startup is not resumed a second time.
 */
package app.ui2;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.SplashActivity;

public class SplashDialogClickListener implements DialogInterface.OnClickListener {
    public final SplashActivity splashActivity;

    public SplashDialogClickListener(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!SplashActivity.hasNavigated(splashActivity)) {
            splashActivity.continueStartup();
        }
    }
}
