/*
 * Shows a promotion's rules page in a WebView, using the rulesUrl of the "promocao" extra. Stored
 * WebView cookies are cleared before the load, and PDF addresses are rewritten so that an embedded
 * viewer shows them. aceitar logs the acceptance and returns RESULT_OK to the caller, while back
 * navigation leaves the default canceled result. The "somenteLeitura" extra hides the footer
 * layout for a view-only display.
 */
package br.com.ralratro.easypromo;

import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import br.com.ralratro.easypromo.componente.ToolbarCustomFont;

import app.model.Promo;
import app.promo.ui.AnalyticsActivity;
import app.promo.ui.RegulamentoChromeClient;
import app.promo.ui.RegulamentoWebViewClient;
import app.promo.ui.ResourceDrawables;
import app.promo.ui.ResourceIds;
import app.promo.ui.ResourceLayouts;
import app.promo.ui.StringIds;
import app.ui.ArgsBuilder;
import app.util.AppUtils;

public class RegulamentoActivity extends AnalyticsActivity {

    public Promo promocao;

    public String url;

    public WebView webView;
    public ProgressBar progressBar;

    /**
     * Only this path sets RESULT_OK, which lets the caller tell acceptance apart from backing out.
     */
    public void aceitar(View v) {
        ArgsBuilder builder = ArgsBuilder.forContext(this);
        builder.args.putString("categoria", builder.context.getString(StringIds.ep_ga_categoria_promocao_ep));
        builder.args.putString("item_nome", promocao.name);
        getFirebaseAnalytics().logEvent("aceitar_termos", builder.args);

        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResourceLayouts.regulamento);

        ToolbarCustomFont toolbar = (ToolbarCustomFont) findViewById(ResourceIds.toolbar);
        toolbar.setTitle(StringIds.ep_regulamento);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Unlike the questionnaire screen, the back icon is set here without tinting.
        getSupportActionBar().setHomeAsUpIndicator(ResourceDrawables.abc_ic_ab_back_material);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        progressBar = (ProgressBar) findViewById(ResourceIds.progressBar);
        progressBar.setMax(100);

        webView = (WebView) findViewById(ResourceIds.webview);
        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setAllowFileAccess(true);

        webView.setWebViewClient(new RegulamentoWebViewClient(this));

        webView.setWebChromeClient(new RegulamentoChromeClient(this));

        // CookieManager is shared by the whole process, so this clears cookies for every WebView
        // in the app, not just this one; flush makes the removal persistent.
        CookieManager.getInstance().removeAllCookies(null);
        CookieManager.getInstance().flush();

        if (getIntent() != null && getIntent().getParcelableExtra("promocao") != null) {
            promocao = (Promo) getIntent().getParcelableExtra("promocao");

            url = promocao.rulesUrl;

            // getFileExtensionFromUrl returns an empty string when there is no extension, and
            // equalsIgnoreCase means a path ending in ".PDF" matches as well.
            String extension = MimeTypeMap.getFileExtensionFromUrl(url);

            // PDFs are shown through the Google Docs viewer
            if (extension.equalsIgnoreCase("pdf")) {
                // The original address is appended as-is after the viewer's url parameter.
                url = "http://docs.google.com/gview?embedded=true&url=" + url;
            }

            webView.loadUrl(url);

            // Defaults to false, so the footer stays visible unless the caller asks for read-only
            // mode.
            if (getIntent().getBooleanExtra("somenteLeitura", false)) {
                findViewById(ResourceIds.rodapeLayout).setVisibility(View.GONE);
            }
        } else {
            Toast.makeText(this, StringIds.ep_erro_inesperado, Toast.LENGTH_SHORT).show();

            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The screen view is logged on every resume, not just on creation.
        AppUtils.logCurrentScreen(this, getString(StringIds.ep_ga_tela_regulamento));
    }
}
