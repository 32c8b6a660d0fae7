/*
 * Feeds Firebase data messages of each kind to the messaging service and checks the stack of
 * intents that each posted notification opens. For most kinds that stack is the home, then the
 * kind's list, then its detail screen. receive builds the data map from alternating keys and
 * values, waits until the notification count grows, and reads back the intents saved in the
 * notification's content intent. classes reduces those intents to class names for comparison. The
 * service and notification shadow are fields set at the start of the test, so receive works only
 * after that setup.
 */
package br.com.ralratro.mobitsplaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import app.model2.Coupon;
import app.model2.Event;
import app.model2.Store;

import br.com.ralratro.mobitsplaza.notificacao.RalratroPlazaFirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class PushJobTest extends JobScreens {
    RalratroPlazaFirebaseMessagingService service;
    /**
     * Shadow of the system notification manager; its size is compared before and after each
     * message to know when the new notification has been posted.
     */
    ShadowNotificationManager notifications;

    @Test
    public void eachMessageOpensItsScreenOverTheHome() {
        Context app = RuntimeEnvironment.getApplication();
        // A signed-in user, who may receive the mall's coupons.
        app.getSharedPreferences("conta_shopping", Context.MODE_PRIVATE).edit().putString("cookie_conta_shopping", "_plaza_session=teste").commit();
        // create() runs the service's onCreate before any message is delivered, as the system
        // would.
        service = Robolectric.buildService(RalratroPlazaFirebaseMessagingService.class).create().get();
        notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        String home = "br.com.ralratro.mobitsplaza.ancar.DestaquesActivity";

        // Ids arrive as strings: "2" must come out as the Store parcel's int id on the detail
        // intent at index 2, and the area goes to the list intent at index 1.
        Intent[] loja = receive("tipo", "loja", "loja_id", "2", "loja_nome", "Moda Carioca", "loja_alimentacao", "false",
                "loja_area", "area_loja", "message_text", "Liquida na Moda Carioca");
        assertEquals(List.of(home, ListarLojasActivity.class.getName(), LojaActivity.class.getName()), classes(loja));
        assertEquals(2, ((Store) loja[2].getParcelableExtra("loja")).id);
        assertEquals("area_loja", loja[1].getStringExtra("area"));

        Intent[] evento = receive("tipo", "evento", "evento_id", "1", "evento_nome", "Festival de Inverno", "message_text", "Hoje tem festival");
        assertEquals(List.of(home, ListarEventosActivity.class.getName(), EventoActivity.class.getName()), classes(evento));
        assertEquals(1, ((Event) evento[2].getParcelableExtra("evento")).id);

        Intent[] cupom = receive("tipo", "cupom", "cupom_id", "1", "cupom_funcionamento", "padrao", "message_text", "Cupom novo");
        assertEquals(List.of(home, ListarCuponsActivity.class.getName(), VerCupomActivity.class.getName()), classes(cupom));
        assertEquals(1, ((Coupon) cupom[2].getParcelableExtra("cupom")).id);

        Intent[] site = receive("tipo", "site", "modo", "webview", "url", "http://127.0.0.1:8089/site", "message_text", "Veja o site");
        assertEquals(List.of(home, ExibirSiteActivity.class.getName()), classes(site));
        assertEquals("http://127.0.0.1:8089/site", site[1].getStringExtra("url"));

        // This value is a JSON object rather than a type key; it opens the splash flagged as
        // coming from a push and carrying the text, followed by a VIEW intent for the url.
        Intent[] atualizacao = receive("versao_obrigatoria", "{\"versao\":\"99.0\",\"texto\":\"Atualize o app\",\"url\":\"https://play.google.com/store/apps/details?id=br.com.ralratro.mobitsplaza\"}");
        assertEquals(SplashActivity.class.getName(), atualizacao[0].getComponent().getClassName());
        assertTrue(atualizacao[0].getBooleanExtra("veioDePush", false));
        assertEquals("Atualize o app", atualizacao[0].getStringExtra("textoNotificacao"));
        assertEquals(Intent.ACTION_VIEW, atualizacao[1].getAction());

        // A message with no known type falls back to the home alone, which still receives the
        // message text.
        Intent[] desconhecida = receive("id", "999", "message_text", "Novidades no shopping");
        assertEquals(List.of(home), classes(desconhecida));
        assertEquals("Novidades no shopping", desconhecida[0].getStringExtra("textoNotificacao"));

        // A Marketing Cloud message goes to the SDK's handler and posts nothing of the app's own.
        int posted = notifications.size();
        service.onMessageReceived(new RemoteMessage(Map.of("_sid", "SFMC", "alert", "Oferta da semana")));
        // The log line is the only sign that the other handler ran, so the test waits for it
        // before checking that the count did not change.
        await(() -> ShadowLog.getLogsForTag("MarketingCloud").stream().anyMatch(l -> l.msg.contains("Oferta da semana")));
        assertEquals(posted, notifications.size());
    }

    /** Hands the message to the service as Firebase would and returns the intents its notification opens. */
    Intent[] receive(String... keysAndValues) {
        Map<String, String> data = new HashMap<>();
        // Expects an even count: each even index is a key and the next entry is its value, and a
        // repeated key keeps the later value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            data.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // Taken before delivery, so the wait below succeeds only once this message's notification
        // exists and not on an earlier one.
        int posted = notifications.size();
        service.onMessageReceived(new RemoteMessage(data));
        await(() -> notifications.size() > posted);
        // Reads the notification under the service's notificationId; its PendingIntent's saved
        // intents are returned in stack order, with the home at index 0.
        Notification notification = notifications.getNotification(RalratroPlazaFirebaseMessagingService.notificationId);
        return shadowOf(notification.contentIntent).getSavedIntents();
    }

    /**
     * Keeps the intents' order; an intent without a component would throw a NullPointerException
     * here.
     */
    static List<String> classes(Intent[] intents) {
        List<String> names = new ArrayList<>();
        for (Intent intent : intents) {
            names.add(intent.getComponent().getClassName());
        }
        return names;
    }
}
