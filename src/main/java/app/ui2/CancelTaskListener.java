/*
 * When the dialog is cancelled, cancels the activity's pending task, if there is one, and clears
 * the field.
 */
package app.ui2;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.ListarMeusCuponsActivity;

public class CancelTaskListener implements DialogInterface.OnCancelListener {
    public final ListarMeusCuponsActivity activity;

    public CancelTaskListener(ListarMeusCuponsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Clearing the field after cancel makes a repeated cancel event do nothing, and leaves no
        // stale reference to the stopped task.
        if (activity.pendingTask != null) {
            activity.pendingTask.cancel();
            activity.pendingTask = null;
        }
    }
}
