/*
 * Retry button handler for the splash screen. Each click passes the activity's launchTarget to the
 * IntentLauncher, reading the field at click time, so a target changed later is the one used.
 */
package app.ui2;

import android.view.View;

import br.com.ralratro.mobitsplaza.SplashActivity;

import app.nav.menu.IntentLauncher;

public class SplashRetryClickListener implements View.OnClickListener {
    public final IntentLauncher loader;
    public final SplashActivity splashActivity;

    public SplashRetryClickListener(SplashActivity splashActivity, IntentLauncher loader) {
        this.splashActivity = splashActivity;
        this.loader = loader;
    }

    @Override
    public void onClick(View view) {
        loader.launch(splashActivity.launchTarget);
    }
}
