package br.com.ralratro.mobitsplaza;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.core.common.base.R;

import com.google.android.material.textfield.TextInputLayout;

/**
 * Asks for a card security code and returns it through the host activity's listener.
 */
public class CodigoSegurancaDialogFragment extends RalratroPlazaDialogFragment {

  public CodigoSegurancaListener mListener;
  public String erro;
  public View view;
  public String codigoSeguranca;
  public EditText editTextCodigo;

  public String getCodigoSeguranca() {
    return codigoSeguranca;
  }

  /* The activity that creates an instance of this dialog fragment must
   * implement this interface in order to receive event callbacks.
   * Each method passes the DialogFragment in case the host needs to query it. */
  public interface CodigoSegurancaListener {
    public void onCodigoSegurancaConfirmed(CodigoSegurancaDialogFragment dialogFragment);
  }

  // Override the Fragment.onAttach() method to instantiate the CodigoSegurancaListener
  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Verify that the host activity implements the callback interface
    try {
      // Instantiate the CodigoSegurancaListener so we can send events to the host
      mListener = (CodigoSegurancaListener) context;
    } catch (ClassCastException e) {
      // The context doesn't implement the interface, throw exception
      throw new ClassCastException(context.toString() + " must implement ValidadeCartaoDialogListener");
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the Builder class for convenient dialog construction
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

    // Titulo
    String title = getString(R.string.codigo_seguranca);
    builder.setTitle(title);

    // Layout
    view = getActivity().getLayoutInflater().inflate(R.layout.codigo_seguranca_cartao_dialog, null);
    editTextCodigo = (EditText) view.findViewById(R.id.numero_codigo_seguranca);

    builder.setView(view);

    // An empty handler is needed so the button exists; the real listener is replaced in onResume
    // so an invalid entry does not close the dialog.
    builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        // The click listener is set in onResume.
      }
    });
    builder.setNegativeButton(R.string.cancelar, new DialogInterface.OnClickListener() {
      public void onClick(DialogInterface dialog, int id) {
        CodigoSegurancaDialogFragment.this.getDialog().cancel();
      }
    });

    // Create the AlertDialog object and return it
    return builder.create();
  }

  @Override
  public void onResume() {
    super.onResume();

    // The buttons exist only once the dialog is shown, which is why this is done in onResume and
    // not in onCreateDialog.
    final AlertDialog d = (AlertDialog)getDialog();
    Button positiveButton = d.getButton(Dialog.BUTTON_POSITIVE);
    positiveButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Set error to null
        erro = "";

        // Valid data?
        boolean dataOK = true;

        // Only emptiness is checked; any non-empty text is accepted as the code.
        if (editTextCodigo.length() == 0) {

          dataOK = false;
          erro = getString(R.string.cod_seguranca_vazio);
        }
        if (!dataOK) {
          TextInputLayout layoutCodigoSeguranca = (TextInputLayout) view.findViewById(R.id.codigo_seguranca_layout);
          layoutCodigoSeguranca.setErrorEnabled(true);
          layoutCodigoSeguranca.setError(erro);
        } else {
          // Armazenar codigo de seguranca
          codigoSeguranca = editTextCodigo.getText().toString();

          // Send the positive button event back to the host activity
          mListener.onCodigoSegurancaConfirmed(CodigoSegurancaDialogFragment.this);
          getDialog().dismiss();
        }
      }
    });
  }
}
