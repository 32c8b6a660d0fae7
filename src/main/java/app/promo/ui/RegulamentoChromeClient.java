/*
 * Copies the WebView's load progress, from 0 to 100, into the RegulamentoActivity progress bar,
 * and ignores page titles by leaving onReceivedTitle empty.
 */
package app.promo.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.com.ralratro.easypromo.RegulamentoActivity;

public class RegulamentoChromeClient extends WebChromeClient {

    public final RegulamentoActivity activity;

    public RegulamentoChromeClient(RegulamentoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);

        activity.progressBar.setProgress(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }
}
