/*
 * Finishes the given PromocoesActivity when a dialog that uses this listener is dismissed, so
 * closing that dialog in any way also closes the screen.
 */
package app.promo.ui;

import android.content.DialogInterface;

import br.com.ralratro.easypromo.PromocoesActivity;

public class PromotionsDismissListener implements DialogInterface.OnDismissListener {

    public final PromocoesActivity activity;

    public PromotionsDismissListener(PromocoesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
