/*
 * Log-in screen for the shopping account. entrar checks both fields, shows a progress dialog and
 * posts the email and password. The success callback stores the session cookie and the returned
 * client, then concluir returns them to the caller. Sign-up runs in another activity under request
 * code 1 and, on RESULT_OK, ends the same way. Errors stay on screen in errorText, and a login
 * still pending is cancelled on destroy.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.api.request.AccountFormRequest;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.model2.Client;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.util.AppUtils;

/**
 * Log-in and sign-up hub of the shopping account. "index_tela" tells who asked (103 promotions,
 * 111-113 partners). Returns RESULT_OK with "tokenUsuario" (the session cookie) and "cpfUsuario".
 */
public class CadastrarContaActivity extends BaseListActivity implements ConnectionListener {
    public EditText emailField, senhaField;
    public TextView errorText;
    public ProgressDialog progressDialog;
    public AccountFormRequest loginRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cadastrar_conta);
        emailField = (EditText) findViewById(R.id.cadastrar_conta_email);
        senhaField = (EditText) findViewById(R.id.cadastrar_conta_senha);
        errorText = (TextView) findViewById(R.id.cadastrar_conta_erro);
        // The screen code picks the message: 103 shows the promotion text, anything above 110 (for
        // example 112) the partner text, and 0 or any other value the default.
        int tela = getIntent().getIntExtra("index_tela", 0);
        ((TextView) findViewById(R.id.cadastrar_conta_mensagem)).setText(tela == 103 ? R.string.cadastrar_conta_mensagem_promocao
                : tela > 110 ? R.string.cadastrar_conta_mensagem_parceiro : R.string.cadastrar_conta_mensagem);
    }

    public void entrar(View view) {
        // Only empty fields are rejected here; an email made of spaces passes this check and is
        // trimmed to empty below.
        if (emailField.length() == 0 || senhaField.length() == 0) {
            mostrarErro(getString(R.string.login_campos_vazios));
            return;
        }
        errorText.setVisibility(View.GONE);
        progressDialog = ProgressDialog.show(this, null, getString(R.string.autenticando), true);
        // The email is trimmed, but the password is sent exactly as typed.
        loginRequest = new AccountFormRequest(this, null, "POST", "/conta/login.json",
                "email", emailField.getText().toString().trim(), "senha", senhaField.getText().toString());
        loginRequest.execute();
    }

    public void criarConta(View view) {
        // Request code 1 is the only code onActivityResult acts on.
        startActivityForResult(new Intent(this, ActivityLauncher.registry.resolve(CadastroContaActivity.class).getClass()), 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK) {
            concluir();
        }
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        progressDialog.dismiss();
        // The cookie is saved before concluir reads it back into the result.
        AppUtils.saveShoppingCookie(this, request.cookie);
        ((Client) request.result).save(this);
        concluir();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        progressDialog.dismiss();
        String message = request.error.getMessage();
        // An empty error message falls back to the generic account connection text.
        mostrarErro(message.isEmpty() ? getString(R.string.erro_conexao_conta) : message);
    }

    public void mostrarErro(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    /** The promotions module reads the session and the CPF from the result. */
    public void concluir() {
        Intent data = new Intent();
        data.putExtra("tokenUsuario", AppUtils.getShoppingCookie(this));
        // The CPF is read from stored client data, so it reflects whatever client was last saved.
        data.putExtra("cpfUsuario", new Client(this).getCpf());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancels a login still in flight when the screen goes away.
        if (loginRequest != null) {
            loginRequest.cancel();
            loginRequest = null;
        }
        super.onDestroy();
    }
}
