package app.ui2;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.EditarContaActivity;

/**
 * Cancelling the progress dialog stops the account load and closes the screen, which has nothing to show.
 */
public class ProgressCancelListener implements DialogInterface.OnCancelListener {
    public final EditarContaActivity activity;

    public ProgressCancelListener(EditarContaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The request may already be gone; null means there is nothing to stop.
        if (activity.accountRequest != null) {
            activity.accountRequest.cancel();
            // Clear the reference so nothing later cancels or reads a stopped request.
            activity.accountRequest = null;
        }
        activity.finish();
    }
}
