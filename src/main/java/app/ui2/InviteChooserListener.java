/*
 * Builds one invite text from the store name and the mall's full name, then hands it to the
 * channel picked in the dialog.
 */
package app.ui2;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.LojaActivity;

/**
 * Invite choice for a food store (array escolher_convite): 0 SMS, 1 e-mail, any other the system
 * share.
 */
public class InviteChooserListener implements DialogInterface.OnClickListener {
    public final LojaActivity activity;

    public InviteChooserListener(LojaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String subject = activity.getString(AppStrings.convidar);
        String text = activity.store.name + " - " + activity.getString(AppStrings.nome_extenso_shopping);
        // which is the index of the chosen item; for example, 2 or any higher index goes to
        // shareText. The SMS path gets only the text, without the subject.
        if (which == 0) {
            activity.intentLauncher.sendSms(text);
        } else if (which == 1) {
            activity.intentLauncher.sendEmail("", subject, text);
        } else {
            activity.intentLauncher.shareText(subject, text);
        }
    }
}
