/*
 * On tap, logs an analytics event for opening the SMS app from a QR code. If the SIM is ready or
 * its state is unknown, it starts a send-to intent addressed to the scanned barcode's display
 * value. Otherwise, or when no app can handle the intent, a long snackbar on the QR code layout
 * shows one of two error messages.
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

public class SmsClickListener implements View.OnClickListener {
    public final QRCodeActivity activity;
    public final Barcode contact;

    public SmsClickListener(QRCodeActivity activity, Barcode contact) {
        this.activity = activity;
        this.contact = contact;
    }

    @Override
    public void onClick(View view) {
        Bundle params = new Bundle();
        params.putString("categoria", activity.formatLabel(activity.getString(AppStrings.ga_qr_code)));
        params.putString("aplicativo", activity.formatLabel(activity.getString(AppStrings.ga_sms)));

        activity.getAnalytics().logEvent("abrir_aplicativo", params);

        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            // UNKNOWN is accepted along with READY, so devices that cannot report the SIM state
            // still try to send. Any other state shows the cannot-send message.
            if (telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY || telephonyManager.getSimState() == TelephonyManager.SIM_STATE_UNKNOWN) {
                Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
                // The display value follows sms: without encoding, so the whole scanned text
                // becomes the recipient part of the URI.
                smsIntent.setData(Uri.parse("sms:" + contact.displayValue));
                activity.startActivity(smsIntent);
            } else {
                Snackbar.make(this.activity.findViewById(IdRes.qrcode_layout), AppStrings.erro_impossivel_enviar_mensagem, Snackbar.LENGTH_LONG).show();
            }
        } catch (ActivityNotFoundException ignored) {
            Snackbar.make(this.activity.findViewById(IdRes.qrcode_layout), AppStrings.erro_ao_enviar_mensagem, Snackbar.LENGTH_LONG).show();
        }
    }
}
