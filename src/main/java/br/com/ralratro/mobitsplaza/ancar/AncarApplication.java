/*
 * Extends the launcher so that, at process start, it asks FirebaseMessaging for the device token.
 * On failure the launcher's token is set to null. On success the token goes into the market-cloud
 * integration config, the integration is initialised with it, and the stored client is checked for
 * its contact key.
 */
package br.com.ralratro.mobitsplaza.ancar;

import android.os.Bundle;
import android.util.Log;

import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.marketcloudsdk.IntegradorMarketCloud;

import app.ui2.ActivityLauncher;
import app.model2.Client;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.firebase.messaging.FirebaseMessaging;

public class AncarApplication extends ActivityLauncher {

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener((OnCompleteListener<String>) task -> {
            if (!task.isSuccessful()) {
                Log.w("Notificacao", "Splash - Fetching FCM registration token failed", task.getException());
                // A failed fetch clears the stored token and skips the integration setup entirely.
                ActivityLauncher.setToken(null);
                return;
            }
            String firebaseToken = task.getResult();
            String mensagem = "AncarApplication - token " + firebaseToken;
            // The token is added to the existing config before init, so init must come after this
            // put.
            Bundle config = IntegradorMarketCloud.getConfig(ActivityLauncher.context);
            config.putString("token", firebaseToken);
            IntegradorMarketCloud.init(ActivityLauncher.context, config);
            // The client is built from JSON saved in AppUtils and checked only after init has run.
            Client cliente = new Client(AppUtils.getClienteJson(getBaseContext()));
            IntegradorMarketCloud.checaContactKeyCliente(cliente, getBaseContext());
        });
    }
}
