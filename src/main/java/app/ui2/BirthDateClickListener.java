package app.ui2;

import android.view.View;

import app.util.AppUtils;

import br.com.ralratro.mobitsplaza.CadastroContaActivity;
import br.com.ralratro.mobitsplaza.DatePickerFragment;

/**
 * The birth date field takes no typing: a click opens the date picker.
 */
public class BirthDateClickListener implements View.OnClickListener {
    public final CadastroContaActivity activity;

    public BirthDateClickListener(CadastroContaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Hide the soft keyboard first so it does not stay open over the picker dialog.
        AppUtils.hideKeyboard(activity);
        // The "datePicker" tag names this fragment in the activity's fragment manager.
        new DatePickerFragment().show(activity.getSupportFragmentManager(), "datePicker");
    }
}
