/*
 * Opens an SMS to the recipient taken from the scanned barcode's display text, after logging
 * abrir_aplicativo. If the SIM is neither ready nor in an unknown state, a cannot-send Snackbar
 * appears on the QR layout. A missing SMS handler or a value without a colon shows a different
 * send-error Snackbar.
 */
package app.ui2;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;

import br.com.ralratro.mobitsplaza.QRCodeActivity;

import com.google.android.material.snackbar.Snackbar;

import com.google.android.gms.vision.barcode.Barcode;

public class QrSmsClickListener implements View.OnClickListener {
    public final QRCodeActivity activity;
    public final Barcode qrData;

    public QrSmsClickListener(QRCodeActivity activity, Barcode qrData) {
        this.activity = activity;
        this.qrData = qrData;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", activity.formatAnalyticsValue(activity.getString(R.string.ga_qr_code)));
        params.putString("aplicativo", activity.formatAnalyticsValue(activity.getString(R.string.ga_sms)));
        activity.getAnalytics().logEvent("abrir_aplicativo", params);
        try {
            TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // UNKNOWN is accepted along with READY, so only other states, such as absent or
            // locked, get the cannot-send message.
            if (tm.getSimState() == TelephonyManager.SIM_STATE_READY || tm.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
                // Expects "prefix:number"; text with no colon makes qrTypes[1] throw
                // ArrayIndexOutOfBoundsException, which the catch below handles.
                String[] qrTypes = qrData.displayValue.split(":");
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                // For SMSTO:12345 the split gives SMSTO and 12345, which produces sms:12345. For
                // SMSTO:12345:hi the recipient is still 12345, and the text after the second colon
                // is dropped.
                smsIntent.setData(Uri.parse("sms:" + qrTypes[1]));
                activity.startActivity(smsIntent);
            } else {
                Snackbar.make(activity.findViewById(R.id.qrcode_layout), R.string.erro_impossivel_enviar_mensagem, Snackbar.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException | ArrayIndexOutOfBoundsException ex) {
            Snackbar.make(activity.findViewById(R.id.qrcode_layout), R.string.erro_ao_enviar_mensagem, Snackbar.LENGTH_LONG).show();
        }
    }
}
