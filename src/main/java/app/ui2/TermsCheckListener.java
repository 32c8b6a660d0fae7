/*
 * Click handler for the terms checkbox that enables the register button only while the box is
 * checked, and disables it again when unchecked.
 */
package app.ui2;

import android.view.View;

import br.com.ralratro.mobitsplaza.CadastroContaActivity;

public class TermsCheckListener implements View.OnClickListener {
    public final CadastroContaActivity activity;

    public TermsCheckListener(CadastroContaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.cadastrarButton.setEnabled(this.activity.termoCheckBox.isChecked());
    }
}
