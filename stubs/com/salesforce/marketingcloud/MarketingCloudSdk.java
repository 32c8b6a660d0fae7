// Stand-in for Marketing Cloud's MarketingCloudSdk: init reports SUCCESS on the main thread; requestSdk waits for it. No network.
package com.salesforce.marketingcloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.salesforce.marketingcloud.messages.push.PushMessageManager;
import com.salesforce.marketingcloud.registration.RegistrationManager;

import java.util.ArrayList;
import java.util.List;

public class MarketingCloudSdk {
    public interface InitializationListener {
        void complete(InitializationStatus status);
    }

    public interface WhenReadyListener {
        void ready(MarketingCloudSdk sdk);
    }

    static MarketingCloudSdk instance;
    static final List<WhenReadyListener> WAITING = new ArrayList<>();

    final PushMessageManager push = new PushMessageManager();
    final RegistrationManager registration = new RegistrationManager();

    /**
     * Context and config are ignored, so no setting changes the outcome here, unlike the SDK.
     */
    public static void init(Context context, MarketingCloudConfig config, InitializationListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (instance == null) instance = new MarketingCloudSdk();
            if (listener != null) listener.complete(new InitializationStatus(InitializationStatus.Status.SUCCESS));
            for (WhenReadyListener l : new ArrayList<>(WAITING)) l.ready(instance);
            WAITING.clear();
        });
    }

    public static void requestSdk(WhenReadyListener listener) {
        if (instance != null) listener.ready(instance);
        else WAITING.add(listener);
    }

    public PushMessageManager getPushMessageManager() {
        return push;
    }

    public RegistrationManager getRegistrationManager() {
        return registration;
    }
}
