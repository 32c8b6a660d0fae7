/*
 * Checks a password-change form and sends the current and new passwords as a PUT with the shopping
 * cookie. alterarSenha validates the three fields in order and shows the first problem inline
 * through mostrarErro. Only a valid form opens the progress dialog and runs the request. Success
 * saves the returned Client, shows a toast and finishes with RESULT_OK. Error code -401 finishes
 * with result 1, and other errors show the server's message inline.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.api.request.AccountFormRequest;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.model2.Client;
import app.ui2.BaseListActivity;
import app.util.AppUtils;

/**
 * Changes the account's password. RESULT_OK when changed; result 1 when the session expired.
 */
public class TrocarSenhaContaActivity extends BaseListActivity implements ConnectionListener {
    public EditText senhaAtualField, novaSenhaField, confirmaSenhaField;
    public TextView errorText;
    public ProgressDialog progressDialog;
    public AccountFormRequest senhaRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trocar_senha_conta);
        senhaAtualField = (EditText) findViewById(R.id.trocar_senha_atual);
        novaSenhaField = (EditText) findViewById(R.id.trocar_senha_nova);
        confirmaSenhaField = (EditText) findViewById(R.id.trocar_senha_confirma);
        errorText = (TextView) findViewById(R.id.trocar_senha_erro);
    }

    public void alterarSenha(View view) {
        String nova = novaSenhaField.getText().toString();
        // The checks run in this order and only the first failing one is shown: a missing current
        // or new password, then an empty confirmation, then a mismatch. For example, new "abc"
        // with confirmation "abd" passes the first two checks and fails only the third.
        if (senhaAtualField.length() == 0 || nova.isEmpty()) {
            mostrarErro(getString(R.string.senha_vazio));
        } else if (confirmaSenhaField.length() == 0) {
            mostrarErro(getString(R.string.confirmacao_senha_nova_vazia));
        } else if (!nova.equals(confirmaSenhaField.getText().toString())) {
            mostrarErro(getString(R.string.senhas_nao_conferem));
        } else {
            // Hides any error left from an earlier attempt before the request is sent.
            errorText.setVisibility(View.GONE);
            progressDialog = ProgressDialog.show(this, null, getString(R.string.salvando), true);
            senhaRequest = new AccountFormRequest(this, AppUtils.getShoppingCookie(this), "PUT", "/conta/senha.json",
                    "senha_atual", senhaAtualField.getText().toString(), "senha", nova);
            senhaRequest.execute();
        }
    }

    /**
     * The error text stays visible until a later valid submit hides it again.
     */
    public void mostrarErro(String message) {
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        progressDialog.dismiss();
        ((Client) request.result).save(this);
        Toast.makeText(this, R.string.senha_alterada_sucesso, Toast.LENGTH_SHORT).show();
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        progressDialog.dismiss();
        if (request.error.getCode() == -401) {
            setResult(1);
            finish();
        } else {
            String message = request.error.getMessage();
            // An empty server message falls back to the generic account connection error string.
            mostrarErro(message.isEmpty() ? getString(R.string.erro_conexao_conta) : message);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a request still pending when the screen is destroyed, and clears the field.
        if (senhaRequest != null) {
            senhaRequest.cancel();
            senhaRequest = null;
        }
        super.onDestroy();
    }
}
