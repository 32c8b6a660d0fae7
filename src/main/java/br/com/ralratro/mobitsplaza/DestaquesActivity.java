/*
 * Activity that works as a navigation hub, sending the user to store, food-court, news, promotion,
 * coupon, event, show, film, parking, loyalty and account screens, with first-launch onboarding,
 * Full Lab location checks and an optional action-bar search. onCreate picks on first use between
 * account migration and account-creation instructions, then hands off to verificarLocalizacao,
 * which checks offer consent, permissions, Bluetooth, the geofence and data consent in that order
 * before Full Lab starts. Search is wired only when buscaHabilitada returns true: typed text is
 * debounced into termoBusca, dispararBusca starts a SearchRequest, and the ConnectionListener
 * callbacks fill a result list whose clicks reuse the abrir* methods. The request codes given to
 * startActivityForResult and requestPermissions are the contract read back by onActivityResult and
 * onRequestPermissionsResult.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.SearchRequest;
import app.model2.Client;
import app.model2.Coupon;
import app.model2.Event;
import app.model2.Instruction;
import app.model2.MovieItem;
import app.model2.News;
import app.model2.Product;
import app.model2.Promotion;
import app.model2.Record;
import app.model2.SectionData;
import app.model2.Show;
import app.model2.Store;
import app.offers.list.SearchResultsAdapter;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.ArrayResources;
import app.ui.dialogs.NoOpClickListener;
import app.ui2.BluetoothDialogEnableListener;
import app.ui2.IdRes;
import app.ui2.MenuRes;
import app.ui2.NtkMigrationActivity;
import app.ui2.PermissionDialogSettingsListener;
import app.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives search outcomes through ConnectionListener; both callbacks act only on SearchRequest
 * tasks and ignore any other ApiRequest.
 */
