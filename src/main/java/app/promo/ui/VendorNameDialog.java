/*
 * Asks for a seller's name in a dialog the user cannot cancel, and hands the typed name to the
 * hosting NotasActivity. The title and message come from the Promo in the arguments. The int under
 * "tipo_envio_nota" decides which NotasActivity method gets the name. onResume replaces the OK
 * button's handling after the dialog is shown.
 */
package app.promo.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import br.com.ralratro.easypromo.NotasActivity;

import app.model.Promo;

public class VendorNameDialog extends androidx.fragment.app.DialogFragment {

    public EditText nameInput;
    public int sendType;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The arguments must hold this Promo; its seller question title and message become the
        // dialog's title and message.
        Promo pedidoNomeVendedor = (Promo)getArguments().getParcelable("promocao_pergunta_vendedor");
        sendType = getArguments().getInt("tipo_envio_nota");

        // With cancelable false, the back key and outside taps do not close the dialog, so OK is
        // the only way out.
        super.setCancelable(false);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(pedidoNomeVendedor.sellerQuestionTitle);
        builder.setMessage(pedidoNomeVendedor.sellerQuestionMessage);

        View view = getActivity().getLayoutInflater().inflate(LayoutIds.pergunta_vendedor, null);
        nameInput = (EditText)view.findViewById(IdIds.nome_vendedor);

        builder.setView(view);

        // Placeholder so the builder creates the OK button; onResume attaches the handler that
        // actually runs.
        builder.setPositiveButton(StringIds.ep_botao_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // sobrescrito
            }
        });

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();

        AlertDialog dialog = (AlertDialog)getDialog();
        Button positiveButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The cast requires that the dialog is hosted by a NotasActivity.
                NotasActivity activity = (NotasActivity)getActivity();

                // sendType 1 calls definirTokenEEnviarQrCode and 2 calls definirTokenEEnviarFoto,
                // each with the text as typed, which may be empty. Any other value calls neither
                // method, but the dialog still closes.
                if(sendType == 1) {
                    activity.definirTokenEEnviarQrCode(nameInput.getText().toString());
                } else if( sendType == 2) {
                    activity.definirTokenEEnviarFoto(nameInput.getText().toString());
                }

                VendorNameDialog.this.getDialog().dismiss();
            }
        });
    }
}
