/*
 * Shows the loyalty programme rules in a WebView and returns the user's accept or refuse choice to
 * the caller through setResult. When the intent marks the user as authenticated, accepting sends
 * an AcceptTermsRequest. Its listener callbacks close a non-cancelable progress dialog, then
 * either save the returned Client and finish, or handle the error. Without authentication,
 * accepting finishes with RESULT_OK at once. Refusing, by button or Back, finishes with
 * RESULT_CANCELED. Each exit logs an analytics event with a success flag, and onDestroy cancels
 * any request still running.
 */
package br.com.ralratro.mobitsplaza;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui2.ActivityLauncher;
import app.ui2.AppStrings;
import app.ui2.BaseListActivity;
import app.ui2.IdRes;
import app.ui2.LayoutRes;
import app.common.base.mall.api.AcceptTermsRequest;
import app.api.request.ApiRequest;
import app.api.request.ConnectionListener;
import app.model2.Client;

import app.util.AppUtils;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;

public class AceiteRegulamentoFidelidadeActivity extends BaseListActivity implements ConnectionListener {
    /**
     * Pending acceptance request, kept so onDestroy can cancel it.
     */
    public AcceptTermsRequest conexao;
    public WebView webView;
    public ProgressDialog progressDialog;

    /**
     * Read from the "autenticado" extra; it stays false when the intent lacks it, which makes
     * aceitarTermo skip the server call.
     */
    public boolean autenticado = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutRes.aceite_regulamento_fidelidade);

        Intent intent = getIntent();

        if (intent != null) {
            autenticado = intent.getBooleanExtra("autenticado", false);
        }

        // The platform query parameter asks for the Android version of the rules page, under the
        // base URL from ActivityLauncher.
        String urlRegulamento = ActivityLauncher.getBaseUrl() + "/api/v1/fidelidade/regulamento?plataforma=android";

        webView = (WebView) findViewById(IdRes.aceite_regulamento_webview);

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setDomStorageEnabled(true);

        // Followed links are loaded back into this same WebView, so navigation stays inside the
        // activity.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        webView.loadUrl(urlRegulamento);
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logCurrentScreenLab(this, getString(AppStrings.ga_aceite_regulamento_fidelidade));
    }

    /**
     * For an authenticated user, this blocks the screen with a progress dialog and posts the
     * acceptance with the shopping cookie; the outcome arrives in conexaoRetornouComSucesso or
     * conexaoRetornouComErro. Otherwise no request is made: it logs success and finishes with
     * RESULT_OK, leaving the caller to act on the acceptance.
     */
    public void aceitarTermo(View view) {
        if (autenticado) {
            progressDialog = ProgressDialog.show(this, null, getString(AppStrings.carregando), true);
            progressDialog.setCancelable(false);

            conexao = new AcceptTermsRequest(this, AppUtils.getShoppingCookie(this));
            conexao.execute();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("categoria", getItem(getString(AppStrings.ga_fidelidade)));
            bundle.putString("sucesso", getItem(getString(AppStrings.ga_sucesso_sim)));
            getAnalytics().logEvent("exibir_termos_concluido", bundle);

            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void conexaoRetornouComErro(ApiRequest conexao) {
        // aceitarTermo created the dialog before sending the request, so it is closed first,
        // whatever the error.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // An expired session runs clearShoppingAccount, then returns RESULT_CANCELED with "sessaoExpirada" so the
        // caller can tell it apart from a refusal.
        if (conexao.error.getCodigo() == -401) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(AppStrings.aviso);
            builder.setMessage(AppStrings.erro_sessao_expirada);
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AceiteRegulamentoFidelidadeActivity.this.finish();
                }
            });

            builder.setCancelable(false);
            builder.show();

            Bundle bundle = new Bundle();
            bundle.putString("categoria", getItem(getString(AppStrings.ga_fidelidade)));
            bundle.putString("sucesso", getItem(getString(AppStrings.ga_sucesso_nao)));
            getAnalytics().logEvent("aceitar_termos_concluido", bundle);

            AppUtils.clearShoppingAccount(AceiteRegulamentoFidelidadeActivity.this);

            Intent intent = new Intent();
            intent.putExtra("sessaoExpirada", true);
            setResult(RESULT_CANCELED, intent);
        } else {
            // Any other error keeps the activity open with a short snackbar, so the user can press
            // accept again.
            Snackbar.make(findViewById(IdRes.aceite_regulamento_fidelidade_layout),
                    AppStrings.erro_conexao_fidelidade, Snackbar.LENGTH_SHORT).show();

            Bundle bundle = new Bundle();
            bundle.putString("categoria", getItem(getString(AppStrings.ga_fidelidade)));
            bundle.putString("sucesso", getItem(getString(AppStrings.ga_sucesso_nao)));
            getAnalytics().logEvent("exibir_termos_concluido", bundle);
        }
    }

    @Override
    public void onBackPressed() {
        encerrarSemAceite();
    }

    @Override
    public void conexaoRetornouComSucesso(
            ApiRequest conexao) {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Bundle bundle = new Bundle();
        bundle.putString("categoria", getItem(getString(AppStrings.ga_fidelidade)));
        bundle.putString("sucesso", getItem(getString(AppStrings.ga_sucesso_sim)));
        getAnalytics().logEvent("exibir_termos_concluido", bundle);

        // The response result is the updated Client, which is persisted with save before RESULT_OK
        // is returned.
        Client cliente = (Client) conexao.result;
        cliente.save(this);

        setResult(RESULT_OK, new Intent());
        finish();
    }

    public void recusarTermo(View view) {
        encerrarSemAceite();
    }

    /**
     * Shared by Back and the refuse button. It logs a failed outcome and returns RESULT_CANCELED
     * with "aceiteRegulamento" set to false, so the caller can tell a refusal apart from an
     * expired session.
     */
    public final void encerrarSemAceite() {
        Bundle bundle = new Bundle();
        bundle.putString("categoria", getItem(getString(AppStrings.ga_fidelidade)));
        bundle.putString("sucesso", getItem(getString(AppStrings.ga_sucesso_nao)));
        getAnalytics().logEvent("exibir_termos_concluido", bundle);

        Intent intent = new Intent();
        intent.putExtra("aceiteRegulamento", false);

        setResult(RESULT_CANCELED, intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Cancels a request still in flight before the activity is torn down, and drops the
        // reference.
        if (conexao != null) {
            conexao.cancel();
            conexao = null;
        }

        super.onDestroy();
    }
}
