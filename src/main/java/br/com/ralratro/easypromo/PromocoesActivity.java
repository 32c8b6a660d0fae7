/*
 * Displays the promotion list, switches the account controls between logged-in and logged-out
 * states, and registers this device's push token with the server. When Play services are
 * available, onCreate either resends the stored "gcmToken" preference or fetches a new token from
 * Firebase, then sends it with a DeviceNotificationRequest. It then wires the toolbar, buttons and
 * RecyclerView, and finally calls loadPromocoes. The list, sign-out and token requests all report
 * to onSuccess and onError, which tell them apart by their runtime type. State shared across these
 * steps includes the single progressDialog slot, the "gcmToken" preference and the UserSession
 * singleton. A RESULT_OK from login (request 1) or from promotion details (request 2) reloads the
 * list.
 */
package br.com.ralratro.easypromo;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import br.com.ralratro.easypromo.componente.TextViewCustomFont;
import br.com.ralratro.easypromo.componente.ToolbarCustomFont;
import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import lib.promo.core.app.adapter.PromocoesAdapter;
import app.promo.api.ApiRequestTask;
import app.promo.api.DeviceNotificationRequest;
import app.promo.api.PromoListRequest;
import app.promo.api.SignOutRequest;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.PromotionsDismissListener;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.MenuIds;
import app.promo.ui.StringIds;
import app.model.Promo;
import app.model.UserSession;
import app.ui.AppBarStateListener;
import app.ui.ArgsBuilder;
import app.ui.ItemTouchHandler;
import app.util.AppUtils;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.firebase.messaging.FirebaseMessaging;

import java.util.ArrayList;

/**
 * Acts as the ApiRequestTask.Listener for every request it starts, so each callback must dispatch
 * on the concrete task class.
 */
public class PromocoesActivity extends AnalyticsActivity implements ApiRequestTask.Listener {

    /**
     * Holds this activity so anonymous listeners can pass it to ArgsBuilder, since inside them
     * "this" is the listener.
     */
    public Activity activity;

    /**
     * The latest request of each kind is kept here so onDestroy can cancel it; starting a new one
     * overwrites the reference.
     */
    public PromoListRequest promocoesTask;
    public SignOutRequest logoutTask;
    public DeviceNotificationRequest tokenTask;

    public RecyclerView recyclerView;
    public PromocoesAdapter adapter;

    /**
     * Stays null until the first non-empty list arrives; after that the same instance is shared
     * with the adapter and refilled in place.
     */
    public ArrayList<Promo> promocoes;

    /**
     * One slot is shared by loadPromocoes and the logout button, so onSuccess and onError dismiss
     * whichever dialog was shown last.
     */
    public ProgressDialog progressDialog;

    public LinearLayoutManager layoutManager;

