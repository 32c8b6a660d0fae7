/*
 * Shows the signed-in shopping account's profile (name, CPF, birth date, email) and decides which
 * optional sections are visible: the parking payment card, loyalty and the data-sharing consent
 * prompt. onCreate reads manifest meta-data, renders the locally stored client, then starts an
 * AccountRequest behind a non-cancelable progress dialog. The ConnectionListener callbacks dismiss
 * that dialog and then either save the fetched client and re-render, or clear the stored account
 * and finish. Child screens are started with request codes 3 to 7, and onActivityResult maps their
 * results back. Logout runs through the static logout method, whose request is kept in logoutTask
 * so onDestroy can cancel it.
 */
package br.com.ralratro.mobitsplaza;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.AppUtils;
import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.componente.TextViewCustomFont;
import br.com.ralratro.mobitsplaza.marketcloudsdk.IntegradorMarketCloud;

import app.api.request.AccountRequest;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.LogoutRequest;
import app.model2.Client;
import app.nav.menu.SecurityUtil;
import app.ui.dialogs.LinkcPaymentHelper;
import app.ui.dialogs.NoOpClickListener;
import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.core.shared.base.ConfirmLogoutListener;
import app.ui2.IdRes;
import app.ui2.IntegerIds;
import app.ui2.LayoutRes;
import app.core.shared.base.MenuRes;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

public class MinhaContaActivity extends BaseListActivity implements ConnectionListener {

    /**
     * Assigned in onCreate and replaced by logout; both request callbacks dismiss whichever dialog
     * is current through dismissProgress.
     */
    public ProgressDialog progressDialog;
    /**
     * Holds the account load started in onCreate; only logoutTask is cancelled in onDestroy.
     */
    public AccountRequest        clienteTask;
    public LogoutRequest logoutTask;

    /**
     * Starts as a Client built from stored data and is replaced by the fetched result, or reloaded
     * from storage after the edit screen returns OK.
     */
    public Client cliente;
    public TextView     nomeCliente;
    public TextView     cpfCliente;
    public TextView     nascimentoCliente;
    public TextView     emailCliente;

    /**
     * Both containers are only ever switched to VISIBLE by atualizarDados; the offers container is
     * hidden again when the consent screen (request 3) returns OK.
     */
    public LinearLayout ofertasFullLabContainer;
    public LinearLayout fidelidadeContainer;
    /**
     * Set to this in onCreate and used only for the package-manager lookup.
     */
    public Activity activity;


    /**
     * Read from the manifest meta-data PAGAMENTO_DISPONIVEL, falling back to the sem_pagamento
     * resource integer. It stays 0 if the application has no meta-data bundle or the lookup
     * throws. atualizarDados compares it with pagamento_linkc, and it is passed on to
     * LinkcPaymentHelper.
     */
    public int pagamentoDisponivel;

    // Indica se o shopping possui programa de fidelidade
    public boolean possuiFidelidade;

