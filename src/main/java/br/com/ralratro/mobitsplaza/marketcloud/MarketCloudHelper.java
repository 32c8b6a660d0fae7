/*
 * Wraps the Marketing Cloud SDK in a lazily created singleton. The constructor configures the SDK
 * from a Bundle, starts initialization and registers the initial push token. The other instance
 * methods each queue work through MarketingCloudSdk.requestSdk, which runs its listener once the
 * SDK is ready: they toggle push, set the contact key or token, read the contact key, and pass
 * Firebase messages on. Create the helper through getInstance before using these methods, because
 * their callbacks wait for the SDK initialized here.
 */
package br.com.ralratro.mobitsplaza.marketcloud;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.push.ContactKeyListener;
import app.push.PushMessageListener;

import com.google.firebase.messaging.RemoteMessage;
import com.salesforce.marketingcloud.InitializationStatus;
import com.salesforce.marketingcloud.MarketingCloudConfig;
import com.salesforce.marketingcloud.MarketingCloudSdk;
import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions;
import com.salesforce.marketingcloud.notifications.NotificationManager;
import com.salesforce.marketingcloud.notifications.NotificationMessage;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import com.google.android.gms.common.GoogleApiAvailability;

import java.util.Random;

public class MarketCloudHelper {

    public static MarketCloudHelper instance;

    /**
     * Reads mkt_cloud_app_id, mkt_cloud_access_token, mkt_cloud_server_url, mkt_cloud_mid,
     * ic_notificacao (the notification icon resource) and token from config.
     */
    public MarketCloudHelper(Context context, final Bundle config) {

        MarketingCloudConfig configMarketing = MarketingCloudConfig.builder()
                .setApplicationId(config.getString("mkt_cloud_app_id"))
                .setAccessToken(config.getString("mkt_cloud_access_token"))
                .setMarketingCloudServerUrl(config.getString("mkt_cloud_server_url"))
                .setMid(config.getString("mkt_cloud_mid"))
                .setAnalyticsEnabled(true)
                .setPiAnalyticsEnabled(true)
                .setDelayRegistrationUntilContactKeyIsSet(true)
                .setNotificationCustomizationOptions(
                        NotificationCustomizationOptions.create(
                                config.getInt("ic_notificacao"),
                                new NotificationManager.NotificationLaunchIntentProvider() {
                                    @Override
                                    public PendingIntent getNotificationPendingIntent(Context context, NotificationMessage message) {

                                        PendingIntent pendingIntent = null;
                                        // A random request code keeps distinct PendingIntents
                                        // apart, so FLAG_UPDATE_CURRENT is unlikely to reuse and
                                        // update an earlier notification's intent.
                                        int requestID = new Random().nextInt();
                                        String url = message.url();

                                        if (!TextUtils.isEmpty(url)) {
                                            pendingIntent = PendingIntent.getActivity(context, requestID, new Intent(Intent.ACTION_VIEW,
                                                    Uri.parse(url)), PendingIntent.FLAG_UPDATE_CURRENT);
                                        } else {
                                            try {
                                                pendingIntent = PendingIntent.getActivity(context, requestID,
                                                        new Intent(context, Class.forName("br.com.ralratro.mobitsplaza.SplashActivity")),
                                                        PendingIntent.FLAG_UPDATE_CURRENT);
                                            } catch (ClassNotFoundException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                        return pendingIntent;
                                    }
                                },
                                null
                        )
                )
                .setUrlHandler(
                        (ctx, url, data) -> PendingIntent.getActivity(
                                ctx,
                                new Random().nextInt(),
                                new Intent(Intent.ACTION_VIEW, Uri.parse(url)),
                                PendingIntent.FLAG_UPDATE_CURRENT))
                .build(context);

        MarketingCloudSdk.init(context, configMarketing, new MarketingCloudSdk.InitializationListener() {
            @Override
            public void complete(InitializationStatus status) {
                // Outcomes are only logged; after a FAILED status, which logs the unrecoverable
                // exception, the helper is still created and stored.
                switch (status.status()) {
                    case SUCCESS:
                        Log.v("MyApp", "Marketing Cloud init was successful");
                        break;

                    case COMPLETED_WITH_DEGRADED_FUNCTIONALITY:
                        if (status.locationsError()) {
                            GoogleApiAvailability.getInstance().isUserResolvableError(status.playServicesStatus());
                        } else if (status.messagingPermissionError()) {
                        }
                        break;

                    case FAILED:
                        Log.e("MyApp", String.format("Marketing Cloud failed to initialize.  Status: %s", status), status.unrecoverableException());
                        break;
                }
            }
        });

        // The initial push token comes from the config key token and is set inside requestSdk, so
        // it waits until the SDK is ready.
        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                marketingCloudSdk.getPushMessageManager().setPushToken(config.getString("token"));
                marketingCloudSdk.getPushMessageManager().getPushToken();
            }
        });

    }

    /**
     * Synchronized so that concurrent first calls create only one helper; later calls return that
     * helper and ignore their context and config.
     */
    public static synchronized MarketCloudHelper getInstance(Context context, final Bundle configMarket) {

        if (instance == null) {
            instance = new MarketCloudHelper(context, configMarket);
        }

        return instance;
    }

    /**
     * true enables push and false disables it, applied once the SDK is ready.
     */
    public void ativaPush(final boolean ligar) {

        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                if (ligar) marketingCloudSdk.getPushMessageManager().enablePush();
                else marketingCloudSdk.getPushMessageManager().disablePush();
            }
        });

    }

    public void atualizarContactKey(final String contactKey) {

        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {

                final RegistrationManager regManager =
                        marketingCloudSdk.getRegistrationManager();

                // commit applies the contact key; because registration is delayed until a contact
                // key is set, this call can trigger the first registration.
                regManager.edit().setContactKey(contactKey).commit();
            }
        });
    }

    public void atualizarToken(final String token) {

        MarketingCloudSdk.requestSdk(new MarketingCloudSdk.WhenReadyListener() {
            @Override
            public void ready(MarketingCloudSdk marketingCloudSdk) {
                marketingCloudSdk.getPushMessageManager().setPushToken(token);
                marketingCloudSdk.getPushMessageManager().getPushToken();
            }
        });

    }

    /**
     * The one-element array lets the listener write the key; the method returns whatever the array
     * holds at return time, which is "" if the listener has not written to it yet.
     */
    public String getContactKey() {

        final String[] contactKey = {""};

        MarketingCloudSdk.requestSdk(new ContactKeyListener(contactKey));

        return contactKey[0];
    }

    public void handleMessage(RemoteMessage remoteMessage) {
        // PushMessageListener receives the message and handles it once the SDK is ready.
        MarketingCloudSdk.requestSdk(new PushMessageListener(remoteMessage));
    }

    public boolean isMarketingCloudPush(RemoteMessage remoteMessage) {

        // This static check needs no SDK instance, so callers can test a Firebase message before
        // routing it to handleMessage.
        boolean isMarketingCloudPush = PushMessageManager.isMarketingCloudPush(remoteMessage);

        return isMarketingCloudPush;
    }

}
