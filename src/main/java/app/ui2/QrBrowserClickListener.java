package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.QRCodeActivity;

import com.google.android.gms.vision.barcode.Barcode;

public class QrBrowserClickListener implements View.OnClickListener {
    public final QRCodeActivity activity;
    public final Barcode qrData;

    public QrBrowserClickListener(QRCodeActivity activity, Barcode qrData) {
        this.activity = activity;
        this.qrData = qrData;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", activity.formatAnalyticsValue(activity.getString(R.string.ga_qr_code)));
        params.putString("mini_browser", activity.formatAnalyticsValue(activity.getString(R.string.ga_sucesso_sim)));
        // The event is logged before the link opens; a missing handler for the URI would throw
        // ActivityNotFoundException, which is caught and ignored here.
        activity.getAnalytics().logEvent("abrir_navegador", params);
        final Intent webviewIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(qrData.displayValue));
        try {
            activity.startActivity(webviewIntent);
        } catch (ActivityNotFoundException e) {
            // No installed app handles this link.
        }
    }
}
