/*
 * Dialog button handler that logs the account out through MinhaContaActivity.logout for the
 * activity it was built with.
 */
package app.core.shared.base;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.MinhaContaActivity;

public class ConfirmLogoutListener implements DialogInterface.OnClickListener {
    public final MinhaContaActivity activity;

    public ConfirmLogoutListener(MinhaContaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acts for whichever button it is attached to, since which is never checked.
        MinhaContaActivity.logout(activity);
    }
}
