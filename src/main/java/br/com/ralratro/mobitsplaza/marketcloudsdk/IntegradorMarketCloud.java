/*
 * Calls a MarketCloudHelper class only through reflection: each wrapper looks the class up by its
 * fully qualified name with Class.forName and invokes a helper method by name, so nothing here
 * refers to that class at compile time. The receiver comes from init(Context), which builds a
 * config Bundle with getConfig and passes it to the helper's getInstance. atualizarToken,
 * isMarketingCloudPush and handleMessage instead go through getMarketCloudHelper, which also
 * reruns the client contact-key check, so atualizarContactKey and ativaPush may run first, each
 * calling init again. Reflection failures are caught and logged, and the wrappers that return
 * values fall back to "", false or null.
 */
package br.com.ralratro.mobitsplaza.marketcloudsdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import app.ui2.AppStrings;
import app.ui2.ButtonStrings;
import app.model2.Client;

import app.util.AppUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class IntegradorMarketCloud {

    /**
     * The receiver comes from init(Context). If init returned null and the helper method is not
     * static, invoke throws NullPointerException, which the catch below absorbs along with the
     * reflection errors.
     */
    public static void atualizarContactKey(Context context, String contactKey) {
        try {
            Object marketCloudHelper = init(context);

            Class<?> ralratroMarketCloud =
                    Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method atualizarContactKey =
                    ralratroMarketCloud.getMethod("atualizarContactKey", String.class);
            atualizarContactKey.invoke(marketCloudHelper, contactKey);
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The receiver argument is evaluated before invoke runs. Because it comes from
     * getMarketCloudHelper, the client's contact key and push state are re-checked, and the key
     * may be sent, before the new token reaches the helper.
     */
    public static void atualizarToken(Context context, String token) {
        String mensagemLog = "atualizarToken: " + token;

        try {
            Class<?> ralratroMarketCloud =
                    Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method atualizarToken =
                    ralratroMarketCloud.getMethod("atualizarToken", String.class);
            atualizarToken.invoke(getMarketCloudHelper(context), token);
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Push is turned on only when the client has a non-empty contact key and the offers are accepted;
     * the key is sent to the helper before push is switched on.
     */
    public static void checaContactKeyCliente(Client cliente, Context context) {

        String contactKeyCliente = cliente.getContactKey();

        if (contactKeyCliente == null || contactKeyCliente.isEmpty()) {
            ativaPush(context, false);
        } else if (!AppUtils.isGeneralOffersAccepted(context)) {
            ativaPush(context, false);
        } else {
            atualizarContactKey(context, contactKeyCliente);
            ativaPush(context, true);
        }
    }

    /**
     * Collects the settings that init(Context) hands to the helper's getInstance: the notification
     * icon resource id plus five strings read from app resources. Each call re-reads the resources
     * and returns a new Bundle.
     */
    public static Bundle getConfig(Context context) {
        Bundle config = new Bundle();

        config.putInt("ic_notificacao", ButtonStrings.ico_notification);
        config.putString("mkt_cloud_app_id", context.getString(AppStrings.mkt_cloud_app_id));
        config.putString("mkt_cloud_access_token", context.getString(AppStrings.mkt_cloud_access_token));
        config.putString("mkt_cloud_server_url", context.getString(AppStrings.mkt_cloud_server_url));
        config.putString("mkt_cloud_mid", context.getString(AppStrings.mkt_cloud_mid));
        config.putString("fcm_sender_id", context.getString(AppStrings.fcm_sender_id));

        return config;
    }

    /**
     * Returns "" when the class or method cannot be found or invoke throws one of the caught
     * exceptions. A null returned by the helper itself is passed through unchanged.
     */
    public static String getContactKey(Context context) {
        try {
            Object marketCloudHelper = init(context);

            Class<?> ralratroMarketCloud =
                    Class.forName("br.com.ralratro.mobitsplaza.marketcloud" +
                            ".MarketCloudHelper");
            Method getContactKey = ralratroMarketCloud.getMethod("getContactKey");
            return (String) getContactKey.invoke(marketCloudHelper);
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return "";
    }

    /**
     * Invokes getInstance with a Bundle chosen by the caller and discards the result. The Class
     * object is passed as the receiver, which Method.invoke ignores when the method is static.
     * Errors log only the cause, which is the helper's own exception for InvocationTargetException
     * and may be null for the lookup failures.
     */
    public static void init(Context context, Bundle bundle) {
        try {
            Class<?> ralratroMarketCloudHelper =
                    Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method getInstance = ralratroMarketCloudHelper
                    .getMethod("getInstance", Context.class, Bundle.class);
            getInstance.invoke(ralratroMarketCloudHelper, context, bundle);
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
                | ClassNotFoundException e) {
            Log.e("MARKETCLOUD", "init: ", e.getCause());
        }
    }

    /**
     * Answers true only when the helper returns a Boolean true. A non-Boolean result or any caught
     * failure yields false, so the messaging service then routes the message through its own
     * handling. Because the receiver comes from getMarketCloudHelper, each check also reruns
     * checaContactKeyCliente.
     */
    public static boolean isMarketingCloudPush(Context context, RemoteMessage mensagem) {
        try {
            Object marketCloudHelper = getMarketCloudHelper(context);

            Class<?> ralratroMarketCloud =
                    Class.forName("br.com.ralratro.mobitsplaza.marketcloud" +
                            ".MarketCloudHelper");
            Method isMarketingCloudPush = ralratroMarketCloud
                    .getMethod("isMarketingCloudPush", com.google.firebase.messaging.RemoteMessage.class);
            Object invoke = isMarketingCloudPush.invoke(marketCloudHelper, mensagem);

            if (invoke instanceof Boolean) {
                return (boolean) invoke;
            }
        } catch (NullPointerException | ClassNotFoundException | IllegalAccessException
                | InvocationTargetException | NoSuchMethodException e) {
            Log.e("MARKETCLOUD", "ERROR", e);
        }

        return false;
    }

    /**
     * Uses the same lookup as init(Context, Bundle), but with the Bundle from getConfig, and
     * checks the result with Class.cast before returning it. On failure it returns null, which
     * callers pass on to invoke as the receiver.
     */
    public static Object init(Context context) {
        Bundle config = getConfig(context);

        try {
            Class<?> ralratroMarketCloudHelper =
                    Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method getInstance = ralratroMarketCloudHelper
                    .getMethod("getInstance", Context.class, Bundle.class);
            return ralratroMarketCloudHelper.cast(getInstance.invoke(ralratroMarketCloudHelper, context, config));
        } catch (InvocationTargetException | NoSuchMethodException | IllegalAccessException
                | ClassNotFoundException e) {
            Log.e("MARKETCLOUD", "getMarketCloudHelper: ", e.getCause());
            return null;
        }
    }

    /**
     * init runs first so the helper exists before checaContactKeyCliente reaches it through
     * atualizarContactKey and ativaPush. A new Client built from the context supplies the contact
     * key.
     */
    public static Object getMarketCloudHelper(Context context) {
        Object marketCloudHelper = init(context);

        Client cliente = new Client(context);
        checaContactKeyCliente(cliente, context);

        return marketCloudHelper;
    }

    /**
     * Calls the helper's ativaPush, then logs an analytics event with the current contact key (one
     * more reflective round trip through getContactKey) and a yes/no label from resources. Both
     * steps share one try block, so a failed reflective call skips the event.
     */
    public static void ativaPush(Context context, boolean isAtivo) {
        String mensagemLog = "ativaPush: " + isAtivo;

        try {
            Class<?> ralratroMarketCloud =
                    Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method atualizarToken =
                    ralratroMarketCloud.getMethod("ativaPush", boolean.class);
            atualizarToken.invoke(init(context), isAtivo);

            Bundle bundle = new Bundle();
            bundle.putString("contact_key", getContactKey(context));
            bundle.putString("ativado", isAtivo ? context.getString(AppStrings.ga_sucesso_sim) : context.getString(AppStrings.ga_sucesso_nao));
            FirebaseAnalytics.getInstance(context)
                    .logEvent("ativar_push_marketing_cloud", bundle);
        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | ClassNotFoundException e) {
            Log.e("MARKETCLOUD", "ERROR", e);
        }
    }

    /**
     * Forwards the message to the helper, taking the receiver from getMarketCloudHelper so the
     * contact-key and push check runs first.
     */
    public static void handleMessage(Context context, RemoteMessage mensagem) {
        try {
            Class<?> ralratroMarketCloud =
                    Class.forName("br.com.ralratro.mobitsplaza.marketcloud.MarketCloudHelper");
            Method handleMessage = ralratroMarketCloud.getMethod("handleMessage", com.google.firebase.messaging.RemoteMessage.class);
            handleMessage.invoke(getMarketCloudHelper(context), mensagem);

        } catch (NullPointerException | NoSuchMethodException | IllegalAccessException
                | InvocationTargetException | ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
