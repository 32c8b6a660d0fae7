/*
 * Click handler that, on any tap, asks the static helper on the registration activity to show the
 * terms of use for the held activity.
 */
package app.ui2;

import android.view.View;

import br.com.ralratro.mobitsplaza.CadastroContaActivity;

public class AccountClickListener implements View.OnClickListener {
    public final CadastroContaActivity activity;

    public AccountClickListener(CadastroContaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        CadastroContaActivity.showTermsOfUseFrom(activity);
    }
}
