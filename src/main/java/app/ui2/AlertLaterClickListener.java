/*
 * Postpones the alert dialog. It stores the current date as text under MAIS_TARDE_ALERTA in the
 * app's private preferences, then dismisses the dialog.
 */
package app.ui2;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import br.com.ralratro.mobitsplaza.AlertaFullLabDialogFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AlertLaterClickListener implements View.OnClickListener {
    public final AlertaFullLabDialogFragment alertFragment;

    public AlertLaterClickListener(AlertaFullLabDialogFragment alertFragment) {
        this.alertFragment = alertFragment;
    }


    @Override
    public void onClick(View v) {
        SharedPreferences prefs =
                alertFragment.getHostActivity().getSharedPreferences(alertFragment.getString(R.string.shared_pref_prefix), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Date date = new Date();
        // The date is formatted in the device's default date style and locale and has no time
        // part, so comparing it later depends on that same format; a change of locale changes the
        // stored text.
        editor.putString("MAIS_TARDE_ALERTA", SimpleDateFormat.getDateInstance().format(date));
        editor.apply();
        alertFragment.thisDialog.dismiss();
    }
}
