/*
 * Asks for an unlock code and compares it with the code passed in the arguments under
 * "codigoDesbloqueio". On a match it resumes note sending in the hosting
 * PromocaoInstantaneoActivity and closes. onCreateDialog builds the alert with a title, a message,
 * an input field and two buttons. onResume then takes over the positive button, so a wrong code
 * leaves the dialog open and shows an error.
 */
package app.promo.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.easypromo.PromocaoInstantaneoActivity;

public class QrCodeHelpDialog extends androidx.fragment.app.DialogFragment {

    public String unlockCode;
    public EditText codeInput;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The arguments must be set; if this key is absent, unlockCode is null and no typed code
        // can match.
        unlockCode = getArguments().getString("codigoDesbloqueio");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(StringIds.ep_ajuda_qrcode_titulo));
        builder.setMessage(StringIds.ep_ajuda_qrcode_descricao);

        View view = getActivity().getLayoutInflater().inflate(LayoutIds.alerta_ajuda_qrcode, null);
        codeInput = (EditText)view.findViewById(IdIds.codigoEditText);

        builder.setView(view);

        // This empty listener only makes the builder create the button; the real handler is
        // attached in onResume.
        builder.setPositiveButton(StringIds.ep_enviar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // sobrescrito
            }
        });
        builder.setNegativeButton(StringIds.ep_cancelar, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                QrCodeHelpDialog.this.getDialog().cancel();
            }
        });

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The button exists only once the dialog is shown, hence onResume. A View listener set
        // directly on it skips the builder's automatic dismiss, so the dialog stays open on
        // failure.
        AlertDialog dialog = (AlertDialog) getDialog();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                codeInput.setError("");

                if (codeInput.getText().length() > 0) {

                    String codigo = codeInput.getText().toString();

                    // Example: with unlockCode "1234", typing "1234" resumes sending and closes
                    // the dialog, while "12" or an empty field falls through to the invalid-code
                    // error.
                    if (codigo.equals(unlockCode)) {
                        ((PromocaoInstantaneoActivity) getActivity()).retomarEnvioNota();
                        QrCodeHelpDialog.this.getDialog().dismiss();

                        // Returning here skips the error message below.
                        return;
                    }
                }

                codeInput.setError(getString(StringIds.ep_ajuda_qrcode_codigo_invalido));
            }
        });
    }
}
