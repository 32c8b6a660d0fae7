/*
 * Shows the migration instructions and, when the user continues, authenticates the stored Ntk
 * client through a ConnectionTask, with this activity as its listener. The success callback saves
 * the returned Client and then either finishes or, for a client with id 0, opens account
 * registration. The error callback opens the existing-client alert or shows a toast. Child screens
 * report back through onActivityResult with request codes 1 and 2, and each step is logged to
 * analytics under the same category.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import br.com.ralratro.mobitsplaza.AlertaClienteExistenteActivity;
import br.com.ralratro.mobitsplaza.CadastroContaActivity;

import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.api.request.ConnectionTask;
import app.model2.Client;
import app.util.AppUtils;

public class NtkMigrationActivity extends BaseListActivity implements ConnectionListener {

    public TextView instructionCancelView;
    public Button nextButton;
    /**
     * Created in startMigrationFlow; both connection callbacks dismiss it, so a flow must have
     * been started before either callback runs.
     */
    public ProgressDialog progressDialog;
    /**
     * Kept so that onDestroy can cancel a request still running; it is null before the first start
     * and after destroy.
     */
    public ConnectionTask connectionTask;

    /**
     * Static entry point used by the cancel link's click handler; it only delegates to
     * cancelMigrationFlow.
     */
    public static void cancelMigration(NtkMigrationActivity activity) {
        activity.cancelMigrationFlow();
    }

    /**
     * Logs cancelar_tutorial, reports RESULT_CANCELED to the caller and closes the screen.
     */
    public final void cancelMigrationFlow() {
        Bundle params = new Bundle();
        params.putString("categoria", formatAnalyticsValue(getString(R.string.ga_parceiro_estacionamento)));
        getAnalytics().logEvent("cancelar_tutorial", params);
        setResult(RESULT_CANCELED);
        finish();
    }

    public static void startLogin(NtkMigrationActivity activity) {
        activity.startMigrationFlow();
    }

    /**
     * Logs the start event, blocks the screen with a progress dialog and starts a ConnectionTask
     * built from the saved cookie, the stored Ntk client and the current shopping id. The outcome
     * arrives in conexaoRetornouComSucesso or conexaoRetornouComErro.
     */
    public final void startMigrationFlow() {
        Bundle params = new Bundle();
        params.putString("categoria", formatAnalyticsValue(getString(R.string.ga_parceiro_estacionamento)));
        getAnalytics().logEvent("exibir_tutorial_iniciado", params);
        progressDialog = ProgressDialog.show(NtkMigrationActivity.this, null, getString(R.string.autenticando), true);
        // Because the dialog can't be cancelled, back presses can't close it; only the callbacks
        // dismiss it.
        progressDialog.setCancelable(false);

        connectionTask = new ConnectionTask(NtkMigrationActivity.this, AppUtils.getShoppingCookie(this));
        connectionTask.setClienteNtk(AppUtils.getClienteNtkObject(this));
        connectionTask.setShoppingId(ActivityLauncher.getShoppingId(this));
        connectionTask.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Request code 1 is the registration screen, opened on success with client id 0. Its OK
        // result is passed on to this screen's caller, and this screen finishes whatever the
        // result.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    setResult(RESULT_OK);
                }
                finish();
                break;
            // Request code 2 is the existing-client alert; after the mall log-in it hands back the session.
            case 2:
                if (resultCode == RESULT_OK) {
                    // The token returned by the alert replaces the stored session cookie. Any
                    // other result leaves this screen open.
                    AppUtils.saveShoppingCookie(this, intent.getStringExtra("tokenUsuario"));
                    finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes.instrucao_migracao_ntk);
        instructionCancelView = (TextView) findViewById(R.id.instrucao_migracao_ntk_cancelar);
        nextButton = (Button) findViewById(R.id.instrucao_migracao_ntk_proximo);

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLogin(NtkMigrationActivity.this);
            }
        });

        instructionCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelMigration(NtkMigrationActivity.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Cancels any request still running and drops the reference before the activity is torn
        // down.
        if (connectionTask != null) {
            connectionTask.cancel();
            connectionTask = null;
        }
        super.onDestroy();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest apiRequest) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // -409 (the CPF already has an account) opens the existing-client alert; every other error
        // shows a generic connection message.
        if (apiRequest.error.getCode() == -409) {
            // Request code 2 routes the alert's answer back to onActivityResult. The target is the
            // runtime class of whatever ActivityRegistry.resolve returns for
            // AlertaClienteExistenteActivity.
            startActivityForResult(new Intent(this, ActivityLauncher.ActivityRegistry.resolve(AlertaClienteExistenteActivity.class).getClass()), 2);
            Bundle params = new Bundle();
            params.putString("categoria", formatAnalyticsValue(getString(R.string.ga_parceiro_estacionamento)));
            params.putString("sucesso", formatAnalyticsValue(getString(R.string.ga_sucesso_nao)));
            params.putString("mensagem", formatAnalyticsValue(getString(R.string.ga_erro_cliente_ja_existente)));
            getAnalytics().logEvent("login_concluido", params);
        } else {
            // Both error branches log login_concluido with success set to no; only the message
            // parameter differs.
            Bundle params = new Bundle();
            params.putString("categoria", formatAnalyticsValue(getString(R.string.ga_parceiro_estacionamento)));
            params.putString("sucesso", formatAnalyticsValue(getString(R.string.ga_sucesso_nao)));
            params.putString("mensagem", formatAnalyticsValue(getString(R.string.ga_erro_no_login_conta_shopping)));
            getAnalytics().logEvent("login_concluido", params);
            Toast.makeText(NtkMigrationActivity.this, R.string.erro_conexao_conta, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The dialog is dismissed first, then the returned Client is saved before the branch below.
     * The client is therefore stored even when its id is 0.
     */
    @Override
    public void conexaoRetornouComSucesso(ApiRequest apiRequest) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        Client client = (Client) apiRequest.result;
        client.save(this);

        // Id 0 is logged with the message that no account exists. The stored Ntk client object is
        // then removed with commit, which writes synchronously, so it is gone before registration
        // opens with the cadastro_ntk flag set.
        if (client.getId() == 0) {
            Bundle params = new Bundle();
            params.putString("categoria", formatAnalyticsValue(getString(R.string.ga_parceiro_estacionamento)));
            params.putString("sucesso", formatAnalyticsValue(getString(R.string.ga_sucesso_nao)));
            params.putString("mensagem", formatAnalyticsValue(getString(R.string.ga_cliente_conta_shopping_nao_existente)));
            getAnalytics().logEvent("login_concluido", params);
            SharedPreferences.Editor editor = getSharedPreferences("cliente_ntk", Context.MODE_PRIVATE).edit();
            editor.remove("cliente_ntk_objeto");
            editor.commit();

            final Intent mainIntent = new Intent(this, ActivityLauncher.ActivityRegistry.resolve(CadastroContaActivity.class).getClass());
            mainIntent.putExtra("cadastro_ntk", true);
            startActivityForResult(mainIntent, 1);
            // This screen finishes straight after starting registration, so the registration
            // screen takes its place.
            finish();
        } else {
            Bundle params = new Bundle();
            params.putString("categoria", formatAnalyticsValue(getString(R.string.ga_parceiro_estacionamento)));
            params.putString("sucesso", formatAnalyticsValue(getString(R.string.ga_sucesso_sim)));
            getAnalytics().logEvent("login_concluido", params);
            // When the id is not 0, the request's cookie becomes the saved session cookie before
            // the screen closes.
            AppUtils.saveShoppingCookie(this, apiRequest.cookie);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs this screen view to analytics every time the activity resumes.
        AppUtils.logCurrentScreenLab(this, getString(R.string.ga_instrucao_migracao_parceiro_estacionamento));
    }
}
