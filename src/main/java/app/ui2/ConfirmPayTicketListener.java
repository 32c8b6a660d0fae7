/*
 * Runs on the dialog's confirm button. It removes the card stored for the current client, calls
 * loadSavedCard, then hides the saved-card layout and shows the no-card layout with the save-card
 * checkbox.
 */
package app.ui2;

import android.content.DialogInterface;
import android.view.View;

import app.nav.menu.SecurityUtil;

import br.com.ralratro.mobitsplaza.PagarTicketLinkcActivity;

/**
 * Confirms deleting the saved card: the card is forgotten and the card form shown again.
 */
public class ConfirmPayTicketListener implements DialogInterface.OnClickListener {
    public final PagarTicketLinkcActivity activity;

    public ConfirmPayTicketListener(PagarTicketLinkcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The client id in string form is the key the stored card is kept under.
        SecurityUtil.clearStoredCard(activity, String.valueOf(activity.client.getId()));
        activity.loadSavedCard();
        activity.layoutCartaoSalvo.setVisibility(View.GONE);
        activity.layoutSemCartao.setVisibility(View.VISIBLE);
        activity.guardarCartaoCheck.setVisibility(View.VISIBLE);
    }
}
