/*
 * Builds an expiry dialog with a month picker from 1 to 12 and a year picker from the current year
 * to twenty years on. The pickers are preset from the "validade" argument when it matches two
 * digits, a slash and four digits. OK hands this fragment to the host's listener, which reads the
 * choice through getValidadeString, and cancel does nothing. The host activity must implement
 * ValidadeCartaoListener, because onAttach casts the context to it.
 */
package br.com.ralratro.mobitsplaza;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Asks for the card's expiry (month and year, from the "validade" argument "MM/yyyy") and returns
 * it to the host activity's listener.
 */
public class ValidadeCartaoDialogFragment extends RalratroPlazaDialogFragment {
    public ValidadeCartaoListener mListener;
    public NumberPicker mes;
    public NumberPicker ano;

    public interface ValidadeCartaoListener {
        void onValidadeSelected(ValidadeCartaoDialogFragment dialogFragment);
    }

    public String getValidadeString() {
        // Pads the month to two digits, so month 3 and year 2031 give "03/2031", the same form the
        // argument is parsed from.
        return String.format(Locale.US, "%02d/%d", mes.getValue(), ano.getValue());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mListener = (ValidadeCartaoListener) context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.validade_cartao_dialog, null);
        int anoAtual = Calendar.getInstance().get(Calendar.YEAR);
        mes = (NumberPicker) view.findViewById(R.id.validade_mes);
        mes.setMinValue(1);
        mes.setMaxValue(12);
        ano = (NumberPicker) view.findViewById(R.id.validade_ano);
        ano.setMinValue(anoAtual);
        ano.setMaxValue(anoAtual + 20);
        String validade = getArguments().getString("validade", "");
        // Any other value, including the empty default when the argument is absent, leaves the
        // pickers at their starting values. For "07/2030" the month is read from characters 0–1
        // and the year from index 3 on.
        if (validade.matches("\\d{2}/\\d{4}")) {
            mes.setValue(Integer.parseInt(validade.substring(0, 2)));
            ano.setValue(Integer.parseInt(validade.substring(3)));
        }
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.validade_cartao)
                .setView(view)
                .setPositiveButton(R.string.ok, (dialog, which) -> mListener.onValidadeSelected(this))
                .setNegativeButton(R.string.cancelar, null)
                .create();
    }
}
