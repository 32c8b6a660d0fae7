/*
 * Finishes the given BarcodeActivity when a dialog that uses this listener is cancelled, for
 * example by the back key or a tap outside.
 */
package app.promo.ui;

import android.content.DialogInterface;

import br.com.ralratro.easypromo.BarcodeActivity;

public class BarcodeCancelListener implements DialogInterface.OnCancelListener {

    public final BarcodeActivity activity;

    public BarcodeCancelListener(BarcodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        activity.finish();
    }
}
