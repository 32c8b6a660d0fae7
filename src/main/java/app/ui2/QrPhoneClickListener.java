/*
 * Click handler for the phone action on the QR result screen. It logs abrir_aplicativo with the QR
 * category and the phone app, then has the activity dial the number it holds.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.QRCodeActivity;

public class QrPhoneClickListener implements View.OnClickListener {
    public final QRCodeActivity activity;

    public QrPhoneClickListener(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", activity.formatAnalyticsValue(activity.getString(R.string.ga_qr_code)));
        params.putString("aplicativo", activity.formatAnalyticsValue(activity.getString(R.string.ga_telefone)));
        activity.getAnalytics().logEvent("abrir_aplicativo", params);
        activity.dialPhone(activity.phone);
    }
}
