/*
 * Receives Firebase Cloud Messaging events for the app. onNewToken sends the device's favourites
 * and shopping cookie along with the new token through AppUtils, then forwards the token to
 * Marketing Cloud via IntegradorMarketCloud. onMessageReceived hands Marketing Cloud pushes to
 * that integrator and posts every other message with a data map to the main thread. There it
 * registers a channel, checks for a mandatory-update payload and otherwise routes on the "tipo"
 * field, using TaskStackBuilder to build a back stack for a store, promotion, event, coupon or
 * site screen. Notifications are shown by showNotification, either directly or, for promotions,
 * events and coupons, after ImageNotificationTask loads a bitmap in the background. The static
 * notificationId is the shared counter that gives PendingIntents and notifications their ids, and
 * the channels list filled for each message is what the show methods register on API 26 and later.
 */
package br.com.ralratro.mobitsplaza.notificacao;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.ButtonStrings;
import mall.core.common.lib.favorite.Favorite;
import app.plaza.base.core.favorites.FavoritesRepository;
import app.model2.Coupon;
import app.model2.Event;
import app.model2.Promotion;
import app.model2.Store;
import app.nav.menu.IntentLauncher;

import app.util.AppUtils;
import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import br.com.ralratro.mobitsplaza.DestaquesActivity;
import br.com.ralratro.mobitsplaza.EventoActivity;
import br.com.ralratro.mobitsplaza.ExibirSiteActivity;
import br.com.ralratro.mobitsplaza.ListarCuponsActivity;
import br.com.ralratro.mobitsplaza.ListarEventosActivity;
import br.com.ralratro.mobitsplaza.ListarLojasActivity;
import br.com.ralratro.mobitsplaza.ListarLojasAlimentacaoActivity;
import br.com.ralratro.mobitsplaza.ListarPromocoesActivity;
import br.com.ralratro.mobitsplaza.LojaActivity;
import br.com.ralratro.mobitsplaza.PromocaoActivity;
import br.com.ralratro.mobitsplaza.SplashActivity;
import br.com.ralratro.mobitsplaza.VerCupomActivity;
import br.com.ralratro.mobitsplaza.exceptions.ErroAoListarEntidadesException;
import br.com.ralratro.mobitsplaza.marketcloudsdk.IntegradorMarketCloud;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RalratroPlazaFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Replaced with a new empty list at the start of each onMessageReceived and filled by the
     * posted runnable. showNotification and showDefaultNotification pass it to
     * createNotificationChannels on API 26 and later.
     */
    public List<NotificationChannel> channels;

    /**
     * Runs with the newly issued registration token. The token is first sent with the favourites
     * and the shopping cookie, then passed to Marketing Cloud using ActivityLauncher.appContext
     * rather than this service as the context.
     */
    @Override
    public void onNewToken(String s) {
        // Pegar userKey
        String userKey = s;

        // Pegando a lista de favoritos (device favorites) e enviando
        List<Favorite> listaLojasFavoritas = null;
        // The list stays null when the favourites module is off or listing fails.
        // sendDeviceFavorites therefore receives null in those cases and an empty list only when
        // the repository returns nothing.
        if (ActivityLauncher.isModuleEnabled("favoritos")) {
            listaLojasFavoritas = new ArrayList<>();
            FavoritesRepository loader = new FavoritesRepository(getApplicationContext());
            try {
                // If listing throws, the catch resets the list to null, so a partly filled list is
                // never sent.
                listaLojasFavoritas.addAll(loader.listAll());
            } catch (ErroAoListarEntidadesException e) {
                e.printStackTrace();
                listaLojasFavoritas = null;
            }
        }

        // Chamando request
        AppUtils.sendDeviceFavorites(userKey, listaLojasFavoritas, AppUtils.getShoppingCookie(this));

        // Atualizar o Token no Marketing Cloud
        IntegradorMarketCloud.atualizarToken(ActivityLauncher.appContext, s);
    }

    /**
     * Static, so the counter is shared by every instance of this service in the process and starts
     * again at 0 in a new process. Each builder increments it just before creating its
     * PendingIntent and uses the value as the request code, and showNotification uses it as the
     * notify id. For example, a store push then a site push get ids 1 and 2, so the second neither
     * replaces the first notification nor overwrites its extras under FLAG_UPDATE_CURRENT.
     */
    public static int notificationId;
    /**
     * Refreshed from ActivityLauncher.appContext on every message and read later by the posted
     * runnable for resources and intents.
     */
    public Context context;

    @Override
    public void onMessageReceived(final RemoteMessage remoteMessage) {
        final Map data = remoteMessage.getData();
        context = ActivityLauncher.appContext;
        channels = new ArrayList<>();

        // A Marketing Cloud push logs an "abrir_notificacao" analytics event and is handled
        // entirely by the integrator, so none of the routing below runs for it.
        if(IntegradorMarketCloud.isMarketingCloudPush(getApplicationContext(), remoteMessage)) {
            Bundle bundle = new Bundle();
            bundle.putString("categoria", context.getString(AppStrings.ga_marketing_cloud));
            FirebaseAnalytics.getInstance(context).logEvent("abrir_notificacao", bundle);

            IntegradorMarketCloud.handleMessage(getApplicationContext(), remoteMessage);
        } else if(data != null) {
            // Criar um Handler com ALGUM Context (é possivel usar o metodo .getApplicationContext() para ter o Context da Application)
            // E como segundo parametro, passar uma instancia de Looper que receberá o runnable
            // Em nosso caso, utilizamos o metodo MainLooper para ele executar o runnable na thread principal do app
            Handler mHandler = new Handler(getApplication().getApplicationContext().getMainLooper());
            // A classe Runnable é onde ocorre todo o processamento da mensagem / aviso que sera' exibido na barra de notificacoes
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Every branch below posts to this same id_channel_geral channel, so it is the
                    // only channel that gets registered.
                    String notificationChannelId = context.getString(AppStrings.id_channel_geral);
                    String label = context.getString(AppStrings.label_channel_geral);

                    // Verificando a versao do Android em que o app esta rodando
                    int versionCode = Build.VERSION.SDK_INT;
                    // Criando a notificacao com as informacoes definidas
                    if(versionCode >= 26) {
                        // Apenas a partir da versao 8.0 (Oreo) e' que o app suporta notificacao via channels
                        NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, label, NotificationManager.IMPORTANCE_DEFAULT);
                        // One channel object is added per message, and only on API 26 and later;
                        // on older versions the list stays empty and is never registered.
                        channels.add(notificationChannel);
                    }

                    // Stays true unless an update notification is actually shown, in which case
                    // the type-based routing is skipped for this message.
                    boolean versaoObrigatoria = true;

                    if(data.get("versao_obrigatoria") != null) {
                        // Push de versao obrigatoria
                        try {
                            // The versao_obrigatoria value must itself be a JSON string with
                            // versao, texto and url. A parse failure or a missing key is logged
                            // and leaves the flag true, so the message falls through to normal
                            // routing.
                            JSONObject jsonVersao = new JSONObject(data.get("versao_obrigatoria").toString());
                            // The update notification is posted only when
                            // IntentLauncher.isVersionNewer accepts the received version;
                            // otherwise the message is routed normally as well.
                            if(IntentLauncher.isVersionNewer(jsonVersao.getString("versao"))) {
                                versaoObrigatoria = false;
                                String texto = jsonVersao.getString("texto");
                                String playStoreUrl = jsonVersao.getString("url");

                                showUpdateNotification(context, texto, playStoreUrl);
                            }
                        } catch (JSONException e) {
                            Log.e("MessagingService", "Erro no parse do JSON para notificação de atualização de versão");
                            e.printStackTrace();
                        }
                    }

                    if(versaoObrigatoria) {
                        // Recognised values are loja, promo, evento, cupom and site; any other
                        // value produces no notification.
                        if (data.get("tipo") != null) {
                            final String tipo = data.get("tipo").toString();
                            if (tipo.equals("loja")) {
                                Store loja = new Store();
                                // The store branch requires loja_id, loja_nome, loja_alimentacao
                                // and loja_area. A missing key throws from toString and a
                                // non-numeric id throws NumberFormatException, and neither is
                                // caught here.
                                loja.id = Integer.valueOf(data.get("loja_id").toString());
                                loja.name = data.get("loja_nome").toString();
                                // parseBoolean is true only for "true" in any letter case; any
                                // other text, such as "1", marks the store as non-food.
                                loja.food = Boolean.parseBoolean(data.get("loja_alimentacao").toString());
                                loja.area = data.get("loja_area").toString();

                                // The activity class is the runtime class of the object the
                                // registry resolves for LojaActivity, and the same class feeds
                                // both the intent and addParentStack.
                                Class<?> lojaClass = ActivityLauncher.activityRegistry.resolve(LojaActivity.class).getClass();
                                String messageText = data.get("message_text").toString();
                                Intent targetIntent = new Intent(context, lojaClass);
                                targetIntent.putExtra("loja", loja);
                                targetIntent.putExtra("veioDePush", true);
                                targetIntent.putExtra("textoNotificacao", messageText);
                                targetIntent.putExtra("area", loja.area);

                                // The back stack, bottom to top, is: the store screen's manifest
                                // parents, the highlights screen, the food or general store list
                                // for the same area, then the store. Pressing back from the
                                // notification walks down that order.
                                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(RalratroPlazaFirebaseMessagingService.this);
                                taskStackBuilder.addParentStack(lojaClass);
                                Intent destaquesIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(DestaquesActivity.class).getClass());
                                taskStackBuilder.addNextIntent(destaquesIntent);

                                if (loja.food) {
                                    Intent listarLojasIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(ListarLojasAlimentacaoActivity.class).getClass());
                                    listarLojasIntent.putExtra("area", loja.area);
                                    taskStackBuilder.addNextIntent(listarLojasIntent);
                                } else {
                                    Intent listarLojasIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(ListarLojasActivity.class).getClass());
                                    listarLojasIntent.putExtra("area", loja.area);
                                    taskStackBuilder.addNextIntent(listarLojasIntent);
                                }
                                taskStackBuilder.addNextIntent(targetIntent);

                                // Incremented before getPendingIntent so this notification's
                                // request code differs from every earlier one in the process.
                                notificationId++;
                                PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                                showNotification(pendingIntent, messageText, null, context.getString(AppStrings.id_channel_geral));
                            } else if (tipo.equals("promo")) {
                                Promotion promocao = new Promotion();
                                promocao.promotionId = Integer.valueOf(data.get("promo_id").toString());
                                promocao.name = data.get("promo_nome").toString();
                                // getImageUrl may return null, and that null is later passed
                                // unchanged to ImageNotificationTask.
                                promocao.setExtraInfo(getImageUrl(data));

                                // Both easy flags default to false when the key is absent or its
                                // value is not "true".
                                if (data.get("easy_promo") != null && Boolean.parseBoolean(data.get("easy_promo").toString())) {
                                    promocao.easyPromo = true;
                                } else {
                                    promocao.easyPromo = false;
                                }
                                if (data.get("easy_promo_instantaneo") != null && Boolean.parseBoolean(data.get("easy_promo_instantaneo").toString())) {
                                    promocao.easyPromoInstant = true;
                                } else {
                                    promocao.easyPromoInstant = false;
                                }

                                String messageText = data.get("message_text").toString();
                                Intent targetIntent = null;
                                Class<?> promocaoClass;

                                // Easy promos may use an intent built by intentToPromotion from the stored
                                // client CPF; plain promos always open the promotion screen.
                                if (!promocao.easyPromo && !promocao.easyPromoInstant) {
                                    promocaoClass = ActivityLauncher.activityRegistry.resolve(PromocaoActivity.class).getClass();
                                } else {
                                    try {
                                        // The client is read as JSON from the "cliente"
                                        // preferences under "cliente_objeto". A missing entry
                                        // yields "", which JSONObject rejects, so json becomes an
                                        // empty object and the CPF stays "".
                                        SharedPreferences pref = getSharedPreferences("cliente", Context.MODE_PRIVATE);
                                        JSONObject json;
                                        try {
                                            json = new JSONObject(pref.getString("cliente_objeto", ""));
                                        } catch (JSONException e) {
                                            json = new JSONObject();
                                        }

                                        String clienteCPF = "";
                                        try {
                                            // isNull is true both for a missing key and for JSON
                                            // null, so either case sends an empty CPF.
                                            if (!json.isNull("cpf")) {
                                                clienteCPF = json.getString("cpf");
                                            }
                                        } catch (JSONException e) {
                                        }

                                        // When AppUtils.intentToPromotion returns null, the plain
                                        // promotion screen is chosen and the fallback intent below
                                        // is built.
                                        targetIntent = AppUtils.intentToPromotion(context, promocao.promotionId, promocao.easyPromo, promocao.easyPromoInstant, AppUtils.getShoppingCookie(RalratroPlazaFirebaseMessagingService.this), clienteCPF);
                                        if (targetIntent != null) {
                                            // The activity class is recovered from what the
                                            // package manager resolves the intent to, so
                                            // addParentStack below uses the real target's parents.
                                            // If Class.forName cannot load it, the catch falls
                                            // back to the promotion screen and clears
                                            // targetIntent.
                                            promocaoClass = Class.forName(targetIntent.resolveActivityInfo(context.getPackageManager(), PackageManager.GET_ACTIVITIES).name);
                                        } else {
                                            promocaoClass = ActivityLauncher.activityRegistry.resolve(PromocaoActivity.class).getClass();
                                        }
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                        promocaoClass = ActivityLauncher.activityRegistry.resolve(PromocaoActivity.class).getClass();
                                        targetIntent = null;
                                    }
                                }
                                // Sem intent especifica, abrir a tela da promocao
                                if (targetIntent == null) {
                                    // Reached for plain promos and for every easy-promo fallback;
                                    // promocaoClass is set on each of those paths.
                                    targetIntent = new Intent(context, promocaoClass);
                                    targetIntent.putExtra("promocao", promocao);
                                    targetIntent.putExtra("veioDePush", true);
                                    targetIntent.putExtra("textoNotificacao", messageText);
                                }

                                // The stack, bottom to top, is: the target's manifest parents,
                                // highlights, the promotion list, then the target intent.
                                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(RalratroPlazaFirebaseMessagingService.this);
                                taskStackBuilder.addParentStack(promocaoClass);
                                Intent destaquesIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(DestaquesActivity.class).getClass());
                                taskStackBuilder.addNextIntent(destaquesIntent);
                                Intent listarPromocoesIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(ListarPromocoesActivity.class).getClass());
                                taskStackBuilder.addNextIntent(listarPromocoesIntent);
                                taskStackBuilder.addNextIntent(targetIntent);
                                notificationId++;
                                PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                                // The bitmap is fetched off the main thread and the notification
                                // is posted in onPostExecute. At that point showNotification reads
                                // the current notificationId, not the value used as this
                                // PendingIntent's request code.
                                ImageNotificationTask imageTask = new ImageNotificationTask();
                                imageTask.pendingIntent = pendingIntent;
                                imageTask.messageText = messageText;
                                imageTask.imageUrl = promocao.getExtraInfo();
                                imageTask.channelId = context.getString(AppStrings.id_channel_geral);
                                imageTask.execute();
                            } else if (tipo.equals("evento")) {
                                Event evento = new Event();
                                // Requires a numeric evento_id and an evento_nome. The image URL
                                // set on the event here is read back through getExtraInfo for the
                                // image task.
                                evento.id = Integer.valueOf(data.get("evento_id").toString());
                                evento.nome = data.get("evento_nome").toString();
                                String url = getImageUrl(data);
                                evento.setExtraInfo(url);

                                Class<?> eventoClass = ActivityLauncher.activityRegistry.resolve(EventoActivity.class).getClass();
                                String messageText = data.get("message_text").toString();
                                Intent targetIntent = new Intent(context, eventoClass);
                                targetIntent.putExtra("evento", evento);
                                targetIntent.putExtra("veioDePush", true);
                                targetIntent.putExtra("textoNotificacao", messageText);

                                // The stack, bottom to top, is: the event screen's manifest
                                // parents, highlights, the event list, then the event.
                                TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(RalratroPlazaFirebaseMessagingService.this);
                                taskStackBuilder.addParentStack(eventoClass);
                                Intent destaquesIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(DestaquesActivity.class).getClass());
                                taskStackBuilder.addNextIntent(destaquesIntent);
                                Intent listarEventosIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(ListarEventosActivity.class).getClass());
                                taskStackBuilder.addNextIntent(listarEventosIntent);
                                taskStackBuilder.addNextIntent(targetIntent);
                                notificationId++;
                                PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                                ImageNotificationTask imageTask = new ImageNotificationTask();
                                imageTask.pendingIntent = pendingIntent;
                                imageTask.messageText = messageText;
                                imageTask.imageUrl = evento.getExtraInfo();
                                imageTask.channelId = context.getString(AppStrings.id_channel_geral);
                                imageTask.execute();
                            } else if (tipo.equals("cupom")) {
                                Coupon cupom = new Coupon();
                                cupom.setId(Integer.valueOf(data.get("cupom_id").toString()));
                                // message_text serves as both the coupon description and the
                                // notification text.
                                cupom.setDescription(data.get("message_text").toString());
                                cupom.funcionamento = data.get("cupom_funcionamento").toString();
                                cupom.setExtraInfo(getImageUrl(data));

                                // A "fidelidade" coupon shows only to a logged-in user with a
                                // loyalty programme, and any other mode shows only to a standard
                                // user. For example, funcionamento "padrao" with isStandardUser()
                                // false posts nothing.
                                boolean podeExibirEstePush = false;
                                if (cupom.funcionamento.equals("fidelidade")) {
                                    if (ActivityLauncher.isLoggedIn() && ActivityLauncher.hasLoyaltyProgram()) {
                                        podeExibirEstePush = true;
                                    }
                                } else if (ActivityLauncher.isStandardUser()) {
                                    if (!cupom.funcionamento.equals("fidelidade")) {
                                        podeExibirEstePush = true;
                                    }
                                }

                                if (podeExibirEstePush) {
                                    Class<?> cupomClass = ActivityLauncher.activityRegistry.resolve(VerCupomActivity.class).getClass();
                                    String messageText = data.get("message_text").toString();
                                    Intent targetIntent = new Intent(context, cupomClass);
                                    targetIntent.putExtra("cupom", cupom);
                                    targetIntent.putExtra("veioDePush", true);
                                    targetIntent.putExtra("textoNotificacao", messageText);

                                    TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(RalratroPlazaFirebaseMessagingService.this);
                                    taskStackBuilder.addParentStack(cupomClass);
                                    Intent destaquesIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(DestaquesActivity.class).getClass());
                                    taskStackBuilder.addNextIntent(destaquesIntent);
                                    // Only "padrao" coupons put the coupon list between highlights
                                    // and the coupon; other modes go straight from highlights to
                                    // the coupon.
                                    if (cupom.funcionamento.equals("padrao")) {
                                        Intent listarCuponsIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(ListarCuponsActivity.class).getClass());
                                        taskStackBuilder.addNextIntent(listarCuponsIntent);
                                    }
                                    taskStackBuilder.addNextIntent(targetIntent);
                                    notificationId++;
                                    PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);

                                    ImageNotificationTask imageTask = new ImageNotificationTask();
                                    imageTask.pendingIntent = pendingIntent;
                                    imageTask.messageText = messageText;
                                    imageTask.imageUrl = cupom.getExtraInfo();
                                    imageTask.channelId = context.getString(AppStrings.id_channel_geral);
                                    imageTask.execute();
                                }
                            } else if (tipo.equals("site")) {
                                // modo is optional. Missing, empty or "webview" opens the in-app
                                // site screen, "browser" opens the URL with ACTION_VIEW, and any
                                // other value posts nothing.
                                String modo = data.get("modo") != null ? data.get("modo").toString() : "";
                                String url = data.get("url").toString();
                                String messageText = data.get("message_text").toString();

                                if (TextUtils.isEmpty(modo)) {
                                    // Sem o 'modo', chamar o codigo que exibe no webview
                                    showSiteNotification(context, messageText, url);
                                } else {
                                    if (modo.equals("webview")) {
                                        // Exibir notificacao e abrir no webview
                                        showSiteNotification(context, messageText, url);
                                    } else if (modo.equals("browser")) {
                                        // Exibir notificacao e abrir no navegador padrao do usuario
                                        Intent targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

                                        // There is no addParentStack here, because the target is
                                        // an implicit ACTION_VIEW intent with no activity class of
                                        // its own, so highlights is the only screen below it.
                                        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(RalratroPlazaFirebaseMessagingService.this);
                                        Intent destaquesIntent =
                                                new Intent(context, ActivityLauncher.activityRegistry.resolve(DestaquesActivity.class).getClass());
                                        taskStackBuilder.addNextIntent(destaquesIntent);
                                        taskStackBuilder.addNextIntent(targetIntent);
                                        notificationId++;

                                        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
                                        showNotification(pendingIntent, messageText, null, context.getString(AppStrings.id_channel_geral));
                                    }
                                }
                            }
                        } else {
                            // Sem tipo
                            if (data.get("parceiro") != null && data.get("parceiro").equals("com.crmall.antecipado")) {
                                // In both branches the notification opens the highlights screen
                                // carrying message_text.
                                showDefaultNotification(context, data.get("message_text").toString());
                            } else {
                                showDefaultNotification(context, data.get("message_text").toString());
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Registers the collected channels first on API 26 and later, then builds the notification
     * with the given channel id. The big-text style is replaced by the big-picture style when a
     * bitmap is present, with the message kept as the summary line.
     */
    public final void showNotification(PendingIntent pendingIntent, String textoNotificacao, Bitmap bitmap, String channelId) {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Verificando a versao do Android em que o app esta rodando
        int versionCode = Build.VERSION.SDK_INT;
        if(versionCode >= 26) {
            // Apenas a partir da versao 8.0 (Oreo) e' que o app suporta notificacao via channels
            notificationManager.createNotificationChannels(channels);
        }
        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(channelId);
        notificationBuilder.setContentText(textoNotificacao);
        notificationBuilder.setContentIntent(pendingIntent);
        // Aplicar o estilo de BigText no texto
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(textoNotificacao);
        notificationBuilder.setStyle(bigTextStyle);

        // A null bitmap, such as from a failed image load, leaves the notification text-only.
        if(bitmap != null) {
            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            bigPictureStyle.setSummaryText(textoNotificacao);
            notificationBuilder.setStyle(bigPictureStyle);
        }

        // The id is the current static counter, so a later notify with the same value would
        // replace this notification.
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Opens ExibirSiteActivity with the URL. The stack, bottom to top, is: the site screen's
     * manifest parents, highlights, then the site screen.
     */
    public final void showSiteNotification(Context context, String messageText, String url) {
        Class<?> siteClass = ActivityLauncher.activityRegistry.resolve(ExibirSiteActivity.class).getClass();
        Intent targetIntent = new Intent(context, siteClass);
        targetIntent.putExtra("url", url);
        targetIntent.putExtra("veioDePush", true);
        targetIntent.putExtra("textoNotificacao", messageText);

        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(RalratroPlazaFirebaseMessagingService.this);
        taskStackBuilder.addParentStack(siteClass);
        Intent destaquesIntent = new Intent(context, ActivityLauncher.activityRegistry.resolve(DestaquesActivity.class).getClass());
        taskStackBuilder.addNextIntent(destaquesIntent);
        taskStackBuilder.addNextIntent(targetIntent);
        notificationId++;
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(pendingIntent, messageText, null, context.getString(AppStrings.id_channel_geral));
    }

    /**
     * Builds a single activity PendingIntent with no back stack. CLEAR_TOP with SINGLE_TOP reuses
     * a highlights screen already in the task, which receives these extras through onNewIntent
     * instead of a new copy being created. FLAG_CANCEL_CURRENT drops any pending intent with the
     * same request code before creating this one.
     */
    public final void showDefaultNotification(Context context, String textoNotificacao) {
        Intent intent =
                new Intent(context, ActivityLauncher.activityRegistry.resolve(DestaquesActivity.class).getClass());
        intent.putExtra("veioDePush", true);
        intent.putExtra("textoNotificacao", textoNotificacao);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationId++;
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        context,
                        notificationId,
                        intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder notificationBuilder = createNotificationBuilder(context.getString(AppStrings.id_channel_geral));
        notificationBuilder.setContentText(textoNotificacao);
        notificationBuilder.setContentIntent(pendingIntent);

        // Aplicar o estilo de BigText no texto
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(textoNotificacao);
        notificationBuilder.setStyle(bigTextStyle);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Verificando a versao do Android em que o app esta rodando
        int versionCode = Build.VERSION.SDK_INT;
        // The same channel registration as in showNotification, so this path also posts to a
        // registered channel on API 26 and later.
        if (versionCode >= 26) {
            // Apenas a partir da versao 8.0 (Oreo) e' que o app suporta notificacao via channels
            notificationManager.createNotificationChannels(channels);
        }
        notificationManager.notify(notificationId, notificationBuilder.build());
    }

    /**
     * Shared base for both show paths: the notification icon, the app name as title, auto-cancel
     * and a white accent colour. Callers set the content text, intent and style.
     */
    public final NotificationCompat.Builder createNotificationBuilder(String channelId) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(RalratroPlazaFirebaseMessagingService.this, channelId);
        builder.setSmallIcon(ButtonStrings.ico_notification);
        builder.setContentTitle(getString(AppStrings.app_name));
        // setAutoCancel(true) sets auto-cancel on the builder, so tapping closes the notification.
        builder.setAutoCancel(true);
        builder.setColor(Color.WHITE);
        return builder;
    }

    /**
     * Opens the store URL with ACTION_VIEW on top of SplashActivity. SplashActivity is launched
     * directly rather than through the activity registry and carries the message text.
     */
    public final void showUpdateNotification(Context context, String textoNotificacao, String playStoreUrl) {
        Intent targetIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(playStoreUrl));
        TaskStackBuilder taskStackBuilder = TaskStackBuilder.create(RalratroPlazaFirebaseMessagingService.this);
        Intent splashIntent =
                new Intent(context, SplashActivity.class);
        splashIntent.putExtra("veioDePush", true);
        splashIntent.putExtra("textoNotificacao", textoNotificacao);
        taskStackBuilder.addNextIntent(splashIntent);
        taskStackBuilder.addNextIntent(targetIntent);
        notificationId++;
        PendingIntent pendingIntent = taskStackBuilder.getPendingIntent(notificationId, PendingIntent.FLAG_UPDATE_CURRENT);
        showNotification(pendingIntent, textoNotificacao, null, context.getString(AppStrings.id_channel_geral));
    }

    /**
     * Scans every key and keeps the value of the last one, in the map's iteration order, that is
     * "mediaUrl" or ends with "imagem". A value not starting with "http" is prefixed with
     * ActivityLauncher.getBaseUrl(): for example, a promo_imagem of "/img/a.jpg" becomes that base
     * followed by "/img/a.jpg", while a value starting with "https" is kept as is.
     */
    public final String getImageUrl(Map data) {
        // Logica para pegar a URL certa da imagem, pois, no mesmo payload, ora vem com a chave "mediaUrl", ora vem com a chave "xxx_imagem"
        String imageUrl = null;
        // Fazendo um loop em todas as chaves enviadas na mensagem
        for (Object key : data.keySet()) {
            if (key.toString().endsWith("imagem") || key.toString().equals("mediaUrl")) {
                // Como no mesmo payload so' vem uma chave (entre xxx_imagem ou mediaUrl), entao podemos apenas ir alternando a variavel imageUrl entre os IFs abaixo
                if (key.toString().endsWith("imagem")) {
                    imageUrl = data.get(key).toString();
                } else if (key.toString().equals("mediaUrl")) {
                    imageUrl = data.get(key).toString();
                }
            }
        }

        // A missing or empty value gives null, so callers treat the message as having no image.
        if (imageUrl != null && imageUrl.isEmpty() == false) {
            // URL relativa: prefixar com a URL base
            if (!imageUrl.startsWith("http")) {
                imageUrl = ActivityLauncher.getBaseUrl().concat(imageUrl);
            }
            return imageUrl;
        } else {
            return null;
        }
    }

    /**
     * An inner class that keeps the service alive until the post; a null imageUrl is passed to loadBitmapFromUrl
     * unchecked.
     */
    public class ImageNotificationTask extends AsyncTask<String, Void, String> {

        /**
         * Set directly by the caller before execute(), since the task has no constructor and
         * ignores its varargs parameters.
         */
        public PendingIntent pendingIntent;
        public String messageText;
        public String imageUrl;
        public Bitmap bitmap;
        public String channelId;

        @Override
        public String doInBackground(String... params) {
            // Runs on a background thread. The bitmap is kept in a field for onPostExecute, and
            // the String result is always null.
            bitmap = AppUtils.loadBitmapFromUrl(imageUrl);
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            // Runs on the main thread after the load; a null bitmap makes showNotification post a
            // text-only notification.
            showNotificationOn(RalratroPlazaFirebaseMessagingService.this, pendingIntent, messageText, this.bitmap, channelId);

            super.onPostExecute(result);
        }
    }

    // Metodo agnostico para exibir notificacao, independente da implementacao do RalratroPlazaFirebaseMessagingService, no qual este metodo pode ser chamado por outras classes, que por sua vez sao instanciadas dentro desta classe, como a AsyncTask acima
    public static void showNotificationOn(RalratroPlazaFirebaseMessagingService melhorarMentoria, PendingIntent pendingIntent, String messageText, Bitmap bitmap, String channelId) {
        melhorarMentoria.showNotification(pendingIntent, messageText, bitmap, channelId);
    }
}
