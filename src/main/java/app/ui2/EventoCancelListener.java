package app.ui2;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.EventoActivity;

/**
 * Cancelling the progress dialog stops the event load and closes the screen, which has nothing to show.
 */
public class EventoCancelListener implements DialogInterface.OnCancelListener {
    public final EventoActivity activity;

    public EventoCancelListener(EventoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The loader may already be gone; null means there is nothing to stop.
        if (activity.eventoLoader != null) {
            activity.eventoLoader.cancel();
            // Clear the reference so nothing later cancels or reads a stopped loader.
            activity.eventoLoader = null;
        }
        activity.finish();
    }
}
