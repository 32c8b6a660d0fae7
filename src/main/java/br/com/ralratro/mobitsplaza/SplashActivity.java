/*
 * Builds the home intent first, then waits for AlertRequest. The answer chooses among going
 * straight home, a blocking update dialog and a notice whose OK button goes to
 * SplashDialogClickListener. A failure swaps the progress view for the error view, whose retry
 * button uses SplashRetryClickListener. continueStartup sets navigated, starts the home screen and
 * closes the splash, and hasNavigated exposes that flag from outside.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import app.api.request.AlertRequest;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.model2.ServiceItem;
import app.nav.menu.IntentLauncher;
import app.ui2.ActivityLauncher;
import app.ui2.SplashDialogClickListener;
import app.ui2.SplashRetryClickListener;
import app.util.AppUtils;

/**
 * Launcher: fetches the mall's startup alert, shows it (or the forced update) and then opens the
 * home screen, forwarding the push extras. A failed request offers a retry.
 */
public class SplashActivity extends Activity implements ConnectionListener {
    /**
     * The home screen intent carrying the push extras; built once in onCreate and started by
     * continueStartup.
     */
    public Intent launchTarget;
    public boolean navigated;
    public AlertRequest alertRequest;

    public static boolean hasNavigated(SplashActivity splash) {
        return splash.navigated;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        launchTarget = new Intent(this, ActivityLauncher.registry.resolve(DestaquesActivity.class).getClass());
        // Both push extras are forwarded even when absent, as false and null.
        launchTarget.putExtra("veioDePush", getIntent().getBooleanExtra("veioDePush", false));
        launchTarget.putExtra("textoNotificacao", getIntent().getStringExtra("textoNotificacao"));
        findViewById(R.id.splash_tentar_novamente).setOnClickListener(new SplashRetryClickListener(this, new IntentLauncher(this)));
        alertRequest = new AlertRequest(this, getString(R.string.splash_id_alerta), AppUtils.getShoppingCookie(this));
        alertRequest.execute();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        final ServiceItem alert = (ServiceItem) request.result;
        // No alert means there is nothing to show, so startup continues at once.
        if (alert == null) {
            continueStartup();
        } else if (IntentLauncher.isVersionNewer(alert.icon)) {
            // The dialog cannot be cancelled, and its button only opens the link without calling
            // continueStartup, so this launch never reaches the home screen.
            new AlertDialog.Builder(this).setMessage(alert.url).setCancelable(false)
                    .setPositiveButton(R.string.splash_atualizar, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alert.code)));
                        }
                    }).show();
        } else {
            // The notice shows name, and its OK button is given to SplashDialogClickListener along
            // with this activity.
            new AlertDialog.Builder(this).setMessage(alert.name).setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new SplashDialogClickListener(this)).show();
        }
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        findViewById(R.id.splash_progresso).setVisibility(View.GONE);
        findViewById(R.id.splash_erro).setVisibility(View.VISIBLE);
    }

    public void continueStartup() {
        // Set before leaving, so hasNavigated reports true once the home screen has been started.
        navigated = true;
        startActivity(launchTarget);
        finish();
    }

    @Override
    public void onDestroy() {
        // alertRequest is always created in onCreate, so it exists here and is cancelled on every
        // teardown, whether it finished or not.
        alertRequest.cancel();
        super.onDestroy();
    }
}
