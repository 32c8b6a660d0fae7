/*
 * Shows a promotion's questionnaire in a WebView with JavaScript, DOM storage and cookies enabled.
 * The promotion comes from the "promocao" extra, and its questionnaireUrl is loaded with the
 * session's CPF and successUrl appended as query parameters. With no active network, the activity
 * logs a failed submission and closes without loading anything. A blocking dialog covers the first
 * load until a page finishes, a redirect happens or a main-frame error occurs, while the chrome
 * client drives the progress bar. Error paths log an analytics event and close the activity.
 */
package br.com.ralratro.easypromo;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import app.model.Promo;
import app.model.UserSession;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.ResourceDrawables;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;

/**
 * Loads a promotion's questionnaire page and finishes when the page navigates to successUrl or the
 * main page fails to load.
 */
public class QuestionarioWebViewActivity extends AnalyticsActivity {

    public Promo promocao;

    /**
     * Sent to the page as callback_url and compared with exact string equality in
     * shouldOverrideUrlLoading.
     */
    public String successUrl = "easypromo://sucesso";

    public ProgressBar progressBar;
    public WebView webView;
    public ProgressDialog progressDialog;

    /**
     * Takes a View so it can serve as a click handler; it only closes the activity.
     */
    public void fechar(View v) {
        finish();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keep screen awake
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        super.onCreate(savedInstanceState);

        setContentView(ResourceLayouts.webview);

        Toolbar toolbar = (Toolbar) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.ep_questionario);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The standard back arrow is tinted white with SRC_ATOP so it keeps its shape but changes
        // color.
        Drawable d = getResources().getDrawable(ResourceDrawables.abc_ic_ab_back_material);
        d.setColorFilter(getResources().getColor(android.R.color.white), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(d);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        webView = (WebView) findViewById(ResourceIds.webview);
        progressBar = (ProgressBar) findViewById(ResourceIds.progressBar);
        // A maximum of 100 matches the 0–100 progress range that WebChromeClient reports.
        progressBar.setMax(100);

        WebSettings webSettings = webView.getSettings();

        // enable cookie
        CookieManager.getInstance().setAcceptCookie(true);

        // Other settings
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(false);

        webView.setWebViewClient(new QuestionarioWebClient());

        webView.setWebChromeClient(new QuestionarioChromeClient());

        if (getIntent() != null && getIntent().getParcelableExtra("promocao") != null) {
            promocao = (Promo) getIntent().getParcelableExtra("promocao");

            ConnectivityManager cm =
                    (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

            // No active network counts as offline; a connection that is still being set up counts
            // as online.
            boolean isConnected = activeNetwork != null &&
                    activeNetwork.isConnectedOrConnecting();

            if (isConnected) {
                progressDialog = ProgressDialog.show(QuestionarioWebViewActivity.this, null, getString(StringIds.ep_aguarde), true);
                progressDialog.setCancelable(false);

                String url = promocao.questionnaireUrl;

                // String.format inserts the values exactly as they are; for example, a cpf of 123
                // produces "?cpf=123&callback_url=" followed by successUrl after the base URL.
                webView.loadUrl(String.format("%s?cpf=%s&callback_url=%s", url,
                        UserSession.getInstance(this).cpf, successUrl
                        ));
            } else {
                // The offline path records an unsuccessful submission with the promotion name
                // before closing.
                ArgsBuilder builder = ArgsBuilder.forContext(this);
                builder.args.putString("categoria", builder.context.getString(StringIds.ep_ga_categoria_questionario));
                builder.args.putString("item_nome", promocao.name);
                builder.args.putString("sucesso", builder.context.getString(StringIds.ep_ga_sem_sucesso));
                getFirebaseAnalytics().logEvent("enviar_item_concluido", builder.args);

                finish();
            }
        } else {
            // Without a promotion extra there is nothing to load, so the activity shows an error
            // and closes.
            Toast.makeText(this, StringIds.ep_erro_inesperado, Toast.LENGTH_SHORT).show();

            finish();
        }
    }

    public class QuestionarioWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view,url,favicon);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.setProgress(0);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            progressBar.setProgress(100);
            progressBar.setVisibility(View.GONE);

            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The dialog is also dismissed on navigation, so a redirect before the first finish
            // does not leave it showing.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Only an exact match closes the activity; any other URL returns false and the WebView
            // loads it itself.
            if (url.equals(successUrl)) {
                finish();

                return true;
            }

            return false;
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors from subresources such as images or scripts are ignored; only a main-frame
            // failure closes the activity.
            if (!request.isForMainFrame()) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            super.onReceivedError(view, request, error);

            ArgsBuilder builder = ArgsBuilder.forContext(getBaseContext());
            builder.args.putString("categoria", builder.context.getString(StringIds.ep_ga_categoria_cadastro));
            builder.args.putString("item_nome", promocao.name);
            builder.args.putString("sucesso", builder.context.getString(StringIds.ep_ga_sem_sucesso));
            // The message parameter carries the WebView's error description.
            builder.args.putString("mensagem", error.getDescription().toString());
            getFirebaseAnalytics().logEvent("enviar_item_concluido", builder.args);

            finish();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            if (!request.isForMainFrame()) {
                return;
            }
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            super.onReceivedHttpError(view, request, errorResponse);

            ArgsBuilder builder = ArgsBuilder.forContext(getBaseContext());
            builder.args.putString("categoria", builder.context.getString(StringIds.ep_ga_categoria_questionario));
            builder.args.putString("item_nome", promocao.name);
            builder.args.putString("sucesso", builder.context.getString(StringIds.ep_ga_sem_sucesso));
            // For HTTP errors the message is the numeric status code, for example "500".
            builder.args.putString("mensagem", String.valueOf(errorResponse.getStatusCode()));
            getFirebaseAnalytics().logEvent("enviar_item_concluido", builder.args);

            finish();
        }
    }

    public class QuestionarioChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int progress) {
            // Progress arrives in the range 0–100 and is written straight to the bar.
            super.onProgressChanged(view, progress);

            progressBar.setProgress(progress);
        }
    }
}
