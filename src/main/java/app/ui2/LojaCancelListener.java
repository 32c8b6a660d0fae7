package app.ui2;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.LojaActivity;

/**
 * Cancelling the progress dialog stops the store load and closes the screen, which has nothing to show.
 */
public class LojaCancelListener implements DialogInterface.OnCancelListener {
    public final LojaActivity activity;

    public LojaCancelListener(LojaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The request may already be gone; null means there is nothing to stop.
        if (activity.storeRequest != null) {
            activity.storeRequest.cancel();
            // Clear the reference so nothing later cancels or reads a stopped request.
            activity.storeRequest = null;
        }
        activity.finish();
    }
}
