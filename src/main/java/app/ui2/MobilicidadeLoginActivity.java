/*
 * Both entrar and esqueciSenha send their request through iniciar, which shows a blocking progress
 * dialog and keeps the request so onDestroy can cancel it. Both outcomes come back through the
 * ConnectionListener callbacks, which close the dialog and tell the two request kinds apart by
 * type.
 */
package app.ui2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import app.api.request.ApiRequest;
import app.api.request.ClientAuthRequest;
import app.api.request.ConnectionListener;
import app.api.request.RecoveryPasswordRequest;
import app.model2.Client;
import app.nav.menu.IntentLauncher;
import app.util.AppUtils;

import com.google.android.material.snackbar.Snackbar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Links the parking partner's account (Mobilicidade) to the shopping account: e-mail ("emailmobilicidade"
 * fills it) and password go to the mall's server, which returns the client with the partner identity
 * (RESULT_OK). Also asks the partner for a new password.
 */
public class MobilicidadeLoginActivity extends BaseListActivity implements ConnectionListener {
    public EditText email;
    public EditText senha;
    public ProgressDialog progressDialog;
    public ApiRequest request;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobilicidade_login);
        email = (EditText) findViewById(R.id.mobilicidade_email);
        senha = (EditText) findViewById(R.id.mobilicidade_senha);
        email.setText(getIntent().getStringExtra("emailmobilicidade"));
    }

    public void entrar(View view) throws JSONException {
        ClientAuthRequest auth = new ClientAuthRequest(this, AppUtils.getShoppingCookie(this));
        // The credentials go as a JSON string with the keys email and senha. put can throw
        // JSONException, which is passed on to the caller.
        auth.mobilicityJson = new JSONObject().put("email", email.getText().toString()).put("senha", senha.getText().toString()).toString();
        // The device id travels with the request as its token.
        auth.token = IntentLauncher.getDeviceId(this);
        iniciar(auth);
    }

    public void esqueciSenha(View view) throws JSONException {
        // Only the e-mail is sent. The password field is not read here.
        iniciar(new RecoveryPasswordRequest(this, this, new JSONObject().put("email", email.getText().toString()).toString()));
    }

    public void iniciar(ApiRequest apiRequest) {
        // The dialog cannot be cancelled by the user. request replaces any earlier request, so
        // only the latest one is cancelled on destroy.
        progressDialog = ProgressDialog.show(this, null, getString(R.string.enviando), true);
        request = apiRequest;
        request.execute();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest apiRequest) {
        progressDialog.dismiss();
        // Any other successful request is the password recovery, whose result is not read.
        if (apiRequest instanceof ClientAuthRequest) {
            ((Client) apiRequest.result).save(this);
            setResult(RESULT_OK);
            finish();
        } else {
            Snackbar.make(email, R.string.senha_mobilicidade_enviada, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest apiRequest) {
        progressDialog.dismiss();
        // Shows the message of the failed request's error.
        Snackbar.make(email, apiRequest.error.getMessage(), Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        // request stays null until the first iniciar call.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }
}
