/*
 * Handles the accept button on the alert dialog. It saves two preference flags so the alert stops
 * showing and general offers are switched on, asks the host activity to check location, and then
 * closes the dialog.
 */
package app.ui2;

import android.view.View;

import br.com.ralratro.mobitsplaza.AlertaFullLabDialogFragment;
import br.com.ralratro.mobitsplaza.DestaquesActivity;

import app.util.AppUtils;

public class AlertAcceptClickListener implements View.OnClickListener {
    public final AlertaFullLabDialogFragment alertFragment;

    public AlertAcceptClickListener(AlertaFullLabDialogFragment alertFragment) {
        this.alertFragment = alertFragment;
    }


    @Override
    public void onClick(View v) {
        AppUtils.saveOffersAccepted(alertFragment.getContext(), "MOSTRAR_ALERTA_FULLLAB", false);
        AppUtils.saveOffersAccepted(alertFragment.getContext(), "aceitarOfertasGerais", true);
        ((DestaquesActivity) alertFragment.getHostActivity()).verificarLocalizacao();
        alertFragment.thisDialog.dismiss();
    }
}
