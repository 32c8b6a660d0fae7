/*
 * Shows the shopping account's terms of use in a WebView, loaded from the base URL plus a string
 * resource, and can post the user's acceptance to the server. aceitarTermo opens a progress dialog
 * and runs the request. The listener callbacks then dismiss the dialog and either save the
 * returned Client and finish with RESULT_OK, or close or stay on error. onDestroy cancels a
 * request still held in termoRequest.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.api.request.AccountFormRequest;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.model2.Client;
import app.ui2.ActivityLauncher;
import app.ui2.BaseListActivity;
import app.util.AppUtils;

/**
 * The shopping account's terms of use. With "aceitar_termo" the user must accept them (sent to the
 * server, RESULT_OK); with "VERTERMO" they are only shown.
 */
public class TermoDeUsoRalratroPlazaActivity extends BaseListActivity implements ConnectionListener {
    public ProgressDialog progressDialog;
    public AccountFormRequest termoRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termo_de_uso_conta);
        WebView webView = (WebView) findViewById(R.id.termo_conta_webview);
        // A plain WebViewClient makes links load inside this WebView rather than being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(ActivityLauncher.getBaseUrl() + getString(R.string.termo_de_uso_conta_url));
        // The extra defaults to false, so without it the accept button stays hidden and the screen
        // only shows the text.
        if (getIntent().getBooleanExtra("aceitar_termo", false)) {
            findViewById(R.id.termo_conta_aceitar).setVisibility(View.VISIBLE);
        }
    }

    public void aceitarTermo(View view) {
        progressDialog = ProgressDialog.show(this, null, getString(R.string.carregando), true);
        termoRequest = new AccountFormRequest(this, AppUtils.getShoppingCookie(this), "POST", "/conta/termo.json");
        termoRequest.execute();
    }

    @Override
    public void conexaoRetornouComSucesso(ApiRequest request) {
        progressDialog.dismiss();
        ((Client) request.result).save(this);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest request) {
        progressDialog.dismiss();
        // Error code -401 closes the screen without calling setResult, so the caller gets
        // RESULT_CANCELED. Any other error only shows a toast and keeps the screen open, so the
        // user can tap accept again.
        if (request.error.getCode() == -401) {
            finish();
        } else {
            Toast.makeText(this, R.string.erro_conexao_conta, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request, if any, before the activity goes away, and drops the
        // reference.
        if (termoRequest != null) {
            termoRequest.cancel();
            termoRequest = null;
        }
        super.onDestroy();
    }
}