public class DestaquesActivity
        extends app.ui2.BaseListActivity
        implements ConnectionListener {

    // ATRIBUTOS DA CLASSE DESTAQUES ACTIVITY
    // Dados Recebidos
    public boolean veioDePush, localizacaoAtiva;

    // Activity atual
    public Activity atividade;

    // Menu, Busca e Resultados
    public MenuItem menuBusca;
    /**
     * Action view of menuBusca; assigned only inside onCreateOptionsMenu when buscaHabilitada is
     * true, so it stays null otherwise.
     */
    public SearchView campoBusca;
    /**
     * Sections returned by the last successful search; conexaoRetornouComSucesso replaces the list
     * object rather than refilling it.
     */
    public ArrayList<SectionData> resultados;
    /**
     * termoDigitado tracks what is in the box on every keystroke, termoBusca is the last term
     * actually sent; comparing them (ignoring case) is how repeat searches are skipped.
     */
    public String termoBusca, termoDigitado;
    public SearchResultsAdapter resultadosAdapter;
    public RelativeLayout layoutPesquisa;
    public ListView listaResultados;
    public TextView textoSemResultado;
    public ProgressBar progressoBusca;
    public LinearLayout avisoPesquisa;
    /**
     * Current in-flight search, kept so a newer search or onDestroy can cancel it.
     */
    public SearchRequest buscaTarefa;
    /**
     * Read and reset in onResume: true means the next resume collapses the search view; a
     * RESULT_OK on request code 1 clears it so the search stays open after returning from a detail
     * screen.
     */
    public boolean buscaFechamentoPendente;

    // Cliente e preferências
    public SharedPreferences preferencias;
    /**
     * Logged-in state is judged by getId() being non-zero in onCreate.
     */
    public Client sessao;

    // MÉTODOS DE DESTAQUES ACTIVITY
    // Método de processamento de buscar
    public static void dispararBusca(DestaquesActivity activity) {
        // Cancel any earlier search first so a slower, older request cannot overwrite results for
        // the newer term.
        if (activity.buscaTarefa != null)
            activity.buscaTarefa.cancel();
        // The request carries this activity, the current termoBusca and the shopping cookie;
        // termoBusca must be set before this call, as both callers do.
        activity.buscaTarefa = new SearchRequest(activity, activity.termoBusca, AppUtils.getShoppingCookie(activity));
        activity.buscaTarefa.execute();
    }

    // Método de limpeza dos resultados da busca
    public static void limparResultados(DestaquesActivity activity) {
        // Resets the list to the loading state: no adapter, no "no results" text and no hint, only
        // the spinner, until a callback replaces it.
        activity.resultados.clear();
        activity.listaResultados.setAdapter(null);
        activity.textoSemResultado.setVisibility(View.GONE);
        activity.progressoBusca.setVisibility(View.VISIBLE);
        activity.avisoPesquisa.setVisibility(View.GONE);
    }

    // Método para mostrar o campo de busca
    public void mostrarBusca() {
        // Focus and the soft keyboard are posted 500 ms later while the layouts become visible at
        // once; showSoftInput needs the field focused, so requestFocus comes first inside the
        // runnable.
        campoBusca.postDelayed(new Runnable() {
            @Override
            public void run() {
                campoBusca.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(campoBusca, 0);
            }
        }, 500);

        layoutPesquisa.setVisibility(View.VISIBLE);
        avisoPesquisa.setVisibility(View.VISIBLE);
    }

    // Método para fechar a Busca Inteligente
    public void fecharBusca() {
        // The false argument clears the text without submitting it.
        campoBusca.setQuery("", false);
        // Both terms are reset so that typing the same word again after closing is not mistaken
        // for an unchanged query by the equality checks in the listeners.
        termoBusca = "";
        termoDigitado = "";

        layoutPesquisa.setVisibility(View.GONE);

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(campoBusca.getWindowToken(), 0);
    }

    // Método para verificar se a Activity deve ou não mostrar a busca
    public boolean buscaHabilitada() {
        // With false, onCreateOptionsMenu and onResume skip every search step, leaving all search
        // views null; a subclass overriding this turns the search on.
        return false;
    }

    // Método que envia o usuário à tela de Lojas de Alimentação
    public void abrirAreaAlimentacao() {
        Intent intent;

        // The launched class is the runtime class of whatever the registry returns for the
        // requested class, not necessarily that class itself; every navigation method here uses
        // this lookup.
        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarLojasAlimentacaoActivity.class).getClass());
        // The "area" extra distinguishes this entry point from abrirLojasAlimentacao, which opens
        // the same screen without it.
        intent.putExtra("area", getString(AppStrings.area_alimentacao_expansao));

        startActivity(intent);
    }

    // Método que envia o usuário à tela de Lojas do Shopping
    public void abrirAreaLojas() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarLojasActivity.class).getClass());
        intent.putExtra("area", getString(AppStrings.area_loja_expansao));

        startActivity(intent);
    }

    // Método que envia o usuário para a tela de Fidelidade
    public void abrirFidelidade() {
        Intent intent;
        JSONObject cliente;
        SharedPreferences arquivoCliente;
        String cookieFidelidade, codigoModalidade = "";

        // The client is stored as a JSON string under "cliente_objeto"; a missing value gives "",
        // which fails to parse and falls back to an empty object.
        arquivoCliente = getSharedPreferences("cliente", Context.MODE_PRIVATE);

        try {
            cliente = new JSONObject(arquivoCliente.getString("cliente_objeto", ""));
        } catch (JSONException e1) {
            cliente = new JSONObject();
        }

        cookieFidelidade = AppUtils.getShoppingCookie(this);

        try {
            // isNull is true both for an absent key and for JSON null, so either leaves
            // codigoModalidade empty.
            if (!cliente.isNull("codigo_modalidade"))
                codigoModalidade = cliente.getString("codigo_modalidade");
        } catch (JSONException e) {
            codigoModalidade = "";
        }

        // Login is required when either the shopping cookie or the loyalty modality is empty; e.g.
        // a cookie present but no "codigo_modalidade" still opens the login screen.
        if (cookieFidelidade.equalsIgnoreCase("") || codigoModalidade.equalsIgnoreCase("")) {
            //Por não estar logado envia o usuário à tela de Login
            intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(LoginFidelidadeActivity.class).getClass());
            // Request code 4000 has no case in onActivityResult, so its result is ignored here.
            startActivityForResult(intent, 4000);
        } else {
            //Envia o usuário à tela de Fidelidade
            intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ProgramaDeFidelidadeActivity.class).getClass());
            startActivityForResult(intent, 4000);
        }
    }

    // Método que envia o usuário para a tela de Lojas do Shopping
    public void abrirLojas() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarLojasActivity.class).getClass());

        startActivity(intent);
    }

    // Método que envia o usuário para a tela de Lojas de Alimentação
    public void abrirLojasAlimentacao() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarLojasAlimentacaoActivity.class).getClass());

        startActivity(intent);
    }

    // Método que envia o usuário para a tela de Cadastro de Conta
    public void abrirCadastroConta() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(CadastrarContaActivity.class).getClass());

        startActivityForResult(intent, 4000);
    }

    // Método que envia o usuário para a tela de Notícias
    public void abrirNoticias() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarNoticiasActivity.class).getClass());

        startActivity(intent);
    }

    // Método que envia o usuário para a tela de Notícia
    public void abrirNoticia(News noticia) {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(NoticiaActivity.class).getClass());
        intent.putExtra("noticia", noticia);

        // Request code 1 returning RESULT_OK keeps the search open on the next onResume (see
        // buscaFechamentoPendente).
        startActivityForResult(intent, 1);
    }

    // Método que envia o usuário para a tela de Promoções
    public void abrirPromocoes() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarPromocoesActivity.class).getClass());

        startActivity(intent);
    }

    // Método que envia o usuário para a tela de Promoção
    public void abrirPromocao(Promotion promocao) {
        Intent intent = null;

        // Only easy-promo promotions try the JSON-based intent; any other promotion goes straight
        // to the fallback below.
        if (promocao.easyPromo || promocao.easyPromoInstant) {

            SharedPreferences arquivoCliente = getSharedPreferences("cliente", Context.MODE_PRIVATE);

            JSONObject cliente;
            try {
                cliente = new JSONObject(arquivoCliente.getString("cliente_objeto", ""));
            } catch (JSONException e1) {
                cliente = new JSONObject();
            }

            JSONObject easypromo = promocao.rawJson;
            String cookie = AppUtils.getShoppingCookie(this);
            String cpf = "";
            // The CPF is optional; when absent or JSON null it stays empty and is still passed on.
            try {
                if (!cliente.isNull("cpf"))
                    cpf = cliente.getString("cpf");
            } catch (JSONException ignored) {}

            intent = AppUtils.intentToPromotionJson(this, easypromo, cookie, cpf);
        }

        // Covers both the non-easy-promo case and an easy-promo for which intentToPromotionJson
        // returned null.
        if (intent == null) {
            intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(PromocaoActivity.class).getClass());
            intent.putExtra("promocao", promocao);
        }

        startActivityForResult(intent, 1);
    }

    // Método que envia o usuário para a tela de Cupons
    public void abrirCupons() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarCuponsActivity.class).getClass());

        startActivity(intent);
    }

    // Método que envia o usuário para a tela de Cupom
    public void abrirCupom(Coupon cupom) {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(VerCupomActivity.class).getClass());
        intent.putExtra("cupom", cupom);

        startActivityForResult(intent, 1);
    }

    // Método que envia o usuário para a tela emitir Ticket do Estacionamento
    public void abrirEstacionamento() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(EstacionamentoActivity.class).getClass());

        startActivityForResult(intent, 4000);
    }

    // Método que envia o usuário para a tela Serviços do Shopping
    public void abrirServicosShopping() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarServicosDoShoppingActivity.class).getClass());
        // Flags to the services screen that it was opened from the search, the only caller being
        // the result click with null data.
        intent.putExtra("veioDaBuscaInteligente", true);

        startActivityForResult(intent, 1);
    }

    public void abrirEventos() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarEventosActivity.class).getClass());

        startActivity(intent);
    }

    public void abrirEvento(Event evento) {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(EventoActivity.class).getClass());
        intent.putExtra("evento", evento);

        startActivityForResult(intent, 1);
    }

    public void abrirEspetaculo(Show espetaculo) {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(EspetaculoActivity.class).getClass());
        intent.putExtra("espetaculo", espetaculo);

        startActivityForResult(intent, 1);
    }

    public void abrirFilmes() {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarFilmesActivity.class).getClass());

        startActivity(intent);
    }

    public void abrirFilme(MovieItem filme) {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(FilmeActivity.class).getClass());
        intent.putExtra("filme", filme);

        startActivityForResult(intent, 1);
    }

    public void abrirLojasComTag(String tag) {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(ListarLojasComTagActivity.class).getClass());
        intent.putExtra("tag", tag);

        startActivity(intent);
    }

    public void abrirLoja(Store loja) {
        Intent intent;

        intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(LojaActivity.class).getClass());
        intent.putExtra("loja", loja);

        startActivityForResult(intent, 1);
    }

    // MÉTODOS DE ABERTURAS DOS ITENS DA TABELA
    public void selecionarPromocao(Promotion promocao) {
        // Each selecionar* method logs a "ver_item" event in the initial-screen category before
        // opening the item; promotion, event and coupon send an id, news and film send their title
        // instead.
        Bundle itemBundle = new Bundle();
        itemBundle.putString("categoria", getItem(getString(AppStrings.ga_tela_inicial)));
        itemBundle.putString("item_tipo", getItem(getString(AppStrings.ga_promocao)));
        itemBundle.putString("item_id", getItem(String.valueOf(promocao.promotionId)));
        getAnalytics().logEvent("ver_item", itemBundle);

        abrirPromocao(promocao);
    }

    public void selecionarEvento(Event evento) {
        Bundle itemBundle = new Bundle();
        itemBundle.putString("categoria", getItem(getString(AppStrings.ga_tela_inicial)));
        itemBundle.putString("item_tipo", getItem(getString(AppStrings.ga_evento)));
        itemBundle.putString("item_id", getItem(String.valueOf(evento.id)));
        getAnalytics().logEvent("ver_item", itemBundle);

        abrirEvento(evento);
    }

    public void selecionarNoticia(News noticia) {
        Bundle itemBundle = new Bundle();
        itemBundle.putString("categoria", getItem(getString(AppStrings.ga_tela_inicial)));
        itemBundle.putString("item_tipo", getItem(getString(AppStrings.ga_noticia)));
        itemBundle.putString("item_nome", getItem(noticia.title));
        getAnalytics().logEvent("ver_item", itemBundle);

        abrirNoticia(noticia);
    }

    public void selecionarCupom(Coupon cupom) {
        Bundle itemBundle = new Bundle();
        itemBundle.putString("categoria", getItem(getString(AppStrings.ga_tela_inicial)));
        itemBundle.putString("item_tipo", getItem(getString(AppStrings.ga_cupom)));
        itemBundle.putString("item_id", getItem(String.valueOf(cupom.id)));
        getAnalytics().logEvent("ver_item", itemBundle);

        abrirCupom(cupom);
    }

    public void selecionarFilme(MovieItem filme) {
        Bundle itemBundle = new Bundle();
        itemBundle.putString("categoria", getItem(getString(AppStrings.ga_tela_inicial)));
        itemBundle.putString("item_tipo", getItem(getString(AppStrings.ga_filme)));
        itemBundle.putString("item_nome", getItem(filme.title));
        getAnalytics().logEvent("ver_item", itemBundle);

        abrirFilme(filme);
    }

    public void selecionarOferta(Product oferta) {
        // Offers open a photo gallery directly, without the analytics event the other selecionar*
        // methods send.
        Intent intent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(GaleriaFotosOfertaActivity.class).getClass());
        intent.putExtra("oferta", oferta);
        startActivityForResult(intent, 1);
    }

    // Método que confere se o Full Lab está disponível e é acessado se o cliente estiver no shopping ou se ele aceita o Full Lab
    public void verificarLocalizacao() {
        // Nothing happens unless general offers were accepted; each later check only runs when the
        // previous one passes.
        if (AppUtils.isGeneralOffersAccepted(this)) {
            if (!temPermissaoLocalizacao()) {
                // The request is made whenever location is missing. Once the user has refused for
                // good, the system answers at once with a denial, and the settings dialog follows.
                String[] permissions;

                // From Android 10 background location is a separate permission, so both are asked
                // together; earlier versions get only fine location.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    permissions = new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION,
                            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
                    };
                } else {
                    permissions = new String[]{
                            android.Manifest.permission.ACCESS_FINE_LOCATION
                    };
                }

                // Request code 1 is answered in onRequestPermissionsResult, which calls this
                // method again on success.
                requestPermissions(
                        permissions,
                        1);
            } else {
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                // With Bluetooth off the user is offered to turn it on and the remaining checks
                // stop here; cancelling does nothing and tapping outside is disabled.
                if (!bluetoothAdapter.isEnabled()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);

                    builder.setTitle(AppStrings.fulllab_titulo_dialog_bluetooth);
                    builder.setMessage(AppStrings.fulllab_mensagem_dialog_bluetooth);

                    builder.setPositiveButton(AppStrings.ativar, new BluetoothDialogEnableListener(this));
                    builder.setNegativeButton(getString(AppStrings.cancelar), NoOpClickListener.instance);

                    Dialog msgBoxLocationDisabled = builder.create();
                    msgBoxLocationDisabled.setCanceledOnTouchOutside(false);
                    msgBoxLocationDisabled.show();

                } else if (estaNoShopping()) {
                    ((ActivityLauncher) getApplication()).startFullLab();

                    // The consent screen is shown only when Full Lab data was not accepted and the
                    // user has not cancelled it before.
                    if (!AppUtils.hasAcceptedFullLabData(this)) {
                        SharedPreferences arquivoCliente = getSharedPreferences("cliente", Context.MODE_PRIVATE);

                        JSONObject cliente;
                        try {
                            cliente = new JSONObject(arquivoCliente.getString("cliente_objeto", ""));
                        } catch (JSONException e1) {
                            cliente = new JSONObject();
                        }

                        int customerId;
                        try {
                            // Any parse or missing-key failure yields 0, so anonymous users share
                            // the preferences file named "0".
                            customerId = cliente.getInt("id");
                        } catch (JSONException e) {
                            customerId = 0;
                        }

                        // Preferences are per customer: id 42 reads the file "42", so one user's
                        // cancelled consent does not hide the screen for another.
                        SharedPreferences prefs = getSharedPreferences(String.valueOf(customerId), Context.MODE_PRIVATE);
                        boolean cancelouAutorizacaoDadosFullLab = prefs.getBoolean("cancelouAutorizacaoDadosFullLab", false);

                        if (!cancelouAutorizacaoDadosFullLab) {

                            Intent intentAutorizacaoFL = new Intent(this, ActivityLauncher.activityRegistry.resolve(IntervencaoFullLabActivity.class).getClass());
                            this.startActivity(intentAutorizacaoFL);
                        }
                    }
                }
            }
        }
    }

    public final boolean temPermissaoLocalizacao() {
        // Fine location is required on every version; from Android 10 background location must
        // also be granted, so fine-only on Android 10 still returns false.
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            return false;

        boolean backgroundGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
            backgroundGranted = ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_BACKGROUND_LOCATION) == PackageManager.PERMISSION_GRANTED;

        return backgroundGranted;
    }

    // Verifica se a última localização conhecida está dentro do raio do shopping
    public final boolean estaNoShopping() {
        LocationManager locManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Only the GPS provider's cached fix is used; no new fix is requested, and with no cached
        // fix the user is treated as outside.
        Location location = locManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

        if (location != null) {

            Location selectedLocation = new Location("");
            // Centre coordinates and radius come from string resources parsed with Double.valueOf
            // and Float.valueOf, which throw NumberFormatException on a malformed value.
            selectedLocation.setLatitude(Double.valueOf(getString(AppStrings.latitude_shopping)));
            selectedLocation.setLongitude(Double.valueOf(getString(AppStrings.longitude_shopping)));

            float distanceInMeter = location.distanceTo(selectedLocation);

            // Strict comparison: with a radius of 500 a fix 320 m away returns true, one exactly
            // 500 m away returns false.
            return distanceInMeter < Float.valueOf(getString(AppStrings.raio_geofence));
        }

        return false;
    }

    // MÉTODOS DE NOTIFICAÇÃO ENTRE ACTIVITIES
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs before onResume when returning from a launched screen, which is what lets case 1
        // affect the collapse decision there.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    buscaFechamentoPendente = false;
                }
                break;
            // 3000 is the account-creation instructions: accepting opens account registration,
            // cancelling stores primeiroAcesso as false so onboarding is not shown again.
            case 3000:
                if (resultCode == Activity.RESULT_OK) {
                    abrirCadastroConta();
                } else if(resultCode == Activity.RESULT_CANCELED) {
                    // commit writes synchronously, so the flag is on disk before any later read.
                    getSharedPreferences(getString(AppStrings.shared_pref_prefix), Context.MODE_PRIVATE)
                            .edit()
                            .putBoolean("primeiroAcesso", false)
                            .commit();
                }
                break;
            // 3001 is either migration screen: on success the loyalty cookie becomes the shopping
            // cookie.
            case 3001:
                if (resultCode == Activity.RESULT_OK) {
                    SharedPreferences fidelidade = getSharedPreferences("fidelidade", Context.MODE_PRIVATE);
                    AppUtils.saveShoppingCookie(this, fidelidade.getString("cookie_fidelidade", ""));
                }

                // The old loyalty cookie is removed whatever the result, so the next first-launch
                // check no longer selects the loyalty migration branch.
                SharedPreferences.Editor editor = getSharedPreferences("fidelidade", Context.MODE_PRIVATE).edit();
                editor.remove("cookie_fidelidade");
                editor.commit();
                break;
            case 3002:
                // 3002 with RESULT_OK reruns the whole Full Lab check chain.
                if (resultCode == Activity.RESULT_OK)
                    verificarLocalizacao();
                break;
        }
    }

    // MÉTODOS PADRÃO DE LIFECYCLE DE ACTIVITIES
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Search state is initialised before anything else so the listeners and limparResultados
        // never see a null list or term.
        resultados = new ArrayList<>();
        termoBusca = "";
        termoDigitado = "";

        atividade = this;

        final Intent intent = getIntent();

        String notificationText = "";

        if (intent != null) {
            // Notification text stays whatever the extra holds and is only logged when veioDePush
            // is true.
            notificationText = intent.getStringExtra("textoNotificacao");
            this.veioDePush = intent.getBooleanExtra("veioDePush", false);
        }

        localizacaoAtiva = AppUtils.isFullLabAvailable(this);

        // Set when the screen is opened from the Bluetooth Full Lab notification; it skips the
        // Full Lab alert dialog further down.
        final boolean notificacaoBluetoothAtivado = intent.getBooleanExtra("notificacaoBluetoothFullLab", false);

        this.preferencias = getSharedPreferences(getString(AppStrings.shared_pref_prefix), Context.MODE_PRIVATE);
        // Defaults to true, so a fresh install enters onboarding; the flag is cleared in
        // onActivityResult for request code 3000.
        final boolean primeiroAcesso = this.preferencias.getBoolean("primeiroAcesso", true);
        // Primeiro acesso
        if (primeiroAcesso) {
            SharedPreferences ntk, fid;

            fid = getSharedPreferences("fidelidade", Context.MODE_PRIVATE);
            ntk = getSharedPreferences("cliente_ntk", Context.MODE_PRIVATE);

            String modalidade_fidelidade = fid.getString("cookie_fidelidade", "");
            String cliente_ntk_obj = ntk.getString("cliente_ntk_objeto", "");

            Intent intentMigrateAccount;

            // Priority order: a stored loyalty cookie wins over a stored legacy client object, and
            // only when neither exists are the account-creation instructions shown.
            if (!modalidade_fidelidade.equalsIgnoreCase("")) {
                intentMigrateAccount = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(InstrucoesMigracaoActivity.class).getClass());
                startActivityForResult(intentMigrateAccount, 3001);
            } else if (!cliente_ntk_obj.equalsIgnoreCase("")) {
                intentMigrateAccount = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(NtkMigrationActivity.class).getClass());
                startActivityForResult(intentMigrateAccount, 3001);
            } else {
                /* Chama a abertura da tela de criação de conta */
                ArrayList<Instruction> instrucoes = new ArrayList<Instruction>();
                TypedArray arrayImagens = getResources().obtainTypedArray(ArrayResources.conta_instrucoes_imagens);
                TypedArray arrayTitulos = getResources().obtainTypedArray(ArrayResources.conta_instrucoes_titulos);
                TypedArray arrayDescricao = getResources().obtainTypedArray(ArrayResources.conta_instrucoes_descricoes);
                TypedArray arrayCores = getResources().obtainTypedArray(ArrayResources.conta_instrucoes_cor_fundo);

                // The colour array sets the page count; the other three arrays are indexed in
                // step, and getResourceId returns 0 for a missing entry.
                for (int i = 0; i < arrayCores.length(); i++) {
                    Instruction instrucao = new Instruction();
                    instrucao.position = i;
                    instrucao.imageResId = arrayImagens.getResourceId(i, 0);
                    instrucao.titleResId = arrayTitulos.getResourceId(i, 0);
                    instrucao.descriptionResId = arrayDescricao.getResourceId(i, 0);
                    instrucao.backgroundColorResId = arrayCores.getResourceId(i, 0);
                    instrucao.enabled = true;

                    instrucoes.add(instrucao);
                }

                // TypedArrays must be recycled after use; by this point every value has been
                // copied into the Instruction objects.
                arrayImagens.recycle();
                arrayTitulos.recycle();
                arrayDescricao.recycle();
                arrayCores.recycle();

                intentMigrateAccount = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(InstrucoesContaActivity.class).getClass());

                Intent instructionsIntent = intentMigrateAccount;
                instructionsIntent.putExtra("instrucoes", instrucoes);
                startActivityForResult(intentMigrateAccount, 3000);
            }

        }

        sessao = new Client(this);
        // A non-zero id means a stored session: analytics is tied to the user and a pending forced
        // password change opens that screen.
        if (sessao.getId() != 0) {
            getAnalytics().setUserId(sessao.getUserId());

            if (sessao.mustChangePassword()) {
                Intent myIntent = new Intent(getApplicationContext(), ActivityLauncher.activityRegistry.resolve(TrocarSenhaContaActivity.class).getClass());
                startActivity(myIntent);
            }

        }

        // Checa se o Bluetooth está desligado
        if (localizacaoAtiva) {
            // Coming from the Bluetooth notification skips the alert and checks straight away.
            if (notificacaoBluetoothAtivado) {
                verificarLocalizacao();
            } else if (this.preferencias.getBoolean("MOSTRAR_ALERTA_FULLLAB", true)) {
                // MAIS_TARDE_ALERTA holds a date formatted with the default date format; the alert
                // is skipped only when it equals today's date formatted the same way.
                String maisTarde = this.preferencias.getString("MAIS_TARDE_ALERTA", "");
                Date date = new Date();
                // If the stored value differs from today, or is empty, the alert dialog is shown
                // instead of running the checks.
                if (!maisTarde.equals(SimpleDateFormat.getDateInstance().format(date))) {
                    AlertaFullLabDialogFragment alerta = new AlertaFullLabDialogFragment();
                    alerta.show(getSupportFragmentManager(), "ALERTA_FULLLAB_TAG");
                } else {
                    verificarLocalizacao();
                }
            } else {
                verificarLocalizacao();
            }
        }

        // Push openings are logged with the notification text, which may be null if the extra was
        // absent.
        if (this.veioDePush) {
            Bundle itemBundle = new Bundle();
            itemBundle.putString("categoria", getItem(getString(AppStrings.ga_notificacao)));
            itemBundle.putString("mensagem", getItem(notificationText));
            getAnalytics().logEvent("abrir_notificacao", itemBundle);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Views are looked up only here, so every search field stays null when search is disabled.
        if (buscaHabilitada()) {
            layoutPesquisa = (RelativeLayout) findViewById(IdRes.relative_pesquisa_inteligente);
            listaResultados = (ListView) findViewById(IdRes.lista_pesquisa_inteligente);
            textoSemResultado = (TextView) findViewById(IdRes.busca_sem_resultado);
            progressoBusca = (ProgressBar) findViewById(IdRes.pesquisa_progress_spinner);
            avisoPesquisa = (LinearLayout) findViewById(IdRes.aviso_pesquisa_inteligente);

            getMenuInflater().inflate(MenuRes.menu_bt_buscar, menu);

            // Capturar menu de busca
            menuBusca = menu.findItem(IdRes.menu_bt_busca);
            campoBusca = (SearchView) menuBusca.getActionView();
            campoBusca.setQueryHint(getString(AppStrings.busca_hint));
            campoBusca.setIconifiedByDefault(true);
            campoBusca.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                // One Timer per listener, replaced after each cancel because a cancelled Timer
                // cannot take new tasks.
                private Timer timer = new Timer();

                @Override
                public boolean onQueryTextChange(String query) {
                    // Every change cancels the pending search, so typing "abc" then "abcd" within
                    // 500 ms sends only "abcd".
                    timer.cancel();
                    termoDigitado = query.toString();
                    // Under three characters, e.g. "ab", the search is not sent; results are
                    // cleared and the hint shown, and termoBusca is emptied so returning to the
                    // earlier term searches again.
                    if (termoDigitado.length() < 3) {
                        termoBusca = "";
                        resultados.clear();
                        listaResultados.setAdapter(null);
                        avisoPesquisa.setVisibility(View.VISIBLE);
                    } else {
                        timer = new Timer();
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                // Runs on the Timer's background thread 500 ms after the last
                                // change; an unchanged term such as "Loja" after "loja" sends
                                // nothing.
                                if (termoDigitado.equalsIgnoreCase(termoBusca)) {
                                    // Antecipa retorno, nada mudou
                                    return;
                                }
                                termoBusca = termoDigitado;
                                dispararBusca(DestaquesActivity.this);
                                // View changes are posted to the UI thread because this task runs
                                // off it.
                                runOnUiThread(new Runnable() {
                                    public void run() {
                                        if (progressoBusca != null) {
                                            limparResultados(DestaquesActivity.this);
                                        }
                                    }
                                });
                            }
                        }, 500);
                    }
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning true marks the submit as handled so the SearchView takes no
                    // default action; the Enter key listener is what triggers an immediate search.
                    return true;
                }
            });

            campoBusca.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Enter searches at once, bypassing the 500 ms delay; both key actions are
                    // consumed so only the ACTION_UP half of one press does the work.
                    if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(campoBusca.getWindowToken(), 0);
                            // Same term as last sent means no new request, though the keyboard is
                            // still hidden.
                            if (termoDigitado.equalsIgnoreCase(termoBusca)) {
                                return true;
                            }
                            termoBusca = termoDigitado;
                            limparResultados(DestaquesActivity.this);
                            dispararBusca(DestaquesActivity.this);
                        }
                        return true;
                    }
                    return false;
                }
            });

            campoBusca.setImeOptions(EditorInfo.IME_ACTION_SEARCH);

            // Expanding and collapsing the action item are the only places mostrarBusca and
            // fecharBusca are called from.
            menuBusca.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    DestaquesActivity.this.mostrarBusca();
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    DestaquesActivity.this.fecharBusca();
                    return true;
                }
            });
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        // A still-running search is cancelled and released when the screen goes away, as
        // dispararBusca does before starting a new one.
        if (buscaTarefa != null) {
            buscaTarefa.cancel();
            buscaTarefa = null;
        }
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1: {
                // Abaixo do Android 10 só a localização precisa é solicitada
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED
                        && (grantResults.length < 2 || grantResults[1] == PackageManager.PERMISSION_GRANTED)
                ) {
                    // Success re-enters the check chain, which now passes the permission step and
                    // moves on to Bluetooth.
                    verificarLocalizacao();
                } else {

                    AlertDialog.Builder builder = new AlertDialog.Builder(atividade);
                    builder.setMessage(getString(AppStrings.fulllab_alerta_permissao_localizacao_negada));
                    // The negative button opens app settings, covering the case where the system
                    // denies at once without asking again.
                    builder.setNegativeButton(AppStrings.abrir_configuracoes, new PermissionDialogSettingsListener(this));
                    builder.setPositiveButton(getString(AppStrings.ok), NoOpClickListener.instance);

                    Dialog msgBoxLocationDisabled = builder.create();
                    msgBoxLocationDisabled.setCanceledOnTouchOutside(false);
                    msgBoxLocationDisabled.show();

                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (buscaHabilitada()) {
            if (menuBusca != null) {
                // A pending collapse closes the search on return; the flag is then set so the next
                // resume collapses unless a RESULT_OK on request code 1 clears it first. The very
                // first resume has it false, so nothing collapses.
                if (buscaFechamentoPendente) {
                    menuBusca.collapseActionView();
                }
                buscaFechamentoPendente = true;
            }
        }

        if (localizacaoAtiva) {
            // Unlike verificarLocalizacao this only starts Full Lab silently when every condition
            // already holds, with no dialogs or permission requests.
            if (AppUtils.isGeneralOffersAccepted(this) && temPermissaoLocalizacao()) {
                if (estaNoShopping()) {
                    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    if (bluetoothAdapter.isEnabled()) {
                        ((ActivityLauncher)getApplication()).startFullLab();
                    }
                }
            }
        }

        // The screen view is logged on every resume, not only on creation.
        AppUtils.logCurrentScreenLab(this, getApplication().getString(AppStrings.ga_tela_inicial));
    }

    // MÉTODOS DE CALLBACK
    @Override
    public void conexaoRetornouComErro(ApiRequest tarefa) {
        if (tarefa instanceof SearchRequest) {

            // A failed search ends the loading state by showing the "no results" text together
            // with a connection error alert.
            progressoBusca.setVisibility(View.GONE);
            textoSemResultado.setVisibility(View.VISIBLE);
            AppUtils.showErrorAlert(this, AppStrings.mensagem_sem_internet);
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest tarefa) {
        if (tarefa instanceof SearchRequest) {

            // Gravar Dados
            resultados.clear();
            // tarefa.result is expected to be an ArrayList of SectionData; the cast is unchecked.
            resultados = (ArrayList<SectionData>) tarefa.result;

            // The completion event is logged either way, with sucesso set to the yes or no string
            // depending on whether any section came back.
            if (resultados.size() > 0) {
                Bundle itemBundle = new Bundle();
                itemBundle.putString("categoria", getItem(getString(AppStrings.ga_busca_inteligente)));
                itemBundle.putString("sucesso", getItem(getString(AppStrings.ga_sucesso_sim)));
                itemBundle.putString("termo", getItem(termoBusca));
                getAnalytics().logEvent("buscar_conteudo_concluido", itemBundle);
                textoSemResultado.setVisibility(View.GONE);
            } else {
                Bundle itemBundle = new Bundle();
                itemBundle.putString("categoria", getItem(getString(AppStrings.ga_busca_inteligente)));
                itemBundle.putString("sucesso", getItem(getString(AppStrings.ga_sucesso_nao)));
                itemBundle.putString("termo", getItem(termoBusca));
                getAnalytics().logEvent("buscar_conteudo_concluido", itemBundle);
                textoSemResultado.setVisibility(View.VISIBLE);
            }

            // Modelar em Adapter e Apresentar
            resultadosAdapter = new SearchResultsAdapter(getBaseContext(), resultados);
            listaResultados.setAdapter(resultadosAdapter);
            progressoBusca.setVisibility(View.GONE);

            listaResultados.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Rows are read back as Record; note and tag feed the analytics event before
                    // the row's data decides the target screen.
                    Record item = (Record) resultadosAdapter.getItem(i);
                    Bundle itemBundle = new Bundle();
                    itemBundle.putString("categoria", getItem(getString(AppStrings.ga_busca_inteligente)));
                    itemBundle.putString("item_tipo", getItem(item.note));
                    itemBundle.putString("item_id", getItem(item.tag));
                    getAnalytics().logEvent("selecionar_item_na_lista", itemBundle);
                    itemBundle.putString("termo", getItem(termoBusca));
                    getAnalytics().logEvent("selecionar_item_na_lista", itemBundle);
                    
                    Object data = item.data;

                    // Shop Services
                    if (data == null) {
                        DestaquesActivity.this.abrirServicosShopping();
                        return;
                    }

                    // Evento
                    if (data instanceof Event) {
                        DestaquesActivity.this.abrirEvento((Event) data);
                        return;
                    }

                    // Filme
                    if (data instanceof MovieItem) {
                        DestaquesActivity.this.abrirFilme((MovieItem) data);
                        return;
                    }

                    // Loja
                    if (data instanceof Store) {
                        DestaquesActivity.this.abrirLoja((Store) data);
                        return;
                    }

                    // Oferta
                    if (data instanceof Product) {
                        // Offers go through selecionarOferta, while the other types call abrir*
                        // directly and so skip the "ver_item" event.
                        DestaquesActivity.this.selecionarOferta((Product) data);
                        return;
                    }

                    // Promoção
                    if (data instanceof Promotion) {
                        DestaquesActivity.this.abrirPromocao((Promotion) data);
                        return;
                    }

                    // Espetáculo
                    if (data instanceof Show) {
                        DestaquesActivity.this.abrirEspetaculo((Show) data);
                        return;
                    }

                    // Cupom
                    if (data instanceof Coupon) {
                        DestaquesActivity.this.abrirCupom((Coupon) data);
                    }
                }
            });

        }
    }

}
