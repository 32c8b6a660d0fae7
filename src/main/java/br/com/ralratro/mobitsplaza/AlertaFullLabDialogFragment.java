/*
 * Builds a modal dialog from the beacon offers layout, with three buttons: no, later and next.
 * Each button gets its own listener object, constructed with this fragment, so the response to
 * each choice lives in those listener classes. Touching outside does not close the dialog, and
 * onResume logs the beacon offers screen for analytics.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import app.ui2.AlertAcceptClickListener;
import app.ui2.AlertDismissListener;
import app.ui2.AlertLaterClickListener;
import app.ui2.AppStrings;
import app.ui2.IdRes;
import app.ui2.LayoutRes;

import app.util.AppUtils;
import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.mobitsplaza.componente.ButtonCustomFont;

public class AlertaFullLabDialogFragment extends RalratroPlazaDialogFragment {

    /**
     * This fragment, exposed under the DialogFragment type.
     */
    public androidx.fragment.app.DialogFragment thisDialog = this;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the AlertDialog takes the view through setView and
        // supplies its own container.
        View dialogView = getActivity().getLayoutInflater().inflate(LayoutRes.ofertas_beacon_dialog, null);

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this.getActivity());

        ButtonCustomFont fullLabNao = dialogView.findViewById(IdRes.fulllab_botao_nao);
        ButtonCustomFont fullLabMaisTarde = dialogView.findViewById(IdRes.fulllab_botao_mais_tarde);
        ButtonCustomFont fullLabProximo = dialogView.findViewById(IdRes.fulllab_botao_proximo);

        fullLabNao.setOnClickListener(new AlertDismissListener(this));
        fullLabMaisTarde.setOnClickListener(new AlertLaterClickListener(this));
        fullLabProximo.setOnClickListener(new AlertAcceptClickListener(this));

        dialogBuilder.setView(dialogView);

        Dialog dialog = dialogBuilder.create();
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onResume() {
        super.onResume();
        AppUtils.logCurrentScreenLab(getActivity(), getString(AppStrings.ga_ofertas_gerais_beacon));
    }
}
