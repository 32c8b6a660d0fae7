/*
 * Handles the dismiss button on the alert dialog. It writes the same two preference keys the
 * accept handler writes, but sets both to false, so the alert stays hidden and general offers stay
 * off; then it closes the dialog.
 */
package app.ui2;

import android.view.View;

import br.com.ralratro.mobitsplaza.AlertaFullLabDialogFragment;

import app.util.AppUtils;

public class AlertDismissListener implements View.OnClickListener {
    public final AlertaFullLabDialogFragment alertFragment;

    public AlertDismissListener(AlertaFullLabDialogFragment alertFragment) {
        this.alertFragment = alertFragment;
    }


    @Override
    public void onClick(View v) {
        AppUtils.saveOffersAccepted(alertFragment.getContext(), "MOSTRAR_ALERTA_FULLLAB", false);
        AppUtils.saveOffersAccepted(alertFragment.getContext(), "aceitarOfertasGerais", false);
        alertFragment.thisDialog.dismiss();
    }
}