    /**
     * Handles failures of both requests. Code -401 means the session is gone. A failed logout is
     * then treated as done, while any other request shows a session-expired dialog. An account
     * load failing with any other code except -1000 also clears the account and closes. Everything
     * else only shows a snackbar and leaves the screen open.
     */
    @Override public void conexaoRetornouComErro(final ApiRequest task) {
        // Dismissed first so that no branch below leaves the blocking dialog on screen.
        dismissProgress();

        final int errorCode = task.error.getCode();
        if (errorCode == -401) {
            if (task instanceof LogoutRequest) {

                AppUtils.clearShoppingAccount(this);
                setResult(Activity.RESULT_OK, new Intent());
                finish();

            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(AppStrings.aviso);
                builder.setMessage(AppStrings.erro_sessao_expirada);
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        AppUtils.clearShoppingAccount(MinhaContaActivity.this);
                        final Intent intent = new Intent();
                        MinhaContaActivity.this.setResult(Activity.RESULT_OK, intent);
                        MinhaContaActivity.this.finish();
                    }
                });
                // Not cancelable, so OK is the only way out and the account is always cleared
                // before finishing.
                builder.setCancelable(false);
                builder.show();
            }

        } else if (task instanceof AccountRequest && task.error.getCode() != -1000) {
            // Reached for an account load that failed with a code other than -401 or -1000. For
            // example, code 500 clears the account and closes the screen, while -1000 falls
            // through to the snackbar.
            AppUtils.clearShoppingAccount(this);
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
        else {
            // The snackbar is anchored on the root layout; the screen keeps showing the data
            // rendered earlier from storage.
            final View container = findViewById(IdRes.minha_conta_layout);
            Snackbar.make(container, AppStrings.erro_conexao_conta, Snackbar.LENGTH_SHORT).show();
        }
    }

    /**
     * Logout success logs analytics, clears the stored account, passes a Client built from
     * getClienteJson to the Market Cloud integration, and finishes with RESULT_OK. Account success
     * saves the fetched client, re-renders, and may require the terms of use.
     */
    @Override public void conexaoRetornouComSucesso(final ApiRequest task) {
        if (task instanceof LogoutRequest) {
            dismissProgress();
            Bundle logMap = new Bundle();
            logMap.putString("sucesso", getItem(getString(AppStrings.ga_sucesso_sim)));
            getAnalytics().logEvent("logout_concluido", logMap);
            AppUtils.clearShoppingAccount(this);

            // getClienteJson is read after clearShoppingAccount, so the Client passed here is
            // built from whatever remains stored once the account is cleared.
            IntegradorMarketCloud.checaContactKeyCliente(new Client(AppUtils.getClienteJson(getBaseContext())),getBaseContext());

            setResult(Activity.RESULT_OK, new Intent());
            finish();

        } else if (task instanceof AccountRequest) {
            dismissProgress();

            // The result is saved before atualizarDados, so later screens that build Client from
            // storage see the fetched values.
            cliente = (Client) task.result;
            cliente.save(this);
            atualizarDados();
            // The terms check runs only while a shopping cookie is present. It reads
            // cliente_objeto from the "cliente" preferences. Missing or invalid JSON, or a missing
            // termo_aceito key, counts as not accepted. For example, {"id":7} launches the terms
            // screen with request code 6.
            if (AppUtils.hasShoppingCookie(this)) {
                SharedPreferences sp = this.getSharedPreferences("cliente", android.content.Context.MODE_PRIVATE);
                JSONObject jsonCliente;
                try {
                    jsonCliente = new JSONObject(sp.getString("cliente_objeto",""));
                } catch (JSONException e) {
                    jsonCliente = new JSONObject();
                }
                boolean temp = false;
                try {
                    temp = jsonCliente.getBoolean("termo_aceito");
                } catch (JSONException e) {
                }
                if(!temp){
                    final Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.getActivityClassFor(TermoDeUsoRalratroPlazaActivity.class).getClass());
                    intent.putExtra("aceitar_termo", true);
                    startActivityForResult(intent, 6);
                }
            }
        }
    }

    /**
     * Dismisses only when showing, so calling it twice is harmless; it needs progressDialog to
     * have been assigned.
     */
    public final void dismissProgress() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing highlights screen in the
     * task instead of stacking a new copy on top. It is called when the terms are refused.
     */
    public void abrirDestaques(){
        Intent it = new Intent(getApplicationContext(), ActivityLauncher.instance.getActivityClassFor(DestaquesActivity.class).getClass());
        it.addFlags(android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }

    // ---------------------------------------------------------------------------------------------
    // Click handlers
    // ---------------------------------------------------------------------------------------------

    @SuppressWarnings("unused")
    public void onClickIrParaExtratoFidelidade(final View v) {
        // Logs a ver_item event with the loyalty-statement category before opening the statement.
        Bundle logMap = new Bundle();
        logMap.putString("categoria", getItem(getString(AppStrings.ga_extrato_fidelidade)));
        getAnalytics().logEvent("ver_item", logMap);
        final Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.getActivityClassFor(ExtratoFidelidadeActivity.class).getClass());
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    public void onClickIrParaExtrato(final View view) {
        Bundle logMap = new Bundle();
        logMap.putString("categoria", getItem(getString(AppStrings.ga_extrato_estacionamento)));
        getAnalytics().logEvent("ver_item", logMap);
        // The configured payment option is passed so the helper opens the statement for that
        // provider.
        LinkcPaymentHelper.openLinkcStatement(this, pagamentoDisponivel);
    }

    @SuppressWarnings("unused")
    public void onClickApagarCartao(final View view) {
        // Copied to a local so the confirm lambda uses the value from the moment of the click.
        final int paymentOption = pagamentoDisponivel;
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(AppStrings.titulo_confirmar_apagar);
        builder.setMessage(AppStrings.mensagem_confirmar_apagar);
        // On confirmation, the dialog and the pressed button are handed to the helper, which hides
        // the stored card.
        builder.setPositiveButton(AppStrings.sim, (dialog, which) -> LinkcPaymentHelper.hideCardNumber(MinhaContaActivity.this, paymentOption, dialog, which));
        builder.setNegativeButton(AppStrings.nao, NoOpClickListener.instance);
        builder.show();
    }

    @SuppressWarnings("unused")
    public void onClickEditarCadastro(final View v) {
        final Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.getActivityClassFor(EditarContaActivity.class).getClass());
        // Request code 4: RESULT_OK reloads the client, and result 1 logs out and returns 2 to the
        // caller.
        startActivityForResult(intent, 4);
    }

    @SuppressWarnings("unused")
    public void onClickIrParaListarParceiros(final View v) {
        final Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.getActivityClassFor(ParceirosActivity.class).getClass());
        startActivity(intent);
    }

    @SuppressWarnings("unused")
    public void onClickIrParaAutorizarOfertas(final View v) {
        final Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.getActivityClassFor(IntervencaoFullLabActivity.class).getClass());
        // Request code 3: RESULT_OK hides the offers consent container.
        startActivityForResult(intent, 3);
    }

    // ---------------------------------------------------------------------------------------------
    // Activity Result
    // ---------------------------------------------------------------------------------------------

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result routing. Code 3 OK hides the offers prompt. Code 4 OK reloads the stored client,
        // and code 4 with result 1 logs out. Code 5 with result 1 logs out. Code 6 with anything
        // but OK clears the account and opens highlights. Code 7 OK only finishes, and code 7 with
        // result 1 logs out. Every logout here clears the account and finishes with result 2.
        // Other codes and results are ignored.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 3) {
            if (resultCode == Activity.RESULT_OK) {
                ofertasFullLabContainer.setVisibility(View.GONE);
            }
        } else if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                // Rebuilds the client from local storage rather than refetching it from the
                // server.
                cliente = new Client(this);
                atualizarDados();
            } else if (resultCode == 1) {
                AppUtils.clearShoppingAccount(this);
                setResult(2, new Intent());
                finish();
            }
        } else if (requestCode == 5) {
            if (resultCode == 1) {
                AppUtils.clearShoppingAccount(this);
                setResult(2);
                finish();
            }
        } else if (requestCode == 6) {
            // Any result other than OK, including RESULT_CANCELED from the back button, is treated
            // as refusing the terms.
            if(resultCode != Activity.RESULT_OK){
                AppUtils.clearShoppingAccount(this);
                abrirDestaques();
            }
        } else if (requestCode == 7){
            if(resultCode == Activity.RESULT_OK){
                finish();
            }else if(resultCode == 1){
                AppUtils.clearShoppingAccount(this);
                setResult(2);
                finish();
            }
        }
    }


    // ---------------------------------------------------------------------------------------------
    // Activity lifecycle
    // ---------------------------------------------------------------------------------------------

    @SuppressLint("StringFormatInvalid")
    @Override public void onCreate(final Bundle savedInstanceState) {
        // Order matters: layout first so findViewById works, then the stored client, meta-data,
        // the account request, the progress dialog, the views, and finally a first render from
        // cached data.
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.minha_conta);

        cliente = new Client(this);

        activity = this;
        try {
            // Any exception, including a missing package, is swallowed, leaving
            // pagamentoDisponivel at 0 and possuiFidelidade at false.
            ApplicationInfo ai = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundleEstacionamento = ai.metaData;
            if (bundleEstacionamento != null) {
                pagamentoDisponivel = bundleEstacionamento.getInt("PAGAMENTO_DISPONIVEL", getResources().getInteger(IntegerIds.sem_pagamento));

                possuiFidelidade = bundleEstacionamento.getBoolean("POSSUI_FIDELIDADE", false);
            }
        } catch (Exception e) {
            // bundle não existe
        }

        TextViewCustomFont descricao = findViewById(IdRes.compartilhamento_dados_descricao);
        // The description is a format string that takes the shopping's full name as its argument.
        descricao.setText(getString(AppStrings.compartilhamento_dados_descricao, getString(AppStrings.nome_extenso_shopping)));


        // The views and progressDialog are assigned later in this method, so the callbacks that
        // use them must run after onCreate returns.
        this.clienteTask = new AccountRequest(this, AppUtils.getShoppingCookie(this));
        this.clienteTask.execute();

        this.progressDialog = ProgressDialog.show(this, null, getString(AppStrings.carregando), true);
        this.progressDialog.setCancelable(false);

        this.nomeCliente = (TextView) findViewById(IdRes.nome_cliente_conta);
        this.cpfCliente = (TextView) findViewById(IdRes.cpf_cliente_conta);
        this.nascimentoCliente = (TextView) findViewById(IdRes.nascimento_cliente_conta);
        this.emailCliente = (TextView) findViewById(IdRes.email_cliente_conta);

        this.fidelidadeContainer = (LinearLayout) findViewById(IdRes.minha_conta_fidelidade_container);
        this.ofertasFullLabContainer = (LinearLayout) findViewById(IdRes.minha_conta_ofertas_fulllab_container);

        // The first render uses the locally stored client, so the screen shows cached data until
        // the request answers.
        atualizarDados();
    }

    /**
     * Fills the four text fields and reveals optional sections. It only ever sets VISIBLE, so
     * calling it again can show a section but never hide one.
     */
    public final void atualizarDados() {


        nomeCliente.setText(cliente.getNome());
        cpfCliente.setText(cliente.getCpf());
        nascimentoCliente.setText(cliente.getNascimento());
        emailCliente.setText(cliente.getEmail());

        // The parking payment block is shown only when the configured option equals the
        // pagamento_linkc resource integer.
        if(pagamentoDisponivel == getResources().getInteger(IntegerIds.pagamento_linkc)){
            View informacaoContainer = findViewById(IdRes.informcoes_pagamento_estacionamento_container);
            if(informacaoContainer!=null){
                informacaoContainer.setVisibility(View.VISIBLE);
                if(pagamentoDisponivel == getResources().getInteger(IntegerIds.pagamento_linkc)){

                    // The stored client's id selects the card. It stays 0 when the stored JSON is
                    // missing, invalid or has no "id". For example, id 1234 is looked up as
                    // "1234".
                    int common_id = 0;
                    Context context = getApplicationContext();
                    SharedPreferences sp = getApplicationContext().getSharedPreferences("cliente", android.content.Context.MODE_PRIVATE);
                    JSONObject jsonCliente;
                    try {
                        jsonCliente = new JSONObject(sp.getString("cliente_objeto",""));
                    } catch (JSONException e) {
                        jsonCliente = new JSONObject();
                    }

                    try {
                        common_id = jsonCliente.getInt("id");
                    } catch (JSONException ignored) {
                    }

                    String numeroCartao = SecurityUtil.getCardNumber(context,String.valueOf(common_id));
                    // An empty string means no card is stored, so the card container keeps its
                    // layout visibility.
                    if (!numeroCartao.equalsIgnoreCase("")) {
                        View cartaoContainer = findViewById(IdRes.informacao_numero_cartao_container);
                        if(cartaoContainer!=null){
                            cartaoContainer.setVisibility(View.VISIBLE);
                            TextView numeroCartaoTexto = findViewById(IdRes.informacao_numero_cartao_texto);
                            if(numeroCartaoTexto!=null) {
                                numeroCartaoTexto.setText(numeroCartao);
                            }
                        }
                    }
                }
            }

        }

        // Loyalty is shown only when the shopping has the program and the client's fidelidade
        // value is non-empty.
        if (possuiFidelidade) {
            if (!cliente.getFidelidade().equalsIgnoreCase("")) {
                fidelidadeContainer.setVisibility(View.VISIBLE);
            }
        }

        // The consent prompt shows while FullLab is available and its data sharing has not been
        // accepted yet.
        if (AppUtils.isFullLabAvailable(this) && !AppUtils.hasAcceptedFullLabData(this)) {
            ofertasFullLabContainer.setVisibility(View.VISIBLE);
        }

        // The cell list becomes visible as soon as one ViewGroup child is visible. Visible
        // children that are not ViewGroups do not count.
        LinearLayout celulas = (LinearLayout) findViewById(IdRes.minha_conta_celulas);
        for (int i = 0; i < celulas.getChildCount(); i++) {
            if (celulas.getChildAt(i) instanceof ViewGroup) {
                if (celulas.getChildAt(i).getVisibility() == View.VISIBLE) {
                    celulas.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    /**
     * Inflates the account menu whose items are handled in onOptionsItemSelected.
     */
    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        final MenuInflater inflater = getMenuInflater();
        inflater.inflate(MenuRes.menu_bt_mais_opcoes_conta, menu);

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Cancels and clears a pending logout request; the account request started in onCreate is not
     * cancelled here.
     */
    @Override public void onDestroy() {
        if (logoutTask != null) {
            logoutTask.cancel();
            logoutTask = null;
        }
        super.onDestroy();
    }

    /**
     * Logout asks for confirmation through ConfirmLogoutListener. Change password uses request 5,
     * terms open read-only with VERTERMO and no result, and delete account uses request 7.
     */
    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == IdRes.menu_bt_sair) {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final String title = getString(AppStrings.deseja_sair);
            builder.setMessage(title);
            builder.setPositiveButton(getString(AppStrings.sim), new ConfirmLogoutListener(this));
            builder.setNegativeButton(getString(AppStrings.nao), NoOpClickListener.instance);
            final AlertDialog dialog = builder.create();
            dialog.show();

            return true;

        } else if (item.getItemId() == IdRes.menu_bt_alterar_senha) {
            final Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.getActivityClassFor(TrocarSenhaContaActivity.class).getClass());
            startActivityForResult(intent, 5);

            return true;
        } else if (item.getItemId() == IdRes.menu_bt_termos_de_uso) {
            Bundle logMap = new Bundle();
            logMap.putString("categoria", getItem(getString(AppStrings.ga_conta_shopping)));
            getAnalytics().logEvent("exibir_termos", logMap);
            final Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.getActivityClassFor(TermoDeUsoRalratroPlazaActivity.class).getClass());
            intent.putExtra("VERTERMO",true);
            startActivity(intent);

            return true;
        } else if (item.getItemId() == IdRes.menu_bt_excluir_conta) {
            final Intent intent = new Intent(getApplicationContext(), ActivityLauncher.instance.getActivityClassFor(ExcluirContaActivity.class).getClass());
            startActivityForResult(intent, 7);

            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Static entry point that starts logout for the given screen. It replaces the screen's
     * progress dialog and stores the request in logoutTask. The outcome arrives in the
     * LogoutRequest branches of the two callbacks.
     */
    public static void logout(MinhaContaActivity activity) {
        activity.getAnalytics().logEvent("logout_iniciado",null);
        
        activity.progressDialog = android.app.ProgressDialog.show(activity, null, activity.getString(AppStrings.carregando), true);
        activity.progressDialog.setCancelable(false);

        // Sends both the shopping cookie and the launcher session with the logout.
        activity.logoutTask = new LogoutRequest(activity, AppUtils.getShoppingCookie(activity), ActivityLauncher.getSession(activity));
        activity.logoutTask.execute();
    }

    // ---------------------------------------------------------------------------------------------
    // Activity resume
    // ---------------------------------------------------------------------------------------------

    @Override public void onResume() {
        // Logs the profile screen view on every resume, not only on first creation.
        super.onResume();

        AppUtils.logCurrentScreenLab(this, this.getString(AppStrings.ga_perfil_conta));
    }
}
