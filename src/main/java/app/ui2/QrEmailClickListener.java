/*
 * Click handler for the email action on the QR result screen. It logs abrir_aplicativo with the QR
 * category and the email app, then asks the activity to send an email to the address it holds.
 */
package app.ui2;

import android.os.Bundle;
import android.view.View;

import br.com.ralratro.mobitsplaza.QRCodeActivity;

public class QrEmailClickListener implements View.OnClickListener {
    public final QRCodeActivity activity;

    public QrEmailClickListener(QRCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", activity.formatAnalyticsValue(activity.getString(R.string.ga_qr_code)));
        params.putString("aplicativo", activity.formatAnalyticsValue(activity.getString(R.string.ga_email)));
        activity.getAnalytics().logEvent("abrir_aplicativo", params);
        activity.sendEmail(activity.email);
    }
}
