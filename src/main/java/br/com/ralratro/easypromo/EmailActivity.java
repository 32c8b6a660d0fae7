/*
 * Collects a new e-mail address, sends it with the token received from the calling screen and
 * hands the reply over to AutenticacaoActivity. enviar validates the address locally, logs a start
 * event and starts a ClientEmailRequest; onSuccess and onError log a completion event with the
 * outcome before moving on. The authentication screen's result decides whether this screen closes
 * with success or as cancelled. A request still running is cancelled when the activity is
 * destroyed.
 */
package br.com.ralratro.easypromo;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.util.AppUtils;

import br.com.ralratro.easypromo.conexao.ErroConexaoException;

import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.promo.api.ApiRequestTask;
import app.promo.api.ClientEmailRequest;

import java.util.Map;

public class EmailActivity extends AnalyticsActivity implements ApiRequestTask.Listener {

    /**
     * Read from the "token" extra in onCreate and sent unchanged with the request; null when the
     * extra is absent.
     */
    public String token;
    public ProgressDialog progress;
    public ClientEmailRequest task;

    public void enviar(final View view) {
        EditText emailEditText = (EditText) findViewById(ResourceIds.emailEditText);
        String email = emailEditText.getText().toString();

        AppUtils.hideKeyboard(EmailActivity.this);

        // Empty text and anything not matching the platform e-mail pattern are rejected before any
        // network call; e.g. "user@" fails and puts an error on the field.
        boolean isEmailValido = (!TextUtils.isEmpty(email)
                && Patterns.EMAIL_ADDRESS.matcher(email).matches());

        if (isEmailValido) {
            // Start event tagged with the new-e-mail category; onSuccess and onError send the
            // matching completion event.
            ArgsBuilder args = ArgsBuilder.forContext(this);
            args.bundle.putString("categoria",
                    args.context.getString(StringIds.ep_ga_categoria_novo_email_ep));
            getAnalytics().logEvent("enviar_item_iniciado", args.bundle);

            progress = ProgressDialog.show(this, null, getString(StringIds.ep_aguarde),true);
            progress.setCancelable(false);

            task = new ClientEmailRequest(this, this, token, email);
            task.start();
        } else {
            emailEditText.setError(getString(StringIds.ep_email_invalido));
        }
    }

    @Override
    public void onSuccess(final ApiRequestTask asyncTask) {
        if (progress.isShowing()) {
            progress.dismiss();
        }

        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.bundle.putString("categoria",
                args.context.getString(StringIds.ep_ga_categoria_novo_email_ep));
        args.bundle.putString("sucesso", args.context.getString(StringIds.ep_ga_com_sucesso));
        getAnalytics().logEvent("enviar_item_concluido", args.bundle);

        // The next screen gets the token and e-mail from the reply map, not the values typed or
        // received here.
        Map<String, String> resultado = (Map<String, String>) ((ClientEmailRequest) asyncTask).result;

        Intent autenticacaoIntent = new Intent(this, AutenticacaoActivity.class);
        autenticacaoIntent.putExtra("token", resultado.get("token"));
        autenticacaoIntent.putExtra("email", resultado.get("email"));
        autenticacaoIntent.putExtra("cadastro", true);

        // Request code 1 is the only one onActivityResult acts on.
        startActivityForResult(autenticacaoIntent, 1);
    }

    @Override
    public void onError(final ApiRequestTask asyncTask) {
        if (progress.isShowing()) {
            progress.dismiss();
        }

        // Only code -401 marks the session as expired and only -400 passes on the exception's
        // message; any other error leaves mensagem empty.
        boolean isSessaoExpirada = false;
        String mensagem = "";
        Exception error = asyncTask.error;
        if (error instanceof ErroConexaoException) {
            ErroConexaoException exception = (ErroConexaoException) error;

            if (exception.getCodigo() == -401) {
                isSessaoExpirada = true;
                mensagem = getString(StringIds.ep_erro_conexao_sessao_expirada);
            } else if (exception.getCodigo() == -400) {
                mensagem = exception.getMensagem();
            }
        }

        ArgsBuilder args = ArgsBuilder.forContext(this);
        args.bundle.putString("categoria",
                args.context.getString(StringIds.ep_ga_categoria_novo_email_ep));
        args.bundle.putString("sucesso", args.context.getString(StringIds.ep_ga_sem_sucesso));
        // Logged before the fallback below, so unexpected errors are recorded with an empty "erro"
        // value.
        args.bundle.putString("erro", mensagem);
        getAnalytics().logEvent("enviar_item_concluido", args.bundle);

        if (mensagem.isEmpty()) {
            mensagem = getString(StringIds.ep_erro_conexao_inesperado);
        }

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(StringIds.ep_erro);
        dialogBuilder.setMessage(mensagem);

        DialogInterface.OnClickListener onClickListener = null;
        // After an expired session, OK closes this screen with RESULT_CANCELED; otherwise the null
        // listener leaves OK to just dismiss the dialog so the user can try again.
        if (isSessaoExpirada) {
            onClickListener = ((dialog, which) -> {
                EmailActivity.this.setResult(RESULT_CANCELED);
                EmailActivity.this.finish();
            });
        }

        dialogBuilder.setPositiveButton(StringIds.ep_botao_ok, onClickListener);
        AlertDialog alert = dialogBuilder.create();
        alert.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLayouts.email);
        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(StringIds.ep_entrar);
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(true);
            }
        }

        token = getIntent().getStringExtra("token");
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // RESULT_OK from authentication is passed up and closes this screen, result code 2 closes
        // it as cancelled, and any other result keeps it open for another address.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else if (resultCode == 2) {
                setResult(RESULT_CANCELED);
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            task.cancel(true);
            task = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        String screenName = getString(StringIds.ep_ga_tela_novo_email);
        AppUtils.logCurrentScreen(this, screenName);
    }
}
