/*
 * Shows a web page in an embedded WebView, shows its load progress in a bar and lets the back key
 * walk through the WebView history.
 */
package br.com.ralratro.mobitsplaza;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import app.ui2.BaseListActivity;

/**
 * A page shown inside the app ("url", titled "titulo"); links open in the same view. From a push
 * ("veioDePush") its text ("textoNotificacao") is logged.
 */
public class ExibirSiteActivity extends BaseListActivity {
    public WebView webView;
    public ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exibir_site);
        Intent intent = getIntent();
        // Without a titulo extra, the generic site title is used.
        setTitle(intent.hasExtra("titulo") ? intent.getStringExtra("titulo") : getString(R.string.menu_site));
        progressBar = (ProgressBar) findViewById(R.id.exibir_site_progresso);
        webView = (WebView) findViewById(R.id.exibir_site_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // A plain WebViewClient keeps link navigation inside this view instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                progressBar.setProgress(progress);
                // For example, progress 40 shows the bar at 40, and 100 hides it until the next
                // load reports less.
                progressBar.setVisibility(progress < 100 ? View.VISIBLE : View.GONE);
            }
        });
        webView.loadUrl(intent.getStringExtra("url"));

        // The notification event is logged once per creation, and only when the push flag is true;
        // both values pass through getItem.
        if (intent.getBooleanExtra("veioDePush", false)) {
            Bundle bundle = new Bundle();
            bundle.putString("categoria", getItem(getString(R.string.ga_notificacao)));
            bundle.putString("mensagem", getItem(intent.getStringExtra("textoNotificacao")));
            getAnalytics().logEvent("abrir_notificacao", bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first steps through pages visited in this view and leaves the screen only from the
        // first page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
