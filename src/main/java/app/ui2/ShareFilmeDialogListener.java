package app.ui2;

import android.content.DialogInterface;

import br.com.ralratro.mobitsplaza.FilmeFragment;

/**
 * Share choice for a movie: item 0 shares the mall's link on Facebook, any other item the movie
 * title and the link through the system share.
 */
public class ShareFilmeDialogListener implements DialogInterface.OnClickListener {
    public final FilmeFragment fragment;

    public ShareFilmeDialogListener(FilmeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String link = fragment.getString(AppStrings.url_shopping);
        if (which == 0) {
            // Facebook gets only the mall's link, not the movie title.
            fragment.compartilharNoFacebook(link);
        } else {
            // The text is, for example, "<title> <hashtag>\n<link>", and the title also goes as
            // the subject.
            fragment.compartilhar(fragment.filme.title, fragment.filme.title + " "
                    + fragment.getString(AppStrings.hashtagappshopping) + "\n" + link);
        }
    }
}
