/*
 * Manages the RegulamentoActivity progress bar around each page load and enables the accept button
 * once a page finishes. The bar is shown at 0 when a load starts, then filled and hidden at the
 * end, while RegulamentoChromeClient reports progress in between.
 */
package app.promo.ui;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import br.com.ralratro.easypromo.RegulamentoActivity;

public class RegulamentoWebViewClient extends WebViewClient {

    public final RegulamentoActivity activity;

    public RegulamentoWebViewClient(RegulamentoActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Links open inside this WebView instead of leaving the app.
        view.loadUrl(url);
        return false;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        activity.progressBar.setVisibility(View.VISIBLE);
        activity.progressBar.setProgress(0);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        activity.progressBar.setProgress(100);
        activity.progressBar.setVisibility(View.GONE);

        // The accept button is enabled after each finished load, so it cannot be used until a page
        // has loaded; nothing here disables it again.
        activity.findViewById(IdIds.aceitarButton).setEnabled(true);
    }
}
