package br.com.ralratro.mobitsplaza;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.ui2.BaseListActivity;

/**
 * Terms of use from "URL", the mall's twin of the promotions module's TermoDeUsoActivity (the
 * screen resolver needs a BaseListActivity): accepting returns RESULT_OK, going back RESULT_CANCELED;
 * "VERTERMO" only shows them.
 */
public class TermoDeUsoActivity extends BaseListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termo_de_uso_conta);
        setTitle(R.string.ep_termo_de_uso);
        WebView webView = (WebView) findViewById(R.id.termo_conta_webview);
        // A plain WebViewClient keeps followed links inside the WebView instead of opening the
        // browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("URL"));
        // The accept button shows unless "VERTERMO" asks only to show the terms.
        if (!getIntent().getBooleanExtra("VERTERMO", false)) {
            findViewById(R.id.termo_conta_aceitar).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Going back leaves the default RESULT_CANCELED, so only this button reports acceptance.
     */
    public void aceitarTermo(View view) {
        setResult(RESULT_OK);
        finish();
    }
}