    public Button loginButton;
    public LinearLayout authLayout;
    public TextView termsTextView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.promocoes);

        activity = this;

        // check that Google Play services is available, offering a fix when possible
        final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
        GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
        // A result of 0 means Play services are usable; any other value skips token registration
        // entirely.
        int result = googleAPI.isGooglePlayServicesAvailable(this, 12451000);
        boolean playServicesAvailable;
        if (result != 0) {
            // Recoverable errors show the platform's non-cancelable fix dialog with a dismiss
            // listener; unrecoverable ones are only logged.
            if (GooglePlayServicesUtilLight.isUserRecoverableError(result)) {
                Dialog dialog = googleAPI.getErrorDialog((Activity) this, result, PLAY_SERVICES_RESOLUTION_REQUEST, (DialogInterface.OnCancelListener) null);
                dialog.setCancelable(false);
                dialog.setOnDismissListener(new PromotionsDismissListener(this));
                dialog.show();
            } else {
                Log.i(PromocoesActivity.class.getSimpleName(), "This device is not supported.");
            }

            playServicesAvailable = false;
        } else {
            playServicesAvailable = true;
        }

        if (playServicesAvailable) {
            // Mode 0 equals Context.MODE_PRIVATE, the same preferences file that saveGcmToken
            // writes.
            final SharedPreferences pref = getSharedPreferences(getString(StringIds.shared_pref_prefix), 0);
            String registrationId = pref.getString("gcmToken", null);

            // The token is stored only after the server accepts it and is cleared on failure, so
            // null means "not registered yet" and a new token must be fetched.
            if (registrationId == null) {
                //registra o token no servidor
                FirebaseMessaging.getInstance().getToken().addOnCompleteListener((OnCompleteListener<String>) task -> {
                    if (!task.isSuccessful()) {
                        Log.w("", "Fetching FCM registration token failed", task.getException());
                        // Clearing the stored value makes the next onCreate fetch a token again
                        // instead of resending a bad one.
                        saveGcmToken(null);
                        return;
                    }

                    // Get new FCM registration token
                    String token = task.getResult();

                    Log.i("teste", "enviarTokenNotificacao para o servidor" + token);
                    // The token is saved locally only later, in onSuccess, once the server
                    // confirms it.
                    tokenTask = new DeviceNotificationRequest(getApplicationContext(), this, token);
                    tokenTask.start();
                });

            } else {
                // A stored token is sent to the server again on every onCreate.
                tokenTask = new DeviceNotificationRequest(getApplicationContext(), this, registrationId);
                tokenTask.start();
            }

        }


        final ToolbarCustomFont toolbar = (ToolbarCustomFont) findViewById(ResourceIds.toolbar);
        setSupportActionBar(toolbar);
        // Starts with no title because the app bar begins expanded; the offset listener below sets
        // it.
        getSupportActionBar().setTitle(null);
        CollapsingToolbarLayout collapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(ResourceIds.toolbarLayout);

        collapsingToolbarLayout.setTitleEnabled(false);

        final AppBarLayout appbar = (AppBarLayout) findViewById(ResourceIds.appbar);
        appbar.addOnOffsetChangedListener(new AppBarStateListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                // The title shows only when the bar is fully collapsed; the expanded and
                // intermediate states clear it.
                if (state == State.COLLAPSED) {
                    toolbar.setTitle(StringIds.ep_promocoes);
                } else {
                    toolbar.setTitle(null);
                }
            }
        });

        TextView textoTextView = (TextView) findViewById(ResourceIds.textoTextView);
        textoTextView.setText(getString(StringIds.ep_nome_shopping));

        authLayout = (LinearLayout) findViewById(ResourceIds.acoesAutenticadoLayout);

        loginButton = (Button) findViewById(ResourceIds.acessarContaButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PromocoesActivity.this, LoginActivity.class);
                // Request code 1 is matched in onActivityResult so that a successful login reloads
                // the list.
                startActivityForResult(intent, 1);
            }
        });

        Button logoutButton = (Button) findViewById(ResourceIds.sairButton);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArgsBuilder builder = ArgsBuilder.forContext(activity);
                builder.args.putString("categoria", builder.context.getString(StringIds.ep_ga_categoria_promocao_ep));
                getFirebaseAnalytics().logEvent("logout_iniciado", builder.args);

                // Non-cancelable, so the user waits until onSuccess or onError dismisses it.
                progressDialog = ProgressDialog.show(PromocoesActivity.this, null, getString(StringIds.ep_aguarde), true);
                progressDialog.setCancelable(false);

                SharedPreferences pref = getSharedPreferences(getString(StringIds.shared_pref_prefix), 0);
                // May be null if registration never succeeded; it is passed to SignOutRequest
                // unchanged.
                String token = pref.getString("gcmToken", null);

                logoutTask = new SignOutRequest(PromocoesActivity.this, PromocoesActivity.this, token);
                logoutTask.start();
            }
        });

        Button alterarCadastroButton = (Button)findViewById(ResourceIds.alterarCadastroButton);

        alterarCadastroButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PromocoesActivity.this, EdicaoActivity.class);
                startActivity(intent);
            }
        });

        termsTextView = (TextView) findViewById(ResourceIds.termoUso);
        termsTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TermoDeUsoActivity.class);
                intent.putExtra("VERTERMO", true);
                // The terms page address is the configured base URL followed by a fixed document
                // path.
                intent.putExtra("URL", getString(StringIds.base_url) + "/docs/termos_conta_shopping.html");
                PromocoesActivity.this.startActivity(intent);
            }
        });

        TextViewCustomFont versao = (TextViewCustomFont) findViewById(ResourceIds.versao);
        // The version shown is a literal formatted into the resource string, not read from the
        // package.
        versao.setText(getString(StringIds.ep_versao, "2.4"));

        recyclerView = (RecyclerView) findViewById(ResourceIds.recyclerView);
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnItemTouchListener(new ItemTouchHandler(this, new ItemTouchHandler.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes promocoes directly, since that list is the adapter's
                // backing data.
                Promo promocao = promocoes.get(position);

                ArgsBuilder builder = ArgsBuilder.forContext(activity);
                builder.args.putString("categoria", builder.context.getString(StringIds.ep_ga_categoria_promocao_ep));
                builder.args.putString("item_nome", promocao.name);
                builder.args.putString("item_id", String.valueOf(promocao.id));
                getFirebaseAnalytics().logEvent("selecionar_item_na_lista", builder.args);

                openPromocao(promocao);
            }
        }));

        // Runs after every view and listener is set up, because its callbacks touch recyclerView
        // and the notice layout.
        loadPromocoes();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so returning from login or profile editing shows the current
        // UserSession state.
        updateAuthViews();

        AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_promocoes));
    }

    @Override
    public void onDestroy() {
        // Each pending request is cancelled with interruption and cleared so it cannot call back
        // into a destroyed activity.
        if (tokenTask != null) {
            tokenTask.cancel(true);
            tokenTask = null;
        }
        if (promocoesTask != null) {
            promocoesTask.cancel(true);
            promocoesTask = null;
        }
        if (logoutTask != null) {
            logoutTask.cancel(true);
            logoutTask = null;
        }

        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK triggers a reload; a cancelled login or details screen leaves the list as
        // it is.
        if (resultCode == Activity.RESULT_OK) {

            // 1: login, 2: promotion details
            if (requestCode == 1 ||  requestCode == 2) {
                loadPromocoes();
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menu_atualizar, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == ResourceIds.action_atualizar) {
            ArgsBuilder builder = ArgsBuilder.forContext(activity);
            builder.args.putString("categoria", builder.context.getString(StringIds.ep_ga_categoria_promocao_ep));
            getFirebaseAnalytics().logEvent("recarregar_lista", builder.args);

            loadPromocoes();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSuccess(ApiRequestTask task) {
        // Dismissed before dispatching, whatever kind of task finished.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (task instanceof PromoListRequest) {
            ArrayList<Promo> resposta = (ArrayList<Promo>) task.getResult();
            // An empty response shows the notice layout but leaves the adapter's previous items in
            // place.
            if (! resposta.isEmpty()) {

                // The first non-empty response becomes the adapter's list. Later ones are copied
                // into that same list: for example, a first load of 3 items creates the adapter,
                // and a refresh with 5 clears the list, adds the 5 and notifies the adapter.
                if (adapter == null) {
                    promocoes = resposta;

                    adapter = new PromocoesAdapter(PromocoesActivity.this, promocoes);
                    recyclerView.setAdapter(adapter);
                } else {
                    promocoes.clear();
                    promocoes.addAll(resposta);
                    adapter.notifyDataSetChanged();
                }

                findViewById(ResourceIds.avisoLayout).setVisibility(View.GONE);
            } else {
                findViewById(ResourceIds.avisoLayout).setVisibility(View.VISIBLE);
            }
        } else if (task instanceof SignOutRequest) {
            ArgsBuilder builder = ArgsBuilder.forContext(activity);
            builder.args.putString("categoria", builder.context.getString(StringIds.ep_ga_categoria_promocao_ep));
            builder.args.putString("sucesso", builder.context.getString(StringIds.ep_ga_com_sucesso));
            getFirebaseAnalytics().logEvent("logout_concluido", builder.args);

            // A completed sign-out clears local session data, refreshes the account views and
            // reloads the list.
            resetSession();
        } else if (task instanceof DeviceNotificationRequest) {
            DeviceNotificationRequest deviceNotificationRequest = (DeviceNotificationRequest) task;
            // Saving only here keeps the stored token limited to ones the server has accepted.
            saveGcmToken(deviceNotificationRequest.token);

            Log.i("teste", "token enviado ao servidor - salva localmente agora " + deviceNotificationRequest.token);
        }
    }

    @Override
    public void onError(ApiRequestTask task) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (task instanceof PromoListRequest) {
            // The task's error code is mapped to a string resource for the toast, and the notice
            // layout is shown.
            Toast.makeText(this, ErroConexaoException.resourceForErrorCode(((ErroConexaoException) task.error).getCodigo()), Toast.LENGTH_SHORT).show();

            findViewById(ResourceIds.avisoLayout).setVisibility(View.VISIBLE);
        } else if (task instanceof SignOutRequest) {
            // A -401 code on sign-out is handled like a successful logout: the local session is
            // cleared and no toast appears.
            if (task.error instanceof  ErroConexaoException && ((ErroConexaoException)task.error).getCodigo() == -401) {
                resetSession();

                return;
            }

            Toast.makeText(this, StringIds.ep_erro_conexao_inesperado, Toast.LENGTH_SHORT).show();
        } else if (task instanceof DeviceNotificationRequest) {
            Log.i("teste", "ERRO ao enviar token servidor");
            // Clearing forces a fresh Firebase token fetch on the next onCreate.
            saveGcmToken(null);
        }
    }

    /**
     * Shows the shared waiting dialog and starts a new list request; the result arrives in
     * onSuccess or onError.
     */
    public final void loadPromocoes() {
        progressDialog = ProgressDialog.show(PromocoesActivity.this, null, getString(StringIds.ep_aguarde), true);
        progressDialog.setCancelable(false);

        promocoesTask = new PromoListRequest(this, this);
        promocoesTask.start();
    }

    /**
     * Nulls every listed profile field and the token, then persists the session, updates the
     * account views and reloads the list, in that order.
     */
    public final void resetSession() {
        UserSession session = UserSession.getInstance(this);

        session.nome = null;
        session.cpf = null;
        session.rg = null;
        session.birthDate = null;
        session.email = null;
        session.gender = null;
        session.ddd = null;
        session.phone = null;
        session.addressType = null;
        session.street = null;
        session.houseNumber = null;
        session.complement = null;
        session.neighborhood = null;
        session.city = null;
        session.state = null;
        session.zipCode = null;
        session.token = null;

        session.save();

        updateAuthViews();

        loadPromocoes();
    }

    public final void updateAuthViews() {
        // When logged in, the account actions and terms are shown and the login button is hidden;
        // when logged out, the terms become INVISIBLE (keeping their space) while the account
        // actions are removed with GONE.
        if (UserSession.getInstance(this).isLoggedIn()) {
            authLayout.setVisibility(View.VISIBLE);
            termsTextView.setVisibility(View.VISIBLE);
            loginButton.setVisibility(View.GONE);
        } else {
            authLayout.setVisibility(View.GONE);
            termsTextView.setVisibility(View.INVISIBLE);
            loginButton.setVisibility(View.VISIBLE);
        }
    }

    public final void openPromocao(Promo promocao) {
        Intent intent;
        // Only the INSTANTANEO and NORMAL kinds open a screen; any other kind shows an error toast
        // and nothing is launched.
        if (promocao.kind == Promo.Kind.INSTANTANEO) {

            intent = new Intent(this, PromocaoInstantaneoActivity.class);

        } else if (promocao.kind == Promo.Kind.NORMAL) {

            intent = new Intent(this, PromocaoActivity.class);

        } else {

            Toast.makeText(this, StringIds.ep_erro_inesperado, Toast.LENGTH_SHORT).show();

            return;
        }

        intent.putExtra("promocao", promocao);

        // Request code 2 makes a RESULT_OK from the details screen reload the list.
        startActivityForResult(intent, 2);
    }

    /**
     * Stores the notification token locally; null clears it.
     *
     * @return whether the value was written
     */
    public final boolean saveGcmToken(String registrationId) {
        final SharedPreferences prefs = getApplicationContext().getSharedPreferences(
                getApplicationContext().getString(StringIds.shared_pref_prefix),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("gcmToken", registrationId);
        // commit writes synchronously and reports success, unlike apply.
        return editor.commit();
    }

}
