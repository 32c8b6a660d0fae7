/*
 * On tap, logs an analytics event for opening a scanned QR code link in the browser. It then
 * normalizes the barcode's display value and hands it to the activity's openUrl.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.QRCodeActivity;

import com.google.android.gms.vision.barcode.Barcode;

public class BrowserClickListener implements View.OnClickListener {
    public final QRCodeActivity activity;
    public final Barcode link;

    public BrowserClickListener(QRCodeActivity activity, Barcode link) {
        this.activity = activity;
        this.link = link;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", activity.formatLabel(activity.getString(AppStrings.ga_qr_code)));
        params.putString("mini_browser", activity.formatLabel(activity.getString(AppStrings.ga_sucesso_sim)));

        activity.getAnalytics().logEvent("abrir_navegador", params);

        // The raw display value is kept as scanned; every prefix check lowercases a copy, so the
        // original casing reaches openUrl.
        String url = link.displayValue;
        // Documents are opened through the Google Docs viewer
        if (!url.toLowerCase().startsWith("http://docs.google.com/gview?embedded=true&url=")) {
            // Wrapping is skipped when the value already starts with the viewer prefix, so a
            // scanned viewer link is not wrapped twice.
            if (QRCodeActivity.isDocumentUrl(url.toLowerCase())) {
                url = app.util.ApiUtils.concat("http://docs.google.com/gview?embedded=true&url=", url);
            }
        }

        if (url.toLowerCase().startsWith("www")) {
            url = "http://" + url;
        }

        this.activity.openUrl(url);
    }
}
