/*
 * Copies the WebView's load progress, from 0 to 100, into the NotaEletronicaActivity progress bar,
 * and leaves onReceivedTitle empty so page titles are not used.
 */
package app.promo.ui;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import br.com.ralratro.easypromo.NotaEletronicaActivity;

public class InvoiceChromeClient extends WebChromeClient {

    public final NotaEletronicaActivity activity;

    public InvoiceChromeClient(NotaEletronicaActivity activity) {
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
